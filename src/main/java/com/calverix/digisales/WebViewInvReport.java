/*
 * Shows a remote stock-check report in a WebView, built from the "div" and "DistCode" Intent
 * extras. onCreate sets up the toolbar, reads the extras, and only when CheckInternetConnection
 * reports the device online does it configure the WebView and load the report. A progress dialog
 * and the title follow the chrome client's progress callback, and onPageFinished also dismisses
 * the dialog. Offline, a toast is the only result.
 */
package com.calverix.digisales;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calverix.tej.R;

public class WebViewInvReport extends AppCompatActivity {
    WebView wvGeo;
    CustomDialogLocation dialog;
    String div, DistCode;
    Toolbar toolbar;
    /**
     * Default title, overwritten from the "Tittle" extra in onCreate; it becomes null if that
     * extra is absent.
     */
    private String Tittle="TEJ";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The launching Intent must carry extras, otherwise b is null and the reads below throw.
        Bundle b = getIntent().getExtras();
        div = (String) b.get("div");
        DistCode = (String) b.get("DistCode");
        Tittle=b.getString("Tittle");


        final WebViewInvReport activity = this;
        CheckInternetConnection internet = new CheckInternetConnection(activity);
        Boolean issDeviceOnline = internet.checkNow();
        if (issDeviceOnline) {
            // Created before the WebView is looked up, so the dialog is already visible while the
            // clients are attached.
            final ProgressDialog pd = ProgressDialog.show(this, "", "Loading...", true);
            pd.setCancelable(true);
            wvGeo = (WebView) findViewById(R.id.wvGeo);
            // Superseded by the second setWebChromeClient call, since the WebView keeps only the
            // last chrome client set.
            wvGeo.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int final_progress) {
                    activity.setProgress(1000 * final_progress);
                }
            });
            wvGeo.setWebViewClient(new WebViewClient() {
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(activity, "Error ! " + description, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Closes the dialog when the main page finishes, even if the progress callback
                    // has not reached 100.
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
                    WebViewInvReport.this.setTitle("Loading...");
                    // Maps progress 0 to 100 onto the activity's 0 to 10000 range; for example, 50
                    // becomes 5000.
                    WebViewInvReport.this.setProgress(progress * 100);
                    if (progress == 100)
                        WebViewInvReport.this.setTitle(R.string.app_name);

                    // Shows the dialog again on any tick where it is hidden. At progress 100 the
                    // next check dismisses it at once.
                    if(!pd.isShowing() && !isFinishing())
                        pd.show();
                    if (progress == 100 && pd.isShowing() && !isFinishing()) {
                        pd.dismiss();
                    }
                }
            });

            // Both extras go straight into the query string as div and dist.
            wvGeo.loadUrl("https://crm.sales.example/crmapps/TCheckStock.aspx?div="+div+"&dist="+DistCode);

        } else {
            Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

    }
}
