package com.galdatec.lentapp.webservices.control;

public class WebserviceAPISuccessFailManager {

    public static WebserviceAPISuccessFailManager mApiSuccessFailManager;

    private WebserviceAPISuccessFailManager() {

    }

    public static WebserviceAPISuccessFailManager getInstance() {
        // Created on the first call only; every later call returns this same instance.
        if (mApiSuccessFailManager == null) {
            mApiSuccessFailManager = new WebserviceAPISuccessFailManager();
        }
        return mApiSuccessFailManager;
    }

    private String TAG = WebserviceAPISuccessFailManager.class.getSimpleName();

}
