/*
 * Shows the feast-day content for one date passed as the "selected_date" argument, as one screen
 * in a step-by-step flow. onCreateView inflates the layout, reads the arguments and views, sets up
 * the shared header and footer, and starts FeastDayAPIHandler. The listener calls loadContentOnGUI
 * for success, failure and offline alike. That method reads the date's row from "feast_day_table",
 * logs its description, and renders its title and description as HTML in the WebView. The footer's
 * previous button goes back. Its next button passes the same date on to a new QuizFragment.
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
import com.galdatec.lentapp.webservices.FeastDayAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

/**
 * This class provide the functionality to show and manage feast day.
 */
public class FeastDayFragment extends Fragment {

    private static final String TAG = FeastDayFragment.class.getSimpleName();
    private Activity mActivity;
    private View view;
    private WebView webDataContainer;
    /**
     * Lookup key for the day to show; the empty default is replaced from the arguments in
     * initializeView.
     */
    private String mSelectedDate = "";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.feast_day_view, container, false);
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
        // Must be set before the header and footer setup, which read resource strings through it.
        mActivity = getActivity();
        // The fragment must be created with an arguments Bundle, since getArguments() is
        // dereferenced directly. If the key is missing, the date becomes null.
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
        // Created only for its side effect. The WebView stays empty until a listener callback
        // calls loadContentOnGUI.
        new FeastDayAPIHandler(mActivity, onAPIResponseListener());
    }


    /**
     * load content of the selected date on user interface
     */
    private void loadContentOnGUI() {
        // The model is dereferenced immediately by the log call below, so the lookup has to yield
        // a model for the selected date.
        LentDaysAPIModel mLentDaysAPIModel = DatabaseManager.getInstance(mActivity).getContentOfThisDate("feast_day_table", mSelectedDate);
        AndroidAppUtils.showLog(TAG,"Model from database ="+mLentDaysAPIModel.getDescription());
        // createHTMLContent joins the stored title and description into one HTML string for
        // LoadHTMLData to render.
        new LoadHTMLData(mActivity, webDataContainer, AndroidAppUtils.createHTMLContent(mLentDaysAPIModel.getTitle(), mLentDaysAPIModel.getDescription()));
    }

    /**
     * on success, fail and off line api using same method
     */
    private WebAPIResponseListener onAPIResponseListener() {
        // Every outcome shows the database content, so after a failed or offline call the screen
        // shows whatever was stored earlier for this date.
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
        // Reconfigures the shared header singleton with the feast-day heading and the menu icon.
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.feast_day));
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
        // The footer shows "previous" and "next" labels, and its taps go to the listener from
        // manageFooterClick.
        FooterViewManager.getInstance().InitializeFooterView(null, view,
                mActivity.getResources().getString(R.string.previous),
                mActivity.getResources().getString(R.string.next),
                true, true, manageFooterClick());
    }


    /**
     * manage footer click views
     */
    private FooterViewClickListener manageFooterClick() {
        FooterViewClickListener mFooterViewClickListener = new FooterViewClickListener() {
            @Override
            public void onClickOfPrevious() {
                // Previous delegates to the activity's back handling.
                mActivity.onBackPressed();
            }

            @Override
            public void onClickOfNext() {
                // The same date is forwarded under the same "selected_date" key, so the next
                // screen reads the same day.
                Bundle bundle=new Bundle();
                bundle.putString("selected_date",mSelectedDate);
                QuizFragment mFragment=new QuizFragment();
                mFragment.setArguments(bundle);
                // Pushed without calling removeAllOldFragment first; the finish action in
                // ActivityFragment and the banner screen's actions clear before pushing.
                LentHomeScreen.getInstance().pushFragment(mFragment);
            }
        };
        return mFooterViewClickListener;
    }
}
