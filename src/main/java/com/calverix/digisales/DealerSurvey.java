/*
 * Collects a dealer survey of three free-text answers and two single-choice ratings, then saves it
 * after a confirmation dialog. onCreate needs the ASOName extra, otherwise it starts MainActivity
 * and finishes; it then keeps the customer, dealer and officer extras in fields. On OK the form is
 * rejected unless both radio groups have a choice; when accepted, submit is disabled, a SaveSurvey
 * is built from the answers and executed, a Survey dashboard row dated today is inserted into
 * SqlliteDb, and menucard opens with the same extras. The toolbar's home item returns to
 * MainActivity with ASOName, DistCode and PhoneNo.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DealerSurvey extends AppCompatActivity {

    /**
     * Read from extras in onCreate and passed on to SaveSurvey, menucard and MainActivity.
     */
    String Customer,Dealer,ASOName,DistCode,PhoneNo;
    Toolbar toolbar;
    /**
     * Reassigned with a new SaveSurvey each time a submission is accepted.
     */
    private SaveSurvey survey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        Intent it = getIntent();

        // Without the extras this starts the home screen and finishes, before anything reads them.
        if (!it.hasExtra("ASOName")) {      // if activity is not called from Home and has no parameters
            startActivity(new Intent(DealerSurvey.this, MainActivity.class));
            finish();
            return;
        }

        // hasExtra succeeded, so the bundle exists; any absent key leaves its field null.
        Bundle b = it.getExtras();
        Customer = (String) b.get("CustomerName");
        Dealer = (String) b.get("Dealer");
        ASOName = (String) b.get("ASOName");
        DistCode = (String) b.get("DistCode");
        PhoneNo = (String) b.get("PhoneNo");

        //set button on click listener to call survey function
        Button btnSubmit = (Button) findViewById(R.id.BtnSubmit);
        // Each tap builds a new dialog with fresh OK and Cancel listeners; nothing from the form
        // is read until OK is pressed.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LayoutInflater factory = getLayoutInflater();
                final AlertDialog.Builder builder =
                        new AlertDialog.Builder(DealerSurvey.this);
                View subView = factory.inflate(R.layout.alert_dialog_location, null);
                builder.setView(subView);
                builder.setTitle("Alert");
                final TextView alertMessage = subView.findViewById(R.id.alertMessage);
                final MaterialButton alertOkButton = subView.findViewById(R.id.alertOk);
                final MaterialButton alertCancelButton = subView.findViewById(R.id.alertCancel);

                alertMessage.setText("Are you sure you want to Submit? ");
                // Back presses and outside taps can't close the dialog; both OK branches and
                // Cancel dismiss it explicitly.
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();


                alertOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // findViewById here belongs to the activity, so these are the form fields,
                        // not views inside subView.
                        EditText Survey1 = ((EditText) findViewById(R.id.survey1));
                        String Survey11 = Survey1.getText().toString();

                        EditText Survey2 = ((EditText) findViewById(R.id.survey2));
                        String Survey22 = Survey2.getText().toString();

                        EditText Survey3 = ((EditText) findViewById(R.id.survey3));
                        String Survey33 = Survey3.getText().toString();

                        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        // With nothing checked the id is -1 and findViewById returns null, so the
                        // buttons are only read in the else branch.
                        RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

                        RadioGroup radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
                        int selectedId2 = radioGroup2.getCheckedRadioButtonId();
                        RadioButton radioButton2 = (RadioButton) radioGroup2.findViewById(selectedId2);


                        // Validator for the unselected rating conditions
                            if (selectedId == -1 ||selectedId2 == -1 ) {
                                dialog.dismiss();
                                Toast.makeText(getBaseContext(),
                                        "Please submit the form carefully",
                                        Toast.LENGTH_LONG).show();

                            }
                            else {

                                Button appStart = (Button) findViewById(R.id.BtnSubmit);

                                // Disabled before saving so further taps on submit can't start a
                                // second save; nothing here re-enables it.
                                appStart.setEnabled(false);

                                // get selected Rating
                                String S_val = (String) radioButton.getText();
                                String S_val2 = (String) radioButton2.getText();

                                survey = new SaveSurvey(Customer, Dealer, PhoneNo, DistCode, Survey11, Survey22, Survey33, S_val, S_val2);
                                survey.execute();

                                SqlliteDb Dbs = new SqlliteDb(MainActivity.app_context);
                                Dbs.open();
                                List<DashboardAll> Veda = new ArrayList<DashboardAll>();
                                DashboardAll Vedas = new DashboardAll();
                                // Today as eight digits, year then month then day, using the
                                // default locale and time zone.
                                Vedas.setDSH_DATE(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                                Vedas.setDSH_DEALER_ID(Dealer);
                                Vedas.setDSH_TYPE("Survey");
                                Veda.add(Vedas);
                                // The list holds only this one Survey row for the dealer; the
                                // database is closed right after the insert.
                                Dbs.insertDashboard(Veda);
                                Dbs.close();

                                Toast.makeText(getBaseContext(), "Data Saved",
                                        Toast.LENGTH_LONG).show();

                                // menucard receives the same five extras this activity was started
                                // with.
                                Intent intent = new Intent(DealerSurvey.this,menucard.class);
                                intent.putExtra("CustomerName",Customer);
                                intent.putExtra("Dealer",Dealer);
                                intent.putExtra("ASOName",ASOName);
                                intent.putExtra("DistCode",DistCode);
                                intent.putExtra("PhoneNo",PhoneNo);
                                startActivity(intent);

                                // Dismissed last; after startActivity this activity stays on the
                                // back stack with submit still disabled.
                                dialog.dismiss();
                            }
                        }
                });//Ok button

                // Cancel only closes the dialog; the typed answers and selections stay in the
                // form.
                alertCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Removing alert dialog
                        dialog.dismiss();
                    }
                });//Cancel button

                dialog.show();


            }
        });
    }

    /**
     * Uses R.menu.home_other; the handler below reacts only to action_home.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate the menu; adds items to action bar
        getMenuInflater().inflate(R.menu.home_other, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle item selection
        switch (item.getItemId()) {

            // Starts MainActivity with the three officer extras without finishing this activity.
            case R.id.action_home:
                Intent i=new Intent(DealerSurvey.this, MainActivity.class);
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
