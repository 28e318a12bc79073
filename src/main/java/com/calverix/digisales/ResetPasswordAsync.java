/*
 * Calls the "ResetPassword" web service operation on a background thread and hands its reply to
 * onPostExecute. Only params[0], the name/value list, is sent.
 */
package com.calverix.digisales;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class ResetPasswordAsync extends AsyncTask<List<NameValuePair>, Void, Object> {

    private Object response = null;
    private KSoapConnector kSoapConnection;

    @Override
    protected Object doInBackground(List<NameValuePair>... params) {
        try {
            // response starts null and an AsyncTask instance runs only once, so any failure leads
            // to null being returned.
            response = webserviceResetPassword(params[0]);

        } catch (Exception e) {


            System.out.println("Ksoap error in fetching Login :-" + e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    private Object webserviceResetPassword(List<NameValuePair> params) {
        try {
            // A new connector is created on each call; a null reply and any exception are only
            // logged.
            kSoapConnection = new KSoapConnector("ResetPassword", "http://tempuri.org/", "https://service.example/crmapps/wiresWebService.asmx");
            response = kSoapConnection.CallSoap(params);

            if (response != null) {
                Log.d("Fetch_Employee", "Hello if response is NOT null");

                System.out.println("result = " + response.toString());

            } else {
                Log.d("Fetch_Employee", "Hello if response IS null");

            }
        } catch (Exception e) {
            Log.e("webserviceLogin", e.toString());
        }

        return response;
    }
}
