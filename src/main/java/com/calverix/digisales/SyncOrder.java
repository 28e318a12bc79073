/*
 * Sends the rows returned by getDataQueryOrder to a SOAP web service on a background thread, and
 * clears them from SQLite once a non-null reply arrives. doInBackground reads the rows, closes the
 * database, turns the list into a Gson JSON array and posts it as the single "jsonData" parameter
 * through SyncOrderData, which calls insert_order on KSoapConnector. The response field is shared
 * by both methods and is what onPostExecute hands to the optional listener.
 */
package com.calverix.digisales;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SyncOrder extends AsyncTask<List<NameValuePair>, Void, Object> {

    SyncOrderDataListener SyncOrderDataListener;

    private KSoapConnector kSoapConnection;
    private Object response;

    public interface SyncOrderDataListener {

        Context onPreDownload();

        void onCancel();

        void onPostDownload(Object result);
    }

    /**
     * Each line read gets a trailing "\n", including the last one. The reader is closed, and the
     * stream with it, after end of stream.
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

        if (SyncOrderDataListener != null)
            SyncOrderDataListener.onPreDownload();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Runs on the UI thread with the value doInBackground returned, including null for an
        // empty or failed sync.
        if (SyncOrderDataListener != null)
            SyncOrderDataListener.onPostDownload(result);
    }

    /**
     * The params passed to execute are not used; the payload comes entirely from the database.
     */
    @Override
    protected Object doInBackground(List<NameValuePair>... params) {

        List<OrderItem> arrayList;

        try {

            SqlliteDb sqlliteDb = new SqlliteDb(MainActivity.app_context);
            sqlliteDb.open();
            arrayList = sqlliteDb.getDataQueryOrder("");
            sqlliteDb.close();

            // No rows means nothing is sent and null is returned at once.
            if(arrayList.size() ==0 )
                return null;

            Gson gson = new Gson();
            // Gson renders the list as a JSON array, so one order item becomes a one-element
            // array.
            String jsonData = gson.toJson(arrayList);


            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("jsonData", jsonData));

            response = SyncOrderData(nameValuePairs);

            // Rows are removed only after the server replies. deleteOrderItem is given the count
            // just sent, for example 5 for five serialized items.
            if (response != null) {
                sqlliteDb.open();
                sqlliteDb.deleteOrderItem(arrayList.size());
                sqlliteDb.close();
            }

        } catch (Exception ksoapEx) {
            System.out.println("Ksoap error in fetching Login :-" + ksoapEx.getMessage());
            ksoapEx.printStackTrace();


        }

        return response;
    }


    /**
     * On a connector exception it logs and returns the unchanged response field, which is null on
     * a fresh task.
     */
    private Object SyncOrderData(List<NameValuePair> params) {

        Log.d("Sync Order Body : ", String.valueOf(params));
        String METHOD_NAME = "insert_order";
        String NAMESPACE = "http://tempuri.org/";
        String URL = "https://crm.sales.example/crmapps/wiresWebService.asmx";
        try {

            kSoapConnection = new KSoapConnector(METHOD_NAME, NAMESPACE, URL);
            response = kSoapConnection.CallSoap(params);

            if (response != null) {
                Log.d("SyncOrderData", "Hello if response is NOT null");
                System.out.println("result = " + response.toString());

            } else {
                Log.d("SyncOrderData", "Hello if response IS null");

            }
        } catch (Exception e) {
            Log.e("SyncOrderData", e.toString());
        }

        return response;
    }

    /**
     * Stores the callback that onPreExecute and onPostExecute check for null.
     */
    public void setListener(SyncOrderDataListener listener) {
        SyncOrderDataListener = listener;
    }


}
