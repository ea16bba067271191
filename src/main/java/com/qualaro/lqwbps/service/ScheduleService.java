package com.qualaro.lqwbps.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.qualaro.lqwbps.utils.ServiceUtils;

/*************************************************
 *
 *  定时执行任务, 如果UpdateLocationService没有运行就启动UpdateLocationService
 *
 *************************************************/
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScheduleService extends JobService {

    /**
     * All work is done synchronously: jobFinished with no reschedule, then false tells the
     * scheduler nothing is still running.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        if (!ServiceUtils.isLocationServiceRunning()) {
            startService(new Intent(this, UpdateLocationService2.class));
            Log.e("ScheduleService", "ScheduleService启动了DownloadService");
        }
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Nothing runs past onStartJob, so there is no work to keep or reschedule.
        return false;
    }
}
