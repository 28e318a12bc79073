/*
 * Uploads the checklist records saved in Checklist/OUTPUT/Checklist.txt on external storage to a
 * SOAP service, and deletes the file once the call returns a reply. doInBackground reads the whole
 * file, turns its comma-ended records into one bracketed array and sends it as jsonData through
 * SyncChecklistData. A missing folder or file ends the task with null. If a listener is set, it is
 * told before the task starts and given the result after it ends, both on the main thread.
 */
package com.calverix.digisales;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SyncChecklist extends AsyncTask<List<NameValuePair>, Void, Object> {

    private Object response;
    private KSoapConnector kSoapConnection;

    /**
     * Every line read, the last one included, gets a newline after it, so the result ends with a
     * newline unless the stream is empty.
     */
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

    public interface SyncCheckListDataListener {
        // can be any number of events to be sent to activity
        public Context onPreDownload();

        public void onPostDownload(Object result);

        public void onCancel();
    }

    SyncCheckListDataListener SyncCheckListDataListener;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (SyncCheckListDataListener != null) {
            SyncCheckListDataListener.onPreDownload();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (SyncCheckListDataListener != null)
            SyncCheckListDataListener.onPostDownload(result);
    }

    @Override
    protected Object doInBackground(List<NameValuePair>... params) {
        File gpxfile;
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "Checklist/OUTPUT");
            if (!root.exists()) {
                // Nothing is sent when the folder is missing, and the listener then receives null.
                return null;
            }
            gpxfile = new File(root.getAbsolutePath() + "/"  + "Checklist.txt");
        } catch (Exception e) {
            System.out.println("Ksoap error in fetching Login :-" + e.getMessage());
            e.printStackTrace();
            return response;
        }
        try {
            if (!gpxfile.exists()) {
                return null;
            }

            FileInputStream fis = new FileInputStream(gpxfile);

            String Str = "[" + convertStreamToString(fis);
            // Example: a file holding {'a':'1'},{'a':'2'}, is read as [{'a':'1'},{'a':'2'},
            // followed by a newline. Cutting the last two characters drops the comma and the
            // newline, and the closing bracket gives [{'a':'1'},{'a':'2'}]. An empty file leaves
            // just [, so the cut end is negative and the exception is caught below.
            Str = Str.substring(0, Str.length() - 2) + "]";

            fis.close();

            List<NameValuePair> CalledList = new ArrayList<NameValuePair>();
            CalledList.add(new BasicNameValuePair("jsonData", Str));

            response = SyncChecklistData(CalledList);
            if (response != null) {

            // Deleting only after a non-null reply means a failed or empty call leaves the records
            // in place to be sent again.
            gpxfile.delete();
            }
        } catch (Exception e) {
            // the file is kept for a later sync
        }

        return response;
    }


    /**
     * Sends the list to the insert_checklist SOAP method and stores the reply in response as well
     * as returning it. If the call throws, the field keeps its earlier value, which is null for a
     * task that had none.
     */
    private Object SyncChecklistData(List<NameValuePair> CalledList) {
        Log.d("Sync CheckList Body : ", String.valueOf(CalledList));
        try {
            kSoapConnection = new KSoapConnector("insert_checklist", "http://tempuri.org/", "https://apps.example/crmapps/wiresWebService.asmx");
            response = kSoapConnection.CallSoap(CalledList);
            if (response != null) {
                Log.d("Fetch_Employee", "Hello if response is NOT null");
                System.out.println("result = " + response.toString());
            } else {
                Log.d("SyncChecklistData", "Hello if response IS null");
            }
        } catch (Exception e) {
            Log.e("SyncChecklistData", e.toString());
        }
        return response;
    }

    /**
     * Must be called before execute, because onPreExecute reads the field once at the start.
     */
    public void setListener(SyncCheckListDataListener SyncCheckListDataListener) {
        this.SyncCheckListDataListener = SyncCheckListDataListener;
    }


}
