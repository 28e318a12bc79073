/*
 * Part of the plain map stand-in for Google Maps for the support library (only the androidx-based
 * play-services-maps is served, and it cannot back an android.support FragmentActivity). No tiles
 * are drawn: the map keeps what the app gives it.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment with an empty view; getMapAsync hands its one GoogleMap on the main thread. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty view; the real fragment shows a map here.
        return new View(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
