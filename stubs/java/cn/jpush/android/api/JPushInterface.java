/*
 * Stand-in for JPush (a push service that can't be reached here). Pushes reach the app as the
 * broadcasts its receivers handle (ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE, the notification
 * actions with EXTRA_EXTRA); setAlias keeps the alias and answers with a RECEIVE_MESSAGE broadcast,
 * as the service does.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";

    private static final SparseArray<BasicPushNotificationBuilder> builders = new SparseArray<>();
    private static String alias;

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return context.getPackageName();
    }

    public static String getAlias() {
        return alias;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ALIAS, newAlias);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        context.sendBroadcast(intent);
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }
}
