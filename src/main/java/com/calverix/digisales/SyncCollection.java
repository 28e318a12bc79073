/*
 * Uploads the collection rows saved in the local SQLite store to a SOAP service, and removes them
 * once the call returns a reply. doInBackground reads the rows, turns them into a JSON array with
 * Gson and sends it, together with the ASOid from its parameters, through SyncCollectionData. An
 * empty result ends the task with null. If a listener is set, it is called before and after the
 * task on the main thread.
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

public class SyncCollection extends AsyncTask<List<NameValuePair>, Void, Object> {

    private Object response;
    private KSoapConnector kSoapConnection;

    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public interface SyncCollectionDataListener {
        // can be any number of events to be sent to activity
        public Context onPreDownload();

        public void onPostDownload(Object result);

        public void onCancel();
    }

    SyncCollectionDataListener SyncCollectionDataListener;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (SyncCollectionDataListener != null) {
            SyncCollectionDataListener.onPreDownload();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (SyncCollectionDataListener != null)
            SyncCollectionDataListener.onPostDownload(result);
    }

    @Override
    protected Object doInBackground(List<NameValuePair>... params) {
        // Any exception in this block, whether from the database, Gson or an empty parameter list,
        // is caught below, and the task then returns whatever response holds.
        try {
            SqlliteDb sq = new SqlliteDb(MainActivity.app_context);
            // The store is opened only around each access and closed right after, so it is not
            // held open during the network call.
            sq.open();
            List<DealerOutstandingAll> d = sq.getDataQueryDealerOutstandingSave("");
            sq.close();

            // No saved rows means no call is made and the listener receives a null result.
            if(d.size() == 0){
                return null;
            }

            Gson gson = new Gson();
            // A List serialises to a JSON array with one object per row, keyed by the row's field
            // names: two rows give [{...},{...}].
            String jsonCust = gson.toJson(d);

            List<NameValuePair> CalledList = new ArrayList<NameValuePair>();
            CalledList.add(new BasicNameValuePair("jsonData", jsonCust));
            // The value of the first pair in params[0], the ASOid.
            CalledList.add(new BasicNameValuePair("strASOid", params[0].get(0).getValue()));

            response = SyncCollectionData(CalledList);
            // A non-null reply deletes the rows sent; rows saved after the read above stay.
            if (response != null) {
                sq.open();
                sq.deleteCollections(d.size());
                sq.close();
            }
        } catch (Exception e) {
            System.out.println("Ksoap error in fetching Login :-" + e.getMessage());
            e.printStackTrace();
        }

        return response;
    }


    /**
     * Sends the list to insert_collection and keeps the reply in response as well as returning it;
     * if the call throws, response is left as it was.
     */
    private Object SyncCollectionData(List<NameValuePair> CalledList) {
        Log.d("Sync Collection Body : ", String.valueOf(CalledList));
        try {
            kSoapConnection = new KSoapConnector("insert_collection", "http://tempuri.org/", "https://apps.example/crmapps/wiresWebService.asmx");
            response = kSoapConnection.CallSoap(CalledList);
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
     * Takes effect only if set before execute, because onPreExecute reads it once.
     */
    public void setListener(SyncCollectionDataListener SyncCollectionDataListener) {
        this.SyncCollectionDataListener = SyncCollectionDataListener;
    }


}
