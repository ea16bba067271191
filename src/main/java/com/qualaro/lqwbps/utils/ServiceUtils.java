/*
 * Checks whether one location service class is among the running services that ActivityManager
 * reports, matched by fully qualified name.
 */
package com.qualaro.lqwbps.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.qualaro.lqwbps.application.WbApplication;

import java.util.List;

public class ServiceUtils {
    public static boolean isLocationServiceRunning(){
        boolean isRunning=false;
        ActivityManager activityManager=(ActivityManager)
                WbApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        if (null!=activityManager){
            // Integer.MAX_VALUE asks for the whole list; the loop keeps scanning after a match,
            // which does not change the result.
            List<ActivityManager.RunningServiceInfo> runningService=
                    activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runninginfo :runningService){
                if ("com.qualaro.lqwbps.service.UpdateLocationService2".equals(runninginfo.service.getClassName())){
                    isRunning=true;
                }
            }
        } else {
            //无法获取ActivityManager时视为正在运行
            isRunning=true;
        }
        return isRunning;
    }

}
