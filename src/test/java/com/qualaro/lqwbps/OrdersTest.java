package com.qualaro.lqwbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.activity.order.DetailOrderActivity;
import com.qualaro.lqwbps.activity.order.ImageSelectActivity;
import com.qualaro.lqwbps.activity.order.UploadActivity;
import com.qualaro.lqwbps.entity.DetailOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

public class OrdersTest extends AppTestBase {

    DetailOrderActivity openDetail(String usermb, String mainid, String type, String ordertype, int rows) throws Exception {
        loginAs(usermb);
        DetailOrderActivity detail = start(DetailOrderActivity.class, new Intent()
                .putExtra("mainid", mainid).putExtra("type", type).putExtra("ordertype", ordertype));
        ListView list = (ListView) detail.findViewById(R.id.lvDetailOrder);
        waitUntil(() -> list.getCount() == rows);
        return detail;
    }

    /** Taps the action button of a row, as the driver does. */
    void rowAction(DetailOrderActivity detail, int position) {
        ListView list = (ListView) detail.findViewById(R.id.lvDetailOrder);
        View row = list.getAdapter().getView(position, null, list);
        click(row.findViewById(R.id.llOver));
    }

    void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    DetailOrder detailOf(String gid) {
        return JSON.parseObject(backend.find("details", "gid", gid).toJSONString(), DetailOrder.class);
    }

    /** Adds a photo from the gallery through the "+" tile, the chooser and the picker. */
    void addPhotoFromGallery(Activity screen) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "sign.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView grid = (GridView) screen.findViewById(R.id.gvImage);
        grid.performItemClick(grid.getAdapter().getView(grid.getCount() - 1, null, grid), grid.getCount() - 1, 0);
        PopupWindow chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(chooser.getContentView().findViewById(R.id.pickPhotoBtn));
        ImageSelectActivity picker = startedForResult(screen, ImageSelectActivity.class);
        GridView images = (GridView) picker.findViewById(R.id.gvImage);
        images.performItemClick(null, 0, 0);
        click(picker.findViewById(R.id.tvRightTitle));
        Intent pick = new Intent(screen, ImageSelectActivity.class);
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void detailIsFilteredAndSorted() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M1", "0", "送货", 2);
        ListView list = (ListView) detail.findViewById(R.id.lvDetailOrder);
        type(detail, R.id.tbSearch, "YD0002");
        waitUntil(() -> list.getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("YD0002"));
        type(detail, R.id.tbSearch, "");
        waitUntil(() -> list.getCount() == 2);

        click(detail.findViewById(R.id.ivRightImage));
        ListView sorts = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvMore);
        sorts.performItemClick(null, 1, 1);
        waitUntil(() -> backend.callsOf("QSP_GET_TASK_ORDER_DETAIL_APP").size() >= 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("YD0001"));
    }

    @Test
    public void departLoadAndArriveMoveTheOrderOn() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M2", "0", "提货", 1);
        click(detail.findViewById(R.id.btnGo));
        confirm();
        waitUntil(() -> "6".equals(detailOf("G3").getOrderstate()));
        assertEquals("1", waitForCall("USP_UPDATE_REPORTORDER_APP_Ex").getString("reporttypeid"));

        waitUntil(() -> backend.callsOf("QSP_GET_TASK_ORDER_DETAIL_APP").size() >= 2);
        rowAction(detail, 0);
        confirm();
        waitUntil(() -> "3".equals(detailOf("G3").getOrderstate()));

        waitUntil(() -> backend.callsOf("QSP_GET_TASK_ORDER_DETAIL_APP").size() >= 3);
        rowAction(detail, 0);
        confirm();
        waitUntil(() -> "4".equals(detailOf("G3").getOrderstate()));
    }

    @Test
    public void pickupOrderIsSignedDirectly() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M5", "0", "提货", 1);
        rowAction(detail, 0);
        waitUntil(() -> "5".equals(detailOf("G7").getOrderstate()));
        JSONObject sign = waitForCall("USP_UPDATE_ORDERSIGN_APP");
        assertEquals("G7", sign.getString("orderinfoid"));
        assertEquals("D1001", sign.getString("userid"));
    }

    @Test
    public void deliveryIsSignedWithAPhoto() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M1", "0", "送货", 2);
        rowAction(detail, 0);
        UploadActivity upload = startedForResult(detail, UploadActivity.class);
        assertEquals("王先生", ((android.widget.TextView) upload.findViewById(R.id.edName)).getText().toString());
        addPhotoFromGallery(upload);
        click(upload.findViewById(R.id.btnTj));
        waitUntil(() -> "5".equals(detailOf("G1").getOrderstate()));
        JSONObject sign = waitForCall("USP_UPDATE_ORDERSIGN_APP");
        assertEquals("王先生", sign.getString("qsman"));
        assertTrue(backend.files.containsKey(sign.getString("imagepath").split("@")[0]));
        assertEquals("送货", sign.getString("ordertype"));
    }
}
