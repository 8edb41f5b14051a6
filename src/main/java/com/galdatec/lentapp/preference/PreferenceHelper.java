/*
 * Names the shared-preferences file, the mode passed when opening it and the keys under which
 * session values are stored.
 */
package com.galdatec.lentapp.preference;

public interface PreferenceHelper {

    String PREFERENCE_NAME = "ADVENT_APP_PREFERENCE";
    int PRIVATE_MODE = 0;
    String IS_LOGIN = "IS_LOGGED_IN";
    String KEY_USER_NAME = "USER_NAME";
    String KEY_USER_EMAIL = "USER_EMAIL";
    String KEY_AUTHORIZATION_TOKEN = "AUTHORIZATION_TOKEN";
    String KEY_USER_PASSWORD = "USER_PASSWORD";

}
