/*
 * Runs the ASOTodaysAppointment SOAP request on a background thread with the first string passed
 * to execute, and delivers the raw response object, or null, as the task's result. Exceptions are
 * caught and printed, including the one raised when execute gets no argument.
 */
package com.calverix.digisales.Tracking;

import android.os.AsyncTask;
import android.util.Log;

import com.calverix.digisales.KSoapConnector;

public class GetPincodeForTodaysAppointment extends AsyncTask<String, Void, Object> {

    private KSoapConnector kSoapConnection;
    private Object response;



    @Override
    protected Object doInBackground(String... strings) {
        try {
            response = webserviceAppointment(strings[0]);

        } catch (Exception e) {
            System.out.println("Ksoap error in fetching Login :-" + e.getMessage());
            e.printStackTrace();
        }
        return response;
    }


    private Object webserviceAppointment(String asoId) {

        try {
            kSoapConnection = new KSoapConnector("ASOTodaysAppointment", "http://tempuri.org/", "https://apps.example/crmapps/wiresWebService.asmx");//call kSoapConnection constructor from KSoapconnection file
            // The id is sent through CallSoapGetNotification. If that call throws, response keeps
            // its earlier value, which is null on a task's single run.
            response = kSoapConnection.CallSoapGetNotification(asoId);

            if (response != null) {
                Log.d("Fetch_Employee", "Hello if response is NOT null");
                System.out.println("result = " + response.toString());
            } else {
                Log.d("webserviceAppointment", "Hello if response IS null");
            }

        } catch (Exception e) {
            Log.e("webserviceAppointment", e.toString());
        }
        return response;
    }
}
