/*
 * Appends one survey record to survey.txt under Survey/OUTPUT on external storage, off the main
 * thread. The constructor captures the dealer details, the three survey answers and the two radio
 * texts. doInBackground makes the folder if needed, opens the file for appending and writes those
 * values as one brace-wrapped record with the current date and time, passing each one through
 * escape. Nothing from execute's arguments is read.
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

public class SaveSurvey extends AsyncTask<String, Void, Boolean> {
    /**
     * One record's values, fixed at construction; escape writes a null one as the text null.
     */
    String survey1;
    CharSequence dealername, dealerCode, PhoneNo, DistCode;
    String survey2;
    String survey3;
    String rd1text;
    String rd2text;

    public SaveSurvey(CharSequence dealername, CharSequence dealerCode, CharSequence PhoneNo, CharSequence DistCode, String survey1, String survey2, String survey3, String rd1text, String rd2text) {
        this.dealername = dealername;
        this.dealerCode = dealerCode;
        this.PhoneNo = PhoneNo;
        this.DistCode = DistCode;
        this.survey1 = survey1;
        this.survey2 = survey2;
        this.survey3 = survey3;
        this.rd1text = rd1text;
        this.rd2text = rd2text;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... param) {
        File root = new File(Environment.getExternalStorageDirectory(), "Survey/OUTPUT");
        if (!root.exists()) {
            // If mkdirs fails the method still goes on: opening the file below then throws, the
            // catch sets Fout to null and no record is written.
            if (!root.mkdirs()) {
                Log.e("QUICKGRN :: ", "Problem creating Survey folder");
            } else {
                // The media scanner is asked to index the file's path only when the folder has
                // just been created.
                File gpxfile = new File(root.getAbsolutePath(), "survey.txt");
                MediaScannerConnection.scanFile(MainActivity.app_context, new String[]{gpxfile.getAbsolutePath()}, null, null);
            }
        }
        File gpxfile = new File(root.getAbsolutePath() + "/" + "survey.txt");
        FileOutputStream fos;
        OutputStreamWriter Fout;
        try {
            if (!gpxfile.exists()) {
                gpxfile.createNewFile();
            }
            // true opens the file in append mode, so each run adds its record after the ones
            // already there instead of replacing them.
            fos = new FileOutputStream(gpxfile, true);
            Fout = new OutputStreamWriter(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Fout = null;
        }

        if (Fout != null) {
            try {

                // Each record is a brace-wrapped, single-quoted object ending in "}," so that a
                // reader can wrap the whole file in brackets after dropping the last comma and
                // newline. Quotes and backslashes in a value are escaped with a backslash.
                Fout.append("{" + "'DealerName':" + "'" + escape(dealername) + "',");
                Fout.append("'survey1':" + "'" + escape(survey1) + "',");
                Fout.append("'survey2':" + "'" + escape(survey2) + "',");
                Fout.append("'survey3':" + "'" + escape(survey3) + "',");
                Fout.append("'rd1text':" + "'" + escape(rd1text) + "',");
                Fout.append("'rd2text':" + "'" + escape(rd2text) + "',");
                Fout.append("'dealerCode':" + "'" + escape(dealerCode) + "',");
                Fout.append("'PhoneNo':" + "'" + escape(PhoneNo) + "',");
                Fout.append("'distCode':" + "'" + escape(DistCode) + "',");
                // The date is not escaped, and it is formatted in the device's default locale, so
                // its text differs between devices.
                Fout.append("'Date':" + "'" + DateFormat.getDateTimeInstance().format(new Date()) + "'" + "},");
            } catch (IOException e) {
                System.out.println("IOEXCEPTION!!!");
            }
        }
        if (Fout != null) {
            try {
                // Closing the writer also closes fos and flushes the appended text to the file.
                Fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** The value as text for a single-quoted field: D'Souza becomes D\'Souza. */
    static String escape(Object value) {
        // Backslashes are doubled before quotes are escaped. In the other order, the backslash
        // added for D'Souza would be doubled too, giving D\\'Souza. A null value becomes the text
        // null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

}
