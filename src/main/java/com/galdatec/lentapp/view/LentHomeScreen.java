/*
 * Hosts the app's screens as fragments stacked inside a drawer layout and keeps the support back
 * stack and the local mFragmentStack in step. onCreate pushes the calendar as the bottom fragment;
 * pushFragment and popFragment update both stacks together. onBackPressed reads the top of
 * mFragmentStack to choose between reopening the audio list, asking to exit, or popping one level.
 * A static reference set in onCreate lets fragments reach this activity through getInstance.
 */
package com.galdatec.lentapp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.LeftSlidingMenuControl;
import com.galdatec.lentapp.iHelper.ChoiceDialogClickListener;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.utils.AppDialogUtils;
import com.galdatec.lentapp.utils.GlobalConfiguration;
import com.galdatec.lentapp.view.fragment.AudioFragment;
import com.galdatec.lentapp.view.fragment.LentCalenderView;
import com.galdatec.lentapp.webservices.autoupdatecontrol.AutoUpdateControl;

import java.util.Stack;

@SuppressLint("DefaultLocale")
public class LentHomeScreen extends FragmentActivity {

    private String TAG = LentHomeScreen.class.getSimpleName();
    private DrawerLayout mSlideMenu;
    /**
     * These static references are overwritten by every newly created instance, so they point at
     * the most recent one.
     */
    public static FragmentActivity mActivity;
    private AutoUpdateControl mAutoUpdateControl;
    public static LentHomeScreen mLentHomeScreen;
    /**
     * Lists the fragments added by pushFragment in push order, and onBackPressed treats its last
     * element as the visible fragment.
     */
    private Stack<Fragment> mFragmentStack = new Stack<>();

    public static LentHomeScreen getInstance() {
        return mLentHomeScreen;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lent_home_screen);
        // Must run before the drawer listener is attached, because it looks up mSlideMenu and sets
        // the mActivity that AutoUpdateControl is built with.
        initViews();
        /*Holding current class instant*/
        mLentHomeScreen = this;
        mFragmentStack = new Stack<>();
        /*Set up the left sliding menu*/
        new LeftSlidingMenuControl(this);
        NavigationDrawnListner();
        // The calendar becomes the bottom entry, so a back press with only it on the stack shows
        // the exit dialog.
        pushFragment(new LentCalenderView());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is registered only while the activity is in the foreground and is removed
        // again in onPause.
        if (mAutoUpdateControl != null) {
            mAutoUpdateControl.initReceiver();
        }
        // Runs on every resume, so a denied permission is asked for again each time the screen
        // comes back.
        isStoragePermissionGranted();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAutoUpdateControl != null) {
            mAutoUpdateControl.removeReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalConfiguration.mActivityStack.remove(this);
    }

    /**
     * Of the four drawer events, only the closed event does anything, and it only logs.
     */
    private void NavigationDrawnListner() {

        mSlideMenu.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                AndroidAppUtils.showLog(TAG, "onDrawerClosed");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not passed to setIntent, so getIntent still returns the intent that
        // started the activity.
        super.onNewIntent(intent);
    }

    private void initViews() {
        mActivity = this;
        GlobalConfiguration.mActivityStack.add(mActivity);
        mSlideMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
        //Get Slide Menu reference and set Focusable false for reset.
        mSlideMenu.setFocusableInTouchMode(false);
        mAutoUpdateControl = new AutoUpdateControl(mActivity);
    }


    /**
     * called to push fragment.
     *
     * @param mFragment - fragment to add.
     */
    public void pushFragment(Fragment mFragment) {
        try {
            if (mFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
                transaction.add(R.id.SliderMainLayout, mFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                mFragmentStack.add(mFragment);
                manageSlideMenuAccordingToFragment(mFragment);
            } else {
                AndroidAppUtils.showErrorLog(TAG, "Push Fragment is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * use to pop fragment.
     *
     * @param mFragment - fragment need to pop.
     */
    public void popFragment(Fragment mFragment) {
        try {
            if (mFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (mFragment != null) {
                    ft.remove(mFragment);
                    ft.detach(mFragment);
                }
                ft.commit();
                getSupportFragmentManager().popBackStack();
                mFragmentStack.remove(mFragment);
            } else {
                AndroidAppUtils.showErrorLog(TAG, "Pop fragment is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * called when back button pressed to pop previous fragment we pushed currently.
     */
    @Override
    public void onBackPressed() {
        // When the player is on top, a new AudioFragment is pushed instead of popping. For
        // example, [calendar, audio, player] becomes [calendar, audio, player, audio], and the
        // next back press asks to exit.
        if (mFragmentStack.lastElement() instanceof PlayerScreen) {
            pushFragment(new AudioFragment());
        } else {
            // The audio list on top, or a stack of one or zero fragments, shows the exit dialog
            // instead of popping the last screen.
            if (mFragmentStack.lastElement() instanceof AudioFragment
                    || (mFragmentStack != null && (mFragmentStack.size() == 1 || mFragmentStack.size() == 0))) {
                //Show alert dialog that call exit application
                AppDialogUtils.showChoiceDialog(this, getResources().getString(R.string.exit_from_app),
                        getResources().getString(R.string.yes),
                        getResources().getString(R.string.no), AppExitManager());
            } else {
                // The framework pops the newest back-stack entry, and the local stack drops its
                // top to match. For example, [calendar, reading] becomes [calendar].
                super.onBackPressed();
                if (mFragmentStack != null && mFragmentStack.size() > 0) {
                    mFragmentStack.pop();
                }
            }
        }
    }


    private void manageSlideMenuAccordingToFragment(Fragment mLatestFragment) {
        AndroidAppUtils.showLog(TAG, "Latest Fagment :" + mLatestFragment);

    }

    /**
     * Yes finishes the activity; No does nothing, so the current fragment stays.
     */
    private ChoiceDialogClickListener AppExitManager() {
        ChoiceDialogClickListener mClickListener = new ChoiceDialogClickListener() {
            @Override
            public void onClickOfPositive() {
                finish();
            }

            @Override
            public void onClickOfNegative() {

            }
        };
        return mClickListener;
    }

    /**
     * Pops from the top down. Each popFragment call removes the element at index i, so with three
     * fragments i runs 2, 1, 0 over a shrinking stack. The clear call then makes sure the local
     * stack is empty.
     */
    public void removeAllOldFragment() {
        try {
            for (int i = mFragmentStack.size() - 1; i >= 0; i--) {
                popFragment(mFragmentStack.get(i));
            }
            mFragmentStack.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeSlideMenu() {
        if (mSlideMenu != null) {
            mSlideMenu.closeDrawers();
        } else {
            AndroidAppUtils.showErrorLog(TAG, "mSlideMenu is null");
        }
    }

    public void openSliderMenu() {
        if (mSlideMenu != null) {
            mSlideMenu.openDrawer(Gravity.LEFT);
        } else {
            AndroidAppUtils.showErrorLog(TAG, "mSlideMenu is null");
        }
    }

    private void startLeftSlidingMenu() {
        try {
            mSlideMenu.setDrawerLockMode(mSlideMenu.LOCK_MODE_UNLOCKED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void StopLeftSlidingMenu() {
        try {
            // Locked closed keeps the drawer shut against user swipes.
            mSlideMenu.setDrawerLockMode(mSlideMenu.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runtime permissions apply from API 23; below that, the permission is granted at install.
     * When the permission is missing, a request is started with request code 1 and the method
     * returns false at once. The user's answer arrives later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and only a grant is logged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }
}
