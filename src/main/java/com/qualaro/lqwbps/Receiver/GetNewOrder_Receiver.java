/*
 * Handles JPush broadcasts for new orders and messages. A custom message is parsed into orderType
 * and orderId, and if more than ten seconds have passed since WbApplication.lastTimestamp it plays
 * the configured sound and vibration, sets the notification style and opens NewOrderDialogActivity
 * with those two values. Opening a notification parses type and id from its extras JSON, and
 * jumpToTarget routes by type: 1 opens the order detail, 3 and 4 open the message center, and
 * other values do nothing. Registration and notification-received broadcasts are ignored.
 */
package com.qualaro.lqwbps.Receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.message.MessageCenterActivity;
import com.qualaro.lqwbps.activity.order.DetailOrderActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.utils.ActivityLifecycleTracker;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.SoundVibrator;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewOrder_Receiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive; the helper methods read this field rather than their own
     * parameter.
     */
    private Context context;
    /**
     * These stay at their defaults if parseMessage finds no message text, and are then handed to
     * the dialog as they are.
     */
    private int orderType = -1;
    private String orderId = "-1";
    private SoundVibrator soundPlayer = SoundVibrator.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("GetNewOrder_Receiver", "GetNewOrder_Receiver onReceive getAction 新订单推送 " + intent.getAction());
        try {
            this.context = context;
            // Taken once and used both for the gap check and as the new stored time.
            long LatestReceiveTime = System.currentTimeMillis();
            // JPush注册广播不处理
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//自定义消息
                Log.e("GetNewOrder_Receiver", "GetNewOrder_Receiver 自定义消息 ACTION_MESSAGE_RECEIVED = cn.jpush.android.intent.REGISTRATION" + ",intent.Action = " + intent.getAction());

                parseMessage(intent);
                // Example: lastTimestamp 100000 and a broadcast at 108000 give 8000 ms, under the
                // 10000 ms limit, so no alert or dialog appears and the stored time stays at
                // 100000.
                long time = LatestReceiveTime - WbApplication.lastTimestamp;
                Log.e("GetNewOrder_Receiver", "GetNewOrder_Receiver time = " + time + ",  LatestReceiveTime =" + LatestReceiveTime + ", WbApplication.LatestReceiveTime = " + WbApplication.lastTimestamp);

                if (time > 10 * 1000) {

                    // Both settings default to true when they have never been saved.
                    boolean enableSound = AppConfig.getBoolean2(this.context, "SOUD_KEY", true);
                    boolean enableVibrate = AppConfig.getBoolean2(this.context, "VIBRATE_KEY", true);
                    //提醒
                    playAlerts(enableSound, enableVibrate);
                    //记录上一次推送的接收时间
                    WbApplication.lastTimestamp = LatestReceiveTime;
                    //显示通知
                    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this.context);
                    builder.statusBarDrawable = R.mipmap.ic_launcher;
                    builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置通知栏样式
                    builder.notificationDefaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE; //设置为震动、呼吸灯闪烁
                    // Registers this builder under id 1 for JPush to use when it shows
                    // notifications.
                    JPushInterface.setPushNotificationBuilder(1, builder);

                    Intent dialog = new Intent(this.context, NewOrderDialogActivity.class);
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.putExtra("orderType", orderType);
                    dialog.putExtra("orderId", orderId);
                    this.context.startActivity(dialog);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//通知
                // Unlike parseMessage, this path requires type as a JSON string; a numeric type
                // fails the cast, is logged, and the broadcast is dropped without navigating.
                String extras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);

                try {
                    JSONObject jsonObj = new JSONObject(extras);
                    orderType = Integer.parseInt((String) jsonObj.get("type"));
                    orderId = (String) jsonObj.get("id");
                } catch (Exception e) {
                    Log.e("GetNewOrder_Receiver", "Unexpected: extras is not a valid json", e);
                    return;
                }
                jumpToTarget(context);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GetNewOrder_Receiver", "onReceive =" + e.getMessage());
        }


    }

    public void parseMessage(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // A broadcast without message text leaves orderType and orderId as they were.
            if (bundle.getString(JPushInterface.EXTRA_MESSAGE) != null) {
                JSONObject jsonObj = new JSONObject(bundle.getString(JPushInterface.EXTRA_MESSAGE));
                try {
                    // getInt already accepts a number or numeric string; if it fails, a missing
                    // key fails again below and is caught as JSONException, while a non-string
                    // value throws ClassCastException out to onReceive.
                    orderType = jsonObj.getInt("type");
                } catch (Exception e) {
                    orderType = Integer.parseInt((String) jsonObj.get("type"));
                }
                // A non-string id throws ClassCastException, which is not caught here and ends
                // onReceive before the time check and any alert.
                orderId = (String) jsonObj.get("id");
                Log.e("GetNewOrder_Receiver", "----极光推送id---" + jsonObj.get("id"));
                Log.e("GetNewOrder_Receiver", "----极光推送type---" + jsonObj.get("type"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("GetNewOrder_Receiver", "parseData JSONException " + e.getMessage());
        }

    }

    public void jumpToTarget(Context context) {
        Log.e("GetNewOrder_Receiver", "GetNewOrder_Receiver jump  新订单跳转 type = " + orderType);
        try {
            // Types 2 and 5 are accepted but do nothing here, as does any other value.
            if (orderType == 1) {
                openOrderDetail();
            } else if (orderType == 2) {
            } else if (orderType == 3) {
                Intent newOrder = new Intent(this.context, MessageCenterActivity.class);
                newOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.context.startActivity(newOrder);
            } else if (orderType == 4) {
                Intent newOrder = new Intent(this.context, MessageCenterActivity.class);
                newOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.context.startActivity(newOrder);
            } else if (orderType == 5) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openOrderDetail() {
        try {

            // Records in the shared WbApplication.enabled flag whether the app was in the
            // foreground when the detail page is opened.
            if (ActivityLifecycleTracker.isAppForeground()) {
                WbApplication.enabled = true;
            } else {
                WbApplication.enabled = false;
            }
            Intent newOrder = new Intent(context, DetailOrderActivity.class);
            newOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            newOrder.putExtra("mainid", orderId);
            newOrder.putExtra("type", "0");
            newOrder.putExtra("ordertype", "");
            context.startActivity(newOrder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户设置，播放声音和震动
     *
     * @param enableSound     是否启用声音
     * @param enableVibration 是否启用震动
     */
    private void playAlerts(boolean enableSound, boolean enableVibration) {
        try {
            if (enableSound) {
                // A failure in either step is printed here, so onReceive still records the time
                // and shows the dialog.
                soundPlayer.loadSound(context, R.raw.neworder);
            }
            // 如果启用了振动，执行一次振动
            if (enableVibration) {
                soundPlayer.vibrate3(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
