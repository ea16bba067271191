/*
 * Runs a runtime-permission request in three steps. permissions() stores two hint texts and the
 * normal and forced lists, request() checks them against the manifest and the current grants, and
 * a headless RequestFragment asks the system and routes the answer back to onResult. Granted
 * permissions reach the PermissionCallback through hasPermission and denied ones through
 * noPermission. A denied forced permission can restart the whole flow from a dialog.
 */
package com.qualaro.lqwbps.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：先检查清单中已声明，再申请未授予的权限，结果交给 PermissionCallback。
 * 普通权限被拒时先以 normalHint 说明再申请；强制权限被拒（未选不再提醒）时以 forceHint 提示并可再次申请
 */
public class PermissionsUtils {
    private static final String TAG = "PermissionsUtils";
    /**
     * Tags this helper's request, so onRequestPermissionsResult ignores other request codes.
     */
    private static final int REQUEST_CODE = 0x7e;

    private final FragmentActivity activity;
    private String normalHint;
    private String forceHint;
    private final List<String> normal = new ArrayList<>();
    private final List<String> force = new ArrayList<>();

    private PermissionsUtils(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionsUtils with(FragmentActivity activity) {
        return new PermissionsUtils(activity);
    }

    public PermissionsUtils permissions(String normalHint, String forceHint, String[] normal, String[] force) {
        this.normalHint = normalHint;
        this.forceHint = forceHint;
        // Lists are appended, so calling permissions() twice accumulates entries, duplicates
        // included.
        this.normal.addAll(Arrays.asList(normal));
        this.force.addAll(Arrays.asList(force));
        return this;
    }

    public void request(final PermissionCallback callback) {
        final List<String> all = new ArrayList<>(normal);
        all.addAll(force);
        // Throws PermissionNotRegisteredException before any prompt when a permission is missing
        // from the manifest.
        checkRegistered(all);
        final List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : all) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // shouldShowRequestPermissionRationale is true after an earlier plain denial, so
                // normalHint is shown before asking again.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            // When everything is already granted, the callback fires synchronously with the full
            // list and true.
            callback.hasPermission(all, true);
            return;
        }
        if (rationale) {
            new AlertDialog.Builder(activity).setMessage(normalHint)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(missing, all, callback);
                        }
                    }).show();
        } else {
            ask(missing, all, callback);
        }
    }

    public static void openSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context open the app's settings page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void checkRegistered(List<String> permissions) {
        List<String> declared;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A package that requests no permissions is treated as an empty list, so any
            // permission then fails the check.
            declared = info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new PermissionNotRegisteredException(null);
        }
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                throw new PermissionNotRegisteredException(TAG);
            }
        }
    }

    private void ask(List<String> missing, final List<String> all, final PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.all = all;
        fragment.callback = callback;
        fragment.missing = missing.toArray(new String[0]);
        // The fields are set before the commit so they exist when onCreate runs;
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private void onResult(List<String> all, String[] permissions, int[] results, final PermissionCallback callback) {
        // Starts from every requested permission and removes the denied ones, so permissions that
        // were already granted are reported as granted too.
        List<String> granted = new ArrayList<>(all);
        final List<String> denied = new ArrayList<>();
        boolean quick = false;
        boolean forceDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                granted.remove(permissions[i]);
                denied.add(permissions[i]);
                // After a denial, a false rationale flag means the system will not prompt again;
                // this is passed to noPermission as its second argument.
                quick |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                forceDenied |= force.contains(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            // The second argument is true only when nothing was denied.
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (denied.isEmpty()) {
            return;
        }
        // E.g. a forced permission denied while prompting is still allowed gives forceDenied true
        // and quick false, so the dialog offers to rerun request(). Once prompting has stopped,
        // quick is true and noPermission is called directly with true.
        if (forceDenied && !quick) {
            new AlertDialog.Builder(activity).setMessage(forceHint)
                    .setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(callback);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.noPermission(denied, false);
                        }
                    }).show();
        } else {
            callback.noPermission(denied, quick);
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionsUtils owner;
        List<String> all;
        String[] missing;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has lost these fields, so it removes itself
            // without asking.
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removed first, so the headless fragment does not outlive a single request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode == REQUEST_CODE && owner != null) {
                owner.onResult(all, permissions, grantResults, callback);
            }
        }
    }
}
