/*
 * Callback for a two-choice dialog, with one method per button.
 */
package com.galdatec.lentapp.iHelper;

public interface ChoiceDialogClickListener {
    void onClickOfPositive();
    void onClickOfNegative();

}
