/*
 * Shared flow of the dealer screens: onCreate reads five dealer extras, and the submit button
 * opens a confirm dialog whose OK calls the subclass's save. When save returns null, a dashboard
 * row of dashboardType for today goes into SQLite and done runs; when it returns a message, that
 * message is toasted and the screen stays. Subclasses supply layout, dashboardType and save, and
 * may override done.
 */
package com.calverix.digisales;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calverix.tej.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A dealer screen opened from menucard, submitted as DealerSurvey is: behind the same confirm
 * dialog, then a dashboard row for today and back to menucard.
 */
public abstract class DealerForm extends AppCompatActivity {
    /**
     * Copied from the launching intent in onCreate and passed on by done and by the home menu
     * item.
     */
    String Customer, Dealer, ASOName, DistCode, PhoneNo;
    Toolbar toolbar;

    abstract int layout();

    /** The DSH_TYPE that menucard matches for this screen. */
    abstract String dashboardType();

    /** Saves the form; returns the message to show when it cannot be saved, or null. */
    abstract String save();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        Intent it = getIntent();
        // With no ASOName extra the screen hands over to the login screen and returns before any
        // view is wired.
        if (!it.hasExtra("ASOName")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        Bundle b = it.getExtras();
        // Each extra is cast to String; a missing key gives null rather than an error.
        Customer = (String) b.get("CustomerName");
        Dealer = (String) b.get("Dealer");
        ASOName = (String) b.get("ASOName");
        DistCode = (String) b.get("DistCode");
        PhoneNo = (String) b.get("PhoneNo");

        findViewById(R.id.BtnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View subView = getLayoutInflater().inflate(R.layout.alert_dialog_location, null);
                // Not cancelable, so back or an outside tap cannot close it; only OK or Cancel do.
                final AlertDialog dialog = new AlertDialog.Builder(DealerForm.this)
                        .setView(subView).setTitle("Alert").setCancelable(false).create();
                ((TextView) subView.findViewById(R.id.alertMessage)).setText("Are you sure you want to Submit? ");
                ((MaterialButton) subView.findViewById(R.id.alertOk)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before saving, so a rejected form leaves only the toast and
                        // the user can submit again.
                        dialog.dismiss();
                        String error = save();
                        if (error != null) {
                            Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Relies on MainActivity.app_context having been set by
                        // MainActivity.onCreate earlier in this process.
                        SqlliteDb Dbs = new SqlliteDb(MainActivity.app_context);
                        Dbs.open();
                        List<DashboardAll> list = new ArrayList<DashboardAll>();
                        DashboardAll dash = new DashboardAll();
                        // Today's date from the device clock in the default time zone, as eight
                        // digits: year, then month, then day.
                        dash.setDSH_DATE(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                        dash.setDSH_DEALER_ID(Dealer);
                        dash.setDSH_TYPE(dashboardType());
                        list.add(dash);
                        Dbs.insertDashboard(list);
                        Dbs.close();
                        Toast.makeText(getBaseContext(), "Data Saved", Toast.LENGTH_LONG).show();
                        // Reached only after the row is stored.
                        done();
                    }
                });
                ((MaterialButton) subView.findViewById(R.id.alertCancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /** Back to the dealer's menu. */
    void done() {
        // Carries all five extras, the same set onCreate reads. This activity is not finished
        // here, so it stays on the back stack.
        Intent intent = new Intent(this, menucard.class);
        intent.putExtra("CustomerName", Customer);
        intent.putExtra("Dealer", Dealer);
        intent.putExtra("ASOName", ASOName);
        intent.putExtra("DistCode", DistCode);
        intent.putExtra("PhoneNo", PhoneNo);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_other, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            Intent i = new Intent(this, MainActivity.class);
            // Passing ASOName makes MainActivity skip the login form and open HomePage with these
            // values; the dealer extras are not passed.
            i.putExtra("ASOName", ASOName);
            i.putExtra("DistCode", DistCode);
            i.putExtra("PhoneNo", PhoneNo);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
