package com.qualaro.lqwbps.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.qualaro.lqwbps.utils.ServiceRunningChecker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks once a minute that UpdateLocationService is running and starts it if not; onDestroy
 * starts this service again.
 */
public class LiveService extends Service {

    private Thread worker = null;
    private volatile Timer timer = null;
    /**
     * Only schedules the Timer and returns; the Timer's own thread does the periodic work, so this
     * thread ends right away.
     */
    Runnable liveRunnable = new Runnable(){

        @Override
        public void run() {
            try {
                timer = new Timer();
                // Delay 0 runs the first check at once, then every 60000 ms.
                timer.schedule(new TimerTask() {
                    public void run() {
                        try {
                            Log.e("LiveService", "---->live");
                            if(!ServiceRunningChecker.isServiceRunning(getApplicationContext(), "com.qualaro.lqwbps.service.UpdateLocationService2")){
                                Log.e("LiveService","---->start---->LocationService");
                                Intent sevice = new Intent(getApplicationContext(), UpdateLocationService2.class);
                                startService(sevice);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 0, 60000); //每隔60s执行一次

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null refuses bound clients.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.e("LiveService", "---->onStartCommand");
            // worker stays set after its thread ends, so repeated start commands never schedule a
            // second Timer for this instance.
            if(worker == null){
                worker = new Thread(liveRunnable);
                worker.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //restarts the service if it gets killed
        return  START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            Log.e("LiveService", "---->onDestroy");
            if(timer != null){
                timer.cancel();
                timer = null;
            }
            //restarts the service
            Intent alive = new Intent(getApplicationContext(), LiveService.class);
            // The restart request is sent before super.onDestroy, while the context can still
            // start services.
            startService(alive);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
