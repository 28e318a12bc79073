/*
 * Part of the plain map stand-in for Google Maps for the support library (only the androidx-based
 * play-services-maps is served, and it cannot back an android.support FragmentActivity). No tiles
 * are drawn: the map keeps what the app gives it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
