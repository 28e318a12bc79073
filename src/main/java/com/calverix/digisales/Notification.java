/*
 * Shows locally stored notifications in a list and lets the user mark one as read with a long
 * press. onCreate loads the rows from SqlliteDb into n_m and binds them to the list through
 * NotificationAdapter. Confirming the dialog copies the chosen row's id and user into fields and
 * starts Update_Status, which sends them to the web service through webServiceUpdateStatus. The
 * row is then deleted from the database and from n_m. The login values read from the
 * "LoginDetails" preferences are passed on when the home menu item opens MainActivity.
 */
package com.calverix.digisales;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calverix.tej.R;

import java.util.List;

public class Notification extends AppCompatActivity {
    Toolbar toolbar;
    String ASOName;
    String DistCode;
    String PhoneNo;
    /**
     * Holds the latest web service reply; each webServiceUpdateStatus call overwrites it, and the
     * task returns it as its result.
     */
    private Object response = null;
    TextView textView;
    /**
     * message_idvalue and user_id carry the selected row's values from the OK handler into the
     * next Update_Status that is created.
     */
    int message_idvalue;
    private KSoapConnector kSoapConnection;
    TextView message_id;
    String user_id;
    SharedPreferences mySharedPreferences;
   Button update_status;
   ListView notificationList;
    SqlliteDb sqlliteDb;
    List<NotificationModel> n_m;
    NotificationAdapter notificationAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        sqlliteDb =new SqlliteDb(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Missing login values become empty strings; onOptionsItemSelected only forwards them as
        // extras.
        SharedPreferences myprefs1 = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        ASOName = myprefs1.getString("ASOName", "");
        DistCode = myprefs1.getString("DistCode", "");
        PhoneNo=myprefs1.getString("PhoneNo","");
        notificationList =(ListView) findViewById(R.id.notificationList);
        n_m=sqlliteDb.getNotificationdata();
        // When the database returns null no adapter is set, so the list stays empty.
        if(n_m!=null)
        {notificationAdapter =new NotificationAdapter(getApplicationContext(),n_m);
            notificationList.setAdapter(notificationAdapter);}

        notificationList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // position is final so the dialog's OK handler can still use it to index n_m after the
            // dialog is shown.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final  int position, long id) {
                LayoutInflater factory = LayoutInflater.from(Notification.this);
                View alertView = factory.inflate(R.layout.alert_dialog_location, null);
                TextView alertMessage = (TextView) alertView.findViewById(R.id.alertMessage);
                Button alertOk = (Button) alertView.findViewById(R.id.alertOk);
                Button alertCancel = (Button) alertView.findViewById(R.id.alertCancel);
                final AlertDialog dialog = new AlertDialog.Builder(Notification.this).create();
                dialog.setTitle("ALERT");
                dialog.setView(alertView);
                alertMessage.setText("Do you really want to mark this message as read ? If Yes press OK . The messages which are marked as read will be not visible to you further.");
                alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id and user are copied into fields, and each Update_Status keeps its
                        // own copy when it is created.
                        message_idvalue=n_m.get(position).getMESSAGE_ID();
                        user_id=n_m.get(position).getUSER_NAME();
                        new Update_Status().execute();
                        // The database row and the n_m entry are removed right after the task is
                        // started, without waiting for the server's reply. The id is read before
                        // remove(position) shifts later entries down; for example, removing
                        // position 1 of three rows moves the old third row to index 1.
                        sqlliteDb.deleteSelectedMessage(n_m.get(position).getMESSAGE_ID());
                        n_m.remove(position);
                        notificationAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                // Returning false reports the long press as not consumed.
                return false;
            }
        });

       }

    /**
     * Sends the read status for message_idvalue and user_id as they were when the task was
     * created; the result is stored in the shared response field and is not otherwise used.
     */
    public class Update_Status  extends AsyncTask<Void, Void, Object> {
        /**
         * Set when the task object is constructed, so a later selection that overwrites
         * message_idvalue and user_id does not change what this task sends.
         */
        final int message_id = message_idvalue;
        final String user_name = user_id;

        @Override
        protected Object doInBackground(Void... params) {
            try {

                // Runs on the background thread; any exception thrown here is printed, and the
                // task then returns whatever response holds.
                response = webServiceUpdateStatus(message_id,user_name);
            } catch (Exception e) {


                System.out.println("Ksoap error in fetching Login :-" + e.getMessage());
                e.printStackTrace();
            }
            return response;
        }
    }


    /**
     * Builds a new KSoapConnector for the "updateStatus" operation on each call and stores its
     * reply in response; a null reply and any exception are only logged. After an exception,
     * response keeps its earlier value, and that value is returned.
     */
    private Object webServiceUpdateStatus(int message_id,String user_name) {
        try
        {
            kSoapConnection = new KSoapConnector( "updateStatus",  "http://tempuri.org/", "https://service.example/crmapps/wiresWebService.asmx");
            response = kSoapConnection . CallSoapUpdateStatus(message_id,user_name);

            if (response != null)
            {
                Log.d("webserviceNotification", "Hello if response is NOT null");

                System.out.println("result = " + response.toString());

            }
            else
            {
                Log.d("webserviceNotification", "Hello if response IS null");

            }
        }
        catch (Exception e) {
            Log.e("webserviceNotification", e.toString());
        }

        return response;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            // The home item opens MainActivity with the ASOName, DistCode and PhoneNo values read
            // in onCreate.
            Intent i = new Intent(Notification.this, MainActivity.class);
            i.putExtra("ASOName", ASOName);
            i.putExtra("DistCode", DistCode);
            i.putExtra("PhoneNo", PhoneNo);
            startActivity(i);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
