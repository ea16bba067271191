/*
 * Replaces the process's default uncaught-exception handler with a singleton. On a crash it shows
 * a toast, gathers the app version and Build fields, posts the report to the server for a
 * logged-in user, writes it to a timestamped log file and then kills the process. init must be
 * called with a Context before any crash, because handleException and saveCrashInfo use that
 * context. The previous default handler is kept and used only when handleException returns false.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.request.RequestConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Filled by collectDeviceInfo and read by saveCrashInfo. It is never cleared, so entries from
	 * earlier calls remain.
	 */
	private Map<String, String> deviceInfo = new HashMap<>();

	/**
	 * The pattern has no colons or spaces, so the formatted time can be part of a file name.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		this.context = ctx;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// A null throwable with a fallback handler is passed on to that handler. Every other case
		// ends here with a pause and then a forced exit.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The 3-second pause gives the toast thread time to show its message before the
				// process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息,发送错误报告等操作均在此完成.
	 *
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		// A Toast needs a thread with a Looper, so a fresh thread prepares and runs its own loop
		// to display the message.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		
		collectDeviceInfo(context);   //收集设备信息
		saveCrashInfo(ex);  //保存错误报告文件
		return true;
	}

	/**
	 * 收集设备参数信息
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occur when collect package info", e);
		}
		// Reads every field declared on android.os.Build by reflection. A field whose get or
		// toString throws is logged and skipped, and the loop continues.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occur when collect crash info", e);
			}
		}
	}

	/**
	 * 上报错误信息并保存到文件中
	 *
	 * @return 返回文件名称, 出错时返回null
	 */
	private String saveCrashInfo(Throwable ex) {

		StringBuffer sb = new StringBuffer();
		// context is the one passed to init, so the recorded class name is that context's class.
		sb.append("使用界面:"+context.getClass().getName()+"\n");
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Appends the trace of each nested cause after the main trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		String fileName=null;
		try {
			// The report is posted only when the current user has a non-empty id. The anonymous
			// HttpRequestTask callback only logs the server reply on success.
			if (WbApplication.getUserEntity().getUserid()!=null&&!TextUtils.isEmpty(WbApplication.getUserEntity().getUserid()))
			{
				ProcRequest procRequest = new ProcRequest("Modify", "USP_ADD_ERRINFO");
				procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
				procRequest.addParam("errcontent", sb.toString());
				new HttpRequestTask<String>(procRequest) {
					@Override
					public void onResult(List<String> returnArray, String returnString, boolean success) {
						if (success) {
							Log.e("异常采集成功", returnString);
						}
					}
				};
			}
			SystemClock.sleep(1000);
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			 // Names look like crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log. The millisecond
			 // part keeps two crashes in the same second from sharing a name.
			 fileName = "crash-" + time + "-" + timestamp + ".log";

			// Without mounted external storage no file is written, yet the built name is still
			// returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = RequestConfig.baseDir + "/Crash";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + "/" + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}

			return fileName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occur while writing file...", e);
			// Any exception in posting or writing is logged and returns null instead of a file
			// name.
			return null;
		}
	}

}
