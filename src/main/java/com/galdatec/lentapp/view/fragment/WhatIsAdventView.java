/*
 * Shows one HTML article inside a WebView under the shared header. initViews binds the activity
 * and the WebView and immediately constructs a WhatIsAdventAPIHandler with a listener. Whichever
 * callback arrives (success, failure or offline), loadContentOnGUI reads the single stored entry
 * from the local database and renders its title and description. What appears on screen therefore
 * always comes from the database, never from the callback arguments.
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.control.LoadHTMLData;
import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.model.LentDaysAPIModel;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.webservices.WhatIsAdventAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

public class WhatIsAdventView extends Fragment {
    private Activity mActivity;
    private View view;
    private WebView webDataContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.what_is_lent, container, false);
        // initViews both binds views and starts the request, and it sets mActivity before
        // manageHeaderView reads resources from it.
        initViews();
        manageHeaderView();
        return view;
    }

    private void initViews() {
        mActivity = getActivity();
        webDataContainer = (WebView) view.findViewById(R.id.webDataContainer);

        // Started before the header is set up; the listener needs only mActivity and
        // webDataContainer, both assigned just above.
        new WhatIsAdventAPIHandler(mActivity, onAPIResponseListener());
    }

    private void loadContentOnGUI() {
        // Takes the single stored entry rather than the response arguments, so every outcome shows
        // what the database holds.
        LentDaysAPIModel mLentDaysAPIModel = DatabaseManager.getInstance(mActivity).getContentOfWhatIsAdvent();

        // Title and description become one HTML string, which LoadHTMLData renders into the
        // WebView.
        new LoadHTMLData(mActivity, webDataContainer, AndroidAppUtils.createHTMLContent(mLentDaysAPIModel.getTitle(), mLentDaysAPIModel.getDescription()));
    }

    /**
     * Each outcome renders the same way, so stored text still appears when the request fails or
     * the device is offline.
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
     * The header gets the article title and a menu icon on the left, whose click opens the slider
     * menu.
     */
    public void manageHeaderView() {
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.what_is_advent));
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
}
