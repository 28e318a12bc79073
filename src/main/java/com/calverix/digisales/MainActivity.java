/*
 * Decides on launch whether to show the login form. An ASOName extra wins, then a saved PhoneNo,
 * and either one leads straight to HomePage. Otherwise submitForm checks the two fields and the
 * connection, and the Login task posts ASOLogin, saves the three values it gets back to
 * LoginDetails and opens HomePage. openHome finishes this activity each time.
 */
package com.calverix.digisales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calverix.tej.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Login screen. A user already logged in (saved LoginDetails, or the ASOName extra the other
 * screens pass back) goes straight to HomePage.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set first in onCreate, before any early return, because DealerForm opens the SQLite database
     * with it.
     */
    public static Context app_context;
    TextInputEditText txtUserId, txtPassword;
    TextInputLayout txtILUserId, txtILPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app_context = getApplicationContext();

        Intent intent = getIntent();
        SharedPreferences myprefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        // Checked before the saved login, so values passed back by another screen take priority.
        if (intent.hasExtra("ASOName")) {
            openHome(intent.getStringExtra("ASOName"), intent.getStringExtra("DistCode"), intent.getStringExtra("PhoneNo"));
            return;
        }
        // A non-empty saved PhoneNo is the only sign of a stored login.
        if (!myprefs.getString("PhoneNo", "").isEmpty()) {
            openHome(myprefs.getString("ASOName", ""), myprefs.getString("DistCode", ""), myprefs.getString("PhoneNo", ""));
            return;
        }

        setContentView(R.layout.activity_main);
        txtUserId = (TextInputEditText) findViewById(R.id.txtUserId);
        txtILUserId = (TextInputLayout) findViewById(R.id.txtILUserId);
        txtPassword = (TextInputEditText) findViewById(R.id.txtPassword);
        txtILPassword = (TextInputLayout) findViewById(R.id.txtILPassword);

        ((Button) findViewById(R.id.btnLogin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        ((TextView) findViewById(R.id.txtForgotPassword)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    private void submitForm() {
        String userId = txtUserId.getText().toString().trim();
        String password = txtPassword.getText().toString().trim();
        // The user id is checked before the password, so only the first missing field is flagged
        // at a time.
        if (userId.isEmpty()) {
            txtILUserId.setError("User id is required");
            txtUserId.requestFocus();
            return;
        }
        // Clears an error left from an earlier attempt.
        txtILUserId.setErrorEnabled(false);
        if (password.isEmpty()) {
            txtILPassword.setError("Password is required");
            txtPassword.requestFocus();
            return;
        }
        txtILPassword.setErrorEnabled(false);

        // Checked before starting the task, so an offline tap shows its own message instead of a
        // failed login.
        if (!new CheckInternetConnection(this).checkNow()) {
            Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        List<NameValuePair> listData = new ArrayList<NameValuePair>();
        listData.add(new BasicNameValuePair("UserName", userId));
        listData.add(new BasicNameValuePair("Password", password));
        new Login().execute(listData);
    }

    private void openHome(String ASOName, String DistCode, String PhoneNo) {
        Intent intent = new Intent(this, HomePage.class);
        intent.putExtra("ASOName", ASOName);
        intent.putExtra("DistCode", DistCode);
        intent.putExtra("PhoneNo", PhoneNo);
        startActivity(intent);
        // Finished so back from HomePage does not return here.
        finish();
    }

    /**
     * Sends ASOLogin; the service answers a JSON array with one {ASOName, DistCode, PhoneNo}
     * object, or "False".
     */
    public class Login extends AsyncTask<List<NameValuePair>, Void, Object> {

        @Override
        protected Object doInBackground(List<NameValuePair>... params) {
            try {
                return new KSoapConnector("ASOLogin", "http://tempuri.org/", "https://crm.service.example/crmapps/wiresWebService.asmx").CallSoap(params[0]);
            } catch (Exception e) {
                System.out.println("Ksoap error in fetching Login :-" + e.getMessage());
                // Null here reaches onPostExecute and is reported there as an invalid login.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object response) {
            try {
                // Throws for a null response, for the text "False", for an empty array or for a
                // missing key; each of these cases ends in the catch.
                JSONObject user = new JSONArray(response.toString()).getJSONObject(0);
                SharedPreferences.Editor ed = getSharedPreferences("LoginDetails", MODE_PRIVATE).edit();
                // Nothing is stored until commit, so a missing key on a later line leaves the
                // previous preferences unchanged.
                ed.putString("PhoneNo", user.getString("PhoneNo"));
                ed.putString("ASOName", user.getString("ASOName"));
                ed.putString("DistCode", user.getString("DistCode"));
                // commit writes synchronously, so the saved login is in place before HomePage
                // opens.
                ed.commit();
                openHome(user.getString("ASOName"), user.getString("DistCode"), user.getString("PhoneNo"));
            } catch (Exception e) {
                // A network error and rejected credentials show this same message.
                Toast.makeText(getBaseContext(), "Invalid user id or password", Toast.LENGTH_LONG).show();
            }
        }
    }
}
