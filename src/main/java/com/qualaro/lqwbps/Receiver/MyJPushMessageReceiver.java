/*
 * Receives JPush results for tag, tag-check and alias operations and forwards each to the matching
 * method of the shared PushResultHandler, then logs it and calls the superclass. The handler runs
 * first, so if it throws, the log line and the superclass call for that result are skipped.
 */
package com.qualaro.lqwbps.Receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.qualaro.lqwbps.utils.PushResultHandler;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().handleTagOperator(context, jPushMessage);

        Log.e("MyJPushMessageReceiver", "onTagOperatorResult jPushMessage = " + jPushMessage.toString());
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().handleCheckTagOperator(context, jPushMessage);

        Log.e("MyJPushMessageReceiver", "onCheckTagOperatorResult jPushMessage = " + jPushMessage.toString());
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().handleAliasOperator(context, jPushMessage);

        Log.e("MyJPushMessageReceiver", "onAliasOperatorResult jPushMessage = " + jPushMessage.toString());
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
