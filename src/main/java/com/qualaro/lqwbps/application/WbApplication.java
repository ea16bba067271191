/*
 * Process-wide Application object holding shared state: the logged-in user, the last known
 * location, unread counters and a list of open activities. Android runs onCreate once in each
 * process of the app. It registers lifecycle tracking and the crash handler, starts push,
 * publishes the instance and context statics, configures the image loader, and in the watch
 * process points ServiceStarter.serviceClass at UpdateLocationService2. getUserEntity restores the
 * user lazily from JSON kept in AppConfig and falls back to an empty UserEntity, so it does not
 * return null. The static user accessors dereference instance, which onCreate assigns.
 */
package com.qualaro.lqwbps.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.qualaro.defend.ProcessNameUtils;
import com.qualaro.defend.ServiceStarter;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.service.UpdateLocationService2;
import com.qualaro.lqwbps.utils.ActivityLifecycleTracker;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WbApplication extends Application {
    /**
     * Assigned in onCreate. getUserEntity and setUserEntity dereference it without a null check,
     * so they depend on onCreate having run.
     */
    private static WbApplication instance;
    public UserEntity userEntity;

    public static Context appContext;
    public static boolean enabled = true;
    public static AMapLocation lastLocation;
    public static long lastTimestamp = 0;

    public static void setLastLocation(AMapLocation lastLocation) {
        WbApplication.lastLocation = lastLocation;
    }

    /**
     * 应用实例，尚未创建时新建一个
     *
     * @return WbApplication 实例
     */
    public static WbApplication getInstance() {
        // Called before onCreate, this stores a separately constructed object, which onCreate
        // later overwrites with the framework's instance.
        if (instance == null)
            instance = new WbApplication();
        return instance;
    }

    /**
     * 用户信息
     *
     * @return UserEntity
     */
    public static UserEntity getUserEntity() {
        // The stored JSON is read only while no user is cached. A read or parse failure is logged
        // and leaves the field null.
        if (instance.userEntity == null) {
            try {
                String json = AppConfig.getString3(getAppContext(), "USER_INFO_KEY");
                instance.userEntity = JSON.parseObject(json, UserEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UserEntity userEntity;
        // When nothing could be restored, an empty UserEntity is cached, so later calls skip the
        // reload until setUserEntity replaces it.
        if (instance.userEntity == null) {
            WbApplication application = instance;
            userEntity = new UserEntity();
            application.userEntity = userEntity;
        } else {
            userEntity = instance.userEntity;
        }
        return userEntity;
    }


    public String unreadCount = "0";

    public String unreadTotal = "0";

    public List<Activity> activities = new ArrayList<>();

    public static void setUserEntity(UserEntity userEntity) {
        instance.userEntity = userEntity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        JPushInterface.init(this);
        JPushInterface.resumePush(this);
        // Both statics are assigned before initImageLoader and before any code below reads them.
        instance = this;
        appContext = this;
        initImageLoader();

        // Only the watch process gets extra setup here; the main and work processes just log which
        // one started.
        String processName = ProcessNameUtils.getProcessName(getApplicationContext());
        if ("com.qualaro.lqwbps".equals(processName)) {
            Log.e("WbApplication", "启动主进程");
        } else if ("com.qualaro.lqwbps:work".equals(processName)) {
            Log.e("WbApplication", "启动了工作进程");
        } else if ("com.qualaro.lqwbps:watch".equals(processName)) {
            ServiceStarter.serviceClass = UpdateLocationService2.class;
            Log.e("WbApplication", "启动了定时任务进程");
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext so that classes from secondary dex files can
        // be loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    private void initImageLoader() {
        // Images are cached under WbPs on external storage. Memory cache is 2 * 1024 * 1024 bytes,
        // disk cache is capped at 50 files or 50 * 1024 * 1024 bytes, and three loader threads are
        // used.
        String cacheImagePath = Environment.getExternalStorageDirectory().getPath() + "/WbPs";
        File file = new File(cacheImagePath);
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)//内存缓存中每张图片的最大宽高
                .memoryCacheSize(2 * 1024 * 1024)
                .threadPoolSize(3)
                .threadPriority(1000)
                .diskCache(new UnlimitedDiskCache(file))
                .diskCacheFileCount(50)
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 添加 Activity（不重复添加）
     */
    public void addActivity(Activity activity) {
        // The field is public and can be reassigned, so it is recreated before use. The contains
        // check keeps each activity in the list once.
        if (activities == null) {
            activities = new ArrayList<>();
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 移除 Activity
     */
    public void removeActivity(Activity activity) {
        // Removal matches by equals, and an activity that was never added is ignored.
        if (activities != null && activities.size() > 0) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

}
