package com.qualaro.lqwbps.service;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualaro.defend.DefendWorkService;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Requests a one-shot location every five minutes, stores it and posts it for the logged-in user,
 * and writes each step to a log file on external storage.
 */
public class UpdateLocationService2 extends DefendWorkService {

    //每5分钟上传一次位置
    private final long postIntervalMillis = 5 * 60 * 1000;

    private final long maxWaitSeconds = 60;
    private final long retryIntervalMillis = 3 * 60 * 1000;
    private Disposable subscription;
    private boolean pending;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;


    @Override
    public void onServiceCreate() {
        Log.e("UpdateLocationService2", "---->onServiceCreate");
        writeLog("UpdateLocationService ---->onServiceCreate ");
    }

    @Override
    public Boolean shouldRestart(@Nullable Intent intent, int flags, int startId) {
        return false;
    }

    @Override
    public void startWorkTask(Intent intent, int flags, int startId) {
        writeLog("UpdateLocationService ---->startWorkTask ");
        Log.e("UpdateLocationService2", " -- startWorkTask --- ");

        // The 5 minutes here equal postIntervalMillis, 5 * 60 * 1000 = 300000 ms; change both
        // together.
        subscription = Observable.interval(5L, TimeUnit.MINUTES)
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                        Log.e("UpdateLocationService2", " -- doOnDispose ---  取消订阅 .... ");
                        // This call does nothing while an earlier one-shot client is still waiting
                        // for its fix.
                        requestLocation();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        Log.e("UpdateLocationService2", "定时轮询" + (postIntervalMillis / 60 / 1000) + "分钟调用一次,每 " + postIntervalMillis / 60 / 1000 + "分钟上传一次位置 = " + (aLong + 1) + ", time = " + (1 + aLong) * 60 * 1000);
                        requestLocation();
                        Log.e("UpdateLocationService2", "上传位置  getLocation  定时轮询已执行次数 = " + (aLong + 1));
                    }
                });
    }

    @Override
    public void stopWorkTask(@Nullable Intent intent, int flags, int startId) {
        pending = true;
        // subscription stays null until startWorkTask has run.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        // False before startWorkTask has run.
        return subscription != null && !subscription.isDisposed();
    }

    @Override
    @NonNull
    public IBinder createBinder(Intent intent, Void input) {
        // Handler() takes the Looper of the calling thread and has no callback, so messages sent
        // through this binder are received but not acted on.
        Handler handler = new Handler();
        Messenger messenger = new Messenger(handler);
        IBinder iBinder = messenger.getBinder();
        return iBinder;
    }

    @Override
    public void onServiceDestroy() {
        writeLog("onServiceDestroy mWakeLock 重置----mLocationClient关闭----UpdateLocationService重启");
        try {
            // Only a client still waiting for its fix is held here, because requestLocation clears
            // the field after each fix.
            if (locationClient != null) {
                locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("onServiceDestroy Exception " + e.getMessage());
        }
    }

    @Override
    public void onServiceTaskRemoved(Intent rootIntent) {
        writeLog("onServiceTaskRemoved  home键清理挂掉了");
    }

    private void postLocation(String mLng, String mLat) {
        // Nothing is posted without a logged-in user entity or with an empty userid.
        if (WbApplication.getUserEntity() != null) {
            String userName = WbApplication.getUserEntity().getUserid();
            if (!TextUtils.isEmpty(userName)) {
                Log.e("UpdateLocationService2", "post UPDATE_VEHICLE_LOCATION" + " getUserid =  " + WbApplication.getUserEntity().getUserid());
                writeLog("post UPDATE_VEHICLE_LOCATION" + " getUserid =  " + WbApplication.getUserEntity().getUserid());
                ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_VEHICLE_LNGLAT_APP");
                procRequest.addParam("userid", userName);
                procRequest.addParam("lng", mLng);
                procRequest.addParam("lat", mLat);
                new HttpRequestTask<String>(procRequest) {
                    @Override
                    public void onResult(List<String> list, String msg, boolean isSuccess) {
                        try {
                            // The update time is saved only when the server reports success with
                            // exactly this message text.
                            if (isSuccess) {
                                if (!TextUtils.isEmpty(msg)) {
                                    if (msg.equals("保存成功")) {
                                        Log.e("UpdateLocationService2", "postAndSaveLocation UPDATE_VEHICLE_LOCATION onResult msg = " + msg);
                                        saveUpdateTime();
                                        writeLog("UPDATE_VEHICLE_LOCATION" + "------------保存成功" + " response = " + msg);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        }
    }

    private void requestLocation() {
        try {
            Log.e("UpdateLocationService2", "getLocation isNetworkConnected = " + NetworkUtils.isNetworkConnected(UpdateLocationService2.this));
            // Without a network connection no fix is requested, and this round is skipped rather
            // than retried.
            if (NetworkUtils.isNetworkConnected(UpdateLocationService2.this)) {
                // A non-null client means a one-shot request is still pending, so overlapping
                // calls do nothing.
                if (locationClient == null) {
                    locationClient = new AMapLocationClient(getApplicationContext()); //初始化定位
                    locationOption = new AMapLocationClientOption(); //初始化AMapLocationClientOption

                    //设置定位回调监听
                    locationClient.setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation location) {
                            try {
                                String mLat = "" + location.getLatitude();
                                String mLng = "" + location.getLongitude();
                                if (location.getErrorCode() == 0) {
                                    Log.e("UpdateLocationService2", "address=" + location.getAddress() + "     lng=" + location.getLongitude() + "    lat=" + location.getLatitude());
                                    String info = "getLocation onLocationChanged  address=" + location.getAddress() + "     lng=" + location.getLongitude() + "    lat=" + location.getLatitude();

                                    // saveLocation stores the fix before it is posted below.
                                    saveLocation(location.getLatitude(), location.getLongitude());

                                    // These string copies go to separate preference keys through
                                    // AppConfig, apart from the float copy in "UpdateLocation".
                                    AppConfig.putPreference(UpdateLocationService2.this, "AMAP_LAT_KEY", mLat);
                                    AppConfig.putPreference(UpdateLocationService2.this, "AMAP_LNT_KEY", mLng);

                                    writeLog(info);

                                    postLocation(mLng, mLat);

                                } else {
                                    ToastUtils.showToast(UpdateLocationService2.this, "定位服务：" + location.getErrorInfo());
                                }
                                // Clearing the field lets the next requestLocation build a new
                                // one-shot client.
                                if (locationClient != null) {
                                    locationClient.stopLocation();
                                    locationClient.onDestroy();
                                }
                                locationClient = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                                writeLog("getLocation setLocationListener postLocationWhenExceedFiveMinutes Exception " + e.getMessage());
                            }
                        }
                    });

                    //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    //只定位一次
                    locationOption.setOnceLocation(true);
                    //给定位客户端对象设置定位参数
                    locationClient.setLocationOption(locationOption);
                    //启动定位
                    locationClient.startLocation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UpdateLocationService2", "Exception------------getLocation");
            writeLog("getLocation Exception " + e.getMessage());
        }
    }


    /**
     * 写入到sd卡中
     *
     * @param data 日志内容
     */
    private void writeLog(String data) {
        // Every failure, including missing storage access, is caught here, so logging never throws
        // into the caller.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String recoder = format.format(new Date(System.currentTimeMillis())) + "   " + data;

            FileWriter writer = null;
            File filePath = new File(Environment.getExternalStorageDirectory() + "/" + "LQ_WBPS");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File file = new File(filePath, "Location_Log" + ".txt");

            if (!file.exists()) {
                file.createNewFile();
            }

            try {
                // true opens the file in append mode; each entry is a CRLF followed by "yyyy-MM-dd
                // HH:mm:ss   message", so the file begins with an empty line.
                writer = new FileWriter(file, true);
                writer.write("\r\n");
                writer.write(recoder);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存高德地图定位SDK 获取的经纬度
     *
     * @param lat 保存高德地图定位SDK 获取的纬度
     * @param lng 保存高德地图定位SDK 获取的经度
     */
    private void saveLocation(double lat, double lng) {
        SharedPreferences sharedPreferences = getSharedPreferences("UpdateLocation",
                Activity.MODE_PRIVATE);
        // Stored as float, so only about seven significant digits survive; 120.1234567 reads back
        // near 120.12346. commit() writes synchronously.
        sharedPreferences.edit().putFloat("latitude", (float) lat)
                .putFloat("longitude", (float) lng).commit();
    }

    /**
     * 保存更新时间
     */
    private void saveUpdateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stored at second precision.
        String time = format.format(new Date(System.currentTimeMillis()));
        SharedPreferences sharedPreferences = getSharedPreferences("UpdateTime",
                Activity.MODE_PRIVATE);
        sharedPreferences.edit().putString("SaveTime", time).commit();
    }
}
