/*
 * Commits the enabled flag to the private preferences file. When the flag is true, it also
 * schedules two persisted periodic jobs and starts the watch and location services. isSetupDone
 * reads the same flag back and defaults to false when init has never run. init with false only
 * records the flag and returns.
 */
package com.qualaro.defend;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.qualaro.lqwbps.service.AliveJobService;
import com.qualaro.lqwbps.service.LocationService;
import com.qualaro.lqwbps.service.ScheduleService;

/**
 * 保活初始化：排定定时任务，启动守护服务与定位服务
 */
public class AppSetup {
    private static final String PREFS = "defend";
    private static final String SETUP_DONE = "setup_done";
    /**
     * Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900000.
     */
    private static final long JOB_INTERVAL_MILLIS = 15 * 60 * 1000;

    public static void init(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(SETUP_DONE, enabled).commit();
        if (!enabled) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job ids are fixed at 1 and 2, so calling init again replaces these jobs instead of
        // adding more.
        schedule(context, scheduler, 1, AliveJobService.class);
        schedule(context, scheduler, 2, ScheduleService.class);
        ServiceStarter.start(context, DefendWatchService.class, false);
        ServiceStarter.start(context, LocationService.class, false);
    }

    public static boolean isSetupDone(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(SETUP_DONE, false);
    }

    private static void schedule(Context context, JobScheduler scheduler, int id, Class<?> cls) {
        JobInfo job = new JobInfo.Builder(id, new ComponentName(context, cls))
                .setPeriodic(JOB_INTERVAL_MILLIS)
                .setPersisted(true)
                .build();
        scheduler.schedule(job);
    }
}
