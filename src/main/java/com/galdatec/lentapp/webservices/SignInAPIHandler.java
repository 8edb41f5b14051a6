/*
 * Signs a user in by POSTing email and password as form parameters, then reports the token or a
 * failure to a WebAPIResponseListener. The constructor stores the credentials, shows a loading
 * dialog and sends the request at once. Volley reads the fields through getParams when it builds
 * the body. parseAPIResponse accepts a reply only when isSuccess passes and it carries "replymsg"
 * and a non-empty "token". Only that token string reaches onSuccessResponse; every other outcome
 * goes to onFailResponse. Both callbacks hide the dialog afterwards.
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
import com.galdatec.lentapp.control.AppController;
import com.galdatec.lentapp.iHelper.iConstant;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.webservices.control.WebserviceAPIErrorHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInAPIHandler {

    private String TAG = SignInAPIHandler.class.getSimpleName();

    /**
     * Credentials are held in fields because getParams runs later, when Volley serialises the
     * request, not when the handler is created.
     */
    private String password = "";
    private String emailId = "";
    private Activity mActivity;
    private WebAPIResponseListener mResponseListener;

    /**
     * No auth token header is sent here, unlike the content handlers, because sign-in is what
     * produces the token.
     */
    public SignInAPIHandler(Activity mActivity, String email, String password, WebAPIResponseListener responseListener) {
        AndroidAppUtils.showProgressDialog(mActivity, mActivity.getResources().getString(R.string.loading), true);
        this.mActivity = mActivity;
        this.password = password;
        this.emailId = email;
        AndroidAppUtils.showLog(TAG, "Login User info => email : " + email);
        this.mResponseListener = responseListener;
        // The fields are assigned before this call, which matters because the request may read
        // them as soon as it is queued.
        postAPICallString();
    }

    public void postAPICallString() {
        String URL = iConstant.BASE_URL + iConstant.LOGIN_URL;
        URL = URL.trim();
        AndroidAppUtils.showLog(TAG, "Login API URL :" + URL);

        StringRequest strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                AndroidAppUtils.showInfoLog(TAG, "Login API Response :"+response);
                // Parsing and the listener callback finish before the dialog is dismissed.
                parseAPIResponse(response);
                AndroidAppUtils.hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AndroidAppUtils.showErrorLog(TAG, "" + error);
                // The error handler is given the VolleyError before the listener's onFailResponse.
                WebserviceAPIErrorHandler.getInstance().VolleyErrorHandler(error,mActivity);

                if (mResponseListener != null) {
                    mResponseListener.onFailResponse();
                }
                AndroidAppUtils.hideProgressDialog();
            }
        }) {

            /**
             * Passing the login form parameters
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley sends these pairs as a form-encoded body for this POST, read from the
                // fields at the time of sending.
                params.put("password", password);
                params.put("email", emailId);

                return params;
            }

        };
        // Two attempts at most: one retry, with a timeout that doubles at a multiplier of 1.0,
        // such as 30000 ms and then 60000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(iConstant.API_TIME_OUT * iConstant.ONE_SECOND, 1, 1.0F));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, SignInAPIHandler.class.getSimpleName());
    }

    protected void parseAPIResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (AndroidAppUtils.isSuccess(jObj)) {
                // isSuccess alone is not enough: a successful reply must also have a "replymsg"
                // key and a non-empty "token". For example, {"replymsg":"ok","token":""} passes
                // isSuccess but falls to the failure branch below.
                if (jObj.has("replymsg") && jObj.has("token") && !jObj.getString("token").isEmpty()) {
                    if (mResponseListener != null) {
                        // Only the token string is passed on, not the whole reply.
                        mResponseListener.onSuccessResponse(jObj.getString("token"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Response Listener is null");
                    }
                } else {
                    // A successful reply without a usable token is treated exactly like a rejected
                    // one.
                    AndroidAppUtils.isOnFail(mActivity, jObj);

                    if (mResponseListener != null) {
                        mResponseListener.onFailResponse();
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Response Listener is null");
                    }
                }
            } else {
                // When isSuccess rejects the reply, isOnFail is called with it before the listener
                // is told.
                AndroidAppUtils.isOnFail(mActivity, jObj);

                if (mResponseListener != null) {
                    mResponseListener.onFailResponse();
                } else {
                    AndroidAppUtils.showErrorLog(TAG, "Response Listener is null");
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON ends in onFailResponse, with no log entry when the listener
            // is null.
            e.printStackTrace();
            if (mResponseListener != null) {
                mResponseListener.onFailResponse();
            }
        }
    }
}
