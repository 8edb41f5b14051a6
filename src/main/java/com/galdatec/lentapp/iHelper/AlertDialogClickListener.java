/*
 * Callback for the single positive button of an alert dialog.
 */
package com.galdatec.lentapp.iHelper;

public interface AlertDialogClickListener {
    void onClickOfAlertDialogPositive();
}
