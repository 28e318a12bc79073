/*
 * Loads a remote dashboard page for the phone number passed in the "PhoneNo" Intent extra into a
 * WebView with a toolbar. onCreate reads the "Tittle" and "PhoneNo" extras, checks connectivity,
 * then sets up two WebView clients, enables script and storage settings and loads the page. A
 * shared progress dialog is shown while progress is below 100 and is closed either by
 * onPageFinished or when progress reaches 100. With no connection, only a toast appears.
 */
package com.calverix.digisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calverix.tej.R;

public class WebViewMonthly extends AppCompatActivity {
    WebView wvGeo;
    CustomDialogLocation dialog;
    String PhoneNo;
    Toolbar toolbar;
    /**
     * Replaced in onCreate by the "Tittle" extra; it becomes null if the extra is missing.
     */
    String title="TEJ";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        Intent intent=getIntent();
        // Assumes the launching Intent has extras; if not, b is null and the next read throws.
        Bundle b = intent.getExtras();
        title=b.getString("Tittle");
         PhoneNo = (String) b.get("PhoneNo");
        final WebViewMonthly activity=this;
        CheckInternetConnection internet=new CheckInternetConnection(activity);
        Boolean issDeviceOnline=internet.checkNow();
        if(issDeviceOnline) {

            wvGeo = (WebView) findViewById(R.id.wvGeo);

            // The dialog is cancelable, so the user can dismiss it; the progress callback then
            // shows it again on the next tick.
            final ProgressDialog pd = ProgressDialog.show(this, "", "Loading...", true);
            pd.setCancelable(true);


            wvGeo.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int final_progress) {
                    // Never reached after the second setWebChromeClient call below, which replaces
                    // this client.
                    activity.setProgress(1000 * final_progress);
                }
            });
            wvGeo.setWebViewClient(new WebViewClient() {

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    Toast.makeText(activity, "Error ! " + description, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs when the main page finishes loading, which may come before or after
                    // progress reaches 100.
                    pd.dismiss();

                }
            });



            WebSettings webSettings = wvGeo.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            wvGeo.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    WebViewMonthly.this.setTitle("Loading...");
                    // progress is 0 to 100; times 100 gives the activity's 0 to 10000 scale, so
                    // 100 becomes 10000.
                    WebViewMonthly.this.setProgress(progress * 100);
                    if (progress == 100)
                        WebViewMonthly.this.setTitle(R.string.app_name);

                    // Guarded by isFinishing so no dialog is shown on an activity that is closing.
                    if(!pd.isShowing() && !isFinishing())
                        pd.show();
                    if (progress == 100 && pd.isShowing() && !isFinishing()) {
                        pd.dismiss();
                    }
                }
            });
            // PhoneNo is appended as the id query value.
            wvGeo.loadUrl("https://crm.sales.example/crmapps/Tdashboard1.aspx?id="+PhoneNo);
        }
        else
        {
            Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_LONG).show();

        }
    }
}
