/*
 * Shared base for the app's screens. It keeps MyApplication's visible-screen count, listens for
 * rating broadcasts while in front, maps the toolbar's home button to Back, shows a toast for
 * failed Volley requests and runs list fade-in animations. Subclasses call findUserLocation and
 * override onUserLocation to get the last GPS fix; the permission path runs through PermissionUtil
 * and, when a request is made, returns through onRequestPermissionsResult to the same hook. A
 * submitted rating is posted through AppSingleton's shared queue.
 */
package com.dalvavik.sosialbispoint.ui.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.util.APIEndpoint;
import com.dalvavik.sosialbispoint.util.AlarmReceiver;
import com.dalvavik.sosialbispoint.util.AppSingleton;
import com.dalvavik.sosialbispoint.util.Constants;
import com.dalvavik.sosialbispoint.util.GridRecyclerView;
import com.dalvavik.sosialbispoint.util.MyApplication;
import com.dalvavik.sosialbispoint.util.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being a Response.ErrorListener lets the activity itself be passed as any request's error
 * listener, as sendRating does.
 */
public class BaseActivity extends AppCompatActivity implements Response.ErrorListener {

    // AlarmReceiver hands a rating over to the screen in front
    private final BroadcastReceiver rateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            askForRating(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with activityPaused in onPause, or MyApplication's count drifts and
        // isActivityVisible lies.
        MyApplication.activityResumed();
        // Registered only while resumed, so a broadcast reaches just the screen in front;
        // unregistering a receiver that was never registered throws, so onPause must mirror this.
        registerReceiver(rateReceiver, new IntentFilter(AlarmReceiver.QUEUE));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(rateReceiver);
        MyApplication.activityPaused();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // One generic message for every failure; the error's details are not shown.
        Toast.makeText(this, "Request failed, please try again.", Toast.LENGTH_SHORT).show();
    }

    public void runLayoutAnimation(RecyclerView recyclerView) {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        // GridRecyclerView gets a grid controller, any other RecyclerView a plain one, both using
        // the same 300 ms fade.
        recyclerView.setLayoutAnimation(recyclerView instanceof GridRecyclerView
                ? new GridLayoutAnimationController(fadeIn) : new LayoutAnimationController(fadeIn));
        // Requires an adapter to be set already, or getAdapter() gives null here; the relayout it
        // triggers is what the scheduled animation plays on.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    // shows the rating prompt when the intent carries a call to rate (hasRate, vendor, name)
    protected void askForRating(Intent intent) {
        // No dialog unless the intent carries hasRate set to true.
        if (!intent.getBooleanExtra("hasRate", false)) return;

        String vendorId = intent.getStringExtra("vendor");
        RatingBar ratingBar = new RatingBar(this);
        ratingBar.setNumStars(5);
        // Whole stars only; submitting without touching the bar sends 0, and Math.round turns for
        // example 4.0 into 4.
        ratingBar.setStepSize(1);

        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Rate your recent call experience with " + intent.getStringExtra("name"))
                .setView(ratingBar)
                .setPositiveButton("Submit", (dialog, which) -> sendRating(vendorId, Math.round(ratingBar.getRating())))
                .setNegativeButton("Later", null)
                .show();
    }

    private void sendRating(String vendorId, int rating) {
        // POST with the form fields from getParams; the reply's JSON "message" is toasted, an
        // empty string if absent, a non-JSON reply only prints a stack trace, and network errors
        // go to onErrorResponse.
        StringRequest request = new StringRequest(Request.Method.POST, APIEndpoint.RATING, response -> {
            try {
                Toast.makeText(this, new JSONObject(response).optString("message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vendorId);
                params.put("rating", String.valueOf(rating));
                return params;
            }
        };
        AppSingleton.getInstance(this).addToRequestQueue(request);
    }

    // finds the user's last known location, asking for the location permission where it is not granted;
    // onUserLocation gets it, or null when there is none or the permission is refused
    protected void findUserLocation() {
        PermissionUtil.checkPermission(this, Constants.FINE_LOCATION, new PermissionUtil.PermissionAskListener() {
            @Override
            public void onNeedPermission() {
                // A first ask and an ask after refusal both show the system dialog; the answer
                // arrives in onRequestPermissionsResult.
                askLocationPermission();
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                askLocationPermission();
            }

            @Override
            public void onPermissionDisabled() {
                // The system would show no dialog after "don't ask again", so the subclass gets
                // null straight away.
                onUserLocation(null);
            }

            @Override
            public void onPermissionGranted() {
                onUserLocation(lastKnownLocation());
            }
        });
    }

    protected void onUserLocation(Location location) {
    }

    private void askLocationPermission() {
        // Asks for fine and coarse together; onRequestPermissionsResult only looks at the first,
        // fine, entry.
        ActivityCompat.requestPermissions(this, new String[]{Constants.FINE_LOCATION, Constants.COURSE_LOCATION},
                Constants.LOCATION_PERMISSION_REQUEST_CODE);
    }

    /**
     * Reached only from the granted paths of findUserLocation and onRequestPermissionsResult, so
     * the permission is held.
     */
    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS provider only: gives null when GPS has no cached fix, even if another provider has
        // one.
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty array, as when the request is interrupted, counts as refused.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            onUserLocation(granted ? lastKnownLocation() : null);
        }
    }
}
