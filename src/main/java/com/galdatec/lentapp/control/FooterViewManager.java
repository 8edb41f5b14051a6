/*
 * Sets up a shared footer with a previous and a next button: InitializeFooterView finds the two
 * button layouts and their two labels, attaches the listener's callbacks, sets the labels and
 * shows or hides each button. The single instance keeps the views found by its latest call, so
 * each screen must call InitializeFooterView before its footer is used, and a new call rebinds the
 * instance to that screen.
 */
package com.galdatec.lentapp.control;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.iHelper.FooterViewClickListener;

public class FooterViewManager {

    private String TAG = FooterViewManager.class.getSimpleName();

    private TextView footerLeftText, footerRightText;
    private LinearLayout previous_ll, next_ll;
    public static FooterViewManager mFooterManagerInstance = null;

    public static FooterViewManager getInstance() {
        if (mFooterManagerInstance == null) {
            mFooterManagerInstance = new FooterViewManager();
        }
        return mFooterManagerInstance;
    }

    /**
     * The activity's views are used when the activity is not null, and the passed view only
     * otherwise. If both are null the fields keep the views from the previous call, and on the
     * very first call they are still null, so the next step throws.
     */
    public void InitializeFooterView(Activity mActivity, View mView,
                                String leftString, String rightString,
                                boolean isLeftVisible, boolean isRightVisible,
                                final FooterViewClickListener footerViewClickListener) {
        if (mActivity != null) {
            previous_ll = (LinearLayout) mActivity.findViewById(R.id.previous_ll);
            next_ll = (LinearLayout) mActivity.findViewById(R.id.next_ll);
            footerLeftText = (TextView) mActivity.findViewById(R.id.footerLeftText);
            footerRightText = (TextView) mActivity.findViewById(R.id.footerRightText);
        } else if (mView != null) {
            previous_ll = (LinearLayout) mView.findViewById(R.id.previous_ll);
            next_ll = (LinearLayout) mView.findViewById(R.id.next_ll);
            footerLeftText = (TextView) mView.findViewById(R.id.footerLeftText);
            footerRightText = (TextView) mView.findViewById(R.id.footerRightText);
        }

        manageClickOnViews(footerViewClickListener);
        updateTextOnFooterView(leftString, rightString);
        manageVisibilityOfPrevious(isLeftVisible);
        manageVisibilityOfNext(isRightVisible);
    }

    /**
     * Each click forwards to the listener given in this call; a later InitializeFooterView
     * replaces both listeners on the views it finds.
     */
    private void manageClickOnViews(final FooterViewClickListener footerViewClickListener) {
        previous_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerViewClickListener.onClickOfPrevious();
            }
        });

        next_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerViewClickListener.onClickOfNext();
            }
        });

    }

    /**
     * A null or empty string leaves that label's current text unchanged.
     */
    private void updateTextOnFooterView(String leftTxt, String righTxt) {
        if (leftTxt != null && !leftTxt.isEmpty()) {
            footerLeftText.setText(leftTxt);
        }
        if (righTxt != null && !righTxt.isEmpty()) {
            footerRightText.setText(righTxt);
        }
    }

    /**
     * Hiding uses GONE, so the hidden button also gives up its space in the footer layout.
     */
    private void manageVisibilityOfPrevious(boolean isVisible) {
        if (isVisible) {
            previous_ll.setVisibility(View.VISIBLE);
        } else {
            previous_ll.setVisibility(View.GONE);
        }
    }

    private void manageVisibilityOfNext(boolean isVisible) {
        if (isVisible) {
            next_ll.setVisibility(View.VISIBLE);
        } else {
            next_ll.setVisibility(View.GONE);
        }
    }

}
