/*
 * Stores one geo tag row in the local SqlliteDb on a background thread. The constructor captures
 * the dealer fields, three texts and the coordinates. doInBackground opens the database, inserts
 * them all as strings and closes it. The result is always null.
 */
package com.calverix.digisales;

import android.os.AsyncTask;

public class SaveGeoTag extends AsyncTask<String, Void, Boolean>
{
    CharSequence dealername;
    CharSequence dealerCode;
    CharSequence PhoneNo;
    CharSequence DistCode;
    String ed1,ed2,ed3;
    String latitude,longitude;


    public SaveGeoTag(CharSequence dealername, CharSequence dealerCode, CharSequence PhoneNo, CharSequence DistCode,String ed1,String ed2,String ed3,String latitude, String longitude){
        this.dealername = dealername;
        this.dealerCode = dealerCode;
        this.PhoneNo = PhoneNo;
        this.DistCode = DistCode;
        this.ed1=ed1;
        this.ed2=ed2;
        this.ed3=ed3;
        this.latitude=latitude;
        this.longitude=longitude;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    @Override
    protected Boolean doInBackground(String... params)
    {

        SqlliteDb sqlLiteHelper = new SqlliteDb(MainActivity.app_context);
        sqlLiteHelper.open();

        // Each captured value is converted with toString, so every constructor argument must be
        // non-null.
        sqlLiteHelper.insertGeoTags(dealername.toString(), ed1.toString(), ed2.toString(), ed3.toString(), latitude.toString(), longitude.toString(), dealerCode.toString(), PhoneNo.toString(), DistCode.toString());

        sqlLiteHelper.close();
        return null;
    }
}
