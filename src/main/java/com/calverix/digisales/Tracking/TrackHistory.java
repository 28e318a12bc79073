/*
 * Lists the recorded tracks, one entry per date and customer, and opens MapsActivity for the entry
 * tapped. FetchDataFromSqlite walks every stored point off the main thread. Each time the date and
 * customer differ from the previous row, it loads all points for that pair with getDataFor and
 * appends them as one group. onPostExecute then hands the groups to TrackHistoryAdapter. While it
 * runs, the task writes the activity's fields lists, latLngList, tempDate, tempCustomerName and i.
 */
package com.calverix.digisales.Tracking;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calverix.digisales.HomePage;
import com.calverix.digisales.SqlliteDb;
import com.calverix.tej.R;

import java.util.ArrayList;
import java.util.List;

public class TrackHistory extends AppCompatActivity {
    List<LatLngModel> latLngList;
    List<List<LatLngModel>> lists;
    TrackHistoryAdapter trackHistoryAdapter;

    SqlliteDb sqlliteDb;
    ListView trackListView;
    String tempDate = "";
    String tempCustomerName = "";
    List<LatLngModel> copyLatLnglist;
    int i = 0;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_history);
        sqlliteDb = new SqlliteDb(this);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Your Track History");
        setSupportActionBar(toolbar);
        trackListView = (ListView) findViewById(R.id.track_listView);

        lists = new ArrayList<>();

        FetchDataFromSqlite fetchDataFromSqlite = new FetchDataFromSqlite();
        fetchDataFromSqlite.execute();

        trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView customerNameTextView = (TextView) view.findViewById(R.id.customerName);
                TextView dateTextView = (TextView) view.findViewById(R.id.date);

                Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                // The extras are the texts the adapter displays, the customer name and date that
                // getDataFor filters on.
                intent.putExtra("Customer", customerNameTextView.getText().toString());
                intent.putExtra("date", dateTextView.getText().toString());
                startActivity(intent);
            }
        });

    }
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_other, menu);
        return true;
    }
    /**
     * Only action_home is handled here, by starting HomePage; other items fall through to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            startActivity(new Intent(TrackHistory.this, HomePage.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class FetchDataFromSqlite extends AsyncTask<Void, Void, List<List<LatLngModel>>> {

        @Override
        protected List<List<LatLngModel>> doInBackground(Void... params) {
            String date, customerName;
            // Column 2 of each row is read as the date and column 4 as the customer name, and the
            // cursor's row order decides which rows count as consecutive.
            Cursor cursor = sqlliteDb.getLatLng();
            Cursor cursor_;
            // A null cursor leaves lists empty, and the list view then shows no entries.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A fresh list is made for every row; when the row repeats the previous pair,
                    // the list stays empty and is dropped.
                    latLngList = new ArrayList<>();
                    date = cursor.getString(2);
                    customerName = cursor.getString(4);


                    // Rows of the same date and customer are grouped into one entry
                    if(tempDate.equals(date) && tempCustomerName.equals(customerName)){

                    }else{
                        // Only the previous row is compared, so a pair that returns after a
                        // different one starts a new entry. For example, rows
                        // (D1,A),(D1,A),(D1,B),(D1,A) give three entries A, B, A, and the last A
                        // holds the same points as the first.
                        tempDate = date;
                        tempCustomerName = customerName;

                        cursor_ = sqlliteDb.getDataFor(date, customerName);
                        while (cursor_.moveToNext()) {


                            latLngList.add(new LatLngModel(cursor_.getDouble(0),
                                    cursor_.getDouble(1),
                                    cursor_.getString(2),
                                    cursor_.getString(3),
                                    cursor_.getString(4)));

                        }
                        cursor_.close();
                        // i counts the groups added so far, so it equals lists.size() and this
                        // call appends.
                        lists.add(i,latLngList);

                        i = i + 1;
                    }

                }
                cursor.close();
            }
            return lists;
        }

        @Override
        protected void onPostExecute(List<List<LatLngModel>> listes) {
            // This runs on the main thread, so the adapter can be set on the list view here.
            super.onPostExecute(listes);


            trackHistoryAdapter = new TrackHistoryAdapter(getApplicationContext(), listes);
            trackListView.setAdapter(trackHistoryAdapter);


        }
    }
}
