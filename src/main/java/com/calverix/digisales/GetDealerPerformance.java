/*
 * Calls the GetASOWiseDealer SOAP operation on a background thread and passes the untyped result
 * to a listener. A caller registers a GetDealerPerformanceDataListener with setListener and
 * executes with one name-value list; onPreExecute triggers onPreDownload, doInBackground forwards
 * the list through webserviceDealerPerformance to KSoapConnector.CallSoap, and onPostExecute
 * delivers the result to onPostDownload. Exceptions are logged rather than rethrown, so a failed
 * call reaches the listener as null.
 */
package com.calverix.digisales;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

// this for Dealer Performance
public class GetDealerPerformance extends AsyncTask<List<NameValuePair>, Void, Object> {
    private KSoapConnector kSoapConnection;
    GetDealerPerformanceDataListener GetDealerPerformanceDataListener;
    /**
     * Shared by doInBackground and webserviceDealerPerformance; a failing call leaves it null.
     */
    private Object response;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (GetDealerPerformanceDataListener != null) {
            GetDealerPerformanceDataListener.onPreDownload();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (GetDealerPerformanceDataListener != null) {
            GetDealerPerformanceDataListener.onPostDownload(result);
        }

    }


    @SafeVarargs
    @Override
    protected final Object doInBackground(List<NameValuePair>... params) {
        try {

            // Any further lists passed to execute are ignored; with none, the index error is
            // caught and null is returned.
            response = webserviceDealerPerformance(params[0]);
        } catch (Exception e) {
            System.out.println("Ksoap error in fetching Login :-"
                    + e.getMessage());
            e.printStackTrace();
        }

        return response;
    }


    private Object webserviceDealerPerformance(List<NameValuePair> params) {
        try {

            kSoapConnection = new KSoapConnector(
                    "GetASOWiseDealer",
                    "http://tempuri.org/",
                    "https://crm.example/crmapps/wiresWebService.asmx");

            response = kSoapConnection.CallSoap(params);
            if (response != null) {
                Log.d("webserviceDealerPerformance", "Hello if response is NOT null");
                System.out.println("result = " + response.toString());
            } else
                Log.d("webserviceDealerPerformance", "Hello if response IS null");
        } catch (Exception ex) {
            Log.e("webserviceDealerPerformance", ex.toString());
        }
        return response;
    }

    public interface GetDealerPerformanceDataListener {

        Context onPreDownload();

        void onPostDownload(Object result);

        void onCancel();

    }

    /**
     * Set it before execute; the listener is read only in onPreExecute and onPostExecute, both on
     * the UI thread.
     */
    public void setListener(
            GetDealerPerformanceDataListener GetDealerPerformanceBannerDataListener) {
        this.GetDealerPerformanceDataListener = GetDealerPerformanceBannerDataListener;
    }


}
