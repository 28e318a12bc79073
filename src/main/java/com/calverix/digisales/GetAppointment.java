/*
 * Calls the ASOTodaysAppointment SOAP operation off the main thread and hands the raw result to a
 * listener. The caller sets a GetListAppointmentDataListener and then executes the task with one
 * list of name-value pairs; onPreExecute calls onPreDownload, doInBackground passes that list to
 * KSoapConnector.CallSoap, and onPostExecute gives the result to onPostDownload on the UI thread.
 * Errors are only logged, so the listener may receive null.
 */
package com.calverix.digisales;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetAppointment extends AsyncTask<List<NameValuePair>, Void, Object> {
    private KSoapConnector kSoapConnection;
    GetListAppointmentDataListener GetListAppointmentDataListener;
    /**
     * Written by webserviceAppointment and returned by doInBackground; it stays null if the call
     * fails before assignment.
     */
    private Object response;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (GetListAppointmentDataListener != null) {
            GetListAppointmentDataListener.onPreDownload();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (GetListAppointmentDataListener != null) {
            GetListAppointmentDataListener.onPostDownload(result);
        }

    }


    @SafeVarargs
    @Override
    protected final Object doInBackground(List<NameValuePair>... params) {
        try {

            // Only params[0] is used; executing with no list throws inside the try, which is
            // printed, and null is returned.
            response = webserviceAppointment(params[0]);
        } catch (Exception e) {
            System.out.println("Ksoap error in fetching Login :-"
                    + e.getMessage());
            e.printStackTrace();
        }

        return response;
    }


    private Object webserviceAppointment(List<NameValuePair> params) {
        try {

            kSoapConnection = new KSoapConnector(
                    "ASOTodaysAppointment",
                    "http://tempuri.org/",
                    "https://crm.example/crmapps/wiresWebService.asmx");

            response = kSoapConnection.CallSoap(params);
            if (response != null) {
                Log.d("Fetch_Employee", "Hello if response is NOT null");
                System.out.println("result = " + response.toString());
            } else
                Log.d("webserviceAppointment", "Hello if response IS null");
        } catch (Exception ex) {
            Log.e("webserviceAppointment", ex.toString());
        }
        return response;
    }

    public interface GetListAppointmentDataListener {

        Context onPreDownload();

        void onPostDownload(Object result);

        /**
         * Declared but never called by this task.
         */
        void onCancel();

    }

    public void setListener(
            GetListAppointmentDataListener listener) {
        this.GetListAppointmentDataListener = listener;
    }


}
