/*
 * Background sync pass that fetches the logged-in user's messages from a SOAP service and mirrors
 * them into the local SQLite store. onPerformSync reads the phone number saved under LoginDetails
 * and hands it to webserviceMessage. It then parses the text of the reply with Gson as a JSON list
 * of NotificationModel. Rows whose USER_NAME matches the phone number are inserted, and when at
 * least one was inserted a single notification reports the count and opens the Notification
 * screen. The response field is shared by both methods and is reset at the start of each request.
 */
package com.calverix.digisales.SyncAdapter;

import android.accounts.Account;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calverix.digisales.KSoapConnector;
import com.calverix.digisales.Notification;
import com.calverix.digisales.NotificationModel;
import com.calverix.digisales.SqlliteDb;
import com.calverix.tej.R;

import java.util.List;

public class SyncAdapter extends AbstractThreadedSyncAdapter {


    ContentResolver contentResolver;
    KSoapConnector kSoapConnection;
    Object response;
    SqlliteDb sqlliteDb;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        contentResolver = context.getContentResolver();

    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {


        // A new database helper is made on every sync pass, so no handle is carried from one run
        // to the next.
        sqlliteDb = new SqlliteDb(getContext());
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("LoginDetails",
                Context.MODE_PRIVATE);
        // Defaults to an empty string when no login is saved, and webserviceMessage then skips
        // the request.
        String phoneNo = sharedPreferences.getString("PhoneNo", "");

        try {
            response = webserviceMessage(phoneNo);
        } catch (Exception e) {
            System.out.println("Ksoap error in fetching Login :-" + e.getMessage());
            e.printStackTrace();
        }
        // Stored messages are cleared when no one is logged in, and otherwise replaced only by a
        // fetched list: when the request fails, response is null and they stay.
        if (response != null || phoneNo.equals("")) {
            sqlliteDb.deleteAllMessage();
        }
        if (response != null) {

            String strJSON = response.toString();
            int messageCount = 0;

            // The reply's toString() text must be a JSON array of objects that map onto
            // NotificationModel; the null check covers a reply that parses to no list.
            List<NotificationModel> notificationModel = new Gson().fromJson(strJSON, new TypeToken<List<NotificationModel>>() {
            }.getType());
            if (notificationModel != null) {
                for (NotificationModel notificationModel1 : notificationModel) {

                    // Only messages addressed to the saved phone number are kept and counted. For
                    // example, a reply of 5 messages of which 3 carry this USER_NAME stores 3 rows
                    // and gives messageCount 3.
                    if (notificationModel1.getUSER_NAME().equals(phoneNo)) {
                        messageCount = messageCount + 1;
                        sqlliteDb.insertNoftification(notificationModel1.getMESSAGE_ID(), notificationModel1.getUSER_NAME(), notificationModel1.getMESSAGE(),
                                notificationModel1.getD_TIME(), notificationModel1.getD_V_TIME(), notificationModel1.getSTATUS());
                    }
                }
            }

            // Because the table was cleared first, the count covers every message for this user in
            // this reply, not only ones unseen before, so the text reads for example "Hii you have
            // 3 new Message".
            if (messageCount > 0) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getContext())
                        .setSmallIcon(R.drawable.tej_splash_logo)
                        .setContentTitle("TEJ")
                        .setContentText("Hii you have " + messageCount + " new Message");

                Intent resultIntent = new Intent(getContext(), Notification.class);
                // FLAG_UPDATE_CURRENT with request code 0 reuses the same pending intent on every
                // sync instead of adding another.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(getContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultPendingIntent);

                Uri alarmsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(alarmsound);
                // The fixed notification ID 0 below makes each sync replace the previous
                // notification, and setOnlyAlertOnce keeps the sound from replaying when one
                // already on screen is updated.
                mBuilder.setOnlyAlertOnce(true);
                // Sets an ID for the notification
                int mNotificationId = 0;
                // Gets an instance of the NotificationManager service
                NotificationManager mNotifyMgr = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                mNotifyMgr.notify(mNotificationId, mBuilder.build());
            }


        }

    }


    /**
     * Calls GetMessage with the phone number. Errors are logged, not thrown, and null is returned
     * when the request is skipped or fails.
     */
    private Object webserviceMessage(String phoneNo) {

        // The field outlives a sync pass, so without this reset a skipped or failed call would
        // hand back the reply from an earlier run.
        response = null;
        try {

            // A new connector for the GetMessage operation is built on every call.
            kSoapConnection = new KSoapConnector("GetMessage", "http://tempuri.org/", "https://apps.example/crmapps/wiresWebService.asmx");//call kSoapConnection constructor from KSoapconnection file
            if (phoneNo != null && !phoneNo.equals("")) {
                response = kSoapConnection.CallSoapGetNotification(phoneNo);
            }
            if (response != null) {
                Log.d("webserviceNotification", "Hello if response is NOT null");
                System.out.println("result = " + response.toString());
            } else {
                Log.d("webserviceNotification", "Hello if response IS null");
            }

        } catch (Exception e) {
            Log.e("webserviceNotification", e.toString());
        }
        return response;
    }


}
