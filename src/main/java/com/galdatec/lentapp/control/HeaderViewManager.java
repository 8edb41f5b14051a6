/*
 * Finds the header's left image, right image and title, sends their clicks to a caller-supplied
 * listener, and sets their visibility and content. InitializeHeaderView must come first, because
 * setHeading and setLeftSideHeaderView act on whatever views the last initialization found. A
 * later call from another screen rebinds all three fields to that screen's views.
 */
package com.galdatec.lentapp.control;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;

/**
 * One shared instance, holding the header views bound by the most recent InitializeHeaderView
 * call.
 */
public class HeaderViewManager {

    private String TAG = HeaderViewManager.class.getSimpleName();

    private ImageView headerLeftView, headerRightView;
    private TextView headerTitle;
    public static HeaderViewManager mHeaderManagerInstance = null;

    public static HeaderViewManager getInstance() {
        if (mHeaderManagerInstance == null) {
            mHeaderManagerInstance = new HeaderViewManager();
        }
        return mHeaderManagerInstance;
    }

    /**
     * The activity is searched before the view, so a fragment passes null and its own view.
     */
    public void InitializeHeaderView(Activity mActivity, View mView,
                                     final HeaderViewClickListener headerViewClickListener) {
        if (mActivity != null) {
            headerLeftView = (ImageView) mActivity.findViewById(R.id.headerLeftView);
            headerRightView = (ImageView) mActivity.findViewById(R.id.headerRightView);
            headerTitle = (TextView) mActivity.findViewById(R.id.headerTitle);
        } else if (mView != null) {
            headerLeftView = (ImageView) mView.findViewById(R.id.headerLeftView);
            headerRightView = (ImageView) mView.findViewById(R.id.headerRightView);
            headerTitle = (TextView) mView.findViewById(R.id.headerTitle);
        }
        // Clicks are wired after the lookup, so the listener goes onto the views just found and
        // replaces any listener an earlier call set on them.
        manageClickOnViews(headerViewClickListener);
    }

    private void manageClickOnViews(final HeaderViewClickListener headerViewClickListener) {
        // Each click is forwarded to the listener captured by this initialization, not to one
        // given later.
        headerLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerViewClickListener.onClickOfHeaderLeftView();
            }
        });

        headerRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerViewClickListener.onClickOfHeaderRightView();
            }
        });
    }

    /**
     * When false, the title is hidden with GONE, so it takes no layout space, and its old text
     * stays in place; when true, the text is replaced.
     */
    public void setHeading(boolean isVisible, String heading) {
        if (isVisible) {
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setText(heading);
        } else {
            headerTitle.setVisibility(View.GONE);
        }
    }

    /**
     * drawable is a resource id and is ignored when isVisible is false.
     */
    public void setLeftSideHeaderView(boolean isVisible, int drawable) {
        if (isVisible) {
            headerLeftView.setVisibility(View.VISIBLE);
            headerLeftView.setImageResource(drawable);
        } else {
            headerLeftView.setVisibility(View.GONE);
        }
    }
}
