/*
 * Asks a fixed version-check endpoint about this install with a GET that carries the device's
 * ANDROID_ID and passes the decoded JSON reply unchanged to a WebAPIResponseListener. Construction
 * sends the request at once. Unlike the other handlers it shows no dialog, sends no token, does no
 * isSuccess check and does not use the shared error handler. On a network or parse failure it
 * hides the progress dialog and calls onFailResponse when a listener is set.
 */
package com.galdatec.lentapp.webservices;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdatec.lentapp.control.AppController;
import com.galdatec.lentapp.iHelper.iConstant;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import org.json.JSONObject;

public class VersionCheckAPIHandler {

    private String TAG = VersionCheckAPIHandler.class.getSimpleName();
    private Activity mActivity;
    private Context context;
    /**
     * The device id is appended to the end of this string, so it has to end with the deviceId=
     * parameter.
     */
    private String AUTO_UPDATE_URL = "http://admin.example/apk/checkversion.php?app=com.galdatec.lentapp&deviceId=";
    private WebAPIResponseListener mResponseListener;

    public VersionCheckAPIHandler(Activity activity, WebAPIResponseListener responseListener) {
        this.mActivity = activity;
        this.context = activity;
        this.mResponseListener = responseListener;
        postAPICall();
    }

    public void postAPICall() {
        // The ANDROID_ID value is appended as it is, without URL encoding.
        String version_url = AUTO_UPDATE_URL + Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        version_url = version_url.trim();
        AndroidAppUtils.showLog(TAG, "version_url : " + version_url);
        // JsonObjectRequest with a null body performs a plain GET; a reply that is not a JSON
        // object arrives as a ParseError in the error listener, not in onResponse.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, version_url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                AndroidAppUtils.showInfoLog(TAG, "Response :" + response);
                // The whole JSON object goes to the listener; deciding whether an update is needed
                // is left to it.
                mResponseListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AndroidAppUtils.showErrorLog(TAG, "Auto update API Failed :" + error);
                // Only the error path dismisses the progress dialog; the success path leaves it
                // untouched.
                AndroidAppUtils.hideProgressDialog();
                if (mResponseListener != null) {
                    mResponseListener.onFailResponse();
                }
            }
        }) {

        };
        // Same policy as the other handlers: one retry, with the timeout doubled for the second
        // attempt by the 1.0 multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(iConstant.API_TIME_OUT * iConstant.ONE_SECOND, 1, 1.0F));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, VersionCheckAPIHandler.class.getSimpleName());
    }
}
