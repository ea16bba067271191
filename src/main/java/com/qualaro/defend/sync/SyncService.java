/*
 * Gives the system the binder of a single DefendSyncAdapter shared by all instances and created
 * once under a lock. Each creation also finishes any registered one-pixel activity and launches a
 * fresh one through ScreenManager; a failure there is printed and does not stop the adapter setup.
 */
package com.qualaro.defend.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.qualaro.defend.onepixel.ScreenManager;

public class SyncService extends Service {

    private static final Object syncLock = new Object();
    private static DefendSyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("SyncService", "SyncService Service created");
        try {
            ScreenManager.getInstance(this).finishActivity();
            ScreenManager.getInstance(this).launchOnePixelActivity();
        }catch (Exception e){
            e.printStackTrace();
        }

        synchronized (syncLock) {
            if (syncAdapter == null) {
                syncAdapter = new DefendSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("SyncService", "SyncService Service destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before onBind in the service lifecycle, so syncAdapter is already set
        // here.
        return syncAdapter.getSyncAdapterBinder();
    }
}
