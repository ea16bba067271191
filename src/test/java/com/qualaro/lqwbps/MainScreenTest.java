/*
 * Opens MainActivity as a saved driver against the stub backend and checks that its pages, drawer,
 * floating menu and background work reach the screen and the backend. openMain waits until the
 * running-task page has loaded its four seeded tasks, so each test starts from a filled screen.
 * Views on the content pager are found by page index: page 0 holds running or finished tasks and
 * page 1 holds workbench bills. Checks on backend state poll with waitUntil, because requests run
 * on worker threads.
 */
package com.qualaro.lqwbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.activity.order.DetailOrderActivity;
import com.qualaro.lqwbps.activity.wttx.PlatfromBillDetailActivity;
import com.qualaro.lqwbps.widget.CircleMenuLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainScreenTest extends AppTestBase {

    private MainActivity openMain() throws Exception {
        loginAs("13800000001");
        MainActivity main = start(MainActivity.class, new Intent());
        // The running-task page loads four seeded tasks, and every test waits for them before
        // acting.
        waitUntil(() -> ((ListView) main.findViewById(R.id.vpContent).findViewById(R.id.lvTask)).getCount() == 4);
        return main;
    }

    @Test
    public void runningTasksOpenTheirOrder() throws Exception {
        MainActivity main = openMain();
        ListView tasks = (ListView) ((ViewGroup) main.findViewById(R.id.vpContent)).getChildAt(0).findViewById(R.id.lvTask);
        assertTrue(texts(tasks.getAdapter().getView(0, null, tasks)).contains("WB0001"));
        tasks.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M1", detail.getStringExtra("mainid"));
        // The task opens its order with a type of "0" and a delivery order type.
        assertEquals("0", detail.getStringExtra("type"));
        assertEquals("送货", detail.getStringExtra("ordertype"));
    }

    @Test
    public void finishedTasksAreAskedForByDate() throws Exception {
        MainActivity main = openMain();
        click(main.findViewById(R.id.tvOver));
        GridView picks = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_menu);
        picks.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.labOK));
        JSONObject query = waitForCall("QSP_GET_TASK_ORDER_APP");
        // Earlier calls may be the running-task load, so the test waits until the latest call asks
        // for type "1", the finished tasks, before reading it.
        waitUntil(() -> "1".equals(backend.callsOf("QSP_GET_TASK_ORDER_APP").get(backend.callsOf("QSP_GET_TASK_ORDER_APP").size() - 1).getJSONObject("pars").getString("type")));
        query = waitForCall("QSP_GET_TASK_ORDER_APP");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(query.getString("t1").startsWith(today));
        // The first date choice covers today, running from a start time on today's date up to
        // 23:59:59.
        assertEquals(today + " 23:59:59", query.getString("t2"));
        ListView tasks = (ListView) ((ViewGroup) main.findViewById(R.id.vpContent)).getChildAt(0).findViewById(R.id.lvTask);
        waitUntil(() -> tasks.getCount() == 1);
        assertTrue(texts(tasks.getAdapter().getView(0, null, tasks)).contains("WB0003"));
    }

    @Test
    public void dutyAndLoadStateGoToTheBackend() throws Exception {
        MainActivity main = openMain();
        click(main.findViewById(R.id.floatingButton));
        CircleMenuLayout menu = (CircleMenuLayout) main.findViewById(R.id.floatingMenu);
        // Menu item 0 takes the driver off duty: their state becomes "0" and the llOver overlay
        // appears.
        click(menu.getChildAt(0));
        waitUntil(() -> "0".equals(backend.find("users", "userid", "D1001").getString("chaufferstate")));
        waitUntil(() -> main.findViewById(R.id.llOver).isShown());

        View swipe = main.findViewById(R.id.llWholeOver);
        long now = SystemClock.uptimeMillis();
        // An upward swipe of 200 px, from y 300 to y 100, on the overlay puts the driver back on
        // duty and hides the overlay.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        waitUntil(() -> "1".equals(backend.find("users", "userid", "D1001").getString("chaufferstate")));
        waitUntil(() -> !main.findViewById(R.id.llOver).isShown());

        // Menu item 2 asks for the free weight and volume of a half-loaded truck, and these are
        // sent with load state "1".
        click(menu.getChildAt(2));
        android.app.Dialog half = ShadowDialog.getLatestDialog();
        ((TextView) half.findViewById(R.id.etWeight)).setText("4");
        ((TextView) half.findViewById(R.id.etVolume)).setText("12");
        click(half.findViewById(R.id.labOK));
        JSONObject load = waitForCall("USP_UPDATE_LOADSTATE_APP");
        assertEquals("1", load.getString("loadstate"));
        assertEquals("4", load.getString("freeweight"));
        assertEquals("12", load.getString("freevolumn"));
    }

    @Test
    public void drawerShowsTheDriversSummaryAndAvatar() throws Exception {
        MainActivity main = openMain();
        waitUntil(() -> ((TextView) main.findViewById(R.id.tvAccount)).getText().toString().contains("1280.5"));
        // The phone number 13800000001 is shown with its middle four digits masked.
        assertEquals("138****0001", ((TextView) main.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("张师傅", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tvNum)).getText().toString().contains("36"));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        MainActivity main = openMain();
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "WbDownload/wbps_3.10.apk");
        // The update is saved under WbDownload, and the test waits until all 4096 bytes are
        // written.
        waitUntil(() -> apk.length() == 4096);
        waitUntil(() -> {
            // Peeking leaves the intent queued, so the get below returns the same install intent.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void positionIsSentWhileTheMainScreenIsOpen() throws Exception {
        // The GPS fix must exist before the screen starts, so that its first position report
        // carries it.
        giveFix(29.6, 106.5);
        openMain();
        JSONObject sent = waitForCall("USP_UPDATE_VEHICLE_LNGLAT_APP");
        // The longitude and latitude reach the backend as strings.
        assertEquals("106.5", sent.getString("lng"));
        assertEquals("29.6", sent.getString("lat"));
    }

    @Test
    public void workbenchBillIsOpenedAndAccepted() throws Exception {
        MainActivity main = openMain();
        // Switches to the workbench page, which is page 1 of the content pager.
        click(main.findViewById(R.id.tvPlatform));
        ListView bills = (ListView) ((ViewGroup) main.findViewById(R.id.vpContent)).getChildAt(1).findViewById(R.id.lvTask);
        waitUntil(() -> bills.getCount() == 1);
        bills.performItemClick(null, 0, 0);
        PlatfromBillDetailActivity detail = startedForResult(main, PlatfromBillDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("重庆市渝北区金开大道68号"));
        // The detail shows the pickup address and a morning time window.
        assertTrue(texts(detail.getWindow().getDecorView()).contains(" 09:00-12:00"));
        click(detail.findViewById(R.id.tvSure));
        waitUntil(() -> "D1001".equals(backend.find("bills", "wt_number", "WT0001").getString("sjid")));
        // After accepting, the bill is assigned to driver D1001 and the detail screen finishes
        // with RESULT_OK.
        waitUntil(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
    }
}
