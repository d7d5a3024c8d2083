/*
 * Gathers shared keys and numbers: preference key names, the default map zoom, request codes, and
 * the Android location permission strings.
 */
package com.dalvavik.sosialbispoint.util;

public abstract class Constants {
    // KEYS
    public final static String TAG = "CompanyListActivity";
    public final static String SHARED_PREFS = "sharedPrefs";
    public final static String LOGIN_STATUS_FACEBOOK = "login_status_facebook";
    public final static String LOGIN_STATUS_GOOGLE = "login_status_google";
    public final static String LOGIN_EMAIL = "email";
    public final static String LOGIN_NAME = "name";
    public final static String PROFILE_PICTURE = "picture";


    public static final float DEFAULT_ZOOM = 15f;
    /**
     * Request codes let the result callback tell location permission and sign-in results apart;
     * each value only needs to differ from the others.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;

    public static final int RC_SIGN_IN = 7;

    public static final String FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String COURSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
}
