/*
 * Shows an activity whose window is shrunk to a single pixel in the top-left corner, and uses its
 * lifetime to start background services. On creation it registers itself with ScreenManager so the
 * manager can later finish it. It then starts UpdateLocationService2 if the activity manager does
 * not list that class among running services. On destruction it starts DefendWatchService before
 * handing off to the superclass.
 */
package com.qualaro.defend.onepixel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.qualaro.defend.DefendWatchService;
import com.qualaro.defend.ServiceStarter;
import com.qualaro.lqwbps.service.UpdateLocationService2;

import java.util.List;

public class OnePixelActivity extends Activity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取Activity所在的窗口
        Window window = getWindow();
        //设置窗口的重心，位于左上方
        //x,y是相对重心原点的坐标值(x右为正，左为负 y下为正，上为负)
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        // Position 0,0 is measured from the top-left gravity set above, so the one-pixel window
        // sits exactly in the corner.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        //设置Activity的宽高，单位像素px 这里将1x1个像素
        params.height = 1;
        params.width = 1;
        //将属性设置给window
        window.setAttributes(params);

        // Only a weak reference is kept, so ScreenManager.finishActivity can later close this
        // instance if it has not been collected.
        ScreenManager.getInstance(this).setActivity(this);

        //在1像素页面开启保活定位服务
        try {
            //未启动
            if (!isServiceRunning("com.qualaro.lqwbps.service.UpdateLocationService2") ){
                // The third argument is false here, while DefendSyncAdapter passes a
                // setup-dependent flag in the same slot.
                ServiceStarter.start(OnePixelActivity.this, UpdateLocationService2.class,false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.e("OnePixelActivity","OnePixelActivity  1 像素Activity --- onCreate");
    }

    @Override
    protected void onDestroy() {
        Log.e("OnePixelActivity","OnePixelActivity  1 像素Activity --- onDestroy");

        startService(new Intent(this, DefendWatchService.class));

        super.onDestroy();
    }

    /**
     * 判断Service是否开启
     */
    public boolean isServiceRunning(String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)getSystemService
                (Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are scanned, so a match past that count is not seen
        // and the method returns false.
        List<ActivityManager.RunningServiceInfo> lists = activityManager
                .getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : lists) {
            // The name must equal the fully qualified class name exactly, as onCreate passes it.
            if (info.service.getClassName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
