package com.qualaro.lqwbps.utils;

import android.util.Log;

public class DoubleClickGuard {
    /**
     * 最近一次点击的时间
     */
    private static long lastClickTime = 0;
    private static long clickIntervalMillis = 1000;
    //点击事件的标识
    private static int lastClickId = -1;

    /**
     * 是否是快速双击
     *   * 1、首先判断点击事件的差值，小于规定时间，直接认定为连续点击
     *     2、当连续点击时，判断找标识是否是快速点击事件
     * @param clickId 点击事件的标识
     */
    public static boolean isFastDoubleClick(int clickId) {
        return isFastDoubleClick(clickId,clickIntervalMillis);
    }

    /**
     * @param clickId            点击事件的标识
     * @param clickIntervalMillis 点击的时间差
     * @return {@code true} if it is,otherwise is not.
     */
    public static boolean isFastDoubleClick(int clickId, long clickIntervalMillis) {
        long curTime = System.currentTimeMillis();
        long timeD = curTime - lastClickTime;  // 与上次点击时间差
        if (lastClickId == clickId
                && lastClickTime > 0 && timeD < clickIntervalMillis) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = curTime;
        lastClickId = clickId;
        return false;
    }
}
