/* Stand-in for Google Maps, which draws in the Google Play services app: the map records its markers,
 * camera and click listener, and draws nothing. */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
