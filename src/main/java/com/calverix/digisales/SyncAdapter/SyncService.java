package com.calverix.digisales.SyncAdapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound by the system's sync manager: creates the one SyncAdapter and hands out its binder.
 */
public class SyncService extends Service {
    /**
     * A static lock and adapter, so the process holds only one SyncAdapter even if the service is
     * created again.
     */
    private static final Object lock = new Object();
    static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        synchronized (lock) {
            if (syncAdapter == null) {
                // The application context keeps the shared adapter from holding on to one service
                // instance.
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
