/*
 * Runs a forgot-password screen whose two password fields are validated both while typing and on
 * submit. onCreate binds the views, attaches one ValidationTextWatcher to each password field, and
 * routes the toolbar arrow to onBackPressed and the button to submitForm. Each watcher runs only
 * its own field's validator after every edit; a validator sets or clears the error on the matching
 * TextInputLayout and, on failure, moves focus to the field and forces the keyboard visible.
 */
package com.calverix.digisales;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.goodiebag.pinview.Pinview;
import com.sdsmdg.tastytoast.TastyToast;
import com.calverix.tej.R;

/**
 * Collects an OTP and a new password twice. submitForm checks that both password fields are
 * non-empty and equal; the OTP is never read.
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    Pinview txtOTP;
    TextInputEditText txtNewPassword, txtConfirmNewPassword;
    TextInputLayout txtILOTP, txtILNewPassword, txtILConfirmNewPassword;
    Button btnForgotPassword;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        toolbar = (Toolbar) findViewById(R.id.reset_password_toolbar);
        toolbar.setTitle("Forgot Password");
        toolbar.setNavigationIcon(R.drawable.ic_white_arrow_back_black_24dp);
        setSupportActionBar(toolbar);


        txtOTP= (Pinview) findViewById(R.id.txtOTP);
        txtNewPassword= (TextInputEditText) findViewById(R.id.txtNewPassword);
        txtILNewPassword= (TextInputLayout) findViewById(R.id.txtILNewPassword);
        txtConfirmNewPassword= (TextInputEditText) findViewById(R.id.txtConfirmNewPassword);
        txtILConfirmNewPassword= (TextInputLayout) findViewById(R.id.txtILConfirmNewPassword);
        btnForgotPassword= (Button) findViewById(R.id.btnForgotPassword);

        // Each watcher stores its field so afterTextChanged can pick the matching validator.
        txtNewPassword.addTextChangedListener(new ValidationTextWatcher(txtNewPassword));
        txtConfirmNewPassword.addTextChangedListener(new ValidationTextWatcher(txtConfirmNewPassword));

        // The back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    private void submitForm() {
        // Checks run in order and stop at the first failure, so only one field takes focus.
        if(!validateNewPassword()){
            return;
        }
        if(!validateCNewPassword()){
            return;
        }
        // The success toast below is shown without any request being sent.
        // The 60000 is passed as the duration argument to TastyToast.
        TastyToast.makeText(getApplicationContext(),"Password successfully changed", 60000,TastyToast.SUCCESS).show();
    }

    /**
     * The keyboard mode changes only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard when it gains
            // focus, and nothing here resets it after the error clears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private class ValidationTextWatcher implements TextWatcher {
        private View view;
        private ValidationTextWatcher(View view) {
            this.view = view;
        }
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                // Editing the new password doesn't recheck the confirm field, so a mismatch error
                // there stays until confirm is edited or the form is submitted.
                case R.id.txtNewPassword:
                    validateNewPassword();
                    break;
                case R.id.txtConfirmNewPassword:
                    validateCNewPassword();
                    break;
            }
        }
    }

    private boolean validateNewPassword() {
        // trim makes a value of only spaces count as empty.
        String newPassword = txtNewPassword.getText().toString().trim();

        // Example: a field holding three spaces trims to nothing, so the required error shows and
        // false is returned.
        if (newPassword.isEmpty()) {
            txtILNewPassword.setError("New password is required");
            requestFocus(txtNewPassword);
            return false;
        } else {
            // Clears any error set earlier by setError.
            txtILNewPassword.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateCNewPassword() {
        String confirmPassword = txtConfirmNewPassword.getText().toString().trim();

        if (confirmPassword.isEmpty()) {
            txtILConfirmNewPassword.setError("Confirm password is required");
            requestFocus(txtConfirmNewPassword);
            return false;
        } else if (!confirmPassword.equals(txtNewPassword.getText().toString().trim())) {
            txtILConfirmNewPassword.setError("Passwords do not match");
            requestFocus(txtConfirmNewPassword);
            return false;
        } else {
            txtILConfirmNewPassword.setErrorEnabled(false);
            return true;
        }
    }
}
