/*
 * Shows the prayer for one day, picked by a dd-MM-yyyy date string passed in the fragment
 * arguments under "selected_date". onCreateView inflates the layout, looks up the views, sets up
 * the shared header and footer, and then starts a PrayerAPIHandler. Its listener calls
 * loadContentOnGUI on success, failure and offline alike, so the screen is filled from the local
 * prayer_table row for that date whichever callback fires. The footer's Previous button goes back
 * one step, and Next pushes a ReadingFragment for the same date.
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
import android.widget.TextView;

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
import com.galdatec.lentapp.webservices.PrayerAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class use to show prayer data to users.
 *
 */

public class PrayerFragment extends Fragment {

    /**
     * Debug tag
     */
    private static final String TAG = PrayerFragment.class.getSimpleName();

    /**
     * Set in initializeView from getActivity(), and used by the header, footer and database calls,
     * so it must be set before any of them run.
     */
    private Activity mActivity;
    private TextView mTitleView, mSubTitleView;
    private WebView webDataContainer;

    /**
     * view handler
     */
    private View view;
    /**
     * Key into prayer_table and the source of the subtitle; it must be in dd-MM-yyyy form for the
     * subtitle to parse.
     */
    private String mSelectedDate = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initializeView must run first because the header, footer and API steps
        // read mActivity, view and mSelectedDate.
        view = inflater.inflate(R.layout.prayer_view, container, false);
        initializeView();
        manageHeaderView();
        manageFooterView();
        manageClicks();
        callWebAPI();
        return view;
    }

    /**
     * Initialize view objects and variables.
     */
    private void initializeView() {
        mActivity = getActivity();

        // Reads the same "selected_date" key that the footer's Next handler writes when it builds
        // the next screen.
        mSelectedDate = this.getArguments().getString("selected_date");
        webDataContainer = (WebView) view.findViewById(R.id.webDataContainer);
        mTitleView = (TextView) view.findViewById(R.id.readingMainTitle);
        mSubTitleView = (TextView) view.findViewById(R.id.readingSubTitle);
    }

    private void manageClicks() {

    }

    /**
     * The handler is given only the activity and a listener; the fragment keeps no reference to it
     * and waits for a callback.
     */
    private void callWebAPI() {
        new PrayerAPIHandler(mActivity, onAPIResponseListener());
    }

    /**
     * load prayer data on GUI after getting from database.
     */
    private void loadContentOnGUI() {
        // The content always comes from the local table, not from the API response arguments.
        LentDaysAPIModel mLentDaysAPIModel = DatabaseManager.getInstance(mActivity).getContentOfThisDate("prayer_table", mSelectedDate);
        if (mSubTitleView != null) {
            try {
                // Reformats the stored date for display, for example "05-03-2017" becomes "05
                // March", with the month name in the default locale.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Date d = df.parse(mSelectedDate);
                DateFormat df1 = new SimpleDateFormat("dd MMMM");
                String datetime = df1.format(d);
                mSubTitleView.setText(datetime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mTitleView != null) {
            mTitleView.setText(mLentDaysAPIModel.getTitle());
        }
        // The title is passed into the HTML as well as shown in mTitleView, so the web view
        // renders it together with the description.
        new LoadHTMLData(mActivity, webDataContainer, AndroidAppUtils.createHTMLContent(mLentDaysAPIModel.getTitle(), mLentDaysAPIModel.getDescription()));
    }


    /**
     * All three outcomes go to the same loader, so a failed or offline fetch still shows whatever
     * is already stored for the date.
     */
    private WebAPIResponseListener onAPIResponseListener() {
        WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() {
            @Override
            public void onSuccessResponse(Object... arguments) {
                loadContentOnGUI();
            }

            @Override
            public void onFailResponse(Object... arguments) {
                loadContentOnGUI();
            }

            @Override
            public void onOfflineResponse(Object... arguments) {
                loadContentOnGUI();
            }
        };
        return mWebAPIResponseListener;
    }

    /**
     * Initialize header view.
     */
    public void manageHeaderView() {
        // The header manager is a shared instance bound to this fragment's view, with the heading
        // text and menu icon set after it.
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.prayer));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

    /**
     * Initialize header clicks.
     */
    private HeaderViewClickListener manageHeaderClick() {
        HeaderViewClickListener headerViewClickListener = new HeaderViewClickListener() {
            @Override
            public void onClickOfHeaderLeftView() {
                // The left header icon is the menu icon, so tapping it opens the slide menu on the
                // home screen.
                LentHomeScreen.getInstance().openSliderMenu();
            }

            @Override
            public void onClickOfHeaderRightView() {
            }
        };
        return headerViewClickListener;
    }

    /**
     * Initialize footer view.
     */
    public void manageFooterView() {
        // Both footer buttons are labelled from string resources, and the two true flags are
        // passed for both of them.
        FooterViewManager.getInstance().InitializeFooterView(null, view, mActivity.getResources().getString(R.string.previous), mActivity.getResources().getString(R.string.next), true, true, manageFooterClick());
    }

    private FooterViewClickListener manageFooterClick() {
        FooterViewClickListener footerViewClickListener = new FooterViewClickListener() {
            @Override
            public void onClickOfPrevious() {
                // Previous pops back through the activity's back handling instead of building the
                // earlier screen again.
                mActivity.onBackPressed();
            }

            @Override
            public void onClickOfNext() {
                Bundle bundle = new Bundle();
                // Passes the date forward so the next screen reads the same day's content.
                bundle.putString("selected_date", mSelectedDate);
                ReadingFragment mFragment = new ReadingFragment();
                mFragment.setArguments(bundle);
                LentHomeScreen.getInstance().pushFragment(mFragment);
            }
        };
        return footerViewClickListener;
    }
}
