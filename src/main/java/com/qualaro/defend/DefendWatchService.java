/*
 * Service whose start requests each relaunch the service class that ServiceStarter.serviceClass
 * names, when one is set. START_STICKY asks the system to recreate it after it is killed.
 */
package com.qualaro.defend;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 守护服务（:watch 进程）：每次启动都把 ServiceStarter.serviceClass 指定的工作服务拉起
 */
public class DefendWatchService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ServiceStarter.serviceClass != null) {
            ServiceStarter.start(this, ServiceStarter.serviceClass, false);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
