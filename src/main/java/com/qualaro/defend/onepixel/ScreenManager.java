/*
 * Keeps one shared instance that can launch OnePixelActivity in a new task and finish the one last
 * registered through setActivity. The Context from the first getInstance call is kept for every
 * later launch, and contexts passed afterwards are ignored. Finishing does nothing before any
 * activity registers or once the weakly held one has been collected.
 */
package com.qualaro.defend.onepixel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

public class ScreenManager {
    private Context context;
    private static ScreenManager instance;
    private WeakReference<Activity> activityRef;

    private ScreenManager(Context context) {
        this.context = context;
    }

    public static ScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }

    /**
     * 1像素，保存Activity
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 开启1像素Activity
     */
    public void launchOnePixelActivity() {
        Intent intent = new Intent(context, OnePixelActivity.class);
        // NEW_TASK is needed because the stored context may be a service rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 结束1像素Activity
     */
    public void finishActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            Log.e("ScreenManager", "finishActivity get = " + activityRef.get());
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
