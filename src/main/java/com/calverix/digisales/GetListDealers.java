/*
 * Fetches a dealer list from a SOAP web service on a background thread and hands the result to a
 * registered listener. The caller sets the listener, then executes the task with one parameter
 * list. onPreExecute notifies the listener on the UI thread, doInBackground forwards the first
 * list to webserviceDealers, and onPostExecute passes back whatever came out. The shared response
 * field carries the result between the background methods and stays null when the call fails.
 */
package com.calverix.digisales;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetListDealers extends AsyncTask<List<NameValuePair>, Void, Object>{
	
	private KSoapConnector kSoapConnection;
	private Object response;
	  
	
	/**
	 * Must be set through setListener before execute, because both callbacks are skipped while it
	 * is null.
	 */
	GetListDealerDataListener GetListDealerDataListener;
	public void setListener(GetListDealerDataListener listener) {
		GetListDealerDataListener = listener;
		
	}
	public GetListDealers() {
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (GetListDealerDataListener != null) {
			GetListDealerDataListener.onPreDownload();
		}
	}
	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		// As in the material task, a null response is still delivered, so listeners must handle
		// null on failure.
		if (GetListDealerDataListener != null) {
			GetListDealerDataListener.onPostDownload(response);
		}
	}
	
	@Override
	protected Object doInBackground(List<NameValuePair>... nameValuePairs) {
		try {
			// Only the first list is used; executing with no arguments throws here, the catch logs
			// it, and null is returned.
			response = webserviceDealers(nameValuePairs[0]);
		} catch (Exception e) {
			System.out.println("Ksoap error in fetching Login :-"+e.getMessage());
			e.printStackTrace();	
		}
		return response;
	}
	
	  
	  private Object webserviceDealers(List<NameValuePair> params) {
		        try 
		        {
		        	// A new connector is built for each call, naming the dealer operation, the
		        	// SOAP namespace and the service endpoint.
		        	kSoapConnection = new KSoapConnector("ASOAllDealers", "http://tempuri.org/", "https://crm.service.example/crmapps/wiresWebService.asmx");
		        	response = kSoapConnection.CallSoap(params);
		        	if(response !=null){
		        		Log.d("Fetch_Employee","Hello if response is NOT null");
		        		System.out.println("result = "+response.toString());
		        	}
		        	else
		        	{
		        		Log.d("Fetch_Employee","Hello if response IS null");
		        	}
		                
		        } 
		        catch (Exception e)
		        {
		            Log.e("webserviceLogin", e.toString());                
		        }
		        
				return response;
	  }
	
	
	
	public interface GetListDealerDataListener {
		public void onPostDownload(Object response);
		public void onCancel();
		public Context onPreDownload();
	}
	
	
}
