/*
 * Shows every dealer from the local SQLite store in a searchable list and routes taps to a
 * dealer's action menu or its performance screen. onCreate reads the identity extras, loads the
 * dealer rows once and binds them to AdapterDealer. It also connects the MaterialSearchView so
 * each typed or submitted query runs through the adapter's filter. The search view is bound to the
 * toolbar's search item only when the options menu is created, which happens after onCreate. Both
 * tap callbacks read the dealer name and sold-to-party code from objListDealer by the position
 * they receive.
 */
package com.calverix.digisales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.calverix.tej.R;

import java.util.List;

public class listDealer extends AppCompatActivity implements AdapterDealer.customCardListener, AdapterDealer.buttonListener {

    String title = "TEJ";
    MaterialSearchView searchView;
    List<DealerAll> objListDealer;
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
        searchView = (MaterialSearchView) findViewById(R.id.search_view);

        final Intent intent = getIntent();
        // Without the ASOName extra, MainActivity is launched, yet this method keeps going and
        // this screen stays open.
        if (!intent.hasExtra("ASOName")) {
            startActivity(new Intent(listDealer.this, MainActivity.class));
        }


        Bundle b = intent.getExtras();
        // A missing bundle leaves the list without an adapter and the search view without a
        // listener.
        if (b == null) {
            Log.e("Error", "Bundle b is null");
        } else {
            ASOName = (String) b.get("ASOName");
            DistCode = (String) b.get("DistCode");
            PhoneNo = (String) b.get("PhoneNo");
            title = b.getString("Tittle");
            // Uses the context held in MainActivity's static field, which must already be set.
            SqlliteDb sqlite_obj = new SqlliteDb(MainActivity.app_context);
            sqlite_obj.open();

            objListDealer = sqlite_obj.getDataQuery("");
            sqlite_obj.close();
            final AdapterDealer mAdapter = new AdapterDealer(listDealer.this, objListDealer);
            ListView mList_view = (ListView) findViewById(R.id.listDealerAll);
            mAdapter.setCustomCardListner(listDealer.this);
            mAdapter.setbuttonListener(listDealer.this);
            mList_view.setAdapter(mAdapter);


            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Both submit and each keystroke filter the list; returning false leaves the
                    // search view's own handling in place.
                    mAdapter.getFilter().filter(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    mAdapter.getFilter().filter(newText);
                    return false;
                }
            });

        }

    }


    @Override
    public void onCardClickListner(int position, View view) {
        // Unlike listAppointment, this omits the Type extra, so menucard reads 0 and shows its
        // non-tracking menu.
        Intent myIntent = new Intent(listDealer.this, menucard.class);
        myIntent.putExtra("ASOName", ASOName);
        myIntent.putExtra("DistCode", DistCode);
        myIntent.putExtra("PhoneNo", PhoneNo);
        String rlm_loc_desc = objListDealer.get(position).getRlm_loc_desc();
        String rlm_sold_to_party = objListDealer.get(position).getRlm_sold_to_party();
        myIntent.putExtra("CustomerName", rlm_loc_desc);
        myIntent.putExtra("Dealer", rlm_sold_to_party);
        startActivity(myIntent);
    }

    @Override
    public void onbuttonClickListener(int position, View view) {
        // Forwards the same dealer name and code as a card tap, but to the performance screen.
        Intent myIntent = new Intent(listDealer.this, DealerPerformance.class);
        myIntent.putExtra("ASOName", ASOName);
        myIntent.putExtra("DistCode", DistCode);
        myIntent.putExtra("PhoneNo", PhoneNo);
        String getCustomername = objListDealer.get(position).getRlm_loc_desc();
        String getDealercode = objListDealer.get(position).getRlm_sold_to_party();
        myIntent.putExtra("CustomerName", getCustomername);
        myIntent.putExtra("Dealer", getDealercode);
        startActivity(myIntent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dealer_list_search, menu);
        MenuItem item = menu.findItem(R.id.search);
        // Links the inflated search item to the search view. This runs after onCreate, so
        // searchView is already assigned.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_home) {
            // Home opens a new MainActivity with the identity extras and returns true to mark the
            // item as handled.
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("ASOName", ASOName);
            myIntent.putExtra("DistCode", DistCode);
            myIntent.putExtra("PhoneNo", PhoneNo);
            startActivity(myIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
