package com.qualaro.lqwbps.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualaro.lqwbps.application.WbApplication;

/**
 * Keeps one continuous high-accuracy location client running and hands every fix to
 * WbApplication.setLastLocation.
 */
public class LocationService extends Service {

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started from onCreate, so it runs once per service instance, not once per start command.
        startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform default is returned, which is sticky for apps that target API 5 or later.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    private void startLocation() {
        try {
            // The null guard keeps a second client from being created if startLocation runs again.
            if (locationClient == null) {
                //初始化定位
                locationClient = new AMapLocationClient(this);
                //初始化AMapLocationClientOption
                locationOption = new AMapLocationClientOption();
                //设置定位回调监听
                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        WbApplication.setLastLocation(location);
                    }
                });
                //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 60 * 1000 = 60000 ms between fixes.
                locationOption.setInterval(60 * 1000);
                //给定位客户端对象设置定位参数
                locationClient.setLocationOption(locationOption);
                //启动定位
                locationClient.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
