/*
 * Uploads survey answers kept in a text file on external storage to a SOAP web service, then
 * deletes the file once the service replies. doInBackground finds Survey/OUTPUT/survey.txt and
 * reads it through convertStreamToString. It turns the comma-separated records into a JSON array
 * string and sends that as the single "jsonData" parameter through SyncSurveyData, which calls
 * insert_survey via KSoapConnector. The shared response field carries the reply to onPostExecute
 * and the listener set with setListener.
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

public class SyncSurvey extends AsyncTask<List<NameValuePair>, Void, Object> {

    SyncSurveyDataListener SyncSurveyDataListener;

    private KSoapConnector kSoapConnection;
    private Object response;

    public interface SyncSurveyDataListener {

        Context onPreDownload();

        void onCancel();

        void onPostDownload(Object result);
    }

    /**
     * Appends "\n" after every line. The JSON building in doInBackground relies on that trailing
     * newline being the last character.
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

        if (SyncSurveyDataListener != null)
            SyncSurveyDataListener.onPreDownload();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (SyncSurveyDataListener != null)
            SyncSurveyDataListener.onPostDownload(result);
    }

    /**
     * Runs on a worker thread and ignores params. It returns null without any network call when
     * the folder or the file is missing.
     */
    @Override
    protected Object doInBackground(List<NameValuePair>... params) {

        try {

            File root = Environment.getExternalStorageDirectory();
            File directory = new File(root, "Survey/OUTPUT");

            if (!directory.exists()) //if folder is not available
            {
                return null;
            }

            File Fileloc = new File(directory.getAbsolutePath() + "/survey.txt");

            try {

                if (!Fileloc.exists())
                {
                    return null;
                }
                FileInputStream fis = new FileInputStream(Fileloc);


                // Wrap the comma-separated records in a JSON array, dropping the trailing separator
                String str = "[" + convertStreamToString(fis);
                // Drops the last two characters: the "\n" added by convertStreamToString and the
                // trailing separator. For example, a file holding "{a},{b}," gives "[{a},{b},\n",
                // which becomes "[{a},{b}" plus "]", so "[{a},{b}]". An empty file leaves just
                // "[", and substring(0, -1) throws. That exception is caught below, and the task
                // returns null.
                str = str.substring(0, str.length()-2) + "]";
                // The stream was already closed by convertStreamToString's reader.close, so this
                // second close is on a closed stream.
                fis.close();

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("jsonData", str));

                response = SyncSurveyData(nameValuePairs);

                // The file is kept unless a non-null reply arrived, so the next run sends the same
                // records again.
                if (response != null) {
                    //delete the file
                    Fileloc.delete();
                }

            } catch (final Exception e) {
            }


        } catch (Exception ksoapEx) {
            System.out.println("Ksoap error in fetching Login :-" + ksoapEx.getMessage());
            ksoapEx.printStackTrace();


        }

        return response;
    }


    /**
     * Connector exceptions are logged and swallowed. The method then returns response as it
     * already stood, which is null on a fresh task.
     */
    private Object SyncSurveyData(List<NameValuePair> params) {

        Log.d("Sync Survey Body : ", String.valueOf(params));
        String METHOD_NAME = "insert_survey";
        String NAMESPACE = "http://tempuri.org/";
        String URL = "https://crm.sales.example/crmapps/wiresWebService.asmx";
        try {

            kSoapConnection = new KSoapConnector(METHOD_NAME, NAMESPACE, URL);
            response = kSoapConnection.CallSoap(params);

            if (response != null) {
                Log.d("Fetch_Employee", "Hello if response is NOT null");
                System.out.println("result = " + response.toString());

            } else {
                Log.d("SyncSurveyData", "Hello if response IS null");

            }
        } catch (Exception e) {
            Log.e("SyncSurveyData", e.toString());
        }

        return response;
    }

    /**
     * Set the listener before execute so both UI-thread callbacks can reach it.
     */
    public void setListener(SyncSurveyDataListener listener) {
        SyncSurveyDataListener = listener;
    }


}
