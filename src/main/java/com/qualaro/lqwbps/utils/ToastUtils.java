/*
 * Posts each short toast to a main-looper handler, so show works from background threads;
 * showToast is an alias. The context is held until the post runs.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示，可在任意线程调用
 */
public class ToastUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
