/*
 * Handles a broadcast carrying a vendor ID and name and prompts the user to rate a recent call
 * with that vendor. It first removes the vendor's row from the DBHandler queue. Then, if
 * MyApplication reports an activity visible, it rebroadcasts the rating data under the QUEUE
 * action. Otherwise it posts a notification that opens MainActivity with the same data.
 */
package com.dalvavik.sosialbispoint.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.ui.activities.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String QUEUE = "com.dalvavik.handyman.ui.activities";

    @Override
    public void onReceive(Context context, Intent intent) {
        String vendorID = intent.getStringExtra("VENDOR");
        String name = intent.getStringExtra("NAME");

        Toast.makeText(context, "Vendor: " + vendorID, Toast.LENGTH_SHORT).show();


        Intent mainIntent = new Intent(context, MainActivity.class);

        // The same bundle goes into both the notification's MainActivity intent and the in-app
        // broadcast, so either path receives hasRate, vendor and name.
        Bundle b = new Bundle();
        b.putBoolean("hasRate", true);
        b.putString("vendor", vendorID);
        b.putString("name", name);
        mainIntent.putExtras(b);

        // NEW_TASK is needed to start an activity from a receiver's non-activity context, and
        // CLEAR_TASK makes MainActivity the only activity in that task.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The request code is always 0, so with FLAG_UPDATE_CURRENT a later alarm overwrites the
        // extras of an earlier pending intent rather than creating a second one.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The name and version passed here are ignored by DBHandler, which always opens its own
        // fixed database.
        DBHandler db = new DBHandler(context, null, null, 1);
        db.deleteFromQueue(vendorID); //delete from queue database


        if (MyApplication.isActivityVisible()) { //hand over to the visible activity
            Intent in = new Intent(QUEUE);
            in.putExtras(b);
            context.sendBroadcast(in);
        } else { //show a notification

            // The fixed ID 123 means each new rating prompt replaces any earlier one still
            // showing, so only the latest vendor is offered.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "123")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText("Rate your recent call experience with " + name)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true);

// notificationID allows you to update the notification later on.
            NotificationManagerCompat.from(context).notify(123, mBuilder.build());
        }


    }
}
