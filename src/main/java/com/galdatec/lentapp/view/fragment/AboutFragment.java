/*
 * Shows a fixed "about" screen. onCreateView inflates the layout and then runs the setup steps in
 * order. initializeView must run first, because it stores the host activity and the WebView that
 * the header setup and content loading both use. The shared header is set to this screen's heading
 * and a menu icon, and a tap on that icon opens the slider menu. The text that
 * AndroidAppUtils.LoadData returns for "about_us.txt" is then handed to LoadHTMLData, which
 * renders it in the WebView.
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
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.control.LoadHTMLData;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.view.LentHomeScreen;

/**
 * This class provide the functionality to show and manage about.
 */
public class AboutFragment extends Fragment  {

    private static final String TAG = AboutFragment.class.getSimpleName();
    /**
     * Host activity, captured in initializeView and used for resource strings and for loading
     * content.
     */
    private Activity mActivity;
    private View view;
    private WebView webDataContainer;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        view=inflater.inflate(R.layout.about_us_screen,container,false);
        // Keep this call first: manageHeaderView and loadContentOnGUI dereference mActivity and
        // webDataContainer, which are null until it runs.
        initializeView();
        manageHeaderView();
        manageClicks();
        loadContentOnGUI();
        return view;
    }

    /**
     * load all View from xml resource file using "findViewById" method.
     */
    private void initializeView(){
        mActivity=getActivity();
        webDataContainer=(WebView)view.findViewById(R.id.webDataContainer);
    }

    /**
     * load content on user interface
     */
    private void loadContentOnGUI(){
        // The LoadHTMLData object is created only for its constructor's effect on the WebView and
        // is not kept.
        new LoadHTMLData(mActivity,webDataContainer, AndroidAppUtils.LoadData("about_us.txt",mActivity));
    }


    /**
     * manage click event of all he click able views.
     */
    private void manageClicks(){

    }

    /**
     * initialize header view all operation.
     */
    public void manageHeaderView(){
        // HeaderViewManager is a singleton, so these three calls reconfigure the one shared header
        // for this screen each time the view is created.
        HeaderViewManager.getInstance().InitializeHeaderView(null,view,manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.about_us));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

    /**
     * manage header view click events
     */
    private HeaderViewClickListener manageHeaderClick() {
        // Only the left (menu) tap does anything; the right-side callback is left empty.
        HeaderViewClickListener mHeaderViewClickListener=new HeaderViewClickListener() {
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

}
