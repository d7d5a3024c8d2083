/*
 * Application class that creates the notification channel on Android 8 and later and counts
 * resumed activities, so isActivityVisible tells whether any screen is in front.
 */
package com.dalvavik.sosialbispoint.util;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.dalvavik.sosialbispoint.R;

public class MyApplication extends Application {

    /**
     * Static and shared by all activities; BaseActivity raises it in onResume and lowers it in
     * onPause, so it is positive only while a screen is resumed.
     */
    private static int visibleActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        visibleActivities = 0;

        // AlarmReceiver posts its notifications on channel "123"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("123", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static boolean isActivityVisible() {
        return visibleActivities > 0;
    }

    public static void activityResumed() {
        visibleActivities++;
    }

    public static void activityPaused() {
        visibleActivities--;
    }
}
