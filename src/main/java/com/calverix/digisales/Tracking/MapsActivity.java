/*
 * Shows one recorded track on a Google map for the customer and date passed in the launching
 * intent. onCreate stores the extras and asks the map fragment for the map. onMapReady then reads
 * the matching points from SQLite and joins them in cursor order with a polyline. It marks the
 * first and last points, zooms to the start and shows the straight-line distance between start and
 * end.
 */
package com.calverix.digisales.Tracking;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.calverix.digisales.SqlliteDb;
import com.calverix.tej.R;

import java.util.ArrayList;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    List<LatLngModel> latLngList;
    SqlliteDb sqlliteDb;
    TextView distanceTextView;
    String Customer,date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        sqlliteDb = new SqlliteDb(this);

        distanceTextView=(TextView)findViewById(R.id.distance);
        Intent intent=getIntent();
        // These keys match the extras TrackHistory puts, which are the texts its list rows show.
        Customer=intent.getStringExtra("Customer");
        date=intent.getStringExtra("date");

        latLngList = new ArrayList<>();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Without the fragment the map is never requested, onMapReady never runs and nothing is
        // drawn.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Columns 0 and 1 are read as latitude and longitude and columns 2 to 4 as strings for
        // LatLngModel; the line is drawn in the rows' order.
        Cursor cursor= sqlliteDb.getDataFor(date,Customer);
        while (cursor.moveToNext()) {
            latLngList.add(new LatLngModel(cursor.getDouble(0),
                    cursor.getDouble(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4)));
        }
        cursor.close();
        PolylineOptions polylineOptions = new PolylineOptions();
        for (LatLngModel latLng:latLngList) {
            polylineOptions.add(new LatLng(latLng.getLatitude(),latLng.getLongitude()));
        }
        polylineOptions.width(10);
        polylineOptions.color(Color.parseColor("#015f91"));
        mMap.addPolyline(polylineOptions);
        BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_action_name);
        BitmapDescriptor stopIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_action_stop);
        // The first and last points in the list give the start and stop markers. With a single
        // point both markers sit on it and the distance is 0.
        LatLng start= new LatLng(latLngList.get(0).getLatitude(),latLngList.get(0).getLongitude());
        mMap.addMarker(new MarkerOptions().position(start).
                title("You started from here").icon(startIcon));
        float zoomLevel = 18.0f;
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(start, zoomLevel));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.addMarker(new MarkerOptions().
                position(new LatLng(latLngList.get(latLngList.size()-1).getLatitude(),
                        latLngList.get(latLngList.size()-1).getLongitude())).
                title("Your final destination").icon(stopIcon));

        Location startPoint=new Location("START");
        startPoint.setLatitude(latLngList.get(0).getLatitude());
        startPoint.setLongitude(latLngList.get(0).getLongitude());

        Location endPoint=new Location("STOP");
        endPoint.setLatitude(latLngList.get(latLngList.size()-1).getLatitude());
        endPoint.setLongitude(latLngList.get(latLngList.size()-1).getLongitude());
        // distanceTo gives metres as a float, so the division yields kilometres in a straight line
        // that ignores the points in between. For example, a start and end 2500 m apart show "2.5
        // Km ".
        double distance=startPoint.distanceTo(endPoint)/1000;

        distanceTextView.setText(String.valueOf(distance)+" Km ");

    }
}
