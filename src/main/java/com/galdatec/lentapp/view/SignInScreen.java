/*
 * Sign-in screen that checks the email and password fields, sends them to SignInAPIHandler and,
 * when the success callback carries an auth token, saves the session through SessionManager and
 * opens LentHomeScreen. A sign-up link replaces this screen with SignUpScreen. A forgot-password
 * link opens a dialog that checks its own email field and calls ForgotPasswordAPIHandler.
 * initViews must run before assignClicks, because the click wiring uses the views it looks up. The
 * activity adds itself to the shared GlobalConfiguration.mActivityStack on creation and removes
 * itself in onDestroy.
 */
package com.galdatec.lentapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.iHelper.Validation;
import com.galdatec.lentapp.preference.SessionManager;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.utils.GlobalConfiguration;
import com.galdatec.lentapp.webservices.ForgotPasswordAPIHandler;
import com.galdatec.lentapp.webservices.SignInAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

public class SignInScreen extends Activity implements OnClickListener
{
	
	//========================================================
	// DECLARATION
	//========================================================
	String TAG = SignInScreen.class.getSimpleName();
	
	/**
	 * Set to this in initViews and used as the Context for handlers, dialogs, toasts and intents,
	 * including inside the listener callbacks.
	 */
	private Activity mActivity;
	private TextView signup, forgotPasswordView;
	private TextView loginView;
	private EditText userEmail_et;
	private EditText password_et;
	private TextInputLayout userEmail_txtinpt, inputLayoutPassword;
	

	//========================================================
	// LIFECYCLE METHODS
	//========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in_screen);
		initViews();
		assignClicks();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Balances the add in initViews, so the shared static stack does not keep holding a
		// destroyed activity.
		GlobalConfiguration.mActivityStack.remove(this);
	}
	
	
	
	//========================================================
	// SUPPORTING FUNCTIONS
	//========================================================
	private void assignClicks()
	{
		loginView.setOnClickListener(this);
		signup.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
	}
	
	private void initViews()
	{
		mActivity = this;
		GlobalConfiguration.mActivityStack.add(mActivity);
		
		loginView = (TextView) findViewById(R.id.loginView);
		password_et = (EditText) findViewById(R.id.password_et);
		userEmail_et = (EditText) findViewById(R.id.userEmail_et);
		userEmail_txtinpt = (TextInputLayout) findViewById(R.id.userEmail_txtinpt);
		inputLayoutPassword = (TextInputLayout) findViewById(R.id.pwd_txtinpt);
		signup = (TextView) findViewById(R.id.signup);
		forgotPasswordView = (TextView) findViewById(R.id.forgotPasswordView);
	}

	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.loginView:
				
				// && stops at the first false, so when the email fails validatePassword is not run
				// and an older password error stays shown until the email passes.
				if (validateEmail() && validatePassword()) 
				{
					// The handler object is not kept; this screen learns the outcome only through
					// the listener passed as the last argument.
					new SignInAPIHandler(mActivity, userEmail_et.getText().toString()
							.trim(), password_et.getText().toString(), onAPIResponseListener());
				}
				break;
				
			case R.id.signup:
				startActivity(new Intent(mActivity, SignUpScreen.class));
				// Finishing here means Back from the sign-up screen does not return to sign-in.
				finish();
				break;
			
			case R.id.forgotPasswordView:
				showForgotPasswordDialog();
				break;
		}
	}
	
	/**
	 * Builds a fresh listener for each request. A success with no arguments shows the
	 * auth_token_null toast and stays on this screen; otherwise arguments[0].toString() is taken
	 * as the token.
	 */
	private WebAPIResponseListener onAPIResponseListener() 
	{
		WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() 
		{
			@Override
			public void onSuccessResponse(Object... arguments) 
			{
				if(arguments.length > 0)
				{
					// Reads the fields at response time, not at send time, so any edits made while
					// the request was running are what get stored.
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
		// The email is stored trimmed and the password as typed, matching what onClick sent; the
		// last argument is empty because this screen has no user-name field.
		SessionManager.getInstance(mActivity).createLoginSession(password_et.getText().toString(), userEmail_et.getText().toString().trim(), authToken, "");
	}
	
	/**
	 * Returns false for an empty trimmed email or when either Validation check rejects it, setting
	 * the layout error and moving focus to the field; otherwise it clears the error display.
	 */
	private boolean validateEmail() 
	{
		String email = userEmail_et.getText().toString().trim();

		if (email.isEmpty() || !Validation.isEmailAddress(userEmail_et, true) || !Validation.isEmailValidForDot(userEmail_et))
		{
			userEmail_txtinpt.setError(getString(R.string.err_msg_email));
			AndroidAppUtils.requestFocus(mActivity, userEmail_et);
			return false;
		} else {
			userEmail_txtinpt.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validatePassword() 
	{
		// The emptiness test trims, so a password of only spaces is rejected here, while onClick
		// sends the untrimmed text.
		String password = password_et.getText().toString().trim();

		if (password.isEmpty()) 
		{
			inputLayoutPassword.setError(getString(R.string.err_msg_password));
			return false;
		} else {
			inputLayoutPassword.setErrorEnabled(false);
		}

		return true;
	}
	
	private void showForgotPasswordDialog()
	{
		// Any exception while building or showing the dialog is printed and swallowed, leaving the
		// sign-in screen unchanged.
		try
		{
			if(mActivity != null)
			{
				final Dialog dialog = new Dialog(mActivity);
			    // Android requires window features to be requested before setContentView.
			    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    View v = inflater.inflate(R.layout.forgot_password_dialog, null, false);
			    // Touches outside do not close it; only the cancel button or Back does.
			    dialog.setCanceledOnTouchOutside(false);
			    dialog.setContentView(v);
			    // A transparent window background lets the inflated layout's own background show
			    // without the default dialog frame.
			    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			    assignClickOnForgotPass(dialog);
			    dialog.show();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Views are looked up on the dialog, not the activity, because they belong to the inflated
	 * forgot_password_dialog layout; the final locals are captured by the listeners below.
	 */
	private void assignClickOnForgotPass(final Dialog dialog)
	{
		TextView sendPassView = (TextView) dialog.findViewById(R.id.sendPassView);
		TextView cancelForgotPass = (TextView) dialog.findViewById(R.id.cancelForgotPass);
		final EditText forgotPassEmail_et = (EditText) dialog.findViewById(R.id.forgotPassEmail_et);
		final TextInputLayout forgotPassEmail_txtinpt = (TextInputLayout) dialog.findViewById(R.id.forgotPassEmail_txtinpt);
		
		cancelForgotPass.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The isShowing check makes a repeat tap harmless once the dialog is already gone.
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});
		
		sendPassView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(validateForgotPasswordEmail(forgotPassEmail_et, forgotPassEmail_txtinpt))
				{
					// Each valid tap starts a new request; the dialog stays open until a success
					// response closes it.
					new ForgotPasswordAPIHandler(mActivity, forgotPassEmail_et.getText().toString().trim(), onForgotPasswordAPIResponseListener(dialog));
				}
			}
		});
	}
	
	private WebAPIResponseListener onForgotPasswordAPIResponseListener(final Dialog dialog)
	{
		WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() 
		{
			@Override
			public void onSuccessResponse(Object... arguments) 
			{
				// The user may have cancelled the dialog while the request ran, so it is dismissed
				// only if it is still showing; the success toast appears either way.
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				
				AndroidAppUtils.showToast(mActivity, mActivity.getResources().getString(R.string.forgot_pass_success));
			}
			
			@Override
			public void onOfflineResponse(Object... arguments) {}
			
			@Override
			public void onFailResponse(Object... arguments) {}
		};
		return mWebAPIResponseListener;
	}
	
	/**
	 * Same rules as validateEmail, applied to the dialog's field and layout passed in rather than
	 * to the screen's fields.
	 */
	private boolean validateForgotPasswordEmail(EditText forgotPassEmail_et, TextInputLayout forgotPassEmail_txtinpt)
	{
		String email = forgotPassEmail_et.getText().toString().trim();

		if (email.isEmpty() || !Validation.isEmailAddress(forgotPassEmail_et, true) || !Validation.isEmailValidForDot(forgotPassEmail_et))
		{
			forgotPassEmail_txtinpt.setError(getString(R.string.err_msg_email));
			AndroidAppUtils.requestFocus(mActivity, forgotPassEmail_et);
			return false;
		} else {
			forgotPassEmail_txtinpt.setErrorEnabled(false);
		}
		return true;
	}
}
