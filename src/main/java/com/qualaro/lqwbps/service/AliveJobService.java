package com.qualaro.lqwbps.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qualaro.lqwbps.utils.ServiceRunningChecker;

/***************************
 *
 * 启动保活Service
 *
 ***************************/
@TargetApi(21)
public class AliveJobService extends JobService {

    /**
     * Set on every job start and cleared on destroy, so it holds the most recent live instance.
     */
    private static volatile Service runningInstance = null;
    /**
     * Built without a Looper argument, so messages run on the thread that creates the service,
     * normally the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                // The class name strings must stay equal to the fully qualified names of the
                // service classes they check.
                if (!ServiceRunningChecker.isServiceRunning(getApplicationContext(), "com.qualaro.lqwbps.service.UpdateLocationService2")) {
                    Log.e("AliveJobService", "---->start---->LocationService");
                    Intent sevice = new Intent(getApplicationContext(), UpdateLocationService2.class);
                    startService(sevice);
                }

                if (!ServiceRunningChecker.isServiceRunning(getApplicationContext(), "com.qualaro.lqwbps.service.LiveService")) {
                    Log.e("AliveJobService", "---->start---->LiveService");
                    Intent sevice = new Intent(getApplicationContext(), LiveService.class);
                    startService(sevice);
                }
                // This ends the job that onStartJob left open; false asks the scheduler not to
                // reschedule it.
                jobFinished((JobParameters) msg.obj, false);

            } catch (Exception e) {
                e.printStackTrace();
                jobFinished((JobParameters) msg.obj, false);
            }
            return true;
        }
    });

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //sticky
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("AliveJobService", "----->JobService服务被启动");
        runningInstance = this;
        // The what value 1 must match removeMessages(1) in onStopJob.
        Message m = Message.obtain(this.handler, 1, params);
        this.handler.sendMessage(m);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("AliveJobService", "----->JobService服务被关闭");
        // Drops a start message not yet handled, so it cannot finish a job that was stopped; false
        // means no reschedule.
        this.handler.removeMessages(1);
        return false;
    }

    @Override
    public void onDestroy() {
        if (runningInstance == this) {
            runningInstance = null;
        }
        super.onDestroy();
    }
}
