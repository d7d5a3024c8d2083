/* Stand-in for Google Maps: records markers, camera and clicks (see README). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
