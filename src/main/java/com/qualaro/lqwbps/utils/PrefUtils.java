/*
 * Forwards to AppConfig.getString2 in this package with the same arguments.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;

/**
 * 读取 AppConfig 保存在 LQAPPConfig 中的设置
 */
public class PrefUtils {
    public static String getString(Context context, String key, String defaultValue) {
        return AppConfig.getString2(context, key, defaultValue);
    }
}
