/*
 * Checks the background side of the app: push broadcasts that raise the new-order dialog or open
 * notifications, the timed location upload, and the keep-alive pieces. Those pieces restart the
 * location service from a job, from boot, from the watch service, from the sync adapter and from a
 * one-pixel activity. Started services are read from the application shadow's queue, which started
 * drains, so each check only sees starts made since the previous one. One test swaps RxJava's
 * computation scheduler for a TestScheduler to advance time virtually, and the After method resets
 * the plugins so later tests run on real time again.
 */
package com.qualaro.lqwbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.defend.DefendWatchService;
import com.qualaro.defend.sync.DefendSyncAdapter;
import com.qualaro.lqwbps.Receiver.NewOrderDialogActivity;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.activity.message.MessageCenterActivity;
import com.qualaro.lqwbps.activity.order.DetailOrderActivity;
import com.qualaro.lqwbps.service.AliveJobService;
import com.qualaro.lqwbps.service.LocationService;
import com.qualaro.lqwbps.service.UpdateLocationService2;
import com.qualaro.lqwbps.utils.CrashHandler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class ServicesTest extends AppTestBase {

    @After
    public void realTime() {
        RxJavaPlugins.reset();
    }

    private Intent nextService() {
        // Takes the next service start intent recorded by the application, or null when none
        // remain. Each call removes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private boolean started(Class<?> service) {
        Intent intent;
        // Pops started services until one names this class. Every intent popped on the way,
        // including the match, is consumed, and the method returns false once the queue is empty.
        while ((intent = nextService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pushedOrderAlertsAndItsDialogOpensTheOrder() throws Exception {
        loginAs("13800000001");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The push message is a JSON text with type 1 and the main order id, and receiving it must
        // start an activity from the application.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":1,\"id\":\"M1\"}"));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The vibration pattern used for the alert has four entries.
        assertEquals(4, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern().length);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(NewOrderDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // Robolectric does not launch started activities, so the dialog is built from the recorded
        // intent before its OK button is pressed.
        NewOrderDialogActivity alert = Robolectric.buildActivity(NewOrderDialogActivity.class, dialog).setup().get();
        assertEquals("您有新订单", ((android.widget.TextView) alert.findViewById(R.id.tvTitle)).getText().toString());
        click(alert.findViewById(R.id.btOk));
        Intent order = shadowOf(alert).getNextStartedActivity();
        assertEquals(DetailOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("M1", order.getStringExtra("mainid"));
        // The started detail screen is built the same way and must load M1's two rows.
        DetailOrderActivity detail = Robolectric.buildActivity(DetailOrderActivity.class, order).setup().get();
        waitUntil(() -> ((android.widget.ListView) detail.findViewById(R.id.lvDetailOrder)).getCount() == 2);
    }

    @Test
    public void openedNotificationsLeadToTheOrderOrTheMessages() throws Exception {
        loginAs("13800000001");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // An opened notification carries its JSON in the extras, and type "3" leads to the message
        // center.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\",\"id\":\"N1\"}"));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Type "1" instead opens the order with that main id and an empty order type.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"id\":\"M2\"}"));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals("M2", order.getStringExtra("mainid"));
        assertEquals("", order.getStringExtra("ordertype"));
    }

    @Test
    public void locationServiceSendsAFixEveryFiveMinutes() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The computation scheduler is replaced before the service starts, so its timer runs on
        // this virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        giveFix(29.57, 106.53);
        loginAs("13800000001");

        Robolectric.buildService(UpdateLocationService2.class).create().startCommand(0, 1);
        // After four virtual minutes no position has been sent. The fifth minute sends the first
        // fix with the logged-in driver's id, and five more minutes send a second one.
        clock.advanceTimeBy(4, TimeUnit.MINUTES);
        waitUntil(() -> true);
        assertTrue(backend.callsOf("USP_UPDATE_VEHICLE_LNGLAT_APP").isEmpty());
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        JSONObject sent = waitForCall("USP_UPDATE_VEHICLE_LNGLAT_APP");
        assertEquals("106.53", sent.getString("lng"));
        assertEquals("D1001", sent.getString("userid"));
        clock.advanceTimeBy(5, TimeUnit.MINUTES);
        waitUntil(() -> backend.callsOf("USP_UPDATE_VEHICLE_LNGLAT_APP").size() >= 2);
    }

    @Test
    public void keepAliveSchedulesAndRestartsTheLocationService() throws Exception {
        loginAs("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pending = jobs.getAllPendingJobs();
        // Setting up the main screen leaves two pending jobs and starts the location service.
        assertEquals(2, pending.size());
        assertTrue(started(LocationService.class));

        AliveJobService job = Robolectric.buildService(AliveJobService.class).create().get();
        // Runs the keep-alive job body directly with no parameters, and it must start the upload
        // service.
        job.onStartJob(null);
        waitUntil(() -> true);
        assertTrue(started(UpdateLocationService2.class));

        // The boot broadcast restarts the upload service too.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil(() -> true);
        assertTrue(started(UpdateLocationService2.class));

        // ServiceStarter.serviceClass is set to the upload service before the watch service runs
        // its start command, which must then start that class.
        com.qualaro.defend.ServiceStarter.serviceClass = UpdateLocationService2.class;
        Robolectric.buildService(DefendWatchService.class).create().startCommand(0, 1);
        assertTrue(started(UpdateLocationService2.class));
    }

    @Test
    public void syncAccountIsAddedAndItsSyncStartsTheWatch() throws Exception {
        loginAs("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        Account[] accounts = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.qualaro.lqwbps.account");
        // Main screen setup leaves exactly one account of the app's type, with automatic sync on
        // for its authority.
        assertEquals(1, accounts.length);
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], "微步配送"));
        // The first call and the loop drop every service start made so far, so the check after
        // onPerformSync sees only what the sync starts.
        nextService();
        while (nextService() != null) {
            // forget what the start launched
        }
        // Runs the sync directly for that account and authority, with null extras, provider and
        // result.
        new DefendSyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(accounts[0], null, "微步配送", null, null);
        assertTrue(started(DefendWatchService.class));

        // The sync service keeps a one-pixel screen, which restarts the location upload.
        Robolectric.buildService(com.qualaro.defend.sync.SyncService.class).create();
        // Building the sync service starts the one-pixel activity, which is then set up by hand
        // from the recorded intent.
        Intent pixel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.qualaro.defend.onepixel.OnePixelActivity.class.getName(), pixel.getComponent().getClassName());
        Robolectric.buildActivity(com.qualaro.defend.onepixel.OnePixelActivity.class, pixel).setup();
        assertTrue(started(UpdateLocationService2.class));
    }

    @Test
    public void crashIsReportedAndLogged() throws Exception {
        loginAs("13800000001");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The app has installed CrashHandler as the default uncaught-exception handler.
        assertTrue(handler instanceof CrashHandler);
        // The handler ends the process after reporting; only its report is run here.
        java.lang.reflect.Method report = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        report.setAccessible(true);
        // The private report step is handed the exception directly. It must send the exception's
        // text to the backend and leave exactly one file in the Crash folder under the app's base
        // directory.
        report.invoke(handler, new IllegalStateException("boom"));
        JSONObject sent = waitForCall("USP_ADD_ERRINFO");
        assertTrue(sent.getString("errcontent").contains("IllegalStateException: boom"));
        File crashes = new File(com.qualaro.lqwbps.request.RequestConfig.baseDir, "Crash");
        waitUntil(() -> crashes.listFiles() != null && crashes.listFiles().length == 1);
    }
}
