/*
 * Shows a web store page inside a WebView under the shared header. onCreateView binds the activity
 * and sets up the header. loadGaldaTecWebURL then shows a progress dialog, enables JavaScript and
 * loads shopURL. The attached WebViewClient loads every link the page follows inside the same
 * WebView and hides the dialog when a page finishes loading.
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
import android.webkit.WebViewClient;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.view.LentHomeScreen;

public class ShopFragment extends Fragment {
    public WebView galdatecWebView;
    private static final String TAG = ShopFragment.class.getSimpleName();
    private Activity mActivity;
    private View view;
    /**
     * Start page loaded into the WebView when the fragment's view is created.
     */
    private String shopURL = "http://store.example";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop_screen, container, false);
        initializeView();
        manageHeaderView();
        manageClicks();
        loadGaldaTecWebURL();
        return view;
    }

    private void initializeView() {
        mActivity = getActivity();
    }

    private void manageClicks() {

    }

    private void loadGaldaTecWebURL() {
        // The dialog is shown before loading begins and is dismissed only from onPageFinished.
        AndroidAppUtils.showProgressDialog(mActivity, mActivity.getResources().getString(R.string.loading), false);
        galdatecWebView = (WebView) view.findViewById(R.id.galdatecWebView);
        galdatecWebView.getSettings().setJavaScriptEnabled(true);
        galdatecWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        galdatecWebView.loadUrl(shopURL);

        galdatecWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL in this same view and returning true keeps navigation inside the
            // fragment instead of letting the system pick another app for the link.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for each finished page, including pages reached by following links, so each
                // navigation ends by hiding the dialog.
                AndroidAppUtils.hideProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

        });
    }

    /**
     * The header gets the shop title and a menu icon on the left, whose click opens the slider
     * menu through manageHeaderClick.
     */
    public void manageHeaderView() {
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.shop_menu));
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
