/*
 * Declares a broadcast receiver whose onReceive does nothing with any broadcast it gets.
 */
package com.qualaro.lqwbps.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
