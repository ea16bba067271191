/*
 * One shared handler for push SDK tag and alias results. Each method only writes the message's
 * string form to the info log under TAG, with no retry and no callback.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送标签、别名操作结果的处理：记录日志
 */
public class PushResultHandler {
    private static final String TAG = "PushResultHandler";
    private static final PushResultHandler instance = new PushResultHandler();

    public static PushResultHandler getInstance() {
        return instance;
    }

    public void handleTagOperator(Context context, JPushMessage message) {
        Log.i(TAG, "tag operation: " + message);
    }

    public void handleCheckTagOperator(Context context, JPushMessage message) {
        Log.i(TAG, "check tag operation: " + message);
    }

    public void handleAliasOperator(Context context, JPushMessage message) {
        Log.i(TAG, "alias operation: " + message);
    }
}
