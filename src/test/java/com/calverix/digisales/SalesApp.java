/*
 * Base class for the Robolectric tests. Before each test it starts a SoapServer loaded from
 * stubs/server/data.json, publishes that server's address in the digisales.server system property
 * and grants the app's permissions. After each test it waits out queued AsyncTasks, then stops the
 * server and clears the property. Each static helper that acts on a screen idles the main looper,
 * so posted work lands before the next assertion, and waitFor polls for work that finishes on
 * background threads.
 */
package com.calverix.digisales;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calverix.tej.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.SoapServer;

/** Test helper: a fresh stand-in service per test, the app pointed at it, permissions granted. */
public abstract class SalesApp {
    /**
     * User id that login() saves and every dealerIntent carries; tests compare stored and sent
     * values against it.
     */
    protected static final String PHONE = "9000000001";
    protected SoapServer server;
    protected Application app;

    @Before
    public void startService() throws Exception {
        server = new SoapServer(0, new File("stubs/server/data.json"));
        // The URL is built from server.port(), which is read back from the server that has just
        // been started.
        System.setProperty("digisales.server", "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_SYNC_SETTINGS, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopService() throws Exception {
        // Queued background calls finish while the server still answers, so none fails or delivers
        // results into the next test.
        drainTasks();
        server.stop();
        System.clearProperty("digisales.server");
    }

    /** A saved login, then the app's own start: MainActivity, which opens HomePage. */
    protected Intent login() {
        // commit() writes synchronously, so MainActivity below already finds the saved login when
        // it is created.
        app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit()
                .putString("PhoneNo", PHONE).putString("ASOName", "Asha Rao").putString("DistCode", "D100").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns the intent MainActivity started without launching it; callers pass it to start()
        // to open that screen.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Rows in one of the app's SQLite tables. */
    long count(String table) {
        // Opened read-only and without the create flag, so this throws if the app has not created
        // its database yet.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("DigiSales.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, table);
        } finally {
            db.close();
        }
    }

    /** The device's network provider knows where it is. */
    void giveLocationFix(double latitude, double longitude) {
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Only the network provider is enabled and given a fix; code that asks other providers
        // gets none.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; idle()
        // then runs what those callbacks posted.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent dealerIntent(Class<?> screen, String dealer, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CustomerName", name).putExtra("Dealer", dealer)
                .putExtra("ASOName", "Asha Rao").putExtra("DistCode", "D100").putExtra("PhoneNo", PHONE);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when no click listener is attached, so a dead view fails the
        // test instead of doing nothing.
        assertTrue(view.performClick());
        idle();
    }

    /** Presses OK on the confirm dialog that is showing. */
    static void confirm() {
        // Looks up R.id.alertOk in the dialog's own layout; with no dialog showing this throws.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertOk).performClick();
        idle();
    }

    /** The table's records in the stand-in service's data file, as the app's model objects. */
    <T> List<T> records(String table, Class<T> type) {
        // The list type is built at runtime because T is erased, so Gson makes objects of the
        // given class rather than maps.
        return new Gson().fromJson(server.data.get(table), TypeToken.getParameterized(List.class, type).getType());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the AsyncTasks queued so far, and delivers their results. */
    static void drainTasks() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this marker runs only
        // after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        // Polling idles the main looper, which delivers the finished tasks' onPostExecute results.
        waitFor(done::get);
    }

    /** Idles the main looper until the condition holds, for at most 20 s of background work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit; the condition is checked before each sleep, so
        // one that already holds returns at once.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
