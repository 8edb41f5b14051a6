/*
 * Displays the prayer-end content for the date passed as "selected_date" in the arguments.
 * onCreateView sets up the views, header and footer, then starts the activities request. The
 * response listener calls loadContentOnGUI on success, failure and offline alike. Whichever
 * callback runs, the screen is filled from the database row for that date in "activities_table".
 * In the footer, Previous goes back, and the header's left icon opens the slider menu.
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
import com.galdatec.lentapp.webservices.ActivitiesAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the stored activity content for one date. It requests fresh data first, and Next goes on
 * to the feast day of the same date.
 */
public class PrayerEndFragment extends Fragment {
    private Activity mActivity;
    private static final String TAG = PrayerEndFragment.class.getSimpleName();
    private View view;
    private WebView webDataContainer;
    /**
     * Date in dd-MM-yyyy form, as loadContentOnGUI parses it. It is passed unchanged to the feast
     * day screen.
     */
    private String mSelectedDate = "";
    private TextView endPrayerMainTitle, endPrayerSubTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_view, container, false);

        // initializeView must run first: the header and footer setup read mActivity, and the
        // request callback reads mSelectedDate.
        initializeView();
        manageHeaderView();
        manageFooterView();
        manageClicks();
        // Started last, so the views that loadContentOnGUI fills already exist when a response
        // arrives.
        callWebAPI();
        return view;
    }

    /*
    **set initial values
    **/

    private void initializeView() {
        mActivity = getActivity();

        mSelectedDate = getArguments().getString("selected_date");

        webDataContainer = (WebView) view.findViewById(R.id.webDataContainer);
        endPrayerMainTitle = (TextView) view.findViewById(R.id.endPrayerMainTitle);
        endPrayerSubTitle = (TextView) view.findViewById(R.id.endPrayerSubTitle);
    }
    /*
    **manage all click
    **/
    private void manageClicks() {
    }

    /*
       **To call web api.
       **/
    private void callWebAPI() {
        // The handler object is not kept; its only link back to this fragment is the listener
        // passed here.
        new ActivitiesAPIHandler(mActivity, onAPIResponseListener());
    }

    /*
    **Set data to GUI
    **/
    private void loadContentOnGUI() {
        // The same database read runs for every outcome of the request.
        LentDaysAPIModel mLentDaysAPIModel = DatabaseManager.getInstance(mActivity).getContentOfThisDate("activities_table", mSelectedDate);
        if (endPrayerSubTitle != null) {
            try {
                // Reformats the day-month-year argument as the two-digit day and the full month
                // name in the device language. If parsing fails, the stack trace is printed and
                // the subtitle keeps its previous text.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Date d = df.parse(mSelectedDate);
                DateFormat df1 = new SimpleDateFormat("dd MMMM");
                endPrayerSubTitle.setText(df1.format(d));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The title goes both to this text view and, together with the description, into the HTML
        // that LoadHTMLData receives along with the WebView.
        if (endPrayerMainTitle != null) {
            endPrayerMainTitle.setText(mLentDaysAPIModel.getTitle());
        }

        // Load html on GUI
        new LoadHTMLData(mActivity, webDataContainer, AndroidAppUtils.createHTMLContent(mLentDaysAPIModel.getTitle(), mLentDaysAPIModel.getDescription()));
    }

    /**
     * API Response Success and Fail Call back
     *
     * @return WebAPIResponseListener
     */
    private WebAPIResponseListener onAPIResponseListener() {
        WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() {
            @Override
            public void onSuccessResponse(Object... arguments) {
                loadContentOnGUI();
            }

            @Override
            public void onFailResponse(Object... arguments) {
                // A failed request still shows whatever the database already holds for the date.
                loadContentOnGUI();
            }

            @Override
            public void onOfflineResponse(Object... arguments) {
                // Offline is handled the same way, showing only stored data.
                loadContentOnGUI();
            }
        };

        return mWebAPIResponseListener;
    }

    /*
  **to manage header view
  **/
    public void manageHeaderView() {
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.prayer));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

      /*
         **to manage header view click
         **/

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

    /*
**create and handle footer view
**/
    public void manageFooterView() {
        // Labels come from the previous and next string resources, and clicks go to the listener
        // from manageFooterClick.
        FooterViewManager.getInstance().InitializeFooterView(null, view, mActivity.getResources().getString(R.string.previous), mActivity.getResources().getString(R.string.next), true, true, manageFooterClick());
    }
       /*
         **to manage footer click
         **/

    private FooterViewClickListener manageFooterClick() {
        FooterViewClickListener footerViewClickListener = new FooterViewClickListener() {
            @Override
            public void onClickOfPrevious() {
                // Previous simply goes back to the screen that opened this one.
                mActivity.onBackPressed();
            }

            @Override
            public void onClickOfNext() {
                // The feast day needs the same date, so it is copied into a new Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("selected_date", mSelectedDate);
                FeastDayFragment mFragment = new FeastDayFragment();
                mFragment.setArguments(bundle);
                LentHomeScreen.getInstance().pushFragment(mFragment);
            }
        };
        return footerViewClickListener;
    }
}
