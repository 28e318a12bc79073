/*
 * Started service that records the device position for the visit currently being tracked. A Timer
 * fires every 20 seconds and posts work to mHandler, and each tick reads STATUS, Customer and
 * AsoId from the "TRACK STATUS " preferences. With STATUS 1, fn_getlocation takes the last known
 * fix from the network provider, or from GPS when only GPS is enabled, and fn_update stores it
 * with AsoId, the customer and today's date. With any other value, location updates are removed
 * and the database is closed. CustomerName and AsoId are shared fields: the tick writes them and
 * fn_update reads them.
 */
package com.calverix.digisales.Tracking;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.calverix.digisales.SqlliteDb;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service implements LocationListener {

    LocationManager locationManager;
    boolean isGPSEnable = false;
    boolean isNetworkEnable = false;
    double latitude, longitude;
    Location location;
    SqlliteDb sqlite_obj;
    /**
     * Created while the service is constructed on the main thread, so posted runnables run there
     * and not on the Timer's thread.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    long notify_interval = 20000;
    public static String str_receiver = "com.example.maps.service.receiver";
    Intent intent;
    String CustomerName = "";
    String AsoId = "";
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferences2;
    SharedPreferences.Editor editor;


    @Override
    public void onCreate() {
        super.onCreate();
        mTimer = new Timer();
        sqlite_obj = new SqlliteDb(getApplicationContext());
        // The preference file name ends with a space, and whatever writes STATUS, Customer and
        // AsoId must use exactly the same name.
        sharedPreferences = getSharedPreferences("TRACK STATUS ", Context.MODE_PRIVATE);
        // The first tick runs after one notify_interval (20 000 ms), and later ticks run every
        // notify_interval.
        mTimer.schedule(new TimerTaskToGetLocation(), notify_interval, notify_interval);
        intent = new Intent(str_receiver);
    }

    public class TimerTaskToGetLocation extends TimerTask {
        @Override
        public void run() {
            // TimerTask.run executes on the Timer thread; posting moves the preference reads,
            // location calls and database work onto the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sharedPreferences2 = getSharedPreferences("TRACK STATUS ", Context.MODE_PRIVATE);
                    // STATUS, Customer and AsoId are read again on every tick, so turning tracking
                    // on or off, or for another dealer, takes effect within one interval.
                    int status=sharedPreferences2.getInt("STATUS",0);
                    CustomerName = sharedPreferences2.getString("Customer", "");
                    AsoId = sharedPreferences2.getString("AsoId", "");

                    if (status == 1) {
                        fn_getlocation();
                    } else {
                        // purge() only drops cancelled tasks, so ticks keep coming and keep
                        // re-checking STATUS. Location updates stop here; fn_getlocation asks for
                        // them again and fn_update reopens the database when tracking resumes.
                        mTimer.purge();
                        if (locationManager != null) locationManager.removeUpdates(LocationService.this);
                        sqlite_obj.close();
                    }
                }
            });
        }
    }

    private void fn_getlocation() {
        locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (isGPSEnable || isNetworkEnable) {
            // When both providers are enabled the network provider wins, and GPS is used only when
            // network location is off. With neither enabled, the tick records nothing.
            if (isNetworkEnable) {
                location = null;
                // The network branch goes on when either fine or coarse location is granted. With
                // neither, the tick ends without recording.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Updates are requested on every tick, at most every 1000 ms or 10 m, but
                // onLocationChanged is empty, so the stored point always comes from
                // getLastKnownLocation.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, this);

                if (locationManager != null) {
                    // The last known fix can be null, for example before the provider has any fix,
                    // and then nothing is stored on this tick.
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    if (location != null) {
                        Log.e("longitude--------", "" + location.getLongitude());
                        Log.e("latitude-------------", "" + location.getLatitude());
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        fn_update(location);

                    }
                }

            } else {
                location = null;
                // The GPS provider needs the fine location permission; without it nothing is
                // recorded on this tick.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, this);

                if (locationManager != null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();

                        fn_update(location);
                    }
                }
            }
        }
    }




    /**
     * A row is written only when both Customer and AsoId are non-empty. The date comes from
     * DateFormat.getDateInstance() in the default locale and has no time of day, so all points
     * recorded on one day share the same date string.
     */
    private void fn_update(Location location) {
        sqlite_obj.open();
        String currentDateandTime = DateFormat.getDateInstance().format(new Date());
        Log.e("latitude--", "" + location.getLatitude());
        Log.e("longitude--", "" + location.getLongitude());
        if (!CustomerName.equals("") && !AsoId.equals("")) {
            Log.i("To Sqlite", "AsoId :" + AsoId + "Latitude :" + location.getLatitude() + "Longitude :" + location.getLongitude() + "Customer Name :" + CustomerName);
            sqlite_obj.insert_Location(AsoId, location.getLatitude(), location.getLongitude(), CustomerName, currentDateandTime);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    /**
     * Returning null means the service cannot be bound and runs only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Stops the ticks and the location updates with the service. */
    @Override
    public void onDestroy() {
        mTimer.cancel();
        if (locationManager != null) locationManager.removeUpdates(this);
        super.onDestroy();
    }


    /**
     * Reverse-geocodes the first location passed to execute on a background thread, asking
     * Geocoder for at most one address and reading its postal code. A null or empty list yields
     * nothing, and an IOException is printed.
     */
    public class getPinCode extends AsyncTask<Location, Void, Void> {
        @Override
        protected Void doInBackground(Location... locations) {
            Location location = locations[0];
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    String postalCode = addresses.get(0).getPostalCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
