/*
 * Fetches the video data with a token-authenticated POST through the app's Volley request queue
 * and reports the outcome to a WebAPIResponseListener. Creating an instance shows a loading dialog
 * and queues the request at once, so no further call is needed. A successful JSON response goes,
 * with the listener, to APIDataParser.parseVideoDay. A Volley error, a response that fails
 * AndroidAppUtils.isSuccess, or a body that is not a JSON object ends in onFailResponse when a
 * listener is set.
 */
package com.galdatec.lentapp.webservices;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.APIDataParser;
import com.galdatec.lentapp.control.AppController;
import com.galdatec.lentapp.iHelper.iConstant;
import com.galdatec.lentapp.preference.SessionManager;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.webservices.control.WebserviceAPIErrorHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video API Handler
 */
public class VideoAPIHandler {
    private String TAG = VideoAPIHandler.class.getSimpleName();
    private Activity mActivity;
    private WebAPIResponseListener mResponseListener;

    public VideoAPIHandler(Activity pActivity, WebAPIResponseListener pResponseListener) {
        // The dialog is shown before the request is posted and is hidden only in the Volley
        // callbacks, so it stays up for the whole round trip.
        AndroidAppUtils.showProgressDialog(pActivity, pActivity.getResources().getString(R.string.loading), true);
        mActivity = pActivity;
        mResponseListener = pResponseListener;

        // Call API
        postAPICallString();
    }

    /**
     * Posts the video API request
     */
    public void postAPICallString() {
        // trim removes whitespace left at either end after joining the two constants.
        String URL = (iConstant.BASE_URL + iConstant.ADVENT_VIDEO_URL).trim();
        AndroidAppUtils.showLog(TAG, "Advent Video API URL :" + URL);
        StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AndroidAppUtils.showInfoLog(TAG, "Advent Video API Response :" + response);
                        // On Success Response
                        parseAPIResponse(response);
                        // Runs after parsing, so the dialog is still showing while parsed data
                        // reaches the listener.
                        AndroidAppUtils.hideProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroidAppUtils.showErrorLog(TAG, "" + error);
                // Errors Handle
                WebserviceAPIErrorHandler.getInstance().VolleyErrorHandler(error, mActivity);
                // The listener may be null, in which case the failure is only logged and handled
                // above.
                if (mResponseListener != null) {
                    mResponseListener.onFailResponse();
                }
                AndroidAppUtils.hideProgressDialog();
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley asks for headers when it sends the request, so the token is read from the
                // session at send time.
                params.put("token", SessionManager.getInstance(mActivity).getAuthToken());
                return params;
            }

        };

        // Set Time Out
        strReq.setRetryPolicy(new DefaultRetryPolicy(iConstant.API_TIME_OUT * iConstant.ONE_SECOND, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, VideoAPIHandler.class.getSimpleName());

    }

    /**
     * API Response Parsing
     *
     * @param pResponse
     */
    protected void parseAPIResponse(String pResponse) {
        try {
            JSONObject hObject = new JSONObject(pResponse);
            // On success the listener is passed to the parser even when it is null; only the
            // failure branches here check for null.
            if (AndroidAppUtils.isSuccess(hObject)) {
                APIDataParser.getInstance(mActivity).parseVideoDay(hObject, mResponseListener);
            } else {
                // isOnFail gets the whole response object and the activity before the listener
                // hears of the failure.
                AndroidAppUtils.isOnFail(mActivity, hObject);
                if (mResponseListener != null) {
                    mResponseListener.onFailResponse();
                } else {
                    AndroidAppUtils.showErrorLog(TAG, "Response Listener is null");
                }
            }

        } catch (JSONException e) {
            // A body that is not a JSON object ends here and is reported to the listener as a
            // failure.
            e.printStackTrace();
            if (mResponseListener != null) {
                mResponseListener.onFailResponse();
            }
        }
    }
}
