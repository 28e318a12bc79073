/*
 * Shows one dealer's performance read from the local SQLite store. onCreate needs the ASOName
 * extra, otherwise it starts MainActivity and finishes; it then copies the extras into fields,
 * opens SqlliteDb, fetches rows whose rlm_sold_to_party equals the dealer id, closes it, and fills
 * the text views from the first row. The home menu item later sends the ASOName, DistCode and
 * PhoneNo fields back to MainActivity.
 */
package com.calverix.digisales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.calverix.tej.R;

import java.util.List;

public class DealerPerformance extends AppCompatActivity {
    /**
     * Set only from the launching intent's extras; all stay null if the bundle is missing.
     */
    String Customer,Dealer,ASOName,DistCode,PhoneNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_performance);

        Intent it = getIntent();


        // Without the extras this starts the home screen and finishes.
        if (!it.hasExtra("ASOName")) {      // if activity is not called from Home and has no parameters
            startActivity(new Intent(DealerPerformance.this, MainActivity.class));
            finish();
            return;
        }
        Bundle b = it.getExtras();

        // If b is null the fields stay null, and the query below then matches the text null,
        // because String.valueOf turns a null Dealer into that string.
        if (b == null) {
            Log.e("Error", "Bundle b is null");
        } else {
            Customer = (String) b.get("CustomerName");

            Dealer = (String) b.get("Dealer");
            ASOName = (String) b.get("ASOName");
            DistCode = (String) b.get("DistCode");
            PhoneNo = (String) b.get("PhoneNo");

        }

        SqlliteDb PdB = new SqlliteDb(MainActivity.app_context);
        // Get data from the local database
        PdB.open();
        // escape quotes so the dealer id cannot alter the where clause
        List<DealerPerformanceAll> details = PdB.getDealerPerformance("rlm_sold_to_party = '" + String.valueOf(Dealer).replace("'", "''") +"'");
        PdB.close();


        // With no match the views keep their layout text; with several matches only row 0 is
        // shown.
        if (details.size()> 0){
            TextView TextPerf = (TextView) findViewById(R.id.TextPerformance);
            TextPerf.setText(details.get(0).getAddress());
            TextView cat = (TextView) findViewById(R.id.txtCategory);
            cat.setText(details.get(0).getRlm_category());

            TextView target = (TextView) findViewById(R.id.txtTarget);
            target.setText(details.get(0).getTarget());

            TextView COPT = (TextView) findViewById(R.id.txtCounterPot);
            COPT.setText(details.get(0).getTarget());

            TextView YTD = (TextView) findViewById(R.id.txtYTD);
            YTD.setText(details.get(0).getYtd());

            TextView MTD = (TextView) findViewById(R.id.txtMTD);
            MTD.setText(details.get(0).getMtd());

            TextView OUT = (TextView) findViewById(R.id.txtOutstanding);
            OUT.setText(details.get(0).getOsamt());

            String matnr = details.get(0).getMatnr();

            TextView OUTS = (TextView) findViewById(R.id.txtTop5);

            //use line separator to separate the words
            String[] array = matnr.split("~");
            // Example: a matnr of P1~P2 gives two empty lines followed by P1 and P2, each ending
            // in a line separator.
            String Prod = (System.getProperty("line.separator") + "" + System.getProperty("line.separator"));

            for (String word :array){
                Prod += word + System.getProperty("line.separator");
            }

            OUTS.setText(Prod);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate the menu; adds items to action bar
        getMenuInflater().inflate(R.menu.home, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle item selection
        switch (item.getItemId()) {

            // Passes the three officer extras on; this activity is not finished, so it stays on
            // the back stack.
            case R.id.action_home:
                Intent i=new Intent(DealerPerformance.this, MainActivity.class);
                i.putExtra("ASOName",ASOName);
                i.putExtra("DistCode",DistCode);
                i.putExtra("PhoneNo",PhoneNo);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onResume(){
        super.onResume();
    }

}
