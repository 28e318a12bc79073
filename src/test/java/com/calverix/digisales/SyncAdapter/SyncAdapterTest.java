/*
 * Runs the message sync directly on the test thread. After a saved login, SyncService's adapter
 * stores the user's messages from the server in SqlliteDb and posts one notification counting
 * them. A later sync against an unreachable server leaves the stored rows as they are.
 */
package com.calverix.digisales.SyncAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.calverix.digisales.HomePage;
import com.calverix.digisales.NotificationModel;
import com.calverix.digisales.SalesApp;
import com.calverix.digisales.SqlliteDb;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** J21 background message sync. */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest extends SalesApp {

    @Test
    public void syncStoresTheUsersUnreadMessagesAndPostsOneNotification() {
        login();
        // Fails unless a content provider is registered for HomePage.AUTHORITY.
        assertNotNull(app.getPackageManager().resolveContentProvider(HomePage.AUTHORITY, 0));
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        assertNotNull(service.onBind(new Intent()));
        Account account = new Account(HomePage.ACCOUNT + "Asha Rao", HomePage.ACCOUNT_TYPE);
        // Called directly, so the sync runs synchronously here rather than through the sync
        // framework.
        SyncService.syncAdapter.onPerformSync(account, Bundle.EMPTY, HomePage.AUTHORITY, null, new SyncResult());

        List<NotificationModel> stored = new SqlliteDb(app).getNotificationdata();
        assertEquals(2, stored.size());
        assertEquals(PHONE, stored.get(1).getUSER_NAME());
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Two messages give a single notification whose text carries the count.
        assertEquals(1, notifications.size());
        assertEquals("Hii you have 2 new Message",
                shadowOf(notifications.getAllNotifications().get(0)).getContentText().toString());

        // With the service down, the stored messages stay as they are: the one read since does not
        // come back from the earlier reply.
        new SqlliteDb(app).deleteSelectedMessage(stored.get(0).getMESSAGE_ID());
        // Nothing listens on port 1 of the loopback address, so this sync's request fails;
        // stopService clears the property afterwards.
        System.setProperty("digisales.server", "http://127.0.0.1:1");
        SyncService.syncAdapter.onPerformSync(account, Bundle.EMPTY, HomePage.AUTHORITY, null, new SyncResult());
        assertEquals(1, new SqlliteDb(app).getNotificationdata().size());
    }
}
