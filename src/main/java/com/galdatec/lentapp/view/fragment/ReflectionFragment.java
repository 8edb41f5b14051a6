/*
 * Shows the reflection text for one selected day. onCreateView inflates the layout, reads the
 * "selected_date" argument, sets up the shared header and footer, and then constructs a
 * ReflectionAPIHandler with a listener. Each listener outcome (success, failure or offline) calls
 * loadContentOnGUI. That method reads the row for that date from "reflection_table" in the local
 * database, so the screen shows what is stored whether or not the request succeeded. The footer's
 * Next pushes a PrayerEndFragment carrying the same date, and Previous acts as a Back press.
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
import com.galdatec.lentapp.webservices.ReflectionAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReflectionFragment extends Fragment {
    private static final String TAG = ReflectionFragment.class.getSimpleName();
    private Activity mActivity;
    private View view;
    /**
     * The day this screen shows, read from the "selected_date" argument. It is parsed as
     * dd-MM-yyyy for the subtitle, used as the database lookup key, and passed on to the next
     * fragment.
     */
    private String mSelectedDate = "";
    private WebView webDataContainer;
    private TextView reflectionSubTitle, reflectionMainTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.reflection_view, container, false);
        // initializeView must run first, because it sets mActivity and the view fields that the
        // header, footer and content steps read.
        initializeView();
        manageHeaderView();
        manageFooterView();
        manageClicks();
        // The request is started last, so its listener finds the title views and WebView already
        // bound.
        callWebAPI();
        return view;
    }

    private void initializeView() {
        mActivity = getActivity();
        // Callers must put "selected_date" in the arguments bundle; onClickOfNext forwards it
        // under the same key.
        mSelectedDate = getArguments().getString("selected_date");

        webDataContainer = (WebView) view.findViewById(R.id.webDataContainer);
        reflectionSubTitle = (TextView) view.findViewById(R.id.reflectionSubTitle);
        reflectionMainTitle = (TextView) view.findViewById(R.id.reflectionMainTitle);

    }

    private void manageClicks() {

    }

    private void callWebAPI() {
        // The handler is not kept; the listener passed here is the only path back, and every one
        // of its callbacks refreshes the UI from the database.
        new ReflectionAPIHandler(mActivity, onAPIResponseListener());
    }

    private void loadContentOnGUI() {
        // Reads the local table rather than the response arguments, so the content depends only on
        // what is stored for mSelectedDate.
        LentDaysAPIModel mLentDaysAPIModel = DatabaseManager.getInstance(mActivity).getContentOfThisDate("reflection_table", mSelectedDate);

        if (reflectionSubTitle != null) {
            try {
                // Turns day-month-year with dashes into the day and the full month name. If
                // parsing fails, the exception is printed and the subtitle keeps its layout text.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Date d = df.parse(mSelectedDate);
                DateFormat df1 = new SimpleDateFormat("dd MMMM");
                reflectionSubTitle.setText(df1.format(d));
            } catch (Exception w) {
                w.printStackTrace();
            }
        }

        if (reflectionMainTitle != null) {
            // The main title and the HTML body below both come from the same stored model.
            reflectionMainTitle.setText(mLentDaysAPIModel.getTitle());
        }

        // Title and description are wrapped into one HTML string and handed to LoadHTMLData
        // together with the WebView.
        new LoadHTMLData(mActivity, webDataContainer, AndroidAppUtils.createHTMLContent(mLentDaysAPIModel.getTitle(), mLentDaysAPIModel.getDescription()));
    }

    /**
     * All three outcomes do the same thing, so a failed or offline request still renders content
     * already in the database.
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

    public void manageHeaderView() {
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.reflection));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

    private HeaderViewClickListener manageHeaderClick() {
        HeaderViewClickListener headerViewClickListener = new HeaderViewClickListener() {
            @Override
            public void onClickOfHeaderLeftView() {
                LentHomeScreen.getInstance().openSliderMenu();
            }

            @Override
            public void onClickOfHeaderRightView() {

            }
        };
        return headerViewClickListener;
    }

    public void manageFooterView() {
        FooterViewManager.getInstance().InitializeFooterView(null,
                view,
                mActivity.getResources().getString(R.string.previous),
                mActivity.getResources().getString(R.string.next),
                true, true, manageFooterClick());
    }

    private FooterViewClickListener manageFooterClick() {
        FooterViewClickListener footerViewClickListener = new FooterViewClickListener() {
            @Override
            public void onClickOfPrevious() {
                // Previous just forwards a Back press to the hosting activity.
                mActivity.onBackPressed();
            }

            @Override
            public void onClickOfNext() {
                // Passes the same date forward so PrayerEndFragment shows the matching day.
                Bundle bundle = new Bundle();
                bundle.putString("selected_date", mSelectedDate);
                PrayerEndFragment mFragment = new PrayerEndFragment();
                mFragment.setArguments(bundle);
                LentHomeScreen.getInstance().pushFragment(mFragment);
            }
        };
        return footerViewClickListener;
    }
}
