/*
 * Plays a YouTube video whose URL comes from the launching intent's youtube_url_key extra, handing
 * the player view and URL to YouTubeControl. Each resume shows a loading progress dialog that a
 * separate Handler hides 5000 ms later. The player is paused on Back and on every pause. The
 * activity joins GlobalConfiguration.mActivityStack in initViews and leaves it in onDestroy.
 */
package com.galdatec.lentapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.YouTubeControl;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.utils.GlobalConfiguration;
import com.jaedongchicken.ytplayer.YoutubePlayerView;

public class YouTubePlayerScreen extends Activity
{
	
	//========================================================
	// DECLARATION
	//========================================================
	private Activity mActivity;
	private YoutubePlayerView youtubePlayerView;
	/**
	 * Stays empty when the intent has no extras; if extras exist but lack the key,
	 * Bundle.getString returns null and replaces this value.
	 */
	private String youtubeURL = "";
	
	
	
	//========================================================
	// LIFECYCLE METHODS
	//========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_view);
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		GlobalConfiguration.mActivityStack.remove(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on every resume, for example on returning from another app, not only on first open.
		AndroidAppUtils.showProgressDialog(mActivity, mActivity.getString(R.string.loading), true);
		// This Handler is not kept or cleared, so the dialog is hidden 5 seconds later no matter
		// how loading is going.
		new Handler().postDelayed(new Runnable() 
	       {
	    	   @Override
	    	   public void run() 
	    	   {
	    		  AndroidAppUtils.hideProgressDialog();
	    	   }
	       }, 5000);
	}



	//========================================================
	// SUPPORTING FUNCTIONS
	//========================================================
	private void initViews()
	{
		mActivity = this;
		GlobalConfiguration.mActivityStack.add(mActivity);
		youtubePlayerView = (YoutubePlayerView) findViewById(R.id.youtubePlayerView);
		
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null)
		{
			youtubeURL = mBundle.getString("youtube_url_key");
		}
		
		new YouTubeControl(mActivity, youtubePlayerView, youtubeURL);
		
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if(youtubePlayerView != null)
		{
			// The pause comes after super.onBackPressed has started finishing the activity;
			// onPause below pauses the player again during teardown.
			youtubePlayerView.pause();
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		if(youtubePlayerView != null)
		{
			youtubePlayerView.pause();
		}
	}

}
