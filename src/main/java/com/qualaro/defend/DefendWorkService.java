/*
 * Template for long-running services: the Android lifecycle callbacks forward to abstract hooks.
 * Each start request may first stop the work, then starts the work only if it is not already
 * running. After onDestroy or onTaskRemoved, the service starts its own class again through
 * ServiceStarter.
 */
package com.qualaro.defend;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 常驻工作服务的基类：以 START_STICKY 运行，被销毁或移除任务时重新启动自身
 */
public abstract class DefendWorkService extends Service {

    public abstract void onServiceCreate();

    /**
     * 返回 true 时先停下正在进行的工作再重新开始
     */
    public abstract Boolean shouldRestart(Intent intent, int flags, int startId);

    public abstract void startWorkTask(Intent intent, int flags, int startId);

    public abstract void stopWorkTask(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder createBinder(Intent intent, Void input);

    public abstract void onServiceDestroy();

    public abstract void onServiceTaskRemoved(Intent rootIntent);

    @Override
    public void onCreate() {
        super.onCreate();
        onServiceCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Boolean.TRUE.equals treats a null answer as false, so a subclass returning null neither
        // forces a restart nor counts as running.
        if (Boolean.TRUE.equals(shouldRestart(intent, flags, startId))) {
            stopWorkTask(intent, flags, startId);
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWorkTask(intent, flags, startId);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return createBinder(intent, null);
    }

    @Override
    public void onDestroy() {
        // The intent passed here is null and the numbers are zero, so stopWorkTask must not rely
        // on a real intent.
        stopWorkTask(null, 0, 0);
        onServiceDestroy();
        super.onDestroy();
        ServiceStarter.start(getApplicationContext(), getClass(), false);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceTaskRemoved(rootIntent);
        ServiceStarter.start(getApplicationContext(), getClass(), false);
    }
}
