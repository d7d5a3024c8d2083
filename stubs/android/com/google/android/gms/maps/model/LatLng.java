/* Stand-in for Google Maps, which draws in the Google Play services app: the map records its markers,
 * camera and click listener, and draws nothing. */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
