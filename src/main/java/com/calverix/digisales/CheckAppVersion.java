/*
 * Runs the CheckAppVersion SOAP call off the main thread and reports through a listener:
 * onPreDownload before the call, and onPostDownload afterwards with the reply or null.
 */
package com.calverix.digisales;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Asks the service whether the installed version is current; it answers "True" or "False".
 */
public class CheckAppVersion extends AsyncTask<List<NameValuePair>, Void, Object> {

    /**
     * Optional; with no listener set, the call still runs but its result is dropped.
     */
    GetCheckAppVersionDataListener GetCheckAppVersionDataListener;

    public void setListener(GetCheckAppVersionDataListener listener) {
        GetCheckAppVersionDataListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (GetCheckAppVersionDataListener != null) {
            // The Context this returns is not used here.
            GetCheckAppVersionDataListener.onPreDownload();
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        if (GetCheckAppVersionDataListener != null) {
            GetCheckAppVersionDataListener.onPostDownload(response);
        }
    }

    @Override
    protected Object doInBackground(List<NameValuePair>... nameValuePairs) {
        try {
            // Only the first parameter list passed to execute is sent.
            return new KSoapConnector("CheckAppVersion", "http://tempuri.org/", "https://crm.service.example/crmapps/wiresWebService.asmx").CallSoap(nameValuePairs[0]);
        } catch (Exception e) {
            Log.e("CheckAppVersion", e.toString());
            // Any failure, in the network or in parsing, reaches the listener as a null response.
            return null;
        }
    }

    public interface GetCheckAppVersionDataListener {
        public void onPostDownload(Object response);

        public void onCancel();

        public Context onPreDownload();
    }
}
