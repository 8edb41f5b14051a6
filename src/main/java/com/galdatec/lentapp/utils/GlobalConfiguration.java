package com.galdatec.lentapp.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Holds the application's activity instances.
 */

public class GlobalConfiguration {
    public static ArrayList<Activity> mActivityStack = new ArrayList<>();
}
