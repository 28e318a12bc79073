/*
 * Lists the appointments stored locally for the current day and lets the user open either a
 * dealer's action menu or its performance screen. onCreate reads the user and distributor extras
 * and queries the local SQLite store once for rows whose appointment date equals today's stamp. It
 * then hands the result to AdapterAppointment. The activity registers itself for both the card and
 * the button callbacks. Each callback indexes the same list the adapter was built from to pick the
 * dealer name and id it forwards.
 */
package com.calverix.digisales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.calverix.tej.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class listAppointment extends AppCompatActivity implements AdapterAppointment.customCardListener, AdapterAppointment.buttonListener {
    String Tittle = "TEJ";
    SqlliteDb sqlite_obj;
    List<AppointmentAll> objListAppointment;
    public static Context app_context;
    Toolbar toolbar;
    String PhoneNo, DistCode, ASOName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alldealer);

        app_context = getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        Bundle b = getIntent().getExtras();
        ASOName = (String) b.get("ASOName");
        DistCode = (String) b.get("DistCode");
        PhoneNo = (String) b.get("PhoneNo");
        Tittle = b.getString("Tittle");

        // The database is opened with the context held in MainActivity's static field, so
        // MainActivity must have set it before this screen opens.
        sqlite_obj = new SqlliteDb(MainActivity.app_context);
        sqlite_obj.open();
        // yyyyMMdd produces an eight-digit stamp, year first, which must match the stored text of
        // tta_appoint_date exactly for a row to be selected.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
        String format = s.format(new Date());
        objListAppointment = sqlite_obj.getDataQueryAppointment(" tta_appoint_date = '" + format + "'");
        // The list is fully loaded before close, and this screen does not reopen the database
        // afterwards.
        sqlite_obj.close();
        final AdapterAppointment mAdapter = new AdapterAppointment(listAppointment.this, objListAppointment);
        ListView mList_view = (ListView) findViewById(R.id.listDealerAll);

        mAdapter.setCustomCardListner(listAppointment.this);
        mAdapter.setbuttonListener(listAppointment.this);

        mList_view.setAdapter(mAdapter);

    }

    @Override
    public void onCardClickListner(int position, View view) {
        Intent myIntent = new Intent(listAppointment.this, menucard.class);
        myIntent.putExtra("ASOName", ASOName);
        myIntent.putExtra("DistCode", DistCode);
        myIntent.putExtra("PhoneNo", PhoneNo);
        // Type 1 makes menucard inflate its tracking menu; listDealer omits this extra, which
        // leaves Type at 0 there.
        myIntent.putExtra("Type", 1);
        String rlm_loc_desc = objListAppointment.get(position).getTta_dealer_name();
        String rlm_sold_to_party = objListAppointment.get(position).getTta_dealer_id();
        myIntent.putExtra("CustomerName", rlm_loc_desc);
        myIntent.putExtra("Dealer", rlm_sold_to_party);
        startActivity(myIntent);
    }

    @Override
    public void onbuttonClickListener(int position, View view) {
        // Sends the same extras as the card tap, minus Type, to the performance screen instead.
        Intent myIntent = new Intent(listAppointment.this, DealerPerformance.class);
        myIntent.putExtra("ASOName", ASOName);
        myIntent.putExtra("DistCode", DistCode);
        myIntent.putExtra("PhoneNo", PhoneNo);
        String getCustomername = objListAppointment.get(position).getTta_dealer_name();
        String getDealercode = objListAppointment.get(position).getTta_dealer_id();
        myIntent.putExtra("CustomerName", getCustomername);
        myIntent.putExtra("Dealer", getDealercode);
        startActivity(myIntent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_other, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_home) {
            // Home starts a new MainActivity carrying the three identity extras; this screen is
            // not finished.
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("ASOName", ASOName);
            myIntent.putExtra("DistCode", DistCode);
            myIntent.putExtra("PhoneNo", PhoneNo);
            startActivity(myIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
