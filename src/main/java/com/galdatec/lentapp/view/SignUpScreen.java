/*
 * Sign-up screen that checks user name, email and password, sends them to SignUpAPIHandler and,
 * when the success callback carries a token, saves the session with the user name and opens
 * LentHomeScreen. One button drives the whole flow. initViews must precede assignClicks, because
 * the click wiring uses the views it looks up. The activity joins
 * GlobalConfiguration.mActivityStack on creation and leaves it in onDestroy.
 */
package com.galdatec.lentapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.iHelper.Validation;
import com.galdatec.lentapp.preference.SessionManager;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.utils.GlobalConfiguration;
import com.galdatec.lentapp.webservices.SignUpAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

public class SignUpScreen extends Activity implements OnClickListener
{
	
	//========================================================
	// DECLARATION
	//========================================================
	private TextInputLayout pwd_txtinpt, userName_txtinpt, email_txtinpt;
	private TextView continue_rl;
	private Activity mActivity;
	private EditText password_et, userNameEdit, email_et;
	

	
	//========================================================
	// LIFECYCLE METHODS
	//========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up_screen);
		initViews();
		assignClicks();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		GlobalConfiguration.mActivityStack.remove(this);
	}
	
	
	
	//========================================================
	// SUPPORTING FUNCTIONS
	//========================================================
	private void assignClicks()
	{
		continue_rl.setOnClickListener(this);
	}
	
	private void initViews()
	{
		mActivity = this;
		GlobalConfiguration.mActivityStack.add(mActivity);
		
		pwd_txtinpt = (TextInputLayout) findViewById(R.id.pwd_txtinpt);
		userName_txtinpt = (TextInputLayout) findViewById(R.id.username_txtinpt);
		email_txtinpt = (TextInputLayout) findViewById(R.id.email_txtinpt);
		
		email_et = (EditText) findViewById(R.id.email_et);
		password_et = (EditText) findViewById(R.id.password_et);
		userNameEdit = (EditText) findViewById(R.id.username_et);
		continue_rl = (TextView) findViewById(R.id.continue_rl);
	}

	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.continue_rl:
				// The checks run in order and stop at the first failure, so only that field gets
				// an error and focus; later fields keep any older error until they are reached.
				if (validateUsername() && validateEmail() && validatePassword()) 
				{
					// Email, password and user name go out as typed; the validators trim only to
					// test for emptiness.
					new SignUpAPIHandler(mActivity, email_et.getText().toString(), password_et.getText().toString(), userNameEdit.getText().toString(), onAPIResponseListener());
				}
				break;
		}
	}
	
	private WebAPIResponseListener onAPIResponseListener() 
	{
		WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() 
		{
			@Override
			public void onSuccessResponse(Object... arguments) 
			{
				// An empty argument list means no token, so the auth_token_null toast is shown and
				// the screen stays; otherwise arguments[0].toString() is the token.
				if(arguments.length > 0)
				{
					saveUserPreferenceData(arguments[0].toString());
					startActivity(new Intent(mActivity, LentHomeScreen.class));
					AndroidAppUtils.cleanActivityStack();
				}
				else
				{
					AndroidAppUtils.showToast(mActivity, mActivity.getResources().getString(R.string.auth_token_null));
				}
			}
			
			@Override
			public void onOfflineResponse(Object... arguments) {}
			
			@Override
			public void onFailResponse(Object... arguments) {}
		};
		return mWebAPIResponseListener;
	}
	
	private void saveUserPreferenceData(String authToken)
	{
		// Unlike sign-in, the fourth argument is the typed user name. The values are read at
		// response time, so edits made during the request are what get stored.
		SessionManager.getInstance(mActivity).createLoginSession(password_et.getText().toString(), email_et.getText().toString().trim(), authToken, userNameEdit.getText().toString());
	}
	
	private boolean validateUsername() 
	{
		// Trimming means a name of only spaces counts as empty.
		String userName = userNameEdit.getText().toString().trim();

		if (userName.isEmpty()) 
		{
			userName_txtinpt.setError(getString(R.string.err_msg_username));
			AndroidAppUtils.requestFocus(mActivity, userNameEdit);
			return false;
		} else {
			userName_txtinpt.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validateEmail() 
	{
		String email = email_et.getText().toString().trim();

		if (email.isEmpty() || !Validation.isEmailAddress(email_et, true) || !Validation.isEmailValidForDot(email_et)) 
		{
			email_txtinpt.setError(getString(R.string.err_msg_email));
			AndroidAppUtils.requestFocus(mActivity, email_et);
			return false;
		} else {
			email_txtinpt.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validatePassword() 
	{
		// There is no trim here, so a password of only spaces passes, unlike SignInScreen, which
		// trims before its check.
		String password = password_et.getText().toString();

		if (password.isEmpty()) 
		{
			pwd_txtinpt.setError(getString(R.string.err_msg_password));
			return false;
		} else {
			pwd_txtinpt.setErrorEnabled(false);
		}

		return true;
	}
}
