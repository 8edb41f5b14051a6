/*
 * Requests reading content from the server with a token-authenticated POST and reports the result
 * to a WebAPIResponseListener. The constructor shows a loading dialog and then queues the request,
 * so each new instance makes exactly one call. Volley delivers the body to parseAPIResponse, which
 * hands a successful reply and the listener to APIDataParser.parseReading. Transport errors,
 * unsuccessful replies and bodies that are not JSON objects lead to onFailResponse when a listener
 * is set. The dialog is dismissed at the end of both callbacks.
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

public class ReadingAPIHandler {

    private String TAG = ReadingAPIHandler.class.getSimpleName();

    private Activity mActivity;
    private WebAPIResponseListener mResponseListener;

    public ReadingAPIHandler(Activity mActivity, WebAPIResponseListener responseListener) {
        // The dialog is shown before anything is queued, so whichever callback fires later has a
        // dialog to hide.
        AndroidAppUtils.showProgressDialog(mActivity, mActivity.getResources().getString(R.string.loading), true);
        this.mActivity = mActivity;
        this.mResponseListener = responseListener;
        // The request leaves at once; a second call to postAPICallString would queue another
        // request with no new dialog.
        postAPICallString();
    }

    public void postAPICallString() {
        String URL = iConstant.BASE_URL + iConstant.READING_URL;
        URL = URL.trim();
        AndroidAppUtils.showLog(TAG, "Reading API URL :"+URL);

        StringRequest strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                AndroidAppUtils.showInfoLog(TAG, "Reading API Response :"+response);
                // parseAPIResponse finishes, including any listener calls, before the dialog is
                // dismissed.
                parseAPIResponse(response);
                AndroidAppUtils.hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AndroidAppUtils.showErrorLog(TAG, "" + error);

                // The error goes to the shared handler first, and the listener is notified after
                // it.
                WebserviceAPIErrorHandler.getInstance().VolleyErrorHandler(error, mActivity);

                if(mResponseListener!=null){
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
                Map<String, String> params = new HashMap<>();
                // The token is looked up each time Volley builds the headers, so a token saved
                // after construction but before sending is the one used.
                params.put("token", SessionManager.getInstance(mActivity).getAuthToken());

                return params;
            }

        };
        // The retry policy sets the timeout to API_TIME_OUT seconds and allows one retry; with a
        // multiplier of 1.0 the retry's timeout doubles, so a 20000 ms first attempt gets 40000
        // ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(iConstant.API_TIME_OUT * iConstant.ONE_SECOND, 1, 1.0F));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, ReadingAPIHandler.class.getSimpleName());
    }

    protected void parseAPIResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // A successful reply is delegated together with the listener, so parseReading is the
            // one that reports success.
            if (AndroidAppUtils.isSuccess(jObj)) {
                APIDataParser.getInstance(mActivity).parseReading(jObj, mResponseListener);
            } else {
                // isOnFail receives the reply before onFailResponse is called.
                AndroidAppUtils.isOnFail(mActivity, jObj);

                if(mResponseListener!=null){
                    mResponseListener.onFailResponse();
                } else {
                    AndroidAppUtils.showErrorLog(TAG, "Response Listener is null");
                }
            }
        } catch (JSONException e) {
            // A malformed body is reported only through onFailResponse; if no listener is set,
            // nothing is logged apart from the stack trace.
            e.printStackTrace();
            if (mResponseListener != null) {
                mResponseListener.onFailResponse();
            }
        }
    }
}
