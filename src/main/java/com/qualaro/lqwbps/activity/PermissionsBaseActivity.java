/*
 * Adds a runtime permission request to the base activity. Once BaseActivity has run all its init
 * hooks, it asks for phone-call and camera permissions through PermissionsUtils, supplying a
 * normal and a forced rationale text, and then reports the outcome with toasts. A permanent denial
 * sends the user to the app's system settings page.
 */
package com.qualaro.lqwbps.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.qualaro.lqwbps.utils.permission.PermissionCallback;
import com.qualaro.lqwbps.utils.permission.PermissionRationale;
import com.qualaro.lqwbps.utils.permission.PermissionsUtils;

import java.util.List;

/**
 * 对权限申请的封装
 */

public abstract class PermissionsBaseActivity extends BaseActivity {

    private static final String TAG = "PermissionsBaseActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request runs after super.onCreate, so the subclass init hooks have already finished.
        // Any exception from building or sending the request is printed and swallowed, leaving the
        // activity created without the request.
        try {
            /*
            实现权限回调接口
            必须接口 PermissionCallback 参数：成功、失败权限的集合信息，quick 是否选择不再提醒
            自定义提示框
            必须提示框的内容 PermissionRationale
             */
            PermissionsUtils.with(this)
                    .permissions(PermissionRationale.RationaleStrings.NORMAL_HINT,
                            PermissionRationale.RationaleStrings.FORCE_HINT,
                            new String[]{Manifest.permission.CALL_PHONE},
                            new String[]{Manifest.permission.CAMERA})

                    .request(new PermissionCallback() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            Log.e(TAG, "PermissionsUtils hasPermission granted = " + granted.toString() + ",isAll = " + isAll);
                            // When isAll is false, some permissions were granted and others were
                            // not; both outcomes only show a toast.
                            if (isAll) {
                                Toast.makeText(PermissionsBaseActivity.this, "获取权限成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PermissionsBaseActivity.this, "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            Log.e(TAG, "PermissionsUtils noPermission granted = " + denied.toString() + ",quick = " + quick);
                            // When quick is true, the user chose not to be asked again, so the
                            // settings page is opened for manual granting; otherwise only a
                            // failure toast is shown.
                            if (quick) {
                                Toast.makeText(PermissionsBaseActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                PermissionsUtils.openSettings(PermissionsBaseActivity.this);
                            } else {
                                Toast.makeText(PermissionsBaseActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
