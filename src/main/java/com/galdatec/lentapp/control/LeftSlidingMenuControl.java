/*
 * Connects the nine menu entries of a sliding side menu in the given activity to one click
 * handler, and swaps the home screen's content for the section the user picks. The views, the
 * activity and the id of the selected entry are held in static fields, so the most recently built
 * instance sets what every later click uses. Each section entry closes the menu first. It then
 * replaces the content only when that entry is not already selected, so tapping the current
 * section again just closes the menu. Share and sign out leave the selection unchanged: share
 * opens a system chooser and sign out asks for confirmation.
 */
package com.galdatec.lentapp.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.iHelper.ChoiceDialogClickListener;
import com.galdatec.lentapp.preference.SessionManager;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.utils.AppDialogUtils;
import com.galdatec.lentapp.view.LandingScreen;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.view.fragment.AboutFragment;
import com.galdatec.lentapp.view.fragment.AudioFragment;
import com.galdatec.lentapp.view.fragment.CopyrightsFragment;
import com.galdatec.lentapp.view.fragment.LentCalenderView;
import com.galdatec.lentapp.view.fragment.LentPrintableView;
import com.galdatec.lentapp.view.fragment.VideoFragment;
import com.galdatec.lentapp.view.fragment.WhatIsAdventView;

public class LeftSlidingMenuControl implements View.OnClickListener {

    /**
     * Static, so building a new instance replaces the activity that every later click, share
     * intent and sign-out dialog uses.
     */
    private static Activity mActivity;
    private String TAG = LeftSlidingMenuControl.class.getSimpleName();

    /**
     * Holds the view id of the selected section, not a position. It is 0 until a constructor sets
     * it to the home entry's id.
     */
    public static int currentSelectedTAG = 0;
    public static TextView homeView;
    public static TextView whatIsAdventView;
    public static TextView printablesView;
    public static TextView audioView;
    public static TextView videoView;
    public static TextView aboutView;
    public static TextView copyrightsView;
    public static TextView shareView;
    public static TextView signOutView;


    /**
     * The order matters: the views must be looked up before listeners and the selection are set,
     * because both later steps dereference the static view fields and would throw on null.
     */
    public LeftSlidingMenuControl(Activity mAct) {
        mActivity = mAct;
        initSlidingView();
        assignClicks();
        assignTags();
    }

    /**
     * Each lookup searches the activity's current layout. The menu views must already be inflated
     * there, or the later calls fail on a null field.
     */
    private void initSlidingView() {
    	homeView = (TextView) mActivity.findViewById(R.id.homeMenuView);
    	whatIsAdventView = (TextView) mActivity.findViewById(R.id.whatAdventView);
    	printablesView = (TextView) mActivity.findViewById(R.id.printableView);
    	audioView = (TextView) mActivity.findViewById(R.id.audioView);
        videoView = (TextView) mActivity.findViewById(R.id.videoView);
        aboutView = (TextView) mActivity.findViewById(R.id.aboutView);
        copyrightsView = (TextView) mActivity.findViewById(R.id.CopyrightsView);
        shareView = (TextView) mActivity.findViewById(R.id.shareView);
        signOutView = (TextView) mActivity.findViewById(R.id.signOutView);
    }

    /**
     * One listener serves all nine entries, and onClick tells them apart by view id.
     */
    private void assignClicks() {
    	homeView.setOnClickListener(this);
    	whatIsAdventView.setOnClickListener(this);
    	printablesView.setOnClickListener(this);
        audioView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        copyrightsView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        signOutView.setOnClickListener(this);
    }

    /**
     * Marks home as already selected, so a first tap on the home entry only closes the menu and
     * pushes no second calendar view.
     */
    private void assignTags() {
        currentSelectedTAG = homeView.getId();
    }

    @Override
    public void onClick(View v) {

    	// Ids not listed here fall through the switch and do nothing, not even close the menu.
    	switch (v.getId()) {

    	case R.id.printableView:
    		LentHomeScreen.getInstance().closeSlideMenu();
    		// For example, if printables is selected, currentSelectedTAG equals printablesView's
    		// id, so this test fails and the tap only closes the menu.
    		if (currentSelectedTAG != printablesView.getId()) {
    			currentSelectedTAG = printablesView.getId();
    			// Every section case calls removeAllOldFragment before pushFragment and builds a
    			// new fragment instance on each change.
    			LentHomeScreen.getInstance().removeAllOldFragment();
    			LentHomeScreen.getInstance().pushFragment(new LentPrintableView());
    		}
    		break;

    	case R.id.homeMenuView:
    		LentHomeScreen.getInstance().closeSlideMenu();
    		if (currentSelectedTAG != homeView.getId()) {
    			currentSelectedTAG = homeView.getId();
    			LentHomeScreen.getInstance().removeAllOldFragment();
    			LentHomeScreen.getInstance().pushFragment(new LentCalenderView());
    		}
    		break;

    	case R.id.whatAdventView:
    		LentHomeScreen.getInstance().closeSlideMenu();
    		if (currentSelectedTAG != whatIsAdventView.getId()) {
    			currentSelectedTAG = whatIsAdventView.getId();
    			LentHomeScreen.getInstance().removeAllOldFragment();
    			LentHomeScreen.getInstance().pushFragment(new WhatIsAdventView());
    		}
    		break;

    	case R.id.aboutView:
    		LentHomeScreen.getInstance().closeSlideMenu();
    		if (currentSelectedTAG != aboutView.getId()) {
    			currentSelectedTAG = aboutView.getId();
    			LentHomeScreen.getInstance().removeAllOldFragment();
    			LentHomeScreen.getInstance().pushFragment(new AboutFragment());
    		}
    		break;

    	case R.id.audioView:
    		LentHomeScreen.getInstance().closeSlideMenu();
    		if (currentSelectedTAG != audioView.getId()) {
    			currentSelectedTAG = audioView.getId();
    			LentHomeScreen.getInstance().removeAllOldFragment();
    			LentHomeScreen.getInstance().pushFragment(new AudioFragment());
    		}
    		break;

    	case R.id.CopyrightsView:
    		LentHomeScreen.getInstance().closeSlideMenu();
    		if (currentSelectedTAG != copyrightsView.getId()) {
    				currentSelectedTAG = copyrightsView.getId();
    		    LentHomeScreen.getInstance().removeAllOldFragment();
    		    LentHomeScreen.getInstance().pushFragment(new CopyrightsFragment());
    		}
    		break;

    	case R.id.shareView:
    		LentHomeScreen.getInstance().closeSlideMenu();
    		// Sends plain text: the app name from resources as the subject, plus a sentence naming
    		// the app and a store link. Wrapping it in a chooser makes the user pick the target
    		// app each time.
    		Intent i = new Intent(android.content.Intent.ACTION_SEND);
    		i.setType("text/plain");
    		i.putExtra(android.content.Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.app_name));
    		i.putExtra(android.content.Intent.EXTRA_TEXT, "Hey check out " + mActivity.getResources().getString(R.string.app_name) + " at: https://play.google.com/store/apps/details?id=com.galdatec.lentapp");
    		mActivity.startActivity(Intent.createChooser(i, "Share via"));
    		break;

    	case R.id.videoView:
    		LentHomeScreen.getInstance().closeSlideMenu();
    		if (currentSelectedTAG != videoView.getId()) {
    				currentSelectedTAG = videoView.getId();
    		    LentHomeScreen.getInstance().removeAllOldFragment();
    		    LentHomeScreen.getInstance().pushFragment(new VideoFragment());
    		}
    		break;

    	// Sign out has no screen of its own either. It asks first; SignoutManager acts on the answer.
    	case R.id.signOutView:
    		LentHomeScreen.getInstance().closeSlideMenu();
    		// SignoutManager() builds a new listener on every tap; the dialog text and the yes and
    		// no labels come from string resources.
    		AppDialogUtils.showChoiceDialog(mActivity, mActivity.getResources().getString(R.string.sign_out_confirm),
    				mActivity.getResources().getString(R.string.yes),
    				mActivity.getResources().getString(R.string.no), SignoutManager());
    		break;
    	}
    }

    /**
     * The positive choice clears the session, starts the landing screen and finishes this activity
     * before the activity stack is cleared. The negative choice does nothing.
     */
    private ChoiceDialogClickListener SignoutManager() {
    	ChoiceDialogClickListener mClickListener = new ChoiceDialogClickListener() {
    		@Override
    		public void onClickOfPositive() {
    			SessionManager.getInstance(mActivity).logoutUser();
    			mActivity.startActivity(new Intent(mActivity, LandingScreen.class));
    			mActivity.finish();
    			AndroidAppUtils.cleanActivityStack();
    		}

    		@Override
    		public void onClickOfNegative() {

    		}
    	};
    	return mClickListener;
    }
}
