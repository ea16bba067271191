/*
 * Splash screen that decides where to go after a fixed delay. If the saved login name and password
 * are both non-empty, it opens the main screen with a type extra of 1; otherwise it opens the
 * login screen. A Timer schedules the switch 2500 ms after initData runs, and onDestroy cancels it
 * so no navigation fires once the screen is gone.
 */
package com.qualaro.lqwbps.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.login.LoginActivity2;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.utils.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity{
    private static final String TAG = "WelcomeActivity";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        navigateInvoke();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling drops a task that has not run yet; without it, the delayed startActivity
        // could still fire after the user has left.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void openLoginActivity() {
        Intent intent = new Intent(this, LoginActivity2.class);
        startActivity(intent);
        finish();
    }

    private void openMainActivity() {

        try {
            // Hyphens are removed from the user id to form the push alias, so "ab-cd-ef" becomes
            // "abcdef". Any failure, such as a null user, is printed and the main screen still
            // opens.
            String[] strs = WbApplication.getUserEntity().getUserid().split("-");
            String aliestr = "";
            for (String str: strs) {
                aliestr += str;
            }
            Log.e(TAG, "saveLoginUserAndOpenMain: 注册别名"+aliestr);
            JPushInterface.setAlias(getApplicationContext(), 1,aliestr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //打开主界面并关闭闪屏活动
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private String name, pwd;
    private Timer timer;

    /**
     * 用户登陆调用方法
     */
    private void navigateInvoke() {
        name = AppConfig.getString3(this, "name");
        pwd = AppConfig.getString3(this, "pwd");
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank name or password leads
        // to the login screen.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            //有账户跳转到主界面
            (timer = new Timer()).schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    finish();
                }
            }, 2500);

        } else {
            //无账户跳转到登陆界面
            (timer = new Timer()).schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity2.class);
                    startActivity(intent);
                    finish();
                }
            }, 2500);
        }
    }
}
