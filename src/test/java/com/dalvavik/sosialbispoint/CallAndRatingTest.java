package com.dalvavik.sosialbispoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvavik.sosialbispoint.ui.activities.CompanyDetailsActivity;
import com.dalvavik.sosialbispoint.ui.activities.CompanyListActivity;
import com.dalvavik.sosialbispoint.ui.activities.MainActivity;
import com.dalvavik.sosialbispoint.util.AlarmReceiver;
import com.dalvavik.sosialbispoint.util.Constants;
import com.dalvavik.sosialbispoint.util.DBHandler;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CallAndRatingTest extends AppTest {

    /** A logged-in user opens the details of the company at index of the Plumbing list. */
    private static CompanyDetailsActivity openDetails(int index) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREFS, 0).edit()
                .putBoolean(Constants.LOGIN_STATUS_GOOGLE, true).commit();
        CompanyListActivity list = openCompanies(0, 0, 3.0, 101.0);
        ((ViewGroup) list.findViewById(R.id.companyRV)).getChildAt(index).findViewById(R.id.itemComIB1).performClick();
        CompanyDetailsActivity details = follow(list, CompanyDetailsActivity.class);
        TextView name = details.findViewById(R.id.detailTV1);
        waitFor(() -> name.getText().length() > 0);
        return details;
    }

    private static String text(CompanyDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Ticks the checkbox, taps the call panel and answers the permission request. */
    private static void call(CompanyDetailsActivity details, boolean allow) {
        installHandler(details, new Intent(Intent.ACTION_CALL, Uri.parse("tel: " + text(details, R.id.detailTV5))));
        details.findViewById(R.id.checkbox).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.detailCL1).getVisibility());
        details.findViewById(R.id.detailCL1).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        if (allow) shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.onRequestPermissionsResult(201, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** The call the screen placed, if any: the first ACTION_CALL among the activities it started. */
    private static Intent placedCall(CompanyDetailsActivity details) {
        for (Intent started; (started = shadowOf(details).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(started.getAction())) return started;
        }
        return null;
    }

    private static AlertDialog ratingPrompt() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void detailsShowEachVendorFromTheServer() {
        CompanyDetailsActivity first = openDetails(0);
        assertEquals("Aminah Plumbing", text(first, R.id.detailTV1));
        assertEquals("PL-1001", text(first, R.id.detailTV2));
        assertEquals("Leaks, pipes and water heaters.", text(first, R.id.detailTV3));
        assertEquals("12 Jalan Ampang, Kuala Lumpur", text(first, R.id.detailTV4));
        assertEquals("0123456701", text(first, R.id.detailTV5));
        assertEquals("Aminah Yusof", text(first, R.id.detailTV6));
        CompanyDetailsActivity second = openDetails(1);
        assertEquals("Kumar Pipes", text(second, R.id.detailTV1));
        assertEquals("Ravi Kumar", text(second, R.id.detailTV6));
    }

    @Test
    public void callQueuesTheVendorAndTheAlarmAsksForARatingOnTheVisibleScreen() {
        CompanyDetailsActivity details = openDetails(0);
        long now = System.currentTimeMillis();
        call(details, true);
        assertEquals("tel: 0123456701", placedCall(details).getDataString());
        try (Cursor queued = new DBHandler(details, null, null, 1).getReadableDatabase().rawQuery("SELECT VendorID FROM queue", null)) {
            assertTrue(queued.moveToFirst());
            assertEquals("101", queued.getString(0));
        }

        TelephonyManager telephony = (TelephonyManager) details.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals("Ringing", ShadowToast.getTextOfLatestToast());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals("Call ended!", ShadowToast.getTextOfLatestToast());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) details.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(now + 60_000, alarm.getTriggerAtMs(), 5_000);
        alarms.fireAlarm(alarm);
        AlertDialog prompt = ratingPrompt();
        assertEquals("Rate your recent call experience with Aminah Plumbing",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());

        ((RatingBar) ((ViewGroup) prompt.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setRating(4);
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.ratings().length() == 1);
        assertEquals("101", server.ratings().optJSONObject(0).optString("vendor_id"));
        assertEquals("4", server.ratings().optJSONObject(0).optString("rating"));
        waitFor(() -> "Thank you for rating Aminah Plumbing".equals(ShadowToast.getTextOfLatestToast()));

        details.findViewById(R.id.detailCL1).performClick(); // a second call: still one listener
        int toasts = ShadowToast.shownToastCount();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(details);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void withNoScreenVisibleTheAlarmNotifiesAndTheNotificationAsksForARating() {
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), // an earlier vendor's notification
                new Intent().putExtra("VENDOR", "101").putExtra("NAME", "Aminah Plumbing"));
        CompanyDetailsActivity details = openDetails(1);
        call(details, true);
        AlarmManager alarmManager = (AlarmManager) details.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(details); // the call app is in front
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) details.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("123", notifications.getNotificationChannel("123").getId());
        Intent opens = shadowOf(shadowOf(notifications).getNotification(123).contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, opens).setup();
        assertEquals("Rate your recent call experience with Kumar Pipes",
                ((TextView) ratingPrompt().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void refusedPermissionPlacesNoCall() {
        CompanyDetailsActivity details = openDetails(0);
        call(details, false);
        assertNull(placedCall(details));
        assertNull(shadowOf((AlarmManager) details.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
