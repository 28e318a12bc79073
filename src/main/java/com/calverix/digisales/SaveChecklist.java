/*
 * Appends one checklist entry to Checklist.txt in a Checklist/OUTPUT folder on external storage,
 * on a background thread, using values given to the constructor. doInBackground creates the folder
 * if needed, opens the file in append mode and writes the dealer fields, the five rd texts and the
 * current date-time as one quoted record. It then closes the writer. The values passed to execute
 * are not used, and the result is always null.
 */
package com.calverix.digisales;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;

public class SaveChecklist extends AsyncTask<String, Void, Boolean>
{
    CharSequence dealername;
    CharSequence dealerCode;
    CharSequence PhoneNo;
    CharSequence DistCode;
    String rd1text,rd2text,rd3text,rd4text,rd5text;

    public SaveChecklist(CharSequence dealername, CharSequence dealerCode, CharSequence PhoneNo, CharSequence DistCode,String rd1text,String rd2text,String rd3text,String rd4text,String rd5text){
        this.dealername = dealername;
        this.dealerCode = dealerCode;
        this.PhoneNo = PhoneNo;
        this.DistCode = DistCode;
        this.rd1text=rd1text;
        this.rd2text=rd2text;
        this.rd3text=rd3text;
        this.rd4text=rd4text;
        this.rd5text=rd5text;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        File root = new File(Environment.getExternalStorageDirectory(), "Checklist/OUTPUT");

        if (!root.exists())
        {
            // If the folder cannot be created the error is only logged; opening the file then
            // fails below, osw stays null and nothing is written.
            if (!root.mkdirs())
            {
                Log.e("QUICKGRN :: ", "Problem creating Checklist folder");
            }
            else
            {
                File gpxfile = new File(root.getAbsolutePath(), "Checklist.txt");
                // The media scan is requested only when the folder is newly created, and it is
                // requested for the file path before the file itself exists.
                MediaScannerConnection.scanFile(MainActivity.app_context, new String[]{gpxfile.getAbsolutePath()}, null, null);
            }
        }

        File gpxfile = new File(root.getAbsolutePath() + "/Checklist.txt");

        OutputStreamWriter osw=null;
        try
        {
            if(!gpxfile.exists())
            {
                gpxfile.createNewFile();
            }

            // Opening with append set to true keeps earlier entries, so each run adds one record
            // after the last.
            FileOutputStream fjson = new FileOutputStream(gpxfile, true);
            osw=new OutputStreamWriter(fjson);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        if(osw!=null)
        {
            try
            {
                // Each entry is written as single-quoted text ending in "},", so the file holds a
                // run of entries with a trailing comma; quotes and backslashes in a value are
                // escaped as SaveSurvey does.
                osw.append("{'DealerName':'"+SaveSurvey.escape(dealername)+"',");
                osw.append("'rd1text':'" + SaveSurvey.escape(rd1text) + "',");
                osw.append("'rd2text':'" + SaveSurvey.escape(rd2text) + "',");
                osw.append("'rd3text':'" + SaveSurvey.escape(rd3text) + "',");
                osw.append("'rd4text':'" + SaveSurvey.escape(rd4text) + "',");
                osw.append("'rd5text':'"+SaveSurvey.escape(rd5text)+"',");

                osw.append("'dealerCode':'" + SaveSurvey.escape(dealerCode) + "',");
                osw.append("'PhoneNo':'" + SaveSurvey.escape(PhoneNo) + "',");
                osw.append("'distCode':'" + SaveSurvey.escape(DistCode) + "',");

                // The timestamp uses the default locale's date-time format, so its text depends on
                // device settings.
                osw.append("'Date':'" + DateFormat.getDateTimeInstance().format(new Date())+"'},");
            }
            catch (IOException e)
            {
                // If an append fails part-way, the part of the record already written stays in the
                // file; the writer is still closed below.
                System.out.println("IOEXCEPTION!!!");
            }
        }
        if(osw!=null)
        {
            try
            {
                osw.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }

        return null;
    }
}
