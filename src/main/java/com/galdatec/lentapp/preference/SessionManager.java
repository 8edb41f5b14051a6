/*
 * Keeps the login flag, user email, name and authorization token in one shared-preferences file
 * behind a single process-wide instance. createLoginSession writes them in one commit, the getters
 * read them back with null or empty-string defaults, and logoutUser wipes the file.
 */
package com.galdatec.lentapp.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context mContext;
    private static SessionManager sessionManager = null;


    /**
     * A single editor is created here and reused for every write, so each writing method must call
     * commit for its changes to persist.
     */
    @SuppressLint("CommitPrefEdits")
    private SessionManager(Context context) {
        this.mContext = context;
        pref = mContext.getSharedPreferences(PreferenceHelper.PREFERENCE_NAME, PreferenceHelper.PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Creates the instance on the first call. Later calls return that same instance and ignore
     * their context argument.
     */
    public static SessionManager getInstance(Context mContext) {
        if (sessionManager == null) {
            sessionManager = new SessionManager(mContext);
        }
        return sessionManager;
    }

    public void createLoginSession(String password, String email, String auth_token, String userName) {
        editor.putBoolean(PreferenceHelper.IS_LOGIN, true);
        editor.remove(PreferenceHelper.KEY_USER_PASSWORD);
        editor.putString(PreferenceHelper.KEY_USER_EMAIL, email);
        editor.putString(PreferenceHelper.KEY_USER_NAME, userName);
        editor.putString(PreferenceHelper.KEY_AUTHORIZATION_TOKEN, auth_token);
        editor.commit();
    }

    public String getUserPassword() {
        return pref.getString(PreferenceHelper.KEY_USER_PASSWORD, null);
    }

    public String getUserEmail() {
        return pref.getString(PreferenceHelper.KEY_USER_EMAIL, null);
    }

    public String getUserName() {
        return pref.getString(PreferenceHelper.KEY_USER_NAME, "");
    }

    public String getAuthToken() {
        return pref.getString(PreferenceHelper.KEY_AUTHORIZATION_TOKEN, null);
    }


    /**
     * Clears every key in the file, IS_LOGIN included, so isLoggedIn afterwards returns its false
     * default.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
    }


    public boolean isLoggedIn() {
        return pref.getBoolean(PreferenceHelper.IS_LOGIN, false);
    }
}
