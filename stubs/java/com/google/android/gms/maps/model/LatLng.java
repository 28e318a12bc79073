/*
 * Part of the plain map stand-in for Google Maps for the support library (only the androidx-based
 * play-services-maps is served, and it cannot back an android.support FragmentActivity). No tiles
 * are drawn: the map keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Kept as given; the real LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
