/*
 * First splash screen. It shows its layout for 3000 ms, then starts SplashGaldaTecScreen and
 * finishes. With the second splash's own 3000 ms, the user waits about 6 seconds before reaching
 * home or landing.
 */
package com.galdatec.lentapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galdatec.lentapp.R;

public class SplashLentScreen extends Activity
{
	private Handler mHandler = new Handler();
	
	//========================================================
	// LIFECYCLE METHODS
	//========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_lent_screen);
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clearing all queued callbacks stops the delayed jump if the user leaves during the 3
		// seconds.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	
	
	//========================================================
	// SUPPORTING FUNCTIONS
	//========================================================
	private void initViews()
	{
		mHandler.postDelayed(new Runnable() 
	       {

	    	   @Override
	    	   public void run() 
	    	   {
	    		   startActivity(new Intent(SplashLentScreen.this, SplashGaldaTecScreen.class));
	    		   finish();
	    	   }
	       }, 3000);   // 3 sec of splash view
	}
}
