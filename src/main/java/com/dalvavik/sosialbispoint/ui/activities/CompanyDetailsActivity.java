/*
 * Loads one vendor's details by the id in the launching intent, shows them beside a banner ad, and
 * lets the user phone the vendor. onCreate reads the id, binds views and starts a Volley GET whose
 * success listener fills the views, while errors go to onErrorResponse. Ticking the checkbox
 * reveals the call row, and tapping it runs a permission check whose callbacks either request
 * CALL_PHONE or go straight to callCompany. callCompany queues the vendor, schedules an alarm,
 * registers a call-state listener once and starts the call, and onDestroy unregisters that
 * listener.
 */
package com.dalvavik.sosialbispoint.ui.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.util.APIEndpoint;
import com.dalvavik.sosialbispoint.util.AlarmReceiver;
import com.dalvavik.sosialbispoint.util.AppSingleton;
import com.dalvavik.sosialbispoint.util.CallTracker;
import com.dalvavik.sosialbispoint.util.DBHandler;
import com.dalvavik.sosialbispoint.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailsActivity extends BaseActivity
                                    implements CallTracker.Callback, PermissionUtil.PermissionAskListener {

    private Toolbar toolbar;
    private RelativeLayout progressRL;
    private TextView detailTV1, detailTV2, detailTV3, detailTV4, detailTV5, detailTV6;
    private ConstraintLayout detailCL1;
    private ImageView detailCIV1;

    private AdView mAdView;

    /**
     * Filled from the "VENDOR_ID" extra; if the extra is absent it stays null and the request URL
     * ends in "/null".
     */
    private String vendorID;

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private int CALL_CODE = 300;
    /**
     * Stays null until the first call, so it also marks whether the phone-state listener has been
     * registered.
     */
    private CallTracker callTracker;
    /**
     * Request code for the CALL_PHONE prompt, checked in onRequestPermissionsResult.
     */
    private static final int CALL_PERMISSION = 201;

    /**
     * Set by the response listener and passed to addToRateQueue, so a call placed before the
     * response arrives queues an empty name.
     */
    private String companyName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_alt);
        // Must run before fetchCompanyDetails below, which reads vendorID.
        getIncomingIntent();

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Final because the click lambda below captures it.
        final CheckBox checkBox = findViewById(R.id.checkbox);
        detailCL1 = findViewById(R.id.detailCL1);
        detailTV1 = findViewById(R.id.detailTV1);
        detailTV2 = findViewById(R.id.detailTV2);
        detailTV3 = findViewById(R.id.detailTV3);
        detailTV4 = findViewById(R.id.detailTV4);
        detailTV5 = findViewById(R.id.detailTV5);
        detailTV6 = findViewById(R.id.detailTV6);
        detailCIV1 = findViewById(R.id.detailCIV1);
        progressRL = findViewById(R.id.progressRL);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Company Details");

        fetchCompanyDetails(vendorID);

        // Once checked, the checkbox hides itself and the call row appears in its place.
        checkBox.setOnClickListener(v -> {

            if (checkBox.isChecked()) {
                checkBox.setVisibility(View.GONE);
                detailCL1.setVisibility(View.VISIBLE);
            } else {
                detailCL1.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
            }

        });

        detailCL1.setOnClickListener(v -> {

            // The activity is both the context and the listener, so the outcome arrives through
            // one of the four permission callbacks at the end of the class.
            PermissionUtil.checkPermission(this, Manifest.permission.CALL_PHONE, this);

        });


    }


    public void getIncomingIntent() {
        vendorID = getIntent().getStringExtra("VENDOR_ID");
    }

    private void fetchCompanyDetails(String id) {

        // The overlay is hidden again in both the success listener and onErrorResponse.
        progressRL.setVisibility(View.VISIBLE);

        // For an id of "42" the URL is the BANNER_LIST base followed by "/42".
        String detailUrl = APIEndpoint.BANNER_LIST + "/" + id;

        // Passing this as the error listener routes failures to onErrorResponse.
        StringRequest companyDetailRequest = new StringRequest(Request.Method.GET, detailUrl, detailsResponse, this);

        // Runs asynchronously on the shared queue; detailsResponse is invoked later on the main
        // thread.
        AppSingleton.getInstance(this).addToRequestQueue(companyDetailRequest);

    }

    /**
     * Initialised with the activity, but the body touches views only when a response arrives,
     * after onCreate has bound them.
     */
    Response.Listener<String> detailsResponse = response -> {
        progressRL.setVisibility(View.GONE);
        Log.i("VOLLEY", "response: " + response);

        ArrayList<String> userDetails = new ArrayList<>();

        try {

            JSONObject res = new JSONObject(response);
            // A missing "result" key yields "", so anything but a case-insensitive "success"
            // leaves the views untouched.
            String result = res.optString("result","");

            if (result.equalsIgnoreCase("success")) {

                String logoUrl = res.optString("url");
                String imageUrl = res.optString("images_vendor");
                JSONObject vendorDetail = res.optJSONObject("vendor_details");
                String id = vendorDetail.optString("id");
                String icNumber = vendorDetail.optString("icnumber");
                String name = vendorDetail.optString("name");
                companyName = vendorDetail.optString("companyname");
                double latitude;
                double longitude;
                try {
                    latitude = Double.parseDouble(vendorDetail.optString("latitude", "0"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    longitude = Double.parseDouble(vendorDetail.optString("longitude", "0"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                String address = vendorDetail.optString("address");
                String registrationNumber = vendorDetail.optString("companyregistrationnumber");
                String category = vendorDetail.optString("category");
                String subCategory = vendorDetail.optString("sub_category");
                String phoneNumber = vendorDetail.optString("phone");
                String description = vendorDetail.optString("service_descriptions");
                // Both image URLs append the same vendor filename to different base paths; only
                // directorUrl is loaded below.
                String image_logo = logoUrl + vendorDetail.optString("filename");
                String directorUrl = imageUrl + vendorDetail.optString("filename");

                detailTV1.setText(companyName);
                detailTV2.setText(registrationNumber);
                // Lets the description scroll inside the view's fixed height instead of being cut
                // off.
                detailTV3.setMovementMethod(new ScrollingMovementMethod());
                detailTV3.setText(description);
                detailTV4.setText(address);
                detailTV4.setMovementMethod(new ScrollingMovementMethod());
                // callCompany reads the number back from this view, so it dials whatever is shown
                // here.
                detailTV5.setText(phoneNumber);
                detailTV6.setText(name);

                // Inside the lambda, this is the activity, so Glide ties the load to its
                // lifecycle.
                Glide.with(this).load(directorUrl).into(detailCIV1);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    };

    /**
     * Reached from onPermissionGranted and from a granted permission result.
     */
    private void callCompany() {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel: " + detailTV5.getText().toString()));

        // resolveActivity returns null when no installed app handles ACTION_CALL; then only the
        // error is logged.
        if (callIntent.resolveActivity(getPackageManager()) != null) {
            // Rechecked here because the platform requires it before ACTION_CALL; without the
            // grant the method returns before queuing or alarming.
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE

            ) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Queued before the call starts, so the entry exists whatever the call's outcome.
            addToRateQueue(vendorID, companyName);
            // Registers at most one tracker per activity instance; later calls reuse it, and its
            // state changes come back through the three callbacks below.
            if (callTracker == null) ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callTracker = new CallTracker(this), PhoneStateListener.LISTEN_CALL_STATE);

            // The result only reaches onActivityResult under CALL_CODE, where it is logged.
            startActivityForResult(callIntent, CALL_CODE);



        } else {
            Log.e("CALLING", "Can't resolve app for ACTION_DIAL Intent.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops call-state callbacks from reaching the destroyed activity; skipped when no call
        // was ever placed.
        if (callTracker != null) ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callTracker, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onCallEnded() {
        Log.i("CALL", "Ended");
        Toast.makeText(this, "Call ended!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSimAbsent() {
        Log.i("CALL", "Sim Absent");
        Toast.makeText(this, "Sim Absent", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRinging() {
        Log.i("CALL", "Ringing");
        Toast.makeText(this, "Ringing", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the inherited error handling first, then clears the loading overlay that
     * fetchCompanyDetails showed.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        progressRL.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results under other request codes pass through with only the super call.
        if (requestCode == CALL_CODE) {
            Log.i("CALL", "From call intent");
            if (resultCode == RESULT_OK) {
                Log.i("CALL", "RESULT_OK");
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("CALL", "RESULT_CANCELED");
            }
        }

    }

    // Queues the vendor and schedules an alarm one minute from now
    private void addToRateQueue(String vendorId, String vendorName) {

        // Trigger time is now plus one minute, e.g. a current time of t ms gives t + 60000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 1);

        // A fresh handler each time, opened with version 1.
        DBHandler dbHandler = new DBHandler(this, null, null, 1);
        dbHandler.addToQueue(vendorId);

        Intent intent = new Intent(this, AlarmReceiver.class);

        intent.putExtra("VENDOR", vendorId);

        intent.putExtra("NAME", vendorName);

        // Request code 0 with an intent that differs only in extras matches the same PendingIntent
        // each time, so FLAG_UPDATE_CURRENT swaps in the newest vendor and set() replaces the
        // earlier alarm, while the database keeps every queued id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; on API 19 and later set() may
        // deliver late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode==CALL_PERMISSION) {
            // grantResults is empty if the prompt was dismissed, so no call is made then.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCompany();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This and the next two callbacks all issue the same request, so each answer returns to
     * onRequestPermissionsResult under CALL_PERMISSION.
     */
    @Override
    public void onNeedPermission() {
        Log.i("PERMIT", "onNeedPermission");
        // Requesting permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE},
                CALL_PERMISSION);

    }

    @Override
    public void onPermissionPreviouslyDenied() {
        Log.i("PERMIT", "onPermissionPreviouslyDenied");

        // Requesting permission

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE},
                CALL_PERMISSION);

    }

    @Override
    public void onPermissionDisabled() {
        Log.i("PERMIT", "onPermissionDisabled");
        // Requesting permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE},
                CALL_PERMISSION);
    }

    /**
     * Permission is already held, so no prompt appears and the call starts at once.
     */
    @Override
    public void onPermissionGranted() {
        Log.i("PERMIT", "onNeedPermission");
        // Permission already granted
        callCompany();

    }
}
