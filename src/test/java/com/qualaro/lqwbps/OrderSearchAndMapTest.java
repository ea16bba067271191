/*
 * Drives the app's order search, route planning and per-row navigation and call actions under
 * Robolectric, using the login, start, click and backend helpers of AppTestBase. Each test logs in
 * as the same driver phone number, starts a screen and acts on its views. It then checks the
 * parameters of the backend call that was made, the next started activity or toast, or a log line
 * the screen wrote.
 */
package com.qualaro.lqwbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.activity.order.DetailOrderActivity;
import com.qualaro.lqwbps.activity.order.OrderOperationActivity;
import com.qualaro.lqwbps.activity.order.OrderSearchActivity;
import com.qualaro.lqwbps.activity.order.PathPlanningActivity;
import com.qualaro.lqwbps.entity.DetailOrder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchAndMapTest extends AppTestBase {

    @Test
    public void orderSearchFindsByConsigneeAndOpensTheOrder() throws Exception {
        loginAs("13800000001");
        MainActivity main = start(MainActivity.class, new Intent());
        // The left image of the main screen's title bar opens the search screen, which is then
        // read back with next(main).
        click(main.findViewById(R.id.ivLeftImage));
        OrderSearchActivity search = (OrderSearchActivity) next(main);
        AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.etCenterEdit);
        field.setText("王先生");
        // The item listener is called by hand with position 2. The query checks below show that
        // this position selects search type "2", sent together with the typed text as "content".
        field.getOnItemClickListener().onItemClick(null, null, 2, 2);
        JSONObject query = waitForCall("QSP_GET_SEARCH_ORDER_APP");
        assertEquals("2", query.getString("type"));
        assertEquals("王先生", query.getString("content"));

        RecyclerView results = (RecyclerView) search.findViewById(R.id.rvSearchOrder);
        // The results arrive asynchronously, so the test polls until the adapter holds exactly the
        // one matching order.
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        // Builds and binds the first row straight from the adapter with view type 0, so the check
        // does not depend on the list having been laid out.
        RecyclerView.ViewHolder row = results.getAdapter().createViewHolder(results, 0);
        results.getAdapter().bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).contains("重庆市江北区观音桥步行街8号"));
        row.itemView.performClick();
        // Clicking the row opens the operation screen, which receives the order as a serialized
        // list under "mOrderList". Its first entry must carry the gid G1.
        OrderOperationActivity operation = (OrderOperationActivity) next(search);
        assertTrue(texts(operation.getWindow().getDecorView()).contains("重庆市江北区观音桥步行街8号"));
        @SuppressWarnings("unchecked")
        List<DetailOrder> batch = (List<DetailOrder>) operation.getIntent().getSerializableExtra("mOrderList");
        assertEquals("G1", batch.get(0).getGid());
    }

    @Test
    public void pathPlanningOrdersTheStopsByDrivingDistance() throws Exception {
        loginAs("13800000001");
        ArrayList<String> stops = new ArrayList<>();
        stops.add("重庆市北碚区天生路2号");
        stops.add("重庆市江北区观音桥步行街8号");
        // The start address goes in "bPath" and the stops go in "ePathList" in the order given.
        // The expected log line below lists them in the opposite order.
        start(PathPlanningActivity.class, new Intent()
                .putExtra("bPath", "重庆市渝北区金开大道68号").putStringArrayListExtra("ePathList", stops));
        // The map draws nothing on this host, so the screen's own account of the order is read:
        // from 渝北, 观音桥 is the nearer drive, then 北碚.
        waitUntil(() -> logged("全部排序完毕[lat/lng: (29.5752,106.5318), lat/lng: (29.8252,106.437)]"));
        // The test also waits until the screen's latest dialog is gone or hidden, so it ends only
        // after the planning work has closed that dialog.
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns true as soon as any entry logged under the tag "map" contains the given text as a
     * substring. The test polls it until the planning result has been written.
     */
    private static boolean logged(String text) {
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("map")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void navigationOpensTheAmapAppAndCallingDialsTheConsignee() throws Exception {
        loginAs("13800000001");
        DetailOrderActivity detail = start(DetailOrderActivity.class, new Intent()
                .putExtra("mainid", "M5").putExtra("type", "0").putExtra("ordertype", "提货"));
        ListView list = (ListView) detail.findViewById(R.id.lvDetailOrder);
        waitUntil(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        click(row.findViewById(R.id.llNav));
        // With no package of that name installed, the navigation tap shows this toast.
        assertEquals("没有安装高德地图客户端", ShadowToast.getTextOfLatestToast());

        // Registering a bare package under the map app's package name with the shadow package
        // manager is enough for the second tap to take the navigation path.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        click(row.findViewById(R.id.llNav));
        Intent navigate = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        // The intent is aimed at that package, and its data must contain the row's address in
        // URI-encoded form.
        assertTrue(navigate.getDataString().contains(android.net.Uri.encode("重庆市九龙坡区杨家坪正街20号")));

        click(row.findViewById(R.id.ll_call));
        // The dial intent is read from the application's record of started activities. Its data is
        // the consignee's number as a tel: URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13900000000", dial.getDataString());
    }
}
