/*
 * Part of the plain map stand-in for Google Maps for the support library (only the androidx-based
 * play-services-maps is served, and it cannot back an android.support FragmentActivity). No tiles
 * are drawn: the map keeps what the app gives it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the polylines, markers, camera and map type it is given. */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public final List<MarkerOptions> markers = new ArrayList<>();
    public CameraUpdate camera;
    public int mapType;

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /**
     * Set at once, unanimated; the real map animates the camera.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public void setMapType(int type) {
        mapType = type;
    }
}
