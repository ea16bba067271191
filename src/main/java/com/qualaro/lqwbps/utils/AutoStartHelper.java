/*
 * Opens a device maker's own auto-start or background-management screen, chosen from the build's
 * manufacturer string, and shows a dialog that leads the user there. showAutoStartDialog picks an
 * illustration by the same manufacturer check, and its OK button stores a flag in the "selfStart"
 * preferences before calling startAutoStartSettings. When the chosen screen cannot be launched,
 * the general system settings screen is opened instead.
 */
package com.qualaro.lqwbps.utils;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualaro.lqwbps.R;

public class AutoStartHelper {


    public static void startAutoStartSettings(Context context) {
        // Lower-casing makes the contains checks below match whatever case the manufacturer is
        // reported in; matching is by substring, and the first matching branch wins.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        Intent intent = new Intent();
        // This default is kept for any manufacturer no branch matches, so an unknown device still
        // tries this screen and falls back to system settings if it is not installed.
        ComponentName comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // NEW_TASK lets startActivity succeed when context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (manufacturer.contains("samsung")) {
            comp = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
        } else if (manufacturer.contains("huawei")) {
            comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (manufacturer.contains("xiaomi")) {
            comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (manufacturer.contains("vivo")) {
            comp = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
        } else if (manufacturer.contains("oppo")) {
            // This branch launches by itself and returns: it tries this screen, then a second
            // screen in the same package, then system settings, and never reaches the shared
            // launch below.
            comp = ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
            try {
                intent.setComponent(comp);
                context.startActivity(intent);
            } catch (Exception e) {
                try {
                    comp = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
                    intent.setComponent(comp);
                    context.startActivity(intent);
                    e.printStackTrace();
                    return;
                } catch (Exception e1) {
                    // If even the settings screen fails to start here, that exception leaves the
                    // method uncaught.
                    context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                    e1.printStackTrace();
                    return;
                }
            }
            return;
        } else if (manufacturer.contains("360")) {
            comp = new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");
        } else if (manufacturer.contains("meizu")) {
            comp = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
        }
        intent.setComponent(comp);
        // A missing package or activity throws here and leads to the general settings screen
        // instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            String action = android.provider.Settings.ACTION_SETTINGS;
            context.startActivity(new Intent(action));
            e.printStackTrace();
        }
    }

    public static void showAutoStartDialog(final Context context) {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // The layout must contain tvMessage, scrollView, view and btOk, since each lookup result
        // is used without a null check.
        View view = View.inflate(context, R.layout.settingdialog, null);
        final Dialog dialog = new Dialog(context);
        TextView textView = (TextView) view.findViewById(R.id.tvMessage);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        View v = view.findViewById(R.id.view);
        Button button = (Button) view.findViewById(R.id.btOk);

        if (manufacturer.contains("xiaomi")) {
            v.setBackgroundResource(R.mipmap.xiaomi);
        } else if (manufacturer.contains("huawei")) {
            v.setBackgroundResource(R.mipmap.huawei);
        } else if (manufacturer.contains("oppo")) {
            v.setBackgroundResource(R.mipmap.oppo);
        } else if (manufacturer.contains("vivo")) {
            v.setBackgroundResource(R.mipmap.vivo);
        } else if (manufacturer.contains("meizu")) {
            v.setBackgroundResource(R.mipmap.meizu);
        } else {
            // For manufacturers without an illustration, the scroll area is hidden and the plain
            // text message is shown in its place.
            scrollView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = context.getSharedPreferences("selfStart", Context.MODE_PRIVATE);
                // commit() writes synchronously, so the flag is stored before the settings screen
                // opens; closing the dialog with Back leaves it unset.
                sp.edit().putBoolean("isStart", true).commit();
                startAutoStartSettings(context);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);

        dialog.show();
    }


}
