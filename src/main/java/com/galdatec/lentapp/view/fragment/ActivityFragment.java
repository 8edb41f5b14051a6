/*
 * Shows the activity content for one day, keyed by the "selected_date" argument. onCreateView
 * inflates the layout, reads the arguments and views, sets up the shared header and footer, and
 * then starts ActivitiesAPIHandler. Whether that call succeeds, fails or finds the device offline,
 * the listener calls loadContentOnGUI. That method reads the row for the date from
 * "activities_table" and renders its title and description as HTML in the WebView. The footer's
 * previous button goes back, and its finish button calls removeAllOldFragment and then pushes the
 * banner fragment.
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.FooterViewManager;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.control.LoadHTMLData;
import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.iHelper.FooterViewClickListener;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.model.LentDaysAPIModel;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.webservices.ActivitiesAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

/**
 * This class provide the functionality to show and manage activity.
 */
public class ActivityFragment extends Fragment {
    private static final String TAG = ActivityFragment.class.getSimpleName();
    private Activity mActivity;
    private View view;
    private WebView webDataContainer;
    /**
     * Database lookup key for the day to show; the empty default is replaced in initializeView.
     */
    private String mSelectedDate = "";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_view, container, false);
        initializeView();
        manageHeaderView();
        manageFooterView();
        manageClicks();
        callWebAPI();
        return view;
    }

    /**
     * load all View from xml resource file using "findViewById" method.
     */
    private void initializeView() {
        // Must be set before manageHeaderView and manageFooterView, which read resources through
        // it.
        mActivity = getActivity();
        // getArguments() is dereferenced directly, so this fragment must be created with an
        // arguments Bundle. If the "selected_date" key is missing, getString returns null and that
        // null becomes the lookup key.
        mSelectedDate = getArguments().getString("selected_date");
        webDataContainer = (WebView) view.findViewById(R.id.webDataContainer);
    }

    /**
     * manage click event of all he click able views.
     */
    private void manageClicks() {

    }

    /**
     * call list of api which are using in this fragment.
     */
    private void callWebAPI() {
        // Created only for its side effect. Nothing is shown until one of the listener callbacks
        // calls loadContentOnGUI.
        new ActivitiesAPIHandler(mActivity, onAPIResponseListener());
    }

    /**
     * load content of the selected date on user interface
     */
    private void loadContentOnGUI() {
        // The returned model is dereferenced on the next line without a check, so the lookup has
        // to yield a model for every date this screen is opened with.
        LentDaysAPIModel mLentDaysAPIModel = DatabaseManager.getInstance(mActivity).getContentOfThisDate("activities_table", mSelectedDate);
        // createHTMLContent combines the stored title and description into one HTML string for
        // LoadHTMLData to render.
        new LoadHTMLData(mActivity, webDataContainer, AndroidAppUtils.createHTMLContent(mLentDaysAPIModel.getTitle(), mLentDaysAPIModel.getDescription()));
    }

    /**
     * on success, fail and off line api using same method
     */
    private WebAPIResponseListener onAPIResponseListener() {
        // All three outcomes run the same method, so the screen always shows whatever the database
        // holds for the date. After a failed or offline call, that is the content stored earlier.
        WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() {
            @Override
            public void onSuccessResponse(Object... objects) {
                loadContentOnGUI();
            }

            @Override
            public void onFailResponse(Object... objects) {
                loadContentOnGUI();
            }

            @Override
            public void onOfflineResponse(Object... objects) {
                loadContentOnGUI();
            }
        };
        return mWebAPIResponseListener;
    }

    /**
     * initialize header view all operation.
     */
    public void manageHeaderView() {
        // Reconfigures the shared header singleton with this screen's heading and the menu icon.
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.activity));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

    /**
     * manage header view click events
     */
    private HeaderViewClickListener manageHeaderClick() {
        HeaderViewClickListener mHeaderViewClickListener = new HeaderViewClickListener() {
            @Override
            public void onClickOfHeaderLeftView() {
                LentHomeScreen.getInstance().openSliderMenu();
            }

            @Override
            public void onClickOfHeaderRightView() {

            }
        };
        return mHeaderViewClickListener;
    }

    /**
     * Initialize footer view all operation.
     */
    public void manageFooterView() {
        // The footer shows "previous" and "finish" labels, and its taps go to the listener from
        // manageFooterClick.
        FooterViewManager.getInstance().InitializeFooterView(null, view,
                mActivity.getResources().getString(R.string.previous),
                mActivity.getResources().getString(R.string.finish),
                true, true, manageFooterClick());
    }

    /**
     * manage footer click views
     */
    private FooterViewClickListener manageFooterClick() {
        FooterViewClickListener mFooterViewClickListener = new FooterViewClickListener() {
            @Override
            public void onClickOfPrevious() {
                // Previous simply delegates to the activity's back handling.
                mActivity.onBackPressed();
            }

            @Override
            public void onClickOfNext() {
                // Finish ends the sequence: removeAllOldFragment runs before the banner fragment
                // is pushed, so the push happens after the clear.
                LentHomeScreen.getInstance().removeAllOldFragment();
                LentHomeScreen.getInstance().pushFragment(new GaldatecBannerFragment());
            }
        };
        return mFooterViewClickListener;
    }
}
