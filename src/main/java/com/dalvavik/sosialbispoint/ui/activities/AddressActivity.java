/*
 * Map screen where the user drags nothing but taps to place a pin, types an address and confirms.
 * onCreate wires the button and requests the map asynchronously; onMapReady then creates the pin,
 * lets taps move it and asks BaseActivity for the user's location, which recentres pin and camera
 * when it arrives. returnAddress checks the text and hands the result back with setResult.
 */
package com.dalvavik.sosialbispoint.ui.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.dalvavik.sosialbispoint.R;
import com.dalvavik.sosialbispoint.util.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

// Lets a vendor pin the company's location and give its address; returns "Address", "Lat" and "Lng"
public class AddressActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private Marker pin;
    private EditText addressET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Company location");

        addressET = findViewById(R.id.addressET);
        findViewById(R.id.addressBt).setOnClickListener(v -> returnAddress());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, so mMap and pin stay null until then; returnAddress checks pin
        // for that window.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Starts at (0, 0) so the pin exists before any location arrives; with no location and no
        // tap, (0, 0) is what gets returned.
        pin = mMap.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title("Company location"));
        mMap.setOnMapClickListener(point -> pin.setPosition(point));

        // Called only after pin and mMap exist, because onUserLocation uses both without a null
        // check.
        findUserLocation();
    }

    @Override
    protected void onUserLocation(Location location) {
        // Null means the permission was refused or GPS has no cached fix; the pin then stays at
        // (0, 0) or wherever the user tapped.
        if (location == null) return;

        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        pin.setPosition(here);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, Constants.DEFAULT_ZOOM));
    }

    private void returnAddress() {
        // Trimming makes an address of only spaces count as empty.
        String address = addressET.getText().toString().trim();
        if (address.isEmpty()) {
            addressET.setError("Please enter the address");
            return;
        }

        Intent data = new Intent();
        data.putExtra("Address", address);
        if (pin != null) { // else the map is not ready: no location, read as (0, 0)
            data.putExtra("Lat", pin.getPosition().latitude);
            data.putExtra("Lng", pin.getPosition().longitude);
        }
        // RESULT_OK with the extras; the caller reads them in onActivityResult.
        setResult(RESULT_OK, data);
        finish();
    }
}
