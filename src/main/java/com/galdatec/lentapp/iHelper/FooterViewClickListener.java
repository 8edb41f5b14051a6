/*
 * Callback for next and previous clicks in a footer view.
 */
package com.galdatec.lentapp.iHelper;

public interface FooterViewClickListener {
    void onClickOfNext();
    void onClickOfPrevious();
}
