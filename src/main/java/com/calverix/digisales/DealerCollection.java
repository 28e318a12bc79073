/*
 * Shows the outstanding balance of one dealer, read from the local SQLite store, and records a
 * payment collected from that dealer. onCreate needs an ASOName extra; it reads the dealer extras,
 * queries the outstanding rows for the dealer and shows the first row's amount. The Submit button
 * opens a confirmation dialog. On Ok, the form fields and the current time become one outstanding
 * record, followed by a dashboard row of type "Collection", and then menucard opens with the same
 * five extras. The Home menu item goes back to MainActivity with the ASO details only.
 */
package com.calverix.digisales;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calverix.tej.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DealerCollection extends AppCompatActivity {
    /**
     * Shows the loaded balance, and its text is also what gets saved as the outstanding amount on
     * submit.
     */
    TextView outstanding;
    DealerOutstandingAll dlrout;
    /**
     * Comes from the "Dealer" extra; it is the query filter and is stored on both the collection
     * record and the dashboard row.
     */
    String dealer_id;
    String customerName;
    /**
     * Not used on this screen; they are passed on to whichever activity opens next.
     */
    String DistCode,ASOName,PhoneNo;
    /**
     * Holds the rows for this dealer; only index 0 is ever read.
     */
    List<DealerOutstandingAll> objlistDealer;
    ArrayList<DealerOutstandingAll> dlroutStand = new ArrayList<>();
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));





        Intent intent=getIntent();
        // Launches MainActivity and finishes when no ASOName was passed.
        if(!intent.hasExtra("ASOName"))
        {
            Intent intent1=new Intent(this,MainActivity.class);
            startActivity(intent1);
            finish();
            return;
        }
        Bundle b=intent.getExtras();
        customerName=(String)b.get("CustomerName");
        dealer_id=(String)b.get("Dealer");
        ASOName=(String)b.get("ASOName");
        DistCode=(String)b.get("DistCode");
        PhoneNo=(String)b.get("PhoneNo");
        // Uses the static context held by MainActivity, not this activity; each SqlliteDb instance
        // is opened for one operation and then closed.
        SqlliteDb objectDAll = new SqlliteDb(MainActivity.app_context);
        objectDAll.open();
        // quotes in the id are doubled so they stay inside the SQL string literal
        String where = "tta_dealer_id = '" + String.valueOf(dealer_id).replace("'", "''") +
                "'";
        objlistDealer = objectDAll.getDataQueryDealerOutstanding(where);
        objectDAll.close();
        outstanding=(TextView)findViewById(R.id.Textoutstanding);
        // Several matching rows still show just the first one; no rows shows "0", and that "0" is
        // what a submit will store as outstanding.
        if(objlistDealer.size()>0) {
            outstanding.setText(objlistDealer.get(0).getTta_outstanding());
        }
        else{
            outstanding.setText("0");
        }
        Button btnSubmitCollection=(Button)findViewById(R.id.BtnSubmit);
        btnSubmitCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = getLayoutInflater();
                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(DealerCollection.this);
                // Inflated without a parent because the builder attaches it as the dialog's
                // content.
                final View dialogView = inflater.inflate(R.layout.alert_dialog_location, null);
                alertDialogBuilder1.setView(dialogView);
                alertDialogBuilder1.setTitle("Alert");

                TextView alertMessage = (TextView) dialogView.findViewById(R.id.alertMessage);
                final MaterialButton alertOk = (MaterialButton) dialogView.findViewById(R.id.alertOk);

                final MaterialButton alertCancel = (MaterialButton) dialogView.findViewById(R.id.alertCancel);
                alertMessage.setText("Are you sure you want to Submit? ");

                // The back key and outside taps cannot close the dialog, so it ends only through
                // Ok or Cancel.
                alertDialogBuilder1.setCancelable(false);
                final AlertDialog alertDialog = alertDialogBuilder1.create();

                alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every value below is read from the activity's own form views at the
                        // moment Ok is pressed, not from the dialog layout.
                        Button btnSubmitCollection = (Button) findViewById(R.id.BtnSubmit);
                        dlrout = new DealerOutstandingAll();
                        dlrout.setTta_dealer_id(dealer_id);
                        EditText txtcoll1 = (EditText) findViewById(R.id.edcoll1);
                        // The amount is stored as the raw text typed, with no parsing or range
                        // check.
                        dlrout.setTta_price(txtcoll1.getText().toString());
                        // The stored outstanding is the balance shown before this collection; no
                        // subtraction happens here.
                        dlrout.setTta_outstanding(outstanding.getText().toString());
                        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
                        // The payment mode saved is the label of the selected radio button, not
                        // its id.
                        RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                        dlrout.setTta_mode(checkedRadioButton.getText().toString());
                        EditText txtcoll3 = (EditText) findViewById(R.id.edcoll3);
                        dlrout.setTTA_TRANSACTION_NO(txtcoll3.getText().toString());

                        // Full timestamp with four-digit year, slashes and 24-hour time for the
                        // collection record; the dashboard below uses a compact yyyyMMdd day key
                        // instead.
                        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date today = Calendar.getInstance().getTime();
                        String reportDate = df.format(today);

                        dlrout.setTTA_DATE(reportDate);
                        // The list is a field: it is cleared so each submit stores only its own record.
                        dlroutStand.clear();
                        dlroutStand.add(dlrout);
                        SqlliteDb objectDfA = new SqlliteDb(MainActivity.app_context);
                        objectDfA.open();
                        objectDfA.insertDealerOutstandingSave(dlroutStand);
                        objectDfA.close();

                        // A separate connection is opened for the dashboard insert, only after the
                        // collection insert's connection has been closed.
                        SqlliteDb objectD = new SqlliteDb(MainActivity.app_context);
                        objectD.open();
                        List<DashboardAll> listDashboard = new ArrayList<>();
                        DashboardAll dash = new DashboardAll();

                        Date currentTime = Calendar.getInstance().getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        String reportDateDashboard = sdf.format(currentTime);
                        dash.setDSH_DATE(reportDateDashboard);
                        dash.setDSH_DEALER_ID(dealer_id);
                        // The type "Collection" marks this row as coming from this screen among
                        // the dashboard entries.
                        dash.setDSH_TYPE("Collection");
                        listDashboard.add(dash);
                        objectD.insertDashboard(listDashboard);
                        objectD.close();
                        alertDialog.dismiss();
                        Toast.makeText(getBaseContext(), "Data Saved", Toast.LENGTH_LONG).show();
                        // This activity is not finished, so it stays on the back stack under
                        // menucard.
                        Intent in = new Intent(DealerCollection.this, menucard.class);
                        in.putExtra("CustomerName", customerName);
                        in.putExtra("Dealer", dealer_id);
                        in.putExtra("ASOName", ASOName);
                        in.putExtra("DistCode", DistCode);
                        in.putExtra("PhoneNo", PhoneNo);
                        startActivity(in);
                        alertDialog.dismiss();


                    }
                });

                // Cancel only closes the dialog; nothing is written.
                alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();

            }
        });
    }
    /**
     * Loads the home_other menu into the toolbar that onCreate set as the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_other, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id. action_home) {
            Intent intent=new Intent(this,MainActivity.class);
            intent.putExtra("ASOName",ASOName);
            intent.putExtra("DistCode",DistCode);
            intent.putExtra("PhoneNo",PhoneNo);
            startActivity(intent);
            return true;
        }

        // Any other item goes to the default AppCompatActivity handling.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume()
    {
        // The balance is not reloaded here; it is read once in onCreate, so the screen does not
        // refresh on return.
        super.onResume();

    }
}
