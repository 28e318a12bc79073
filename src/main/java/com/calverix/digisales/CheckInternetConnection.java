/*
 * Reports whether the device has a connected active network; it does not contact any server.
 */
package com.calverix.digisales;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is connected.
 */
public class CheckInternetConnection {
    private final Context context;

    public CheckInternetConnection(Context context) {
        this.context = context;
    }

    public boolean checkNow() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // False when the connectivity service is missing or there is no active network.
        return info != null && info.isConnected();
    }
}
