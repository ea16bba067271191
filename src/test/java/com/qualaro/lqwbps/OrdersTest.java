/*
 * Exercises the order detail screen and the screens it leads to: filtering and sorting, the state
 * moves of departing, loading, arriving, signing, storing and transferring, exception and accident
 * reports, and adding photos. Tests read order state straight from the fake backend through
 * detailOf and poll it with waitUntil, because the screens post their changes asynchronously. The
 * helpers chain into one driver flow. openDetail logs in and waits for the rows, rowAction finds a
 * row and presses its button once the label matches, confirm accepts the alert, and
 * addPhotoFromGallery walks the photo chooser and hands the picked image back to the screen.
 */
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

    /**
     * Logs in as the given phone number and opens the detail screen with the main order id, type
     * and order type as extras. It returns only after the list holds exactly rows entries, so a
     * wrong count fails the wait rather than a later assertion.
     */
    DetailOrderActivity openDetail(String usermb, String mainid, String type, String ordertype, int rows) throws Exception {
        loginAs(usermb);
        DetailOrderActivity detail = start(DetailOrderActivity.class, new Intent()
                .putExtra("mainid", mainid).putExtra("type", type).putExtra("ordertype", ordertype));
        ListView list = (ListView) detail.findViewById(R.id.lvDetailOrder);
        waitUntil(() -> list.getCount() == rows);
        return detail;
    }

    /** Taps the action button of a row, as the driver does, once it shows label. */
    void rowAction(DetailOrderActivity detail, String unit, String label) throws Exception {
        ListView list = (ListView) detail.findViewById(R.id.lvDetailOrder);
        // A one-element array lets the lambda below hand the found row out, since a lambda can
        // only read effectively final locals.
        View[] row = new View[1];
        try {
            // The whole lookup is retried on each poll. The row's position is found again,
            // scrolled into view and the main looper drained so the list lays it out. The row is
            // accepted only once its button text equals label, which changes after the backend
            // updates the order.
            waitUntil(() -> {
                int position = rowOf(detail, unit);
                list.setSelection(position);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // Child views are indexed from the first visible position. For example, adapter
                // position 5 with position 3 at the top is child 2.
                row[0] = list.getChildAt(position - list.getFirstVisiblePosition());
                return row[0] != null && label.equals(((android.widget.TextView) row[0].findViewById(R.id.tvOver)).getText().toString());
            });
        } catch (AssertionError e) {
            // On timeout, the rethrown error carries the row's texts (or null if the row was never
            // laid out), with the original failure as its cause.
            throw new AssertionError("row " + (row[0] == null ? null : texts(row[0])), e);
        }
        // A matching label alone is not enough: the button container must also be visible before
        // it is clicked.
        assertTrue("the row's button shows", row[0].findViewById(R.id.llOver).isShown());
        click(row[0].findViewById(R.id.llOver));
    }

    /** The position of the row of the detail with this waybill number. */
    int rowOf(DetailOrderActivity detail, String unit) {
        ListView list = (ListView) detail.findViewById(R.id.lvDetailOrder);
        // Each position gets a new view from getView with no recycled view, so rows that are off
        // screen are searched too. The first match wins.
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(unit)) {
                return i;
            }
        }
        // When no row contains unit, the error message is unit itself.
        throw new AssertionError(unit);
    }

    void confirm() {
        // Presses the positive button of the most recently shown alert dialog, which is the
        // confirmation that several actions below ask for.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    static String spoken() {
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Returns null until the screen has created a TextToSpeech instance, so waitUntil can poll
        // it before any speech starts.
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    DetailOrder detailOf(String gid) {
        // Reads the current record for this gid from the backend's "details" table and converts it
        // to the app's entity through a JSON round trip. State checks therefore see what the app
        // last wrote to the backend.
        return JSON.parseObject(backend.find("details", "gid", gid).toJSONString(), DetailOrder.class);
    }

    /** Adds a photo from the gallery through the "+" tile, the chooser and the picker. */
    void addPhotoFromGallery(Activity screen) throws Exception {
        // Writes a 40 by 30 JPEG named sign.jpg into the public pictures directory first, so the
        // image picker has a picture to offer at position 0.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "sign.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView grid = (GridView) screen.findViewById(R.id.gvImage);
        // The last grid tile is the add tile, since added photos come before it. Clicking it opens
        // the chooser popup.
        grid.performItemClick(grid.getAdapter().getView(grid.getCount() - 1, null, grid), grid.getCount() - 1, 0);
        PopupWindow chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(chooser.getContentView().findViewById(R.id.pickPhotoBtn));
        // Picking from the gallery starts the picker for a result. Choosing image 0 and tapping
        // the right title confirms the choice.
        ImageSelectActivity picker = startedForResult(screen, ImageSelectActivity.class);
        GridView images = (GridView) picker.findViewById(R.id.gvImage);
        images.performItemClick(null, 0, 0);
        click(picker.findViewById(R.id.tvRightTitle));
        // Robolectric does not route the picker's result back on its own, so the picker's result
        // code and intent are delivered to screen by hand, against an intent naming the picker.
        Intent pick = new Intent(screen, ImageSelectActivity.class);
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void detailIsFilteredAndSorted() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M1", "0", "送货", 2);
        ListView list = (ListView) detail.findViewById(R.id.lvDetailOrder);
        // M1 has two delivery rows, and in the default order the first row is YD0002.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("YD0002"));
        // Typing a waybill number filters the list to matching rows, and clearing the box restores
        // both.
        type(detail, R.id.tbSearch, "YD0002");
        waitUntil(() -> list.getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("YD0002"));
        type(detail, R.id.tbSearch, "");
        waitUntil(() -> list.getCount() == 2);

        // The right title image opens a popup of sort options. Option 1 re-queries the detail from
        // the backend, after which YD0001 comes first.
        click(detail.findViewById(R.id.ivRightImage));
        ListView sorts = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvMore);
        sorts.performItemClick(null, 1, 1);
        waitUntil(() -> backend.callsOf("QSP_GET_TASK_ORDER_DETAIL_APP").size() >= 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("YD0001"));
    }

    @Test
    public void departLoadAndArriveMoveTheOrderOn() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M2", "0", "提货", 1);
        // Departing acts on the whole order. After confirmation, G3 moves to state 6 and the
        // report carries type 1.
        click(detail.findViewById(R.id.btnGo));
        confirm();
        waitUntil(() -> "6".equals(detailOf("G3").getOrderstate()));
        assertEquals("1", waitForCall("USP_UPDATE_REPORTORDER_APP_Ex").getString("reporttypeid"));

        // These steps must run in this order, because rowAction waits for the label the row shows
        // next. Loading moves G3 to state 3, and arriving moves it to state 4.
        rowAction(detail, "YD0003", "装货");
        confirm();
        waitUntil(() -> "3".equals(detailOf("G3").getOrderstate()));

        rowAction(detail, "YD0003", "到达");
        confirm();
        waitUntil(() -> "4".equals(detailOf("G3").getOrderstate()));
    }

    @Test
    public void pickupOrderIsSignedDirectly() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M5", "0", "提货", 1);
        // A pickup order is signed from its row with no photo screen. The sign call names the
        // order and the logged-in driver, D1001.
        rowAction(detail, "YD0007", "签收");
        waitUntil(() -> "5".equals(detailOf("G7").getOrderstate()));
        JSONObject sign = waitForCall("USP_UPDATE_ORDERSIGN_APP");
        assertEquals("G7", sign.getString("orderinfoid"));
        assertEquals("D1001", sign.getString("userid"));
    }

    @Test
    public void deliveryIsSignedWithAPhoto() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M1", "0", "送货", 2);
        rowAction(detail, "YD0001", "签收");
        // Signing a delivery opens the upload screen for a result, with the consignee's name
        // already filled in.
        UploadActivity upload = startedForResult(detail, UploadActivity.class);
        assertEquals("王先生", ((android.widget.TextView) upload.findViewById(R.id.edName)).getText().toString());
        addPhotoFromGallery(upload);
        click(upload.findViewById(R.id.btnTj));
        waitUntil(() -> "5".equals(detailOf("G1").getOrderstate()));
        JSONObject sign = waitForCall("USP_UPDATE_ORDERSIGN_APP");
        assertEquals("王先生", sign.getString("qsman"));
        // The image path lists uploaded names separated by '@', and its first name must be a file
        // the backend received.
        assertTrue(backend.files.containsKey(sign.getString("imagepath").split("@")[0]));
        assertEquals("送货", sign.getString("ordertype"));
    }

    @Test
    public void operationScreenArrivesAndSpeaksNearTheDestination() throws Exception {
        // The location fix is set before the screen opens, so the first distance spoken is
        // measured from this point.
        giveFix(29.5600, 106.4587);

        DetailOrderActivity detail = openDetail("13800000001", "M1", "0", "送货", 2);
        click(detail.findViewById(R.id.btnNav));
        com.qualaro.lqwbps.activity.order.OrderOperationActivity operation =
                startedForResult(detail, com.qualaro.lqwbps.activity.order.OrderOperationActivity.class);
        waitUntil(() -> spoken() != null);
        assertEquals("您距离目的地还有222米", spoken());

        // Arriving from the operation screen moves G2 to state 4 and reports type 2 with the fix's
        // coordinates. They are written without trailing zeros, so 29.5600 is sent as 29.56.
        click(operation.findViewById(R.id.tvOver));
        confirm();
        waitUntil(() -> "4".equals(detailOf("G2").getOrderstate()));
        JSONObject arrive = waitForCall("USP_UPDATE_REPORTORDER_APP_Ex");
        assertEquals("2", arrive.getString("reporttypeid"));
        assertEquals("106.4587", arrive.getString("lng"));
        assertEquals("29.56", arrive.getString("lat"));
    }

    @Test
    public void sameConsigneesOrdersAreSignedTogether() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M7", "0", "送货", 2);
        click(detail.findViewById(R.id.btnNav));
        com.qualaro.lqwbps.activity.order.OrderOperationActivity operation =
                startedForResult(detail, com.qualaro.lqwbps.activity.order.OrderOperationActivity.class);
        // The sign-all button on the operation screen signs both orders through one batch call, in
        // which each order id is followed by '@'.
        click(operation.findViewById(R.id.tvOverAll));
        UploadActivity upload = startedForResult(operation, UploadActivity.class);
        addPhotoFromGallery(upload);
        click(upload.findViewById(R.id.btnTj));
        waitUntil(() -> "5".equals(detailOf("G9").getOrderstate()) && "5".equals(detailOf("G10").getOrderstate()));
        assertEquals("G9@G10@", waitForCall("USP_UPDATE_ORDERSIGN_APP_PL").getString("orderinfoid"));
    }

    @Test
    public void pickupIsStoredInWithAPhoto() throws Exception {
        // For this second driver, storing a pickup also goes through a photo upload, and the sign
        // call carries the company id 50729.
        DetailOrderActivity detail = openDetail("13800000002", "M6", "0", "提货", 1);
        rowAction(detail, "YD0008", "入库");
        com.qualaro.lqwbps.activity.order.InputStorageUploadActivity storage =
                startedForResult(detail, com.qualaro.lqwbps.activity.order.InputStorageUploadActivity.class);
        addPhotoFromGallery(storage);
        click(storage.findViewById(R.id.btnTj));
        waitUntil(() -> "5".equals(detailOf("G8").getOrderstate()));
        assertEquals("50729", backend.callsOf("USP_UPDATE_ORDERSIGN_APP").get(0).getString("companyid"));
    }

    @Test
    public void transferOutNeedsItsBillNumber() throws Exception {
        DetailOrderActivity detail = openDetail("13800000002", "M4", "0", "中转出库", 2);
        rowAction(detail, "YD0005", "完成");
        com.qualaro.lqwbps.activity.order.ZZCKUploadActivity transfer =
                startedForResult(detail, com.qualaro.lqwbps.activity.order.ZZCKUploadActivity.class);
        addPhotoFromGallery(transfer);
        // An empty transfer bill number is refused with a toast. The second attempt, with a
        // number, sends it as outbillno and moves G5 to state 5.
        type(transfer, R.id.edName, "");
        click(transfer.findViewById(R.id.btnTj));
        assertEquals("中转单号不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.edName, "ZZ2024001");
        click(transfer.findViewById(R.id.btnTj));
        waitUntil(() -> "5".equals(detailOf("G5").getOrderstate()));
        assertEquals("ZZ2024001", waitForCall("USP_UPDATE_ORDERSIGN_APP").getString("outbillno"));
    }

    @Test
    public void truckLoadingReportsTheGoodsLoaded() throws Exception {
        DetailOrderActivity detail = openDetail("13800000002", "M4", "0", "中转出库", 2);
        rowAction(detail, "YD0006", "装车");
        // Loading opens a dialog listing the goods. Typing 18 into the first row's quantity
        // updates the total at once, before anything is submitted.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView goods = (ListView) loading.findViewById(R.id.lv);
        View row = goods.getAdapter().getView(0, null, goods);
        ((android.widget.TextView) row.findViewById(R.id.etQty)).setText("18");
        assertEquals("18", ((android.widget.TextView) loading.findViewById(R.id.tv_hj_qty)).getText().toString());
        click(loading.findViewById(R.id.labOK));
        // The load report uses type 2, and its product and quantity lists each end with '@'.
        JSONObject load = waitForCall("USP_UPDATE_REPORTORDER_APP_Ex");
        assertEquals("2", load.getString("reporttypeid"));
        assertEquals("食品@", load.getString("product"));
        assertEquals("18@", load.getString("qty"));
    }

    @Test
    public void exceptionIsReportedWithItsReasonAndPhoto() throws Exception {
        loginAs("13800000001");
        // The report screen takes a whole DetailOrder as its "detailOrder" extra, here the current
        // backend record of G1.
        com.qualaro.lqwbps.activity.order.OrderExceptionActivity report = start(com.qualaro.lqwbps.activity.order.OrderExceptionActivity.class,
                new Intent().putExtra("detailOrder", detailOf("G1")));
        // Tapping the title opens a choice dialog, and confirming that dialog as it opens fills
        // the title with the reason it has selected.
        click(report.findViewById(R.id.edExceptionTitle));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure));
        assertEquals("货物破损", ((android.widget.TextView) report.findViewById(R.id.edExceptionTitle)).getText().toString());
        type(report, R.id.edExceptionMsg, "外箱压坏");
        click(report.findViewById(R.id.btnTj));
        // Submitting without a photo only shows this toast. The report is sent once a photo has
        // been added.
        assertEquals("还未添加图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        addPhotoFromGallery(report);
        click(report.findViewById(R.id.btnTj));
        JSONObject bad = waitForCall("USP_ADD_BAD_APP");
        assertEquals("货物破损", bad.getString("badtype"));
        assertEquals("外箱压坏", bad.getString("badcontent"));
        assertEquals("G1", bad.getString("orderinfoid"));
    }

    @Test
    public void accidentIsReportedForTheWholeOrder() throws Exception {
        DetailOrderActivity detail = openDetail("13800000001", "M1", "0", "送货", 2);
        // The error button reports an accident for the main order, so the call carries M1 rather
        // than a gid.
        click(detail.findViewById(R.id.btnError));
        com.qualaro.lqwbps.activity.order.OrderErrorActivity accident =
                startedForResult(detail, com.qualaro.lqwbps.activity.order.OrderErrorActivity.class);
        type(accident, R.id.edExceptionMsg, "追尾");
        addPhotoFromGallery(accident);
        click(accident.findViewById(R.id.btnTj));
        JSONObject report = waitForCall("USP_ADD_accident_APP");
        assertEquals("M1", report.getString("orderid"));
        assertEquals("追尾", report.getString("accidentcontent"));
    }

    @Test
    public void photosAreAddedToAnOrder() throws Exception {
        loginAs("13800000001");
        com.qualaro.lqwbps.activity.order.OrderUpImageActivity add = start(com.qualaro.lqwbps.activity.order.OrderUpImageActivity.class,
                new Intent().putExtra("detailOrder", detailOf("G4")));
        addPhotoFromGallery(add);
        click(add.findViewById(R.id.btnTj));
        JSONObject images = waitForCall("USP_ADD_ORDERIMAGE_APP");
        assertEquals("G4", images.getString("orderinfoid"));
        // As with signing, the first name in imagepath must be among the backend's uploaded files.
        assertTrue(backend.files.containsKey(images.getString("imagepath").split("@")[0]));
    }

    @Test
    public void cameraPhotoIsShownAndPreviewed() throws Exception {
        loginAs("13800000001");
        com.qualaro.lqwbps.activity.order.OrderUpImageActivity add = start(com.qualaro.lqwbps.activity.order.OrderUpImageActivity.class,
                new Intent().putExtra("detailOrder", detailOf("G4")));
        GridView grid = (GridView) add.findViewById(R.id.gvImage);
        // With no photo yet, tile 0 is the add tile and opens the chooser. Taking a photo starts
        // the camera for a result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        PopupWindow chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(chooser.getContentView().findViewById(R.id.takePhotoBtn));
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test acts as the camera. It writes a 30 by 20 JPEG into the wbPhoto folder of
        // external storage, named after the last segment of the output URI the app handed over,
        // then returns RESULT_OK with no data.
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File shot = new File(new File(Environment.getExternalStorageDirectory(), "wbPhoto"), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // The grid now holds the new photo and the add tile.
        assertEquals(2, grid.getAdapter().getCount());

        // Tile 0 is now the photo, so clicking it opens the large preview, which must show a
        // drawable.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        com.qualaro.lqwbps.activity.order.PhotoBigActivity preview = (com.qualaro.lqwbps.activity.order.PhotoBigActivity) next(add);
        assertTrue(((android.widget.ImageView) preview.findViewById(R.id.ivPhoto)).getDrawable() != null);
    }
}
