/*
 * Holds process-wide printer settings in static fields and reads and writes typed values in the
 * private SharedPreferences file "LQAPPConfig". Callers such as the Bluetooth printer picker set
 * the static fields and then persist them through putPreference. The getters read values back with
 * a caller-supplied default. saveUser keeps the user both in the application object and as
 * fastjson text under USER_INFO_KEY.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.UserEntity;

public class AppConfig {
    //标签打印机地址
    public static  String labelDeviceAddress="";
    //TYD打印机地址
    public static  String tydDeviceAddress="";
    //TYD打印机名称
    public static  String tydDeviceName="";
    //标签打印机名称
    public static  String labelDeviceName="";
    public static  int  type=0;
    /**
     * Written to the "TYDTemplate" preference once the template asset has been copied to storage.
     */
    public static String templateName="1";
    //本地存储目录
    public static String storageDir= Environment.getExternalStorageDirectory()+"/LQ_WBPS";
    //TYD模板文件路径
    public static String templateFilePath= AppConfig.storageDir+"/TYDTemplate.tyd";
    public static  int mode=0;
    //按值的类型保存到LQAPPConfig
    public static void putPreference(Context context, String key, Object value) {

        // A null value writes nothing. A value of any type other than String, Boolean, Integer,
        // Float or Long still opens an editor but commits with no change.
        if (value != null) {
            SharedPreferences perferences = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = perferences.edit();
            if (value instanceof String) {
                editor.putString(key, value.toString());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Integer) {
                editor.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Float) {
                editor.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Long) value).longValue());
            }
            // commit writes synchronously, so the value is on disk when this method returns.
            editor.commit();
        }
    }

    /**
     * Returns the empty string when the key is absent.
     */
    public static String getString3(Context context, String key) {
        return getString2(context, key, "");
    }

    public static String getString2(Context context, String key, String defaultValue) {
        SharedPreferences perferences = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        // If the key holds a non-String value, SharedPreferences throws ClassCastException rather
        // than returning the default.
        return perferences.getString(key, defaultValue);
    }

    public static int getInt2(Context context, String key, int defaultValue) {
        SharedPreferences pre = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        return pre.getInt(key, defaultValue);
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        SharedPreferences perferences = context.getSharedPreferences("LQAPPConfig", Context.MODE_PRIVATE);
        return perferences.getBoolean(key, defaultValue);
    }

    /**
     * Clears the package's default shared preferences, not the LQAPPConfig file the other methods
     * use, so values stored by putPreference survive this call.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().clear().commit();
    }
    /**
     * 保存用户信息
     */
    public static void saveUser(Context context, UserEntity userEntity) {
        // The in-memory user is set first and is then stored as a JSON string under USER_INFO_KEY.
        WbApplication.setUserEntity(userEntity);
        putPreference(context, "USER_INFO_KEY", JSONObject.toJSONString(userEntity));
    }
}
