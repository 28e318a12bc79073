/*
 * Acts as the per-dealer action hub: six cards open the survey, checklist, order log, geo tag,
 * inventory and collection screens for the dealer named in the intent. dataRefresh copies the
 * intent extras into fields and syncs when a connection is present. It then reads the dealer's
 * dashboard rows from SQLite and turns green each label with a record for today. It runs in
 * onCreate and again when the geo tag screen returns. A tracking toggle, offered only when the
 * intent carries Type 1, keeps its on/off state in shared preferences and starts LocationService
 * when switched on.
 */
package com.calverix.digisales;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.calverix.digisales.Tracking.LocationService;
import com.calverix.tej.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class menucard extends AppCompatActivity {
    String Customer, Dealer, ASOName, PhoneNo, DistCode;
    List<DashboardAll> objDashboard;
    SqlliteDb sqlite_obj;
    private String mLastUpdateTime;
    /**
     * Request code that tags the geo tag launch, so onActivityResult knows to refresh the labels.
     */
    private static final int GEO_LOCATION_ACTIVITY_REQUEST_CODE = 10;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    Toolbar toolbar;
    int type = 0;
    /**
     * Mirrors the STATUS preference: 0 means off and 1 means on.
     */
    int track_status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The preferences file name ends with a space, so anything sharing STATUS, Customer or
        // AsoId must use the identical name.
        sharedPreferences = getSharedPreferences("TRACK STATUS ", MODE_PRIVATE);
        track_status = sharedPreferences.getInt("STATUS", 0);

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Must run before the card handlers fire, because it fills Customer, Dealer and the
        // identity fields they forward. It also sets type, which the menu reads later.
        dataRefresh();

        CardView card1 = (CardView) findViewById(R.id.cv1);
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every card forwards the same five extras: customer name, dealer code, user name,
                // distributor code and phone number.
                Intent myIntent = new Intent(menucard.this, DealerSurvey.class);
                myIntent.putExtra("CustomerName", Customer);
                myIntent.putExtra("Dealer", Dealer);
                myIntent.putExtra("ASOName", ASOName);
                myIntent.putExtra("DistCode", DistCode);
                myIntent.putExtra("PhoneNo", PhoneNo);
                startActivity(myIntent);
            }
        });

        CardView card2 = (CardView) findViewById(R.id.cv2);
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(menucard.this, DealerCheckList.class);
                myIntent.putExtra("CustomerName", Customer);
                myIntent.putExtra("Dealer", Dealer);
                myIntent.putExtra("ASOName", ASOName);
                myIntent.putExtra("DistCode", DistCode);
                myIntent.putExtra("PhoneNo", PhoneNo);
                startActivity(myIntent);
            }
        });
        CardView card3 = (CardView) findViewById(R.id.cv3);
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(menucard.this, OrderLog.class);
                myIntent.putExtra("CustomerName", Customer);
                myIntent.putExtra("Dealer", Dealer);
                myIntent.putExtra("ASOName", ASOName);
                myIntent.putExtra("DistCode", DistCode);
                myIntent.putExtra("PhoneNo", PhoneNo);
                startActivity(myIntent);
            }
        });
        CardView card4 = (CardView) findViewById(R.id.cv4);
        card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(menucard.this, DealerGeoTag.class);
                myIntent.putExtra("CustomerName", Customer);
                myIntent.putExtra("Dealer", Dealer);
                myIntent.putExtra("ASOName", ASOName);
                myIntent.putExtra("DistCode", DistCode);
                myIntent.putExtra("PhoneNo", PhoneNo);
                // Started for a result so the labels refresh when the geo tag screen closes, since
                // a new GeoTag row may exist by then.
                startActivityForResult(myIntent, GEO_LOCATION_ACTIVITY_REQUEST_CODE);
            }
        });
        CardView card5 = (CardView) findViewById(R.id.cv5);
        card5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(menucard.this, DealerInventory.class);
                myIntent.putExtra("CustomerName", Customer);
                myIntent.putExtra("Dealer", Dealer);
                myIntent.putExtra("ASOName", ASOName);
                myIntent.putExtra("DistCode", DistCode);
                myIntent.putExtra("PhoneNo", PhoneNo);
                startActivity(myIntent);
            }

        });
        CardView card6 = (CardView) findViewById(R.id.cv6);
        card6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(menucard.this, DealerCollection.class);
                myIntent.putExtra("CustomerName", Customer);
                myIntent.putExtra("Dealer", Dealer);
                myIntent.putExtra("ASOName", ASOName);
                myIntent.putExtra("DistCode", DistCode);
                myIntent.putExtra("PhoneNo", PhoneNo);
                startActivity(myIntent);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (type == 1) {
            getMenuInflater().inflate(R.menu.home, menu);
            MenuItem item = menu.findItem(R.id.start_tracking);
            // The icon reflects the stored STATUS, so a tracking session begun earlier shows the
            // stop icon when the screen is reopened.
            int current_status = sharedPreferences.getInt("STATUS", 0);
            if (current_status == 1) // already tracking on
            {
                item.setIcon(getResources().getDrawable(R.drawable.ic_stop_black_24dp));
            }

        } else {
            getMenuInflater().inflate(R.menu.home_other, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_home) {
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("ASOName", ASOName);
            myIntent.putExtra("DistCode", DistCode);
            myIntent.putExtra("PhoneNo", PhoneNo);
            startActivity(myIntent);
            return true;
        }
        if (id == R.id.start_tracking) {
            // track_status is loaded from STATUS in onCreate, so a reopened menu stops on one tap.
            if (track_status == 0)  // Start
            {
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor = sharedPreferences.edit();
                editor.putInt("STATUS", 1);
                editor.putString("Customer", Customer);
                // The user name extra is stored under the key AsoId.
                editor.putString("AsoId", ASOName);
                editor.apply();
                startService(new Intent(this, LocationService.class));

                // The icon and track_status change together, so the next tap in this menu takes
                // the stop branch.
                item.setIcon(getResources().getDrawable(R.drawable.ic_stop_black_24dp));
                track_status = 1;
            } else // Stop Tracking
            {
                editor = sharedPreferences.edit();
                editor.putInt("STATUS", 0);
                // Stopping writes 0 and blank Customer and AsoId values, then swaps the icon back
                // to play.
                editor.putString("Customer", "");
                editor.putString("AsoId", "");
                editor.apply();

                item.setIcon(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
                track_status = 0;
            }
        }


        // Both menu branches fall through to the superclass, which decides the returned value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code triggers a refresh, so leaving the geo tag screen with back still
        // rereads the dashboard.
        if (requestCode == GEO_LOCATION_ACTIVITY_REQUEST_CODE) {
            dataRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void dataRefresh() {
        Intent intent = getIntent();
        // Starting MainActivity here does not end this method, so the extras below are still read.
        if (!intent.hasExtra("ASOName")) {
            startActivity(new Intent(menucard.this, MainActivity.class));
        }

        Bundle b = intent.getExtras();
        if (b != null) {

            Customer = (String) b.get("CustomerName");
            Dealer = (String) b.get("Dealer");
            ASOName = (String) b.get("ASOName");
            DistCode = (String) b.get("DistCode");
            PhoneNo = (String) b.get("PhoneNo");
            // getInt returns 0 when Type is absent, as with launches from the dealer list.
            type = b.getInt("Type");
        }
        // Connectivity is checked with MainActivity's static context rather than this activity.
        CheckInternetConnection cd = new CheckInternetConnection(MainActivity.app_context);
        Boolean isInternetPresent = cd.checkNow();
        // Sync runs only with a connection. When offline, the labels come from whatever rows are
        // already stored.
        if (isInternetPresent) //If Internet Present then transact data

        {
            SyncAll sync = new SyncAll();
            sync.allSyncs();
        }
        // A new helper is opened on each refresh and closed at the end of this method.
        sqlite_obj = new SqlliteDb(MainActivity.app_context);
        sqlite_obj.open();
        // The dealer code is quoted straight into the where clause; a missing Dealer extra becomes
        // the text null there.
        objDashboard = sqlite_obj.getDataQueryDashboard(" DSH_DEALER_ID = '" + Dealer + "'");

        DashboardAll current_date = new DashboardAll();
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
        // Today's stamp in yyyyMMdd form, compared as text with each row's DSH_DATE.
        String format = s.format(new Date());

        current_date.setDSH_DATE(format);
        current_date.setDSH_TYPE("Inventory");

        // Each of today's rows colors one label: Survey txt1, Checklist txt2, OrderLog txt3,
        // GeoTag txt4, Inventory txt5 and Collection txt6. Labels are only turned green here and
        // never reset, so a repeated refresh can add color but cannot remove it.
        for (DashboardAll obj : objDashboard) {
            if (current_date.getDSH_DATE().equals(obj.getDSH_DATE()) && "Survey".equals(obj.getDSH_TYPE())) {
                TextView txtOrder = (TextView) findViewById(R.id.txt1);
                txtOrder.setTextColor(getResources().getColor(R.color.background_green));
            }
            if (current_date.getDSH_DATE().equals(obj.getDSH_DATE()) && "Checklist".equals(obj.getDSH_TYPE())) {
                TextView txtOrder = (TextView) findViewById(R.id.txt2);
                txtOrder.setTextColor(getResources().getColor(R.color.background_green));
            }
            if (current_date.getDSH_DATE().equals(obj.getDSH_DATE()) && "GeoTag".equals(obj.getDSH_TYPE())) {
                TextView txtOrder = (TextView) findViewById(R.id.txt4);
                txtOrder.setTextColor(getResources().getColor(R.color.background_green));
            }
            if (current_date.getDSH_DATE().equals(obj.getDSH_DATE()) && "Inventory".equals(obj.getDSH_TYPE())) {
                TextView txtOrder = (TextView) findViewById(R.id.txt5);
                txtOrder.setTextColor(getResources().getColor(R.color.background_green));
            }
            if (current_date.getDSH_DATE().equals(obj.getDSH_DATE()) && "Collection".equals(obj.getDSH_TYPE())) {
                TextView txtOrder = (TextView) findViewById(R.id.txt6);
                txtOrder.setTextColor(getResources().getColor(R.color.background_green));
            }
            if (current_date.getDSH_DATE().equals(obj.getDSH_DATE()) && "OrderLog".equals(obj.getDSH_TYPE())) {
                TextView txtOrder = (TextView) findViewById(R.id.txt3);
                txtOrder.setTextColor(getResources().getColor(R.color.background_green));
            }
        }
        sqlite_obj.close();
    }

}
