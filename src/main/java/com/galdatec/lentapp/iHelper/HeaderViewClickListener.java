/*
 * Callback for clicks on the left and right views of a header.
 */
package com.galdatec.lentapp.iHelper;

public interface HeaderViewClickListener {
    void onClickOfHeaderLeftView();
    void onClickOfHeaderRightView();
}
