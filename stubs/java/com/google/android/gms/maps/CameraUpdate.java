/*
 * Part of the plain map stand-in for Google Maps for the support library (only the androidx-based
 * play-services-maps is served, and it cannot back an android.support FragmentActivity). No tiles
 * are drawn: the map keeps what the app gives it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
