/*
 * Turns a Volley failure into one of five user-facing messages and shows it as a toast after
 * logging the raw error. The constructor is private, so getInstance is the only way to reach the
 * handler.
 */
package com.galdatec.lentapp.webservices.control;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galdatec.lentapp.R;
import com.galdatec.lentapp.utils.AndroidAppUtils;

public class WebserviceAPIErrorHandler {

    public static WebserviceAPIErrorHandler mInstance;

    private WebserviceAPIErrorHandler() {

    }

    public static WebserviceAPIErrorHandler getInstance() {
        // Created on the first call only; every later call returns this same instance.
        if (mInstance == null) {
            mInstance = new WebserviceAPIErrorHandler();
        }
        return mInstance;
    }

    private String TAG = WebserviceAPIErrorHandler.class.getSimpleName();

    /**
     * Tells the user in a toast what kind of failure ended the request.
     */
    public void VolleyErrorHandler(VolleyError error, Activity mActivity) {
        int message;
        // NoConnectionError is a subclass of NetworkError, so the second test alone would also
        // catch it; both give error_no_connection.
        if (error instanceof NoConnectionError || error instanceof NetworkError) {
            message = R.string.error_no_connection;
        } else if (error instanceof TimeoutError) {
            message = R.string.error_time_out;
        } else if (error instanceof AuthFailureError) {
            message = R.string.error_auth;
        } else if (error instanceof ServerError) {
            message = R.string.error_server;
        } else {
            // Any other error type, such as a ParseError, gets the generic message.
            message = R.string.error_unknown;
        }
        AndroidAppUtils.showErrorLog(TAG, "Volley error : " + error);
        // With a null activity the error is only logged.
        if (mActivity != null) {
            AndroidAppUtils.showToast(mActivity, mActivity.getResources().getString(message));
        }
    }
}
