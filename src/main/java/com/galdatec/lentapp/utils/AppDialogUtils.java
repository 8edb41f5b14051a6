/*
 * Builds and shows modal AlertDialogs on the given activity: one with a single button, one with
 * positive and negative buttons. Both are non-cancelable, so Back does nothing and the user must
 * press a button. Each button dismisses the dialog before calling its listener.
 */
package com.galdatec.lentapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galdatec.lentapp.iHelper.AlertDialogClickListener;
import com.galdatec.lentapp.iHelper.ChoiceDialogClickListener;

/**
 * The app's alert (one button) and choice (two buttons) dialogs.
 */
public class AppDialogUtils {

    private static String TAG = AppDialogUtils.class.getSimpleName();

    /**
     * The listener may be null, then the button only closes the dialog.
     */
    public static void showAlertDialog(Activity mActivity, String message, String button,
                                       final AlertDialogClickListener mListener) {
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the callback, so a listener that opens another dialog
                        // or finishes the activity does not leave this one on screen.
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onClickOfAlertDialogPositive();
                        }
                    }
                })
                .show();
    }

    /**
     * Unlike showAlertDialog, this listener must not be null: both buttons call it without a
     * check.
     */
    public static void showChoiceDialog(Activity mActivity, String message, String positive,
                                        String negative, final ChoiceDialogClickListener mListener) {
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mListener.onClickOfPositive();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mListener.onClickOfNegative();
                    }
                })
                .show();
    }
}
