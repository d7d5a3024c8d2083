/*
 * Displays a Google map in a support map fragment. Once the map is ready, it drops one titled
 * marker at a fixed coordinate and centres the camera on it. onCreate only requests the map; all
 * map work waits for the onMapReady callback.
 */
package com.dalvavik.sosialbispoint.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalvavik.sosialbispoint.R;

public class TestMapActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs, so nothing can use the map before the callback arrives.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_map);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        // newLatLng moves only the camera target, without animation, and leaves the zoom as it
        // was.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));


    }
}
