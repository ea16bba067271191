/*
 * Scans the running services for an exact class-name match. getRunningServices(Integer.MAX_VALUE)
 * asks for every entry the system will return; isRunning is the same check under another name.
 */
package com.qualaro.lqwbps.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 按完整类名判断服务是否在运行
 */
public class ServiceRunningChecker {
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRunning(Context context, String className) {
        return isServiceRunning(context, className);
    }
}
