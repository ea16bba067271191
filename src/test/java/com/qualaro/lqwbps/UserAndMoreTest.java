/*
 * Robolectric tests that drive the driver's account, message, feedback, settings, "more" and
 * user-centre screens against the stub backend from AppTestBase. Each test logs in by phone
 * number, starts one activity, works its views, and then checks what reached the backend (calls,
 * table rows, stored files) or the next started activity. Backend replies come in asynchronously,
 * so every check that depends on one goes through waitUntil or waitForCall. The nested Gallery
 * provider stands in for the media store, so a picked content URI resolves to a real JPEG written
 * by the test.
 */
package com.qualaro.lqwbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.activity.message.MessageCenterActivity;
import com.qualaro.lqwbps.activity.message.MessageCenterWebViewActivity;
import com.qualaro.lqwbps.activity.more.HelpAndFeedBackActivity;
import com.qualaro.lqwbps.activity.more.MoreActivity;
import com.qualaro.lqwbps.activity.more.OrderSettingActivity;
import com.qualaro.lqwbps.activity.more.WebViewActivity;
import com.qualaro.lqwbps.activity.user.SwitchAccountActivity;
import com.qualaro.lqwbps.activity.user.UserActivity;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.widget.ShSwitchView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserAndMoreTest extends AppTestBase {

    @Test
    public void switchingCompanyMakesItTheDefault() throws Exception {
        loginAs("13800000001");
        SwitchAccountActivity switching = start(SwitchAccountActivity.class, new Intent());
        RecyclerView companies = (RecyclerView) switching.findViewById(R.id.accountRv);
        // The company list fills only after the backend answers, so the test waits for both rows
        // before it reads row 1, the second company.
        waitUntil(() -> companies.getAdapter().getItemCount() == 2);
        View row = AccountTest.rowView(companies, 1);
        assertTrue(texts(row).contains("两江物流"));
        row.performClick();
        // Picking a company is saved on the server first: the test waits for user D1001's tmscode
        // to become 50729 before checking the local copy.
        waitUntil(() -> "50729".equals(backend.find("users", "userid", "D1001").getString("tmscode")));
        assertEquals("50729", AppConfig.getString3(switching, "CURRENT_COMPANYID_KEY"));
    }

    @Test
    public void messageCentreShowsNoticesWithTheirPageAndMessages() throws Exception {
        loginAs("13800000001");
        MessageCenterActivity centre = start(MessageCenterActivity.class, new Intent());
        ViewPager pages = (ViewPager) centre.findViewById(R.id.vpMessage);
        // Page 0 of the pager holds the notices; its child view exists once the pager has laid out
        // its first page.
        RecyclerView notices = (RecyclerView) pages.getChildAt(0).findViewById(R.id.rvMessageCenter);
        // The adapter may still be null while the notices load, hence the null check before the
        // count.
        waitUntil(() -> notices.getAdapter() != null && notices.getAdapter().getItemCount() == 1);
        AccountTest.rowView(notices, 0).performClick();
        // next returns the activity the click started, here the web page for the tapped notice.
        MessageCenterWebViewActivity page = (MessageCenterWebViewActivity) next(centre);
        // The notice page is loaded from the backend's own base URL plus the notice path.
        assertEquals(backend.url() + "/notice/1.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // Moving to page 1 is what triggers the message request, so the test waits for that call
        // before it looks up the page's list.
        pages.setCurrentItem(1);
        waitUntil(() -> backend.callsOf("QSP_GET_MsgInfo").size() > 0);
        RecyclerView messages = (RecyclerView) pages.getChildAt(1).findViewById(R.id.rvMessageCenter);
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2);
        assertTrue(AccountTest.row(messages, 0).contains("新订单"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        loginAs("13800000001");
        HelpAndFeedBackActivity feedback = start(HelpAndFeedBackActivity.class, new Intent());
        type(feedback, R.id.etContent, "希望增加夜间模式");
        click(feedback.findViewById(R.id.btnSubmit));
        // waitForCall blocks until the backend has received the named call and returns its
        // parameters, here the typed feedback text.
        assertEquals("希望增加夜间模式", waitForCall("USP_ADD_OpinionInfo").getString("opinioncontent"));
        // The screen closes itself once the feedback has been accepted.
        waitUntil(feedback::isFinishing);
    }

    @Test
    public void orderSettingsUploadTheStoredSwitches() throws Exception {
        loginAs("13800000001");
        // The stored PC_KEY is set before the screen starts so the switch reads it as off when the
        // page opens.
        AppConfig.putPreference(RuntimeEnvironment.getApplication(), "PC_KEY", false);
        OrderSettingActivity settings = start(OrderSettingActivity.class, new Intent());
        click(settings.findViewById(R.id.ssSpecialCar));
        // Toggling one switch uploads both flags: pc goes out as "0" from the stored false, and zc
        // also comes out "0" after the click.
        JSONObject sent = waitForCall("USP_UPDATE_CHAUFFERINFO_EAREA_APP");
        assertEquals("0", sent.getString("zc"));
        assertEquals("0", sent.getString("pc"));
        // The backend user row is updated too, not just the request.
        assertEquals("0", backend.find("users", "userid", "D1001").getString("pc"));
    }

    @Test
    public void moreMenuOpensItsPagesAndCallsTheHotline() throws Exception {
        loginAs("13800000001");
        MoreActivity more = start(MoreActivity.class, new Intent());
        click(more.findViewById(R.id.llMoreAboutUs));
        WebViewActivity about = (WebViewActivity) next(more);
        assertEquals(backend.url() + "/about.html", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        click(more.findViewById(R.id.llMoreContactCall));
        // The hotline item does not open a screen of its own, so the started intent is read
        // straight from the shadow and must be a call to the fixed number.
        Intent call = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4005550100", call.getDataString());
    }

    @Test
    public void userCentreShowsTheDriverAndUploadsTheAvatar() throws Exception {
        loginAs("13800000001");
        UserActivity user = start(UserActivity.class, new Intent());
        // The figures arrive with the user's data; waiting for the first one means the fetch count
        // shown beside it is already set.
        waitUntil(() -> "5860".equals(((TextView) user.findViewById(R.id.tvGlsSum)).getText().toString()));
        assertEquals("36", ((TextView) user.findViewById(R.id.tvFetchCount)).getText().toString());

        click(user.findViewById(R.id.ivHead));
        // The avatar chooser is a PopupWindow, not a dialog, so it is fetched from the application
        // shadow.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(chooser.getContentView().findViewById(R.id.pickPhotoBtn));
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a media URI from the pick makes the screen start a crop for result next.
        shadowOf(user).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(user).getNextStartedActivityForResult().intent;
        Bitmap cropped = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // The crop result carries the bitmap in the "data" extra; this is what gets uploaded.
        shadowOf(user).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitUntil(() -> backend.callsOf("USP_ADD_VEHICLEIMAGE_APP").size() > 0);
        String avatar = backend.find("users", "userid", "D1001").getString("headimepath");
        // The avatar path saved on the user must name a file the backend actually stored.
        assertTrue(backend.files.containsKey(avatar));

        click(user.findViewById(R.id.llInputWeight));
        // The weight editor is a dialog, so it is fetched through ShadowDialog.
        android.app.Dialog weight = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) weight.findViewById(R.id.tbValue)).setText("4.5");
        click(weight.findViewById(R.id.labOK));
        click(user.findViewById(R.id.tvRightTitle));
        JSONObject saved = waitForCall("USP_ADD_CHAUFFERINFO_APP_EX");
        // Saving sends the vehicle type id and plate already on record, together with the newly
        // entered weight.
        assertEquals("2", saved.getString("vehicletypeid"));
        assertEquals("渝A12345", saved.getString("vehicleno"));
        assertEquals("4.5", saved.getString("weight"));
        // The progress shown while saving is gone once the reply is in.
        waitUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The phone's gallery: one picture, found by its id as the media store answers. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Static, so the test can set the file path before Robolectric creates the provider.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection and always holds a single row carrying the
            // picture path, whatever URI or selection is asked for.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI reports a JPEG, matching the file the test writes.
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Same chooser flow as the avatar, but it stops after the pick result, because these pictures
     * are not cropped.
     */
    private void pickFromGallery(android.app.Activity screen, int imageId) throws Exception {
        click(screen.findViewById(imageId));
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(chooser.getContentView().findViewById(R.id.pickPhotoBtn));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
    }

    @Test
    public void driverDocumentsAreValidatedWithPhotos() throws Exception {
        // A real JPEG is written to the cache, so the path the provider returns can be opened and
        // decoded.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.picture = photo.getPath();
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");
        loginAs("13800000001");
        UserActivity user = start(UserActivity.class, new Intent());
        // The vehicle type text appears only once the user's data has loaded, and the revalidate
        // link is used after that.
        waitUntil(() -> ((TextView) user.findViewById(R.id.tvVehicleType)).getText().length() > 0);
        click(user.findViewById(R.id.tvValidateAgain));
        com.qualaro.lqwbps.activity.user.ValidateAgainActivity validate =
                (com.qualaro.lqwbps.activity.user.ValidateAgainActivity) next(user);
        // The identity card sent before is loaded; only the driving licence is missing.
        java.lang.reflect.Field loaded = validate.getClass().getDeclaredField("mImagePathList");
        loaded.setAccessible(true);
        // mImagePathList is private, so it is read by reflection; it becomes non-empty once the
        // earlier pictures have loaded.
        waitUntil(() -> !((java.util.List<?>) loaded.get(validate)).isEmpty());
        click(validate.findViewById(R.id.tvRightTitle));
        com.qualaro.lqwbps.activity.user.ValidateAgainPhotoActivity photos =
                (com.qualaro.lqwbps.activity.user.ValidateAgainPhotoActivity) next(validate);
        click(photos.findViewById(R.id.btnSubmit));
        // Submitting without a driving licence picture is refused with a toast and no request.
        assertEquals("请上传驾驶证图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        pickFromGallery(photos, R.id.ivIdentityCard);
        pickFromGallery(photos, R.id.ivDrivingCard);
        click(photos.findViewById(R.id.btnSubmit));
        // Sending the pictures and the driver data can take a while, so this wait gets 20 s.
        waitUntil(() -> backend.callsOf("USP_ADD_CHAUFFERINFO_APP_EX").size() >= 1, 20000);
        waitUntil(() -> backend.table("images").size() >= 3);
        // After the documents are resubmitted, user D1001's checkstate is "0".
        assertEquals("0", backend.find("users", "userid", "D1001").getString("checkstate"));
        assertEquals("渝A12345", waitForCall("USP_ADD_CHAUFFERINFO_APP_EX").getString("vehicleno"));
    }
}
