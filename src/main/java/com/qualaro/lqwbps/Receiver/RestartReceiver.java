/*
 * On any broadcast it gets, starts UpdateLocationService2 unless ServiceRunningChecker reports it
 * already running, looked up by its full class name. The intent's action is not checked, so every
 * broadcast this receiver gets leads to the same check.
 */
package com.qualaro.lqwbps.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qualaro.lqwbps.service.UpdateLocationService2;
import com.qualaro.lqwbps.utils.ServiceRunningChecker;

public class RestartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (!ServiceRunningChecker.isRunning(context, "com.qualaro.lqwbps.service.UpdateLocationService2")) {

            Log.e("RestartReceiver", "RestartReceiver---->start---->LocationService");
            Intent intentService = new Intent(context, UpdateLocationService2.class);
            context.startService(intentService);
        }
    }
}
