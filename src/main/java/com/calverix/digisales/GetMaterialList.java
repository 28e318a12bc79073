/*
 * Fetches a material list from the same SOAP service as the dealer task, using the getMaterialList
 * operation, and reports it to a listener. setListener must run before execute. onPreExecute then
 * calls onPreDownload on the UI thread, doInBackground passes the first parameter list to
 * webserviceMaterial, and onPostExecute delivers the result through onPostDownload. Both
 * background methods write the response field, so a failed call leaves it null, and that null is
 * what is returned.
 */
package com.calverix.digisales;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetMaterialList extends AsyncTask<List<NameValuePair>, Void, Object>
{

	private KSoapConnector kSoapConnection;
	private Object response;
	 
	

	GetListMaterialDataListener GetListMaterialDataListener;

	public void setListener(GetListMaterialDataListener listener) 
	{
		
		GetListMaterialDataListener = listener;
		
	}
	public GetMaterialList()
	{
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		if (GetListMaterialDataListener != null) 
		{
			GetListMaterialDataListener.onPreDownload();
		}
	}
	@Override
	protected void onPostExecute(Object response)
	{
		super.onPostExecute(response);
		if (GetListMaterialDataListener != null)
		{
			// A null response is delivered too, so the listener can close its dialog on failure.
			GetListMaterialDataListener.onPostDownload(response);
		}
	}
	
	@Override
	protected Object doInBackground(List<NameValuePair>... nameValuePairs) 
	{
		try
		{
			// Lists beyond the first are ignored; an empty argument array throws here, and the
			// catch leaves response null.
			response = webserviceMaterial(nameValuePairs[0]);
		} 
		catch (Exception e) 
		{
			System.out.println("Ksoap error in fetching Login :-"+e.getMessage());
			e.printStackTrace();	
		}
		return response;
	}
	
	 private Object webserviceMaterial(List<NameValuePair> params)
	 {
		        try 
		        {
		        	kSoapConnection = new KSoapConnector("getMaterialList", "http://tempuri.org/", "https://crm.service.example/crmapps/wiresWebService.asmx");
		        	// Exceptions from CallSoap are caught below and only logged, so the method
		        	// returns whatever response already held, which is null on a first failure.
		        	response = kSoapConnection.CallSoap(params);
		        	if(response !=null)
		        	{
		        		Log.d("webserviceMaterial","Hello if response is NOT null");
		        		System.out.println("result = "+response.toString());
		        	}
		        	else
		        	{
		        		Log.d("webserviceMaterial","Hello if response IS null");
		        	}
		                
		        } 
		        catch (Exception e)
		        {
		            Log.e("webserviceMaterial", e.toString());                
		        }
		        
				return response;
	}
	 
	 public interface GetListMaterialDataListener
	 {
		 public void onPostDownload(Object response);
		 public void onCancel();
		 public Context onPreDownload();
		 
	}
}
