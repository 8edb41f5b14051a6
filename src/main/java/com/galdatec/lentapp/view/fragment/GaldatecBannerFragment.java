/*
 * Shows a banner screen reached at the end of the daily flow, with every exit going to a new
 * destination. Tapping the banner image or the shop-now text calls removeAllOldFragment and then
 * opens ShopFragment. The close control and the footer's finish button do the same clearing and
 * then open LentCalenderView. The footer's previous button goes back. The header gets the
 * R.string.advent heading and a menu icon that opens the slider menu.
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.FooterViewManager;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.iHelper.FooterViewClickListener;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.view.LentHomeScreen;

/**
 * This class provide the functionality to show and manage banner.
 */
public class GaldatecBannerFragment extends Fragment {

    private static final String TAG = GaldatecBannerFragment.class.getSimpleName();
    private Activity mActivity;
    private View view;
    /**
     * Tappable banner image whose picture is set in code rather than from the layout.
     */
    private ImageView bannerImage;
    /**
     * Shop-now label that performs the same action as tapping the image.
     */
    private TextView shopNowView;
    /**
     * Close control that leaves the banner for the calendar view.
     */
    private RelativeLayout closeBanner;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.banner_galdatec_screen, container, false);
        initializeView();
        manageHeaderView();
        manageFooterView();
        return view;
    }

    /**
     * load all View from xml resource file using "findViewById" method.
     */
    private void initializeView() {
        // Must run before manageHeaderView and manageFooterView, which read resources through
        // mActivity.
        mActivity = getActivity();
        bannerImage = (ImageView) view.findViewById(R.id.bannerImage);
        shopNowView = (TextView) view.findViewById(R.id.shopNowView);
        closeBanner = (RelativeLayout) view.findViewById(R.id.closeBanner);
        // The banner picture is applied as the view's background resource.
        bannerImage.setBackgroundResource(R.drawable.galdatec_banner);
        // Image and shop-now taps are handled identically, so changing the shop destination means
        // editing both listeners.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LentHomeScreen.getInstance().removeAllOldFragment();
                LentHomeScreen.getInstance().pushFragment(new ShopFragment());
            }
        });
        shopNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LentHomeScreen.getInstance().removeAllOldFragment();
                LentHomeScreen.getInstance().pushFragment(new ShopFragment());
            }
        });
        // Closing leads to the same calendar destination as the footer's finish button.
        closeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LentHomeScreen.getInstance().removeAllOldFragment();
                LentHomeScreen.getInstance().pushFragment(new LentCalenderView());
            }
        });
    }


    /**
     * initialize header view all operation.
     */
    public void manageHeaderView() {
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        // The heading comes from the advent string resource.
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.advent));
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
                // Previous delegates to the activity's back handling.
                mActivity.onBackPressed();
            }

            @Override
            public void onClickOfNext() {
                // Finish clears the old fragments before pushing the calendar view, matching the
                // close control above.
                LentHomeScreen.getInstance().removeAllOldFragment();
                LentHomeScreen.getInstance().pushFragment(new LentCalenderView());
            }
        };
        return mFooterViewClickListener;
    }

}
