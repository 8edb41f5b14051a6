package com.galdatec.lentapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.galdatec.lentapp.iHelper.iConstant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers shared by every screen: logging, toasts, the one progress dialog, API reply
 * checks and small text helpers.
 */
public class AndroidAppUtils {

    private static String TAG = AndroidAppUtils.class.getSimpleName();
    private static ProgressDialog mProgressDialog;

    public static void showLog(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void showErrorLog(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void showInfoLog(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void showToast(Activity mActivity, String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only one dialog is kept: a dialog still showing is closed before the new one opens.
     */
    public static void showProgressDialog(Activity mActivity, String message, boolean cancelable) {
        hideProgressDialog();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public static void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgressDialog = null;
    }

    /**
     * The reply code is 200 under "replycode" or "replyCode", as a number or as text.
     */
    public static boolean isSuccess(JSONObject mJsonObject) {
        return mJsonObject.optInt(iConstant.REPLY_CODE) == 200
                || mJsonObject.optInt(iConstant.REPLY_CODE_NEW) == 200;
    }

    /**
     * Shows the server's reply message to the user.
     */
    public static void isOnFail(Activity mActivity, JSONObject mJsonObject) {
        String message = mJsonObject.optString(iConstant.REPLY_MSG);
        showErrorLog(TAG, "API failed : " + message);
        if (mActivity != null && !message.isEmpty()) {
            showToast(mActivity, message);
        }
    }

    public static void requestFocus(Activity mActivity, View view) {
        if (view.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Finishes every activity in the stack and empties it.
     */
    public static void cleanActivityStack() {
        for (Activity mActivity : GlobalConfiguration.mActivityStack) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
        GlobalConfiguration.mActivityStack.clear();
    }

    /**
     * One HTML page: the title as heading when there is one, then the description.
     */
    public static String createHTMLContent(String title, String description) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>");
        if (title != null && !title.isEmpty()) {
            html.append("<h2>").append(title).append("</h2>");
        }
        if (description != null) {
            html.append(description);
        }
        return html.append("</body></html>").toString();
    }

    /**
     * Text of a file in assets/, or "" when it cannot be read.
     */
    public static String LoadData(String fileName, Activity mActivity) {
        try {
            return new String(readAll(mActivity.getAssets().open(fileName)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Every byte of the stream, which is closed afterwards.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }
}
