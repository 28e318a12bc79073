/*
 * Covers visit tracking, track history, web reports and password changes against the local server.
 * Tracking is toggled from menucard's menu and recorded by LocationService, whose timer task the
 * test runs by hand so that each call is one tick. History rows are inserted into SqlliteDb before
 * HomePage opens TrackHistory and then MapsActivity. Each report screen is checked by the URL its
 * WebView loads and by the toast its WebViewClient shows on a failed load. The reset and
 * forgot-password forms are walked through their errors to the success toast.
 */
package com.calverix.digisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calverix.digisales.Tracking.LocationService;
import com.calverix.digisales.Tracking.MapsActivity;
import com.calverix.digisales.Tracking.TrackHistory;
import com.calverix.tej.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** J11 visit tracking, J22 track history and map, J19 web reports, J23 reset and J24 forgot password. */
@RunWith(RobolectricTestRunner.class)
public class TrackingWebPasswordTest extends SalesApp {

    @Test
    public void trackingRecordsTheLocationOnEachTickUntilStopped() throws Exception {
        login();
        menucard menu = start(menucard.class, dealerIntent(menucard.class, "DL001", "Sharma Traders").putExtra("Type", 1));
        // One menu item is reused for every toggle below.
        RoboMenuItem tracking = new RoboMenuItem(R.id.start_tracking);
        menu.onOptionsItemSelected(tracking);
        SharedPreferences status = app.getSharedPreferences("TRACK STATUS ", Context.MODE_PRIVATE);
        // The first selection turns tracking on, stored as STATUS 1.
        assertEquals(1, status.getInt("STATUS", 0));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        // Only onCreate runs; ticks are driven by calling the timer task directly instead of
        // waiting for the timer.
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class, started).create();
        LocationService service = controller.get();
        giveLocationFix(18.5204, 73.8567);
        service.new TimerTaskToGetLocation().run();
        idle();
        // One tick with the fix set above stores one row and registers one network location
        // request.
        assertEquals(1, count("T_TEJ_TRACK_LOCATION"));
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        assertEquals(1, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

        menucard reopened = start(menucard.class, dealerIntent(menucard.class, "DL001", "Sharma Traders").putExtra("Type", 1));
        // Selecting the item again turns tracking off (STATUS 0); the next tick adds no row and
        // the location requests are removed.
        reopened.onOptionsItemSelected(tracking);
        assertEquals(0, status.getInt("STATUS", 1));
        service.new TimerTaskToGetLocation().run();
        idle();
        assertEquals(1, count("T_TEJ_TRACK_LOCATION"));
        assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        menucard second = start(menucard.class, dealerIntent(menucard.class, "DL002", "Gupta Hardware").putExtra("Type", 1));
        // Turns tracking on again for a second dealer; rowid DESC picks the newest row, which
        // carries that dealer's customer name.
        second.onOptionsItemSelected(tracking);
        service.new TimerTaskToGetLocation().run();
        idle();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("DigiSales.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("Gupta Hardware", DatabaseUtils.stringForQuery(db, "SELECT CUSTOMERNAME FROM T_TEJ_TRACK_LOCATION ORDER BY rowid DESC LIMIT 1", null));
        db.close();

        // The service's end stops its location updates and its timer.
        controller.destroy();
        assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        // mTimer is private, so it is read by reflection; a cancelled Timer throws
        // IllegalStateException on schedule, which shows the timer was cancelled.
        Field timer = LocationService.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(service)).schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }

    @Test
    public void trackHistoryListsEachVisitAndMapsItsRoute() throws Exception {
        Intent homeIntent = login();
        SqlliteDb db = new SqlliteDb(app);
        // Three fixes for one customer and one for another, all on the same date.
        db.insert_Location("Asha Rao", 18.5204, 73.8567, "Sharma Traders", "Dec 12, 2026");
        db.insert_Location("Asha Rao", 18.5300, 73.8600, "Sharma Traders", "Dec 12, 2026");
        db.insert_Location("Asha Rao", 18.5400, 73.8700, "Sharma Traders", "Dec 12, 2026");
        db.insert_Location("Asha Rao", 18.6000, 73.9000, "Gupta Hardware", "Dec 12, 2026");
        HomePage home = start(HomePage.class, homeIntent);
        // Waits until HomePage has shown its dialog and closed it again before clicking.
        waitFor(() -> home.dialog != null && !home.dialog.isShowing());
        click(home, R.id.track_historyFab);

        TrackHistory history = start(TrackHistory.class, next(home));
        final ListView list = (ListView) history.findViewById(R.id.track_listView);
        waitFor(() -> list.getAdapter() != null);
        // Two rows, one per customer, not one per fix.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sharma Traders", ((TextView) row.findViewById(R.id.customerName)).getText().toString());
        // The first row is Sharma Traders, so its route is the one mapped.
        list.performItemClick(row, 0, 0);

        MapsActivity maps = start(MapsActivity.class, next(history));
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::set);
        idle();
        // Sharma Traders' three fixes make one polyline of 3 points, with 2 markers on the map.
        assertEquals(3, map.get().polylines.get(0).points.size());
        assertEquals(2, map.get().markers.size());
        float[] metres = new float[1];
        // The shown distance is the straight line from the first fix to the last, not the length
        // of the polyline: about 2.6 km here, followed by " Km ".
        Location.distanceBetween(18.5204, 73.8567, 18.5400, 73.8700, metres);
        String distance = ((TextView) maps.findViewById(R.id.distance)).getText().toString();
        assertTrue(distance, distance.endsWith(" Km "));
        // Parsed back and compared within 0.001 km, that is one metre.
        assertEquals(metres[0] / 1000, Double.parseDouble(distance.replace(" Km ", "")), 0.001);
    }

    static String loadedUrl(android.app.Activity screen) {
        // Null when the WebView has loaded nothing.
        return shadowOf((WebView) screen.findViewById(R.id.wvGeo)).getLastLoadedUrl();
    }

    /** The screen loaded its page, and its WebView's client shows a failed load as a toast. */
    static void assertLoadsAndReportsErrors(android.app.Activity screen, String page) {
        WebView view = (WebView) screen.findViewById(R.id.wvGeo);
        assertTrue(loadedUrl(screen).endsWith(page));
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the expected toast is "Error ! " followed by the
        // description.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host not found", page);
        assertEquals("Error ! host not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webReportsLoadTheirPagesAndQueueDownloads() {
        // One intent serves all four screens: setClass changes only its target, so the extras
        // PHONE, D100, DL001 and div 60 appear in each expected URL.
        Intent extras = dealerIntent(WebViewMonthly.class, "DL001", "Sharma Traders").putExtra("Tittle", "Report").putExtra("div", "60");
        assertLoadsAndReportsErrors(start(WebViewMonthly.class, extras), "/Tdashboard1.aspx?id=" + PHONE);
        assertLoadsAndReportsErrors(start(WebViewInvReport.class, extras.setClass(app, WebViewInvReport.class)), "/TCheckStock.aspx?div=60&dist=D100");
        assertLoadsAndReportsErrors(start(WebViewDealerPerformance.class, extras.setClass(app, WebViewDealerPerformance.class)), "/tdlrperf.aspx?dlrid=DL001&div=60");
        WebViewReport report = start(WebViewReport.class, extras.setClass(app, WebViewReport.class));
        assertLoadsAndReportsErrors(report, "/TDPD1.aspx?id=" + PHONE + "&typ=ASO&div=60&dist=D100");
        // Calls the screen's download callback directly; exactly one DownloadManager request must
        // be queued, for that URL.
        report.onDownloadStart("https://reports.example/files/march.pdf", "", "", "application/pdf", 100);
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://reports.example/files/march.pdf", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void webReportOfflineShowsToastAndLoadsNothing() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WebViewMonthly monthly = start(WebViewMonthly.class, dealerIntent(WebViewMonthly.class, null, null));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, the screen shows the toast and its WebView has loaded nothing.
        assertNull(loadedUrl(monthly));
    }

    @Test
    public void resetPasswordFromHomeSendsTheLoggedInUsersChange() throws Exception {
        HomePage home = start(HomePage.class, login());
        waitFor(() -> home.dialog != null && !home.dialog.isShowing());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.reset_password));
        PasswordResetActivity reset = start(PasswordResetActivity.class, next(home));
        click(reset, R.id.btnResetPassword);
        // An empty form stops at the old password.
        assertEquals("Old password is required", ((TextInputLayout) reset.findViewById(R.id.txtILOldPassword)).getError());

        type(reset, R.id.txtOldPassword, "tej12");
        // The new password holds & and <, characters that XML must escape, and the server data
        // checked below holds it unchanged.
        type(reset, R.id.txtNewPassword, "wire&<789");
        type(reset, R.id.txtConfirmNewPassword, "wire&<780");
        click(reset, R.id.btnResetPassword);
        // The confirmation differs in its last digit, and the form reports the mismatch at once.
        assertEquals("Passwords do not match", ((TextInputLayout) reset.findViewById(R.id.txtILConfirmNewPassword)).getError());
        type(reset, R.id.txtConfirmNewPassword, "wire&<789");
        click(reset, R.id.btnResetPassword);
        // tej12 is a wrong old password; the server's refusal comes back as this toast, awaited
        // because the call runs in the background.
        waitFor(() -> "Password could not be changed".equals(ShadowToast.getTextOfLatestToast()));

        type(reset, R.id.txtOldPassword, "tej123");
        click(reset, R.id.btnResetPassword);
        waitFor(() -> "Thank You!".equals(ShadowToast.getTextOfLatestToast()));
        // users[0] in the server's data now holds the new password.
        assertEquals("wire&<789", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("Password").getAsString());
        reset.onOptionsItemSelected(new RoboMenuItem(R.id.action_home));
        assertEquals(MainActivity.class.getName(), next(reset).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordFromLoginNeedsBothPasswordsAlike() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        click(main, R.id.txtForgotPassword);
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, next(main));
        click(forgot, R.id.btnForgotPassword);
        // Empty fields are reported in turn, the new password before the confirmation.
        assertEquals("New password is required", ((TextInputLayout) forgot.findViewById(R.id.txtILNewPassword)).getError());
        type(forgot, R.id.txtNewPassword, "wire789");
        click(forgot, R.id.btnForgotPassword);
        assertEquals("Confirm password is required", ((TextInputLayout) forgot.findViewById(R.id.txtILConfirmNewPassword)).getError());
        type(forgot, R.id.txtConfirmNewPassword, "wire780");
        click(forgot, R.id.btnForgotPassword);
        assertEquals("Passwords do not match", ((TextInputLayout) forgot.findViewById(R.id.txtILConfirmNewPassword)).getError());
        type(forgot, R.id.txtConfirmNewPassword, "wire789");
        click(forgot, R.id.btnForgotPassword);
        // Unlike the reset, the success toast is there right after the click, with no wait.
        assertEquals("Password successfully changed", ShadowToast.getTextOfLatestToast());
    }
}
