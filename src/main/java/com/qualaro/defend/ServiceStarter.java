/*
 * Starts or stops a service by class through an explicit intent. Any exception the call throws,
 * such as a refused background start, is caught and printed. serviceClass is a shared static that
 * DefendWatchService reads.
 */
package com.qualaro.defend;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * 启停保活服务。serviceClass 是守护进程要保活的工作服务
 */
public class ServiceStarter {
    public static Class<? extends Service> serviceClass;

    /**
     * @param stop 为 true 时停止该服务，否则启动它
     */
    public static void start(Context context, Class<? extends Service> cls, boolean stop) {
        Intent intent = new Intent(context, cls);
        try {
            if (stop) {
                context.stopService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
