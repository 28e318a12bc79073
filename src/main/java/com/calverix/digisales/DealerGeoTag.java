/*
 * Fills the form from three text fields plus a cached device location and sends them through
 * SaveGeoTag. Without a location it refuses, and the user stays on the screen.
 */
package com.calverix.digisales;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.widget.EditText;

import com.calverix.tej.R;

/**
 * Tags the dealer's shop: three fields and the device's last known location (network, else GPS)
 * saved by SaveGeoTag. Started by menucard for a result, so it returns there by finishing.
 */
public class DealerGeoTag extends DealerForm {

    @Override
    int layout() {
        return R.layout.geotag;
    }

    @Override
    String dashboardType() {
        return "GeoTag";
    }

    @Override
    String save() {
        Location location = lastKnownLocation();
        if (location == null) {
            // Covers a missing location permission, no enabled provider and no cached fix alike.
            return "Location not found. Please switch on location and try again";
        }
        // The text fields may be empty; only the location is checked. Coordinates are sent as
        // decimal strings from String.valueOf(double).
        new SaveGeoTag(Customer, Dealer, PhoneNo, DistCode, text(R.id.ed1), text(R.id.ed2), text(R.id.ed3),
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())).execute();
        return null;
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private Location lastKnownLocation() {
        // Either permission is enough; null is returned only when both are denied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Returns the provider's last cached fix, which can be old or null; no new fix is
            // requested.
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return location;
    }

    @Override
    void done() {
        // Finishes instead of starting menucard, so the caller receives RESULT_OK and no second
        // menucard is stacked.
        setResult(RESULT_OK);
        finish();
    }
}
