/*
 * Second splash screen. It shows its layout for 3000 ms, then opens LentHomeScreen if
 * SessionManager reports a logged-in session and LandingScreen otherwise, and finishes itself so
 * Back cannot return to it.
 */
package com.galdatec.lentapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.preference.SessionManager;

public class SplashGaldaTecScreen extends Activity
{
	/**
	 * Created along with the activity on the main thread, so the posted Runnable runs on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	
	//========================================================
	// LIFECYCLE METHODS
	//========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_galdatec_screen);
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops the pending Runnable, so leaving within the 3 seconds does not start the next
		// screen from a destroyed activity.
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
	    		  if(SessionManager.getInstance(SplashGaldaTecScreen.this).isLoggedIn())
	 		     {
	    			 startActivity(new Intent(SplashGaldaTecScreen.this, LentHomeScreen.class));
	   		     }
	   		     else
	   		     {
	   		    	 startActivity(new Intent(SplashGaldaTecScreen.this, LandingScreen.class));
	   		     }
	    		  finish();
	    	   }
	       }, 3000);   // 3 sec of splash view
	}

}
