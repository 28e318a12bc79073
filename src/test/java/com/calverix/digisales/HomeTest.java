/*
 * Robolectric tests of the home screen, its menu actions and the sync that runs when it opens, run
 * against the SoapServer held in server. Tests seed the server's data or the local SqlliteDb and
 * then start HomePage from the login intent. They wait for its progress dialog to appear and
 * close, and drain background tasks. After that they check stored tables, calls the server
 * received, toasts and opened intents. Some tests repoint the app through the digisales.server
 * system property, either to a replaced server or to an address where the service is down.
 */
package com.calverix.digisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calverix.digisales.Tracking.GetPincodeForTodaysAppointment;
import com.calverix.tej.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SoapServer;

/** J3 home tiles, J4 sync, J5 update alert, J6 logout, J7 share, J20 messages, J25 appointments task. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SalesApp {
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /** Home after login; its first sync has run to the end. */
    HomePage home() throws Exception {
        // login returns the intent HomePage needs, and starting HomePage begins its first sync.
        HomePage home = start(HomePage.class, login());
        // The dialog field exists once the sync has started, so waiting for it to stop showing
        // marks the end of the sync.
        waitFor(() -> home.dialog != null && !home.dialog.isShowing());
        drainTasks();
        return home;
    }

    /**
     * Adds an appointment dated today to the server data; its aso field decides which officer's
     * query returns it.
     */
    void addTodaysAppointment(String aso, String dealer) {
        JsonObject appointment = new JsonObject();
        appointment.addProperty("aso", aso);
        appointment.addProperty("tta_dealer_id", dealer);
        appointment.addProperty("tta_dealer_name", "Dealer " + dealer);
        appointment.addProperty("tta_appoint_date", TODAY);
        server.data.getAsJsonArray("appointments").add(appointment);
    }

    @Test
    public void tilesOpenTheirScreensWithTheLoginExtras() throws Exception {
        HomePage home = home();
        int[] tiles = {R.id.appointment, R.id.dealerList, R.id.montlyCalender, R.id.reports, R.id.dist_Inventory};
        Class<?>[] screens = {listAppointment.class, listDealer.class, WebViewMonthly.class, WebViewReport.class, WebViewInvReport.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            Intent opened = next(home);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Every tile passes on the distributor code D100 from login, together with a title.
            assertEquals("D100", opened.getStringExtra("DistCode"));
            assertNotNull(opened.getStringExtra("Tittle"));
        }
    }

    @Test
    public void refreshStoresMasterDataAndUploadsWhatWasRecorded() throws Exception {
        // Added before login so that the sync's appointment fetch returns it for this officer.
        addTodaysAppointment(PHONE, "DL003");
        Intent homeIntent = login();
        // Records of every uploaded kind are saved before HomePage starts. A dealer name and an
        // address containing an apostrophe check that the quote survives the upload unchanged.
        new SaveSurvey("D'Souza Traders", "DL001", PHONE, "D100", "Tata", "5 t", "ok", "Good", "Poor").doInBackground();
        new SaveChecklist("Sharma Traders", "DL001", PHONE, "D100", "Yes", "No", "Yes", "Yes", "No").doInBackground();
        SqlliteDb db = new SqlliteDb(app).open();
        db.insertGeoTags("Sharma Traders", "12 D'Souza Road", "Near depot", "411001", "18.52", "73.85", "DL001", PHONE, "D100");
        OrderItem item = new OrderItem();
        item.setTTOD_SOLD_TO_PARTY("DL001");
        item.setTTOD_ORDER_ID(7);
        item.setTTOD_ORDER_ITEM(1);
        db.insertOrderItem(Collections.singletonList(item));
        db.insertDlrInventory(Collections.singletonList(item));
        db.insertDealerOutstandingSave(Collections.singletonList(collection("DL001")));
        db.close();

        HomePage home = start(HomePage.class, homeIntent);
        waitFor(() -> home.dialog != null && !home.dialog.isShowing());
        drainTasks();

        // The master data counts come from the server's data file.
        assertEquals(3, count("T_DISTRIBUTOR_ALL"));
        assertEquals(2, count("T_MATERIAL_ALL"));
        assertEquals(2, count("T_ASO_DEALER_OUTSTANDING"));
        assertEquals(2, count("T_PERFORMANCE"));
        db.open();
        assertEquals("DL003", db.getDataQueryAppointment("").get(0).getTta_dealer_id());
        db.close();
        // Each upload method is called exactly once.
        for (String upload : new String[]{"insert_survey", "insert_checklist", "insert_geotag", "insert_order", "insert_inventory", "insert_collection"}) {
            assertEquals(upload, 1, server.received.get(upload).size());
        }
        assertEquals("D'Souza Traders", server.received.get("insert_survey").get(0).get("DealerName").getAsString());
        assertEquals("12 D'Souza Road", server.received.get("insert_geotag").get(0).get("ed1").getAsString());
        // After a successful upload, the survey and checklist files are deleted and the four
        // pending tables are empty.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Survey/OUTPUT/survey.txt").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Checklist/OUTPUT/Checklist.txt").exists());
        for (String table : new String[]{"T_GEO_TAG", "T_ORDER_ITEM", "T_DLR_INVENTORY", "T_DLR_INVENTORY_SAVE"}) {
            assertEquals(table, 0, count(table));
        }
        // No update alert was shown, so the latest dialog has no alertMessage view.
        assertEquals("no update alert", null, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertMessage));
    }

    static DealerOutstandingAll collection(String dealer) {
        DealerOutstandingAll collection = new DealerOutstandingAll();
        collection.setTta_dealer_id(dealer);
        collection.setTta_price("5000");
        return collection;
    }

    @Test
    public void uploadSendsTheOfficersIdAndKeepsCollectionsSavedMeanwhile() throws Exception {
        Map<String, String> sent = new HashMap<>();
        server.stop();
        // Port 0 lets the server pick a free port. This server records the insert_collection
        // parameters and, while that call is in progress, saves a second collection for DL002.
        server = new SoapServer(0, new File("stubs/server/data.json")) {
            @Override
            protected String answer(String method, Map<String, String> p) {
                if (method.equals("insert_collection")) {
                    sent.putAll(p);
                    SqlliteDb db = new SqlliteDb(app).open();
                    db.insertDealerOutstandingSave(Collections.singletonList(collection("DL002")));
                    db.close();
                }
                return super.answer(method, p);
            }
        };
        System.setProperty("digisales.server", "http://127.0.0.1:" + server.port());
        Intent homeIntent = login();
        SqlliteDb db = new SqlliteDb(app).open();
        db.insertDealerOutstandingSave(Collections.singletonList(collection("DL001")));
        db.close();

        HomePage home = start(HomePage.class, homeIntent);
        waitFor(() -> home.dialog != null && !home.dialog.isShowing());
        drainTasks();
        // The upload sends the logged-in phone number as strASOid.
        assertEquals(PHONE, sent.get("strASOid"));
        db.open();
        List<DealerOutstandingAll> left = db.getDataQueryDealerOutstandingSave("");
        db.close();
        // Only the row saved during the upload remains, so the upload deletes just the rows it
        // sent.
        assertEquals(1, left.size());
        assertEquals("DL002", left.get(0).getTta_dealer_id());
    }

    @Test
    public void openStoreStaysOpenThroughTheMessageAndGeoTagHelpers() {
        // Each helper runs on an already opened store, and the insert after them still succeeds,
        // so none of them closes it.
        SqlliteDb db = new SqlliteDb(app).open();
        // With no tags stored, getGeoTags returns an empty JSON array.
        assertEquals("[]", db.getGeoTags());
        db.deleteAllMessage();
        db.deleteGeoTag();
        db.insertOrderItem(Collections.singletonList(new OrderItem()));
        db.close();
        assertEquals(1, count("T_ORDER_ITEM"));
    }

    @Test
    public void refreshWithTheServiceDownKeepsRecordsAndClosesTheDialog() throws Exception {
        Intent homeIntent = login();
        OrderItem item = new OrderItem();
        item.setTTOD_ORDER_ID(7);
        new SqlliteDb(app).open().insertOrderItem(Collections.singletonList(item));
        // Set after login, so only the home sync meets the unreachable address.
        System.setProperty("digisales.server", "http://127.0.0.1:1");

        HomePage home = start(HomePage.class, homeIntent);
        waitFor(() -> home.dialog != null && !home.dialog.isShowing());
        drainTasks();
        // The failed sync shows the database error toast, keeps the pending order line and stores
        // no master data.
        assertEquals("There is an error in database. Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("T_ORDER_ITEM"));
        assertEquals(0, count("T_DISTRIBUTOR_ALL"));
    }

    @Test
    public void oldVersionGetsTheUpdateAlert() throws Exception {
        // With the server reporting latestVersion 1.2, the home screen shows the update alert.
        server.data.addProperty("latestVersion", "1.2");
        home();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(((TextView) alert.findViewById(R.id.alertMessage)).getText().toString().startsWith("An Update of TEJ is available"));
    }

    @Test
    public void logoutClearsSalesTablesAndLoginAndShowsTheForm() throws Exception {
        HomePage home = home();
        assertEquals(3, count("T_DISTRIBUTOR_ALL"));
        // Logging out empties the four master tables and sets the stored PhoneNo to an empty
        // string; the default "x" separates an empty value from a missing key.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        for (String table : new String[]{"T_DISTRIBUTOR_ALL", "T_MATERIAL_ALL", "T_ASO_DEALER_OUTSTANDING", "T_PERFORMANCE"}) {
            assertEquals(table, 0, count(table));
        }
        assertEquals("", app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("PhoneNo", "x"));
        // The next intent opens the login screen, which shows its login button.
        MainActivity main = start(MainActivity.class, next(home));
        assertNotNull(main.findViewById(R.id.btnLogin));
    }

    @Test
    public void shareSendsTheAppLink() throws Exception {
        HomePage home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = next(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text contains the app's package id as a details query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.calverix.tej"));
    }

    @Test
    public void messagesShowTheirCountAndLongPressMarksOneRead() throws Exception {
        login();
        SqlliteDb db = new SqlliteDb(app);
        // Two messages for this officer, both stored with status 0, make the badge show 2.
        db.insertNoftification(1, PHONE, "New price list from Monday", "2026-12-10 09:00", "", "0");
        db.insertNoftification(2, PHONE, "Visit Sharma Traders for collection", "2026-12-11 10:30", "", "0");
        HomePage home = home();
        assertEquals("2", home.notificationBadge.getText().toString());

        home.onOptionsItemSelected(new RoboMenuItem(R.id.notification));
        Notification screen = start(Notification.class, next(home));
        ListView list = (ListView) screen.findViewById(R.id.notificationList);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("New price list from Monday", ((TextView) row.findViewById(R.id.txtMessage)).getText().toString());
        // Long-pressing the first message and confirming marks it read: the server's first message
        // gets STATUS 1, the list drops to one row, and message 2 remains.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertOk).performClick();
        waitFor(() -> "1".equals(server.data.getAsJsonArray("messages").get(0).getAsJsonObject().get("STATUS").getAsString()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, db.getNotificationdata().get(0).getMESSAGE_ID().intValue());
    }

    @Test
    public void todaysAppointmentsTaskReturnsThatAsosAppointments() throws Exception {
        addTodaysAppointment(PHONE, "DL003");
        // A second appointment, for another officer, must be left out of the result.
        addTodaysAppointment("9000000002", "DL101");
        // The task queries the server, and its result is JSON text parsed back into appointments;
        // the wait is capped at 20 seconds.
        Object result = new GetPincodeForTodaysAppointment().execute(PHONE).get(20, TimeUnit.SECONDS);
        List<AppointmentAll> appointments = new Gson().fromJson(result.toString(), new TypeToken<List<AppointmentAll>>() {
        }.getType());
        assertEquals(1, appointments.size());
        assertEquals("DL003", appointments.get(0).getTta_dealer_id());
        assertEquals(TODAY, appointments.get(0).getTta_appoint_date());
    }
}
