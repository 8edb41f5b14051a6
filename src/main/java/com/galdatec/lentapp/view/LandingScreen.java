/*
 * Entry screen with sign-in and sign-up links, each starting the matching screen. It adds itself
 * to the shared activity stack while its views are set up and removes itself in onDestroy. Being
 * in that stack lets cleanActivityStack close it later.
 */
package com.galdatec.lentapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.utils.GlobalConfiguration;

public class LandingScreen extends Activity implements OnClickListener
{
	
	//========================================================
	// DECLARATION
	//========================================================
	String TAG = LandingScreen.class.getSimpleName();
	
	private Activity mActivity;
	private TextView loginView, signup;
	

	//========================================================
	// LIFECYCLE METHODS
	//========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_screen);
		initViews();
		assignClicks();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removing itself keeps the shared stack from holding a destroyed activity, which
		// cleanActivityStack would otherwise call finish on again.
		GlobalConfiguration.mActivityStack.remove(this);
	}
	
	
	
	//========================================================
	// SUPPORTING FUNCTIONS
	//========================================================
	private void assignClicks()
	{
		loginView.setOnClickListener(this);
		signup.setOnClickListener(this);
	}
	
	private void initViews()
	{
		mActivity = this;
		// Added during onCreate, so the screen is in the stack for its whole life, until onDestroy
		// takes it out.
		GlobalConfiguration.mActivityStack.add(mActivity);
		
		loginView = (TextView) findViewById(R.id.loginView);
		signup = (TextView) findViewById(R.id.signup);
	}

	
	// The landing screen stays open beneath, so Back returns to it; a successful sign in or sign
	// up finishes it with the rest of the activity stack.
	@Override
	public void onClick(View v) 
	{
		// Clicks from any other view id match no case and do nothing.
		switch(v.getId())
		{
			case R.id.loginView:
				startActivity(new Intent(mActivity, SignInScreen.class));
				break;
				
			case R.id.signup:
				startActivity(new Intent(mActivity, SignUpScreen.class));
				break;
		}
	}
}
