/*
 * Uploads the geo-tag records from the local SQLite store to a SOAP web service in the background,
 * and removes them once the service replies. doInBackground reads the records as one string from
 * SqlliteDb and wraps it as the single "jsonData" parameter. It passes that to SyncGeoTagData,
 * which calls insert_geotag through KSoapConnector. Both methods write the shared response field,
 * and only a non-null response leads to deleteGeoTag. The listener set through setListener is
 * notified on the UI thread before the upload starts and gets the result afterwards.
 */
package com.calverix.digisales;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SyncGeoTag extends AsyncTask<List<NameValuePair>, Void, Object> {

    /**
     * Optional callback target; when null, nobody is notified. Call setListener before execute so
     * that onPreExecute already sees it.
     */
    SyncGeoTagDataListener SyncGeoTagDataListener;

    private KSoapConnector kSoapConnection;
    private Object response;

    public interface SyncGeoTagDataListener {

        Context onPreDownload();

        void onCancel();

        void onPostDownload(Object result);
    }

    /**
     * Reads the whole stream line by line and ends every line with "\n", so "a\r\nb" becomes
     * "a\nb\n". Closing the reader also closes the stream.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The Context returned by onPreDownload is ignored here.
        if (SyncGeoTagDataListener != null)
            SyncGeoTagDataListener.onPreDownload();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (SyncGeoTagDataListener != null)
            SyncGeoTagDataListener.onPostDownload(result);
    }

    @Override
    protected Object doInBackground(List<NameValuePair>... params) {

        try {
            SqlliteDb SqlLiteDb = new SqlliteDb(MainActivity.app_context);
            SqlLiteDb.open();

            String geoTags = SqlLiteDb.getGeoTags();

            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("jsonData", geoTags));

                response = SyncGeoTagData(nameValuePairs);

                Log.d("Geo Tag Response : ", String.valueOf(response));
                // A non-null reply is the only sign of success, so stored records are deleted only
                // then. A failed call keeps them for the next run.
                if (response != null) {
                    SqlLiteDb.deleteGeoTag();
                }
            } catch (Exception e) {
                // After this catch, control still reaches the close below, so the database is
                // closed on both paths.
                SqlLiteDb.close();
                Log.d("Geo Tag Response : ", e.getMessage());
            }
            SqlLiteDb.close();
        } catch (Exception ksoapEx) {
            System.out.println("Ksoap error in fetching Login :-" + ksoapEx.getMessage());
            ksoapEx.printStackTrace();


        }

        return response;
    }


    /**
     * Exceptions from the connector are logged and swallowed. The method then returns whatever
     * response already held.
     */
    private Object SyncGeoTagData(List<NameValuePair> params){

        Log.d("Sync Geo-Tag Body : ", String.valueOf(params));
        String METHOD_NAME = "insert_geotag";
        String NAMESPACE = "http://tempuri.org/";
        String URL = "https://crm.sales.example/crmapps/wiresWebService.asmx";
        try {

            kSoapConnection = new KSoapConnector(METHOD_NAME, NAMESPACE, URL);
            response = kSoapConnection.CallSoap(params);

            if (response != null) {
                Log.d("Fetch_Employee", "Hello if response is NOT null");
                System.out.println("result = " + response.toString());

            } else {
                Log.d("SyncGeoTagData", "Hello if response IS null");

            }
        } catch (Exception e) {
            Log.e("SyncGeoTagData", e.toString());
        }

        return response;
    }

    /**
     * Stores the listener in the package-visible field that both lifecycle callbacks check for
     * null.
     */
    public void setListener(SyncGeoTagDataListener listener) {
        SyncGeoTagDataListener = listener;
    }


}
