/*
 * Shows a server-side report inside a WebView for the phone number and distributor code passed in
 * the launching intent, and hands any file the page offers for download to the system
 * DownloadManager. onCreate reads the extras and checks connectivity. Only when online does it
 * wire the page clients, enable script and storage support and load the report. A ProgressDialog
 * created there is shared by the page callbacks, which show and dismiss it as loading progresses.
 * The activity registers itself as the download listener, so onDownloadStart runs whenever the
 * page starts a download.
 */
package com.calverix.digisales;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calverix.tej.R;

public class WebViewReport extends AppCompatActivity implements DownloadListener {

    String title = "TEJ";
    WebView wvGeo;
    String PhoneNo,DistCode;
    CustomDialogLocation dialog;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        Bundle b = getIntent().getExtras();
        // The title comes from the extra keyed exactly "Tittle", so callers must use that
        // spelling.
        title = b.getString("Tittle");
        PhoneNo = (String) b.get("PhoneNo");
        DistCode = (String) b.get("DistCode");

        CheckInternetConnection cd = new CheckInternetConnection(this);
        Boolean isInternetPresent = cd.checkNow();
        if (isInternetPresent) {
            // The dialog is cancelable, but the progress handler below shows it again on the next
            // progress update while the page is still loading.
            final ProgressDialog pd = ProgressDialog.show(this, "", "Loading...", true);
            pd.setCancelable(true);

            wvGeo = (WebView) findViewById(R.id.wvGeo);
            final Activity activity = this;

            wvGeo.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    activity.setProgress(progress * 1000);
                }
            });

            wvGeo.setWebViewClient(new WebViewClient() {
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(activity, "Error ! " + description, Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Dismisses the dialog when the page finishes, in addition to the dismissal
                    // the progress handler does at 100.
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
                public void onProgressChanged(
                        WebView view, int progress) {
                    WebViewReport.this.setTitle("Loading...");
                    // Progress arrives as 0 to 100 and the activity progress scale runs to 10000,
                    // so 45 becomes 4500.
                    WebViewReport.this.setProgress(progress * 100);
                    if (progress == 100) {
                        WebViewReport.this.setTitle(R.string.app_name);
                    }
                    // At progress 100 both checks run in turn: the dialog is shown if hidden and
                    // then dismissed, so it ends closed. The isFinishing test keeps a dialog from
                    // being shown on a closing activity.
                    if (!pd.isShowing() && !WebViewReport.this.isFinishing()) {
                        pd.show();
                    }
                    if (progress == 100 && pd.isShowing() && !WebViewReport.this.isFinishing()) {
                        pd.dismiss();
                    }

                }

            });
            wvGeo.setDownloadListener(this);
            // The phone number and distributor code are concatenated into the query string as
            // given.
            wvGeo.loadUrl( "https://reports.example/crmapps/TDPD1.aspx?id="+PhoneNo+"&typ=ASO&div=60&dist="+DistCode);

        } else {
            Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every download is written to the public Downloads directory under one fixed file name,
        // whatever the page serves.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "myPDFfile.pdf");
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

}
