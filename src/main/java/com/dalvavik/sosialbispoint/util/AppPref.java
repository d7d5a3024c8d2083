/*
 * Gives the app one shared wrapper around a private SharedPreferences file named by
 * Constants.SHARED_PREFS. The file and its editor are opened once and cached. Stored flags include
 * a test mode switch, whether each permission is being asked for the first time, and the Facebook
 * and Google login states.
 */
package com.dalvavik.sosialbispoint.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {
    private static final String TEST_MODE = "test_mode";

    private Context mContext;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private static AppPref mInstance;

    /**
     * Both cached fields are filled here, so the lazy null checks in the getters only matter if
     * they are called before construction finishes.
     */
    private AppPref(Context mContext) {
        this.mContext = mContext;

        preferences = getSharedPreferences();
        editor = getEditor();
    }

    /**
     * The first caller's Context is kept for the app's lifetime, and contexts passed on later
     * calls are ignored.
     */
    public static synchronized AppPref getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppPref(context);
        }

        return mInstance;
    }

    public SharedPreferences getSharedPreferences() {
        if (preferences == null) {
            preferences = mContext.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
        }

        return preferences;
    }

    /**
     * One Editor is reused across calls, so each put followed by apply commits through the same
     * instance.
     */
    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getSharedPreferences().edit();
        }

        return editor;
    }

    public void setTestMode(boolean isInTestMode) {
        preferences.edit().putBoolean(TEST_MODE, isInTestMode).apply();
    }

    public boolean isInTestMode() {
        return preferences.getBoolean(TEST_MODE, false);
    }

    /**
     * The permission string itself is the key, so each permission gets its own flag in the shared
     * file.
     */
    public void firstTimeAskingPermission(String permission, boolean isFirstTime) {
        getEditor().putBoolean(permission, isFirstTime).apply();
    }

    public boolean isFirstTimeAskingPermission(String permission) {
        // A permission never recorded reads as true, meaning the first request counts as the first
        // time until false is stored.
        return getSharedPreferences().getBoolean(permission, true);
    }

    //check login status
    public boolean isLoggedInFB() {
        return getSharedPreferences().getBoolean(Constants.LOGIN_STATUS_FACEBOOK, false);
    }

    public boolean isLoggedInGoogle() {
        return getSharedPreferences().getBoolean(Constants.LOGIN_STATUS_GOOGLE, false);
    }

}
