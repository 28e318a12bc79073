/*
 * Requests dealer outstanding data through the getOutstanding SOAP operation in the background and
 * gives the raw response to a listener. After setListener, the caller executes with one name-value
 * list; onPreExecute notifies onPreDownload, doInBackground sends the first list through
 * webserviceOutstanding to KSoapConnector.CallSoap, and onPostExecute passes whatever came back to
 * onPostDownload. A thrown error is logged and swallowed, so the listener must handle a null
 * result.
 */
package com.calverix.digisales;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetListDealerOutstanding extends AsyncTask<List<NameValuePair>, Void, Object>{
    private KSoapConnector kSoapConnection;
    GetListDealerOustandingListener GetListDealerOustandingListener;
    /**
     * Holds the last CallSoap result; if CallSoap throws, it keeps whatever it held, which is null
     * on a first run.
     */
    private Object response;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (GetListDealerOustandingListener != null) {
            GetListDealerOustandingListener.onPreDownload();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (GetListDealerOustandingListener != null) {
            GetListDealerOustandingListener.onPostDownload(result);
        }

    }


    @SafeVarargs
    @Override
    protected final Object doInBackground(List<NameValuePair>... params) {
        try {

            response = webserviceOutstanding(params[0]);
        } catch (Exception e) {
            System.out.println("Ksoap error in fetching Login :-"
                    + e.getMessage());
            e.printStackTrace();
        }

        return response;
    }


    private Object webserviceOutstanding(List<NameValuePair> params) {
        try {

            // A new connector is built for every call, bound to the getOutstanding operation, its
            // namespace and the service URL.
            kSoapConnection = new KSoapConnector(
                    "getOutstanding",
                    "http://tempuri.org/",
                    "https://crm.example/crmapps/wiresWebService.asmx");

            response = kSoapConnection.CallSoap(params);
            if (response != null) {
                Log.d("webserviceOutstanding", "Hello if response is NOT null");
                System.out.println("result = " + response.toString());
            } else
                Log.d("webserviceOutstanding", "Hello if response IS null");
        } catch (Exception ex) {
            Log.e("webserviceOutstanding", ex.toString());
        }
        return response;
    }

    public interface GetListDealerOustandingListener {

        Context onPreDownload();

        void onPostDownload(Object result);

        /**
         * Not called anywhere in this task, including on cancellation.
         */
        void onCancel();

    }

    public void setListener(
            GetListDealerOustandingListener GetDealerPerformanceBannerDataListener) {
        this.GetListDealerOustandingListener = GetDealerPerformanceBannerDataListener;
    }
}
