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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 home tiles, J4 sync, J5 update alert, J6 logout, J7 share, J20 messages, J25 appointments task. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SalesApp {
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /** Home after login; its first sync has run to the end. */
    HomePage home() throws Exception {
        HomePage home = start(HomePage.class, login());
        waitFor(() -> home.dialog != null && !home.dialog.isShowing());
        drainTasks();
        return home;
    }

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
            assertEquals("D100", opened.getStringExtra("DistCode"));
            assertNotNull(opened.getStringExtra("Tittle"));
        }
    }
}
