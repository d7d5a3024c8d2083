/* Stand-in for Google Maps, which draws in the Google Play services app: the map records its markers,
 * camera and click listener, and draws nothing. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
