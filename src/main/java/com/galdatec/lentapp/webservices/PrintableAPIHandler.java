/*
 * Retrieves printable data through one Volley POST that carries the session token, and reports to
 * a WebAPIResponseListener. The constructor shows a loading dialog and sends the request
 * immediately. A successful JSON reply goes with the listener to APIDataParser.parsePrintable. A
 * network error, a failure status or a body that is not JSON calls onFailResponse instead, and
 * both Volley callbacks dismiss the dialog.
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

public class PrintableAPIHandler {
    private String TAG = PrintableAPIHandler.class.getSimpleName();
    private Activity mActivity;
    /**
     * Nullable; the direct failure calls check it, while the success path forwards it to
     * APIDataParser as it is.
     */
    private WebAPIResponseListener mResponseListener;

    /**
     * The loading dialog shown here is paired with the hideProgressDialog call in each Volley
     * callback.
     */
    public PrintableAPIHandler(Activity activity, WebAPIResponseListener responseListener) {
        AndroidAppUtils.showProgressDialog(activity, activity.getResources().getString(R.string.loading), true);
        mActivity = activity;
        mResponseListener = responseListener;
        postAPICallString();
    }

    public void postAPICallString() {
        // trim() touches only leading and trailing whitespace of the joined base and endpoint
        // string.
        String URL = (iConstant.BASE_URL + iConstant.PRINTABLE_URL).trim();
        AndroidAppUtils.showLog(TAG, "Printable API URL :" + URL);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AndroidAppUtils.showInfoLog(TAG, "Printable API Response :" + response);
                // The dialog remains visible until parsing, and any listener call made during
                // parsing, has finished.
                parseAPIResponse(response);
                AndroidAppUtils.hideProgressDialog();    //dismiss popup

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AndroidAppUtils.showErrorLog(TAG, "" + error);
                // The error goes to WebserviceAPIErrorHandler with the activity, and the listener
                // then gets onFailResponse if it is present.
                WebserviceAPIErrorHandler.getInstance().VolleyErrorHandler(error, mActivity);
                if (mResponseListener != null) {
                    mResponseListener.onFailResponse();
                }
                AndroidAppUtils.hideProgressDialog();    //dismiss popup

            }
        }) {
            // The header map is rebuilt each time Volley asks for it, so the token reflects the
            // session at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", SessionManager.getInstance(mActivity).getAuthToken());
                return params;
            }

        };

        // An attempt times out after API_TIME_OUT times ONE_SECOND ms. maxNumRetries 1 allows one
        // retry, and the 1.0 multiplier doubles the timeout for it, from T to 2T.
        strReq.setRetryPolicy(new DefaultRetryPolicy(iConstant.API_TIME_OUT * iConstant.ONE_SECOND, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue
                (strReq, PrintableAPIHandler.class.getSimpleName());
    }

    /**
     * Parsed replies split on isSuccess: a success status reaches APIDataParser, and any other
     * status runs isOnFail before the listener's failure callback.
     */
    protected void parseAPIResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            //check response is success or not
            if (AndroidAppUtils.isSuccess(jsonObject)) {
                APIDataParser.getInstance(mActivity).parsePrintable(jsonObject, mResponseListener);
            } else {
                AndroidAppUtils.isOnFail(mActivity, jsonObject);
                //Response Listener For Status Failure
                if (mResponseListener != null) {
                    mResponseListener.onFailResponse();
                } else {
                    // With no listener, a failure status is only logged.
                    AndroidAppUtils.showErrorLog(TAG, "Response Listener is null");
                }
            }
        } catch (JSONException e) {
            // A body that is not valid JSON ends here and counts as a failure; onResponse still
            // hides the dialog afterwards.
            e.printStackTrace();
            if (mResponseListener != null) {
                mResponseListener.onFailResponse();
            }
        }

    }
}
