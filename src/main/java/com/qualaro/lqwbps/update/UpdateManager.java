/*
 * Compares the server version in a VersionEntity with the installed versionName. When the server's
 * is higher, it shows a progress dialog and downloads the APK on a background thread. The thread
 * writes into WbDownload on external storage and sends messages to a Handler: message 1 copies the
 * shared progress field into the progress bar, and message 2 starts the installer. Writing and
 * installing both obtain the file from resolveApkFile, so they use the same path, and both reject
 * a name that leads outside the download directory. The dialog is dismissed when the thread
 * finishes normally or after a caught IOException.
 */
package com.qualaro.lqwbps.update;

import com.qualaro.lqwbps.request.RequestConfig;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.VersionEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    private Context context;
    private boolean cancelled = false;
    /**
     * Written by the download thread and read by the handler when message 1 arrives.
     */
    private int progress;
    private String downloadDir;
    private VersionEntity version;
    private ProgressBar progressBar;
    private Dialog progressDialog;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressBar.setProgress(progress);
                    break;
                case 2:
                    installApk();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The context builds the AlertDialog and starts the installer, so it must be able to show a
     * dialog.
     */
    public UpdateManager(Context ctx, VersionEntity entity) {
        this.context = ctx;
        this.version = entity;
    }

    /**
     * True means only that the dialog was shown and the download started, not that the download or
     * install succeeded.
     */
    public boolean checkUpdate() {
        if (isNewerVersion()) {
            showProgressDialog();
            return true;
        } else {
            Log.e("最新版本", "最新版本");
        }
        return false;
    }

    private boolean isNewerVersion() {
        float localVersion = getVersionCode(context);
        //获取当前版本号

        Log.e("UpdateManager", "versionCode = " + localVersion);
        float serviceCode = version.getVerision();
        //获取最新版本号
        Log.e("UpdateManager", "serviceCode = " + serviceCode);
        // The comparison is strict, so equal versions mean no update. For example, installed 2.3.1
        // is read as 2.3, and a server value of 2.4 triggers the update.
        return serviceCode > localVersion;
    }

    /**
     * 返回当前程序的版本号（versionName 解析为数字）
     */
    private float getVersionCode(Context context) {
        float versionCode = 0;
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Only major.minor is kept so that Float.parseFloat accepts it. For 2.3.1 the second
            // dot is at index 3, leaving 2.3. A name without a second dot, such as 5, is parsed
            // whole as 5.0.
            int firstDot = name.indexOf('.');
            int secondDot = firstDot < 0 ? -1 : name.indexOf('.', firstDot + 1);
            if (secondDot > 0) {
                name = name.substring(0, secondDot);
            }
            versionCode = Float.parseFloat(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void showProgressDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.soft_updating);
            final LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.widget_update_progress, null);
            progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
            builder.setView(v);
            progressDialog = builder.create();
            // 点击对话框外部不取消
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The download starts only after the dialog and progressBar exist, because message 1
            // writes to progressBar.
            startDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownload() {
        new DownloadThread().start();
        //启动子线程执行下载
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                // If storage is not mounted, nothing is downloaded and the thread goes straight to
                // dismissing the dialog.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdPath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdPath + "WbDownload";
                    // The target path is checked before connecting, so an invalid file name fails
                    // with IOException before any network traffic.
                    File apkFile = resolveApkFile();
                    // RequestConfig.url receives a fixed base joined with the path from the
                    // version entity.
                    URL url = new URL(RequestConfig.url("https://download.example" + version.getUrl()));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    //连接网络获取文件长度
                    InputStream is = null;
                    try {
                        is = conn.getInputStream();
                        //获取文件输入流
                        File file = new File(downloadDir);
                        // mkdir creates only the last directory level, WbDownload, inside the
                        // external storage root.
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        //创建目录
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        try {
                            int count = 0;
                            byte buf[] = new byte[1024];
                            do {
                                int numRead = is.read(buf);
                                count += numRead;
                                // With a content length of 2048, the first 1024 bytes give 1024 /
                                // 2048 * 100, so progress is 50.
                                progress = (int) (((float) count / length) * 100);
                                handler.sendEmptyMessage(1);
                                //发送进度消息
                                if (numRead <= 0) {
                                    handler.sendEmptyMessage(2);
                                    //发送下载完毕消息
                                    break;
                                }
                                fos.write(buf, 0, numRead);
                            }
                            while (!cancelled);//取消标志置位时停止下载
                        } finally {
                            // The file stream, the input stream and the connection are closed in
                            // finally blocks, so they are released on exceptions too.
                            fos.close();
                        }
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                        conn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                final String message = e.getMessage();
                // Toast 需在主线程显示
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "安装失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("MalformedURLException", e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                final String message = e.getMessage();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "安装失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("IOException", e.getMessage());
            }
            // Reached after a finished download, an unmounted storage state, or a caught
            // MalformedURLException or IOException.
            progressDialog.dismiss();
            //取消下载对话框显示
        }
    }

    /**
     * The APK file is the version name inside downloadDir. downloadDir is set by the download
     * thread before either call. A name such as ../x.apk resolves to a canonical path outside the
     * directory and is rejected with IOException.
     */
    private File resolveApkFile() throws IOException {
        File dir = new File(downloadDir);
        File apkFile = new File(dir, version.getName());
        String basePath = dir.getCanonicalPath() + File.separator;
        if (!apkFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + version.getName());
        }
        return apkFile;
    }

    private void installApk() {
        File apkFile;
        try {
            apkFile = resolveApkFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // A missing file, or one under 1024 bytes, is skipped without any message to the user.
        if (!apkFile.exists() || apkFile.length() < 1024) {
            return;
        }
        Intent intent = new Intent();
        // 执行动作
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            // From API 24, file URIs cannot be shared with other apps, so the APK is passed as a
            // FileProvider content URI with a read grant. The authority must match the provider
            // declared for the app.
            Uri apkUri = FileProvider.getUriForFile(context, "com.qualaro.lqwbps.fileprovider", apkFile);
            //在AndroidManifest中的android:authorities值
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
