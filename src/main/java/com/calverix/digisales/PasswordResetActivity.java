/*
 * Lets a logged-in user change their password by entering the old password, a new one and a
 * confirmation. Each field gets a ValidationTextWatcher that rechecks it on every edit. The button
 * runs submitForm, which checks the three fields in order and stops at the first failure. When all
 * checks pass, it sends the trimmed old and new passwords with the stored phone number to
 * ResetPasswordAsync, and an anonymous subclass shows a toast with the outcome. The toolbar arrow
 * acts as Back, and the home menu item opens MainActivity.
 */
package com.calverix.digisales;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.calverix.tej.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PasswordResetActivity extends AppCompatActivity {

    TextInputEditText txtOldPassword;
    TextInputEditText txtNewPassword;
    TextInputEditText txtConfirmNewPassword;

    TextInputLayout txtILNewPassword;
    TextInputLayout txtILOldPassword;
    TextInputLayout txtILConfirmNewPassword;

    Button btnResetPassword;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);

        toolbar = (Toolbar) findViewById(R.id.reset_password_toolbar);
        toolbar.setTitle("Reset Password");
        toolbar.setNavigationIcon(R.drawable.ic_white_arrow_back_black_24dp);
        setSupportActionBar(toolbar);

        txtOldPassword = (TextInputEditText) findViewById(R.id.txtOldPassword);
        txtILOldPassword = (TextInputLayout) findViewById(R.id.txtILOldPassword);

        txtNewPassword = (TextInputEditText) findViewById(R.id.txtNewPassword);
        txtILNewPassword = (TextInputLayout) findViewById(R.id.txtILNewPassword);

        txtConfirmNewPassword = (TextInputEditText) findViewById(R.id.txtConfirmNewPassword);
        txtILConfirmNewPassword = (TextInputLayout) findViewById(R.id.txtILConfirmNewPassword);


        btnResetPassword = (Button) findViewById(R.id.btnResetPassword);

        // Each watcher is bound to its own field, so an edit triggers only that field's
        // validation.
        txtOldPassword.addTextChangedListener(new ValidationTextWatcher(txtOldPassword));
        txtNewPassword.addTextChangedListener(new ValidationTextWatcher(txtNewPassword));
        txtConfirmNewPassword.addTextChangedListener(new ValidationTextWatcher(txtConfirmNewPassword));


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow behaves like the system Back key.
                onBackPressed();
            }
        });

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reset_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // MainActivity sends the logged-in user on to HomePage.
        if (id == R.id.action_home) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void submitForm() {
        // The checks short-circuit: if the old password is blank, the new password and
        // confirmation are not checked and keep whatever error state they already had.
        if (!validateOldPassword()) {
            return;
        }
        if (!validateNewPassword()) {
            return;
        }
        // The confirmation must be non-blank and equal to the new password.
        if (!validateCNewPassword()) {
            return;
        }

        // Values are trimmed before sending, so "  secret " is sent as "secret". The confirmation
        // check also compares trimmed text, so what is sent matches what was validated.
        String oldPassword = txtOldPassword.getText().toString().trim();
        String newPassword = txtNewPassword.getText().toString().trim();
        // The anonymous subclass adds an onPostExecute, which runs on the UI thread and uses the
        // application context for the toast.
        ResetPasswordAsync task = new ResetPasswordAsync() {
            @Override
            protected void onPostExecute(Object result) {
                // The service answers "True" when the old password matched; null means it failed.
                String reply = "True".equals(String.valueOf(result)) ? "Thank You!" : "Password could not be changed";
                // String.valueOf maps a null result to "null", so the comparison never throws, and
                // any reply other than exactly "True" gives the failure message.
                Toast.makeText(getApplicationContext(), reply, Toast.LENGTH_SHORT).show();
            }
        };
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // UserName is the logged-in phone number.
        nameValuePairList.add(new BasicNameValuePair("UserName",getSharedPreferences("LoginDetails", MODE_PRIVATE).getString("PhoneNo", "")));
        nameValuePairList.add(new BasicNameValuePair("OldPassword",oldPassword));
        nameValuePairList.add(new BasicNameValuePair("NewPassword",newPassword));
        // ResetPasswordAsync reads only the first list passed to execute.
        task.execute(nameValuePairList);
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Whitespace-only input counts as empty, since "   " trims to "" and sets the error. The error
     * is cleared with setErrorEnabled(false), which also removes the space kept for the message.
     */
    private boolean validateOldPassword() {
        if (txtOldPassword.getText().toString().trim().isEmpty()) {
            txtILOldPassword.setError("Old password is required");
            requestFocus(txtOldPassword);
            return false;
        } else {
            txtILOldPassword.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateNewPassword() {
        if (txtNewPassword.getText().toString().trim().isEmpty()) {
            txtILNewPassword.setError("New password is required");
            requestFocus(txtNewPassword);
            return false;
        } else {
            txtILNewPassword.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The blank check comes first, so an empty confirmation reports "required" rather than a
     * mismatch. The comparison uses trimmed text, so "abc " confirms "abc".
     */
    private boolean validateCNewPassword() {
        if (txtConfirmNewPassword.getText().toString().trim().isEmpty()) {
            txtILConfirmNewPassword.setError("Confirm new password is required");
            requestFocus(txtConfirmNewPassword);
            return false;
        } else if (!txtConfirmNewPassword.getText().toString().trim().equals(txtNewPassword.getText().toString().trim())) {
            txtILConfirmNewPassword.setError("Passwords do not match");
            requestFocus(txtConfirmNewPassword);
            return false;
        } else {
            txtILConfirmNewPassword.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Watches one field, the view passed in, and reruns that field's validator after each change;
     * the other two callbacks do nothing.
     */
    private class ValidationTextWatcher implements TextWatcher {

        private View view;

        private ValidationTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Only the edited field is rechecked. Changing the new password does not recheck a
            // confirmation that is already typed until that field changes or the form is
            // submitted.
            switch (view.getId()) {
                case R.id.txtOldPassword:
                    validateOldPassword();
                    break;
                case R.id.txtNewPassword:
                    validateNewPassword();
                    break;
                case R.id.txtConfirmNewPassword:
                    validateCNewPassword();
                    break;
            }
        }
    }
}
