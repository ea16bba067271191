/*
 * Lets a driver record a delivery sign-off: a consignee name, an optional ID code and up to
 * maxPicNum photos shown in a grid. The image list always ends with a placeholder tile while there
 * is room for more photos. Tapping that tile opens a picker, and the result comes back through
 * onActivityResult, which swaps the placeholder for the new photos. Submitting first uploads the
 * photo files with HttpRequestTask, then passes the returned path string into a second request
 * that records the sign-off for one order (mType "1") or for several orders (mType "2"). A success
 * with status 1 goes through handlerU, whose listener finishes the activity with RESULT_OK.
 */
package com.qualaro.lqwbps.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.order.ImageUploadAdapter;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.entity.ImagePath;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.PrinterUtils2;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.LoadingHelper;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.widget.MyPopWindow;
import com.qualaro.lqwbps.widget.SelectPicPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 签收图片上传界面
 */

public class UploadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        LoadingHelper.RefreshListener {
    /**
     * Log tag used by initData.
     */
    private static final String TAG = "UploadActivity";

    /**
     * edName is prefilled from the order's consignee and must be non-blank to submit; edIdCode may
     * be empty and is sent trimmed as qsmancode.
     */
    private EditText edName, edIdCode;
    private GridView gvImage;
    /**
     * Shared with the adapter and with MyPopWindow as the same list instance. Photo entries come
     * first, and at most one placeholder entry (isdef true, empty path) sits last.
     * onActivityResult relies on that order when it removes the last element.
     */
    public List<ImagePath> mImagePaths = new ArrayList<>();
    private ImageUploadAdapter mImageUploadAdapter;
    /**
     * Full target path for a camera photo, set before the pop window opens and read when request
     * code 0 returns; onSaveInstanceState keeps it across activity recreation.
     */
    private String mPhotoPath;
    private Button btnTj;
    private SelectPicPopupWindow menuWindow;
    private DetailOrder mDetailOrder;
    private LoadingHelper handlerU; // 提交签收结果
    /**
     * One dialog field reused by the image upload and the sign-off request; each onResult
     * dismisses it before branching.
     */
    private ProgressDialog mPro;
    /**
     * Read only by the batch submission, which joins each entry's gid into orderinfoid.
     */
    private ArrayList<DetailOrder> mOrderList = new ArrayList<>();
    /**
     * Values other than "1" or "2" leave the title unset and make the submit button do nothing.
     */
    private String mType = "";  //1,单票签收。2，多票签收(按订单)
    /**
     * Forwarded only by the single-order submission.
     */
    private String ordertype = "";  //订单类型

    //default 5
    private int maxPicNum = 5;

    /**
     * Caps photo entries, not grid tiles: with 5, the fifth camera photo leaves size 5, so no
     * placeholder is re-added and the grid stops offering more.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload;
    }

    @Override
    protected void initData() {

        try {
            String cpId = AppConfig.getString3(UploadActivity.this, "CURRENT_COMPANYID_KEY");
            // Only this company id raises the cap to 10; an empty or any other id keeps 5.
            if (!TextUtils.isEmpty(cpId) && cpId.equals("57187")) {
                maxPicNum = 10;
            } else {
                maxPicNum = 5;
            }

            mType = getIntent().getStringExtra("mType");
            ordertype = getIntent().getStringExtra("ordertype");
            // Both the single order and the order list come from serializable extras; the single
            // order also supplies orderid, coordinates and the consignee for the batch path.
            mDetailOrder = (DetailOrder) getIntent().getSerializableExtra("detailOrder");
            mOrderList = (ArrayList<DetailOrder>) getIntent().getSerializableExtra("mOrderList");

            Log.e(TAG, "UploadActivity initData");

            // Seeds the placeholder so an empty grid still shows the add tile.
            AddDefPic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            edName = (EditText) obtainView(R.id.edName);
            edIdCode = (EditText) obtainView(R.id.edIdCode);
            gvImage = (GridView) obtainView(R.id.gvImage);
            btnTj = (Button) obtainView(R.id.btnTj);
            // Registers this activity as refresh listener, so notifyRefresh codes from the submit
            // callbacks reach OnRefreshData.
            handlerU = new LoadingHelper(this);
            handlerU.setRefreshListener(this);

            // The adapter gets mImagePaths itself, so later list edits show up after
            // notifyDataSetChanged.
            mImageUploadAdapter = new ImageUploadAdapter(this, mImagePaths);
            gvImage.setAdapter(mImageUploadAdapter);

            // A null or empty consignee becomes an empty field rather than the text "null".
            edName.setText(TextUtils.isEmpty(mDetailOrder.getConsignee()) ? "" : mDetailOrder.getConsignee());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            // Title depends on the mode; any other mode leaves the title blank.
            if (mType.equals("1")) {
                setCenterTitle("签收上传");
            } else if (mType.equals("2")) {
                setCenterTitle("批量签收上传");
            }
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    UploadActivity.this.finish();
                }
            });

            btnTj.setOnClickListener(this);
            gvImage.setOnItemClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the placeholder tile; callers add it only after the real photos, keeping it last.
     */
    public void AddDefPic() {
        ImagePath defImage = new ImagePath();
        defImage.setPath("");
        defImage.setIsdef(true);
        mImagePaths.add(defImage);
    }

    @Override
    public void onClick(View v) {

        // Submission: check the name, then either sign without images or upload images first.
        if (v == btnTj) {

            // Trimmed, so a name made only of spaces is rejected too.
            if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                ToastUtils.showToast(this, "收货人不能为空");
                return;
            }

            //无图片检测
            if (mImagePaths.size() < 2) {


                //只有此企业允许无图片签收
                if (WbApplication.getUserEntity().getTmscode().equals("85160")) {
                    // Reached when only the placeholder is present (size below 2) and the user's
                    // tmscode is 85160; the empty image path makes the submit methods substitute
                    // "@", which yields fileid "@".
                    if (mType.equals("1")) {
                        postDataWhenFileResult_Single("");
                    } else if (mType.equals("2")) {
                        postDataWhenFileResult_ALL("");
                    }
                } else {
                    ToastUtils.showToast(this, "还未添加图片");
                    return;
                }

                // Stops here so the image upload below never runs for an empty list.
                return;
            }

            // With at least one photo, the files go up first and the server's result string
            // becomes imagepath for the sign-off.
            if (mType.equals("1")) {
                //单条签收[有图片]
                upLoadSingleDataAndImage();
            } else if (mType.equals("2")) {
                //批量签收
                upLoadALLDataAndImage();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The placeholder opens the picker; a real photo opens a full-size preview.
        if (mImagePaths.get(position).getIsdef()) { //判断是否是默认项目

            // A second-resolution timestamp (twelve digits) plus "wb.jpg", so two shots within one
            // second get the same name.
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss"); //设置时间格式
            String strtime = format.format(new Date());  //获取系统时间
            String fileName = strtime + "wb.jpg";

            String path = Environment.getExternalStorageDirectory() + "/wbPhoto/";
            // The pop window receives only the file name; the matching full path under the
            // external storage wbPhoto folder is kept here for the request code 0 result.
            mPhotoPath = path + fileName;//设置全局路径变量

            new MyPopWindow(this, view, mImagePaths, fileName).builder();

        } else {
            try {
                // Preview is by file path only; the scaled bitmap stays in the list entry.
                Intent intent = new Intent(UploadActivity.this, PhotoBigActivity.class);
                intent.putExtra("img_path", mImagePaths.get(position)
                        .getPath());
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Request code 0 carries a single photo already written to mPhotoPath; request code 1
            // carries a list of paths under "imageList" with the custom result code 2.
            if (requestCode == 0) {

                if (resultCode == RESULT_OK) {
                    ToastUtils.showToast(UploadActivity.this, "已经拍照");

                    //先移除默认项
                    mImagePaths.remove(mImagePaths.size() - 1);

                    // The placeholder was removed just before this, so the new photo is appended
                    // at the end. Example with cap 5: three photos plus placeholder is 4 entries;
                    // removing gives 3, adding gives 4, and since 4 < 5 the placeholder returns.
                    Bitmap bitmap = PrinterUtils2.decodeScaledBitmap(mPhotoPath);
                    ImagePath path = new ImagePath();
                    path.setIsdef(false);
                    path.setPath(mPhotoPath);
                    path.setBitmap(bitmap);
                    mImagePaths.add(path);

                    //最大图片限制
                    if (mImagePaths.size() < maxPicNum)
                    {
                        AddDefPic();
                    }

                    mImageUploadAdapter.notifyDataSetChanged();

                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showToast(UploadActivity.this, "没有拍照");
                }
            } else if (requestCode == 1) {

                // Only result code 2 with non-null data is read; any other non-cancel code is
                // ignored.
                if (resultCode == 2) {
                    if (data != null) {
                        ArrayList<String> img_path_List = (ArrayList<String>) data
                                .getSerializableExtra("imageList");
                        // An empty selection leaves the list and its placeholder untouched.
                        if (img_path_List.size() > 0) {
                            ToastUtils.showToast(UploadActivity.this, "已经选照片");

                            //先移除默认项
                            mImagePaths.remove(mImagePaths.size() - 1);

                            // Every selected path is appended in order before the cap check, so
                            // the check only decides whether the placeholder comes back after the
                            // batch.
                            for (String fileName : img_path_List) {
                                Bitmap bitmap = PrinterUtils2.decodeScaledBitmap(fileName);
                                ImagePath path = new ImagePath();
                                path.setIsdef(false);
                                path.setPath(fileName);
                                path.setBitmap(bitmap);
                                mImagePaths.add(path);
                            }
                            //最大图片限制
                            if (mImagePaths.size() < maxPicNum)
                            {
                                AddDefPic();
                            }
                            // Refreshes the grid once for the whole batch.
                            mImageUploadAdapter.notifyDataSetChanged();
                        }
                        else
                            {
                            ToastUtils.showToast(UploadActivity.this, "没有选照片");
                        }

                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showToast(UploadActivity.this, "没有选照片");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上传单条信息及图片
     */
    public void upLoadSingleDataAndImage() {

        // Skips the placeholder, so only real photo paths are uploaded.
        ArrayList<String> path_List = new ArrayList<>();
        for (int i = 0; i < mImagePaths.size(); i++) {
            if (!mImagePaths.get(i).getIsdef()) //不是默认图像
            {
                path_List.add(mImagePaths.get(i).getPath());
            }
        }

        // The file upload is keyed by the user's tmscode; on success its result string is handed
        // on as the imagepath of the single-order sign-off.
        new HttpRequestTask<String>(path_List, WbApplication.getUserEntity().getTmscode()) {

            @Override
            public void onStart() {
                // Indeterminate and not cancelable, so the user waits until onResult dismisses it.
                mPro = ProgressDialog.show(UploadActivity.this, "", "正在上传中...",
                        true, false);
            }

            @Override
            public void onResult(List<String> request, String result,
                                 boolean isSuccess) {
                if (mPro != null)
                    mPro.dismiss();
                if (isSuccess) {
                    //继续提交数据到服务器
                    postDataWhenFileResult_Single(result);

                } else {
                    // On upload failure the server text is shown, and no sign-off request is made.
                    ToastUtils.showToast(getApplicationContext(), result);
                }
            }

        };
    }

    /**
     * 上传多条(订单)信息及图片
     */
    public void upLoadALLDataAndImage() {

        // Same path filter as the single upload.
        ArrayList<String> path_List = new ArrayList<>();
        for (int i = 0; i < mImagePaths.size(); i++) {
            if (!mImagePaths.get(i).getIsdef()) //不是默认图像
            {
                path_List.add(mImagePaths.get(i).getPath());
            }
        }

        // Unlike the single upload, this one is keyed by the stored company id.
        new HttpRequestTask<String>(path_List, AppConfig.getString3(this, "CURRENT_COMPANYID_KEY")) {

            @Override
            public void onStart() {
                mPro = ProgressDialog.show(UploadActivity.this, "", "正在上传中...",
                        true, false);
            }

            @Override
            public void onResult(List<String> request, String result,
                                 boolean isSuccess) {
                if (mPro != null)
                    mPro.dismiss();
                if (isSuccess) {
                    //继续提交数据到服务器
                    postDataWhenFileResult_ALL(result);

                } else {
                    ToastUtils.showToast(getApplicationContext(), result);
                }
            }

        };
    }

    /**
     * 根据返回结果，刷新数据
     *
     * @param status
     */
    @Override
    public void OnRefreshData(int status) {
        // Status 2 (single) and 4 (batch) both finish with RESULT_OK, returning the launching
        // intent as the result data; 1 and any other status do nothing.
        switch (status) {
            case 1:
                break;
            case 2:

                setResult(RESULT_OK, getIntent());
                this.finish();
                break;

            case 4:

                setResult(RESULT_OK, getIntent());
                this.finish();

                break;
        }
    }

    //region 提交完整的订单签收信息--多票订单

    /**
     * 提交完整的订单签收信息
     *
     * @param imgPath
     */
    private void postDataWhenFileResult_ALL(String imgPath) {
        String fileid = "";
        if (TextUtils.isEmpty(imgPath))
            imgPath = "@";
        String[] pathTemp = imgPath.split("@");
        if (pathTemp != null && pathTemp.length > 0) {
            for (int i = 0; i < pathTemp.length; i++) {
                String uuid = UUID.randomUUID().toString();
                fileid += uuid + "@";
            }
        } else
            fileid = "@";

        // Each order's gid followed by "@", e.g. gids g1 and g2 give "g1@g2@"; an empty list gives
        // "".
        String orderInfoId = "";
        for (int i = 0; i < mOrderList.size(); i++) {
            orderInfoId += mOrderList.get(i).getGid() + "@";
        }

        String json = "";
        // 判断是不是TMS系统
        if (userEntity.isIstms()) {

            CompanyProcRequest procRequest = null;
            // Prefers the stored company id and falls back to tmscode; if both are empty, it shows
            // a toast and returns without sending anything.
            if (!TextUtils.isEmpty(AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"))) {
                procRequest = new CompanyProcRequest(AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_ORDERSIGN_APP_PL");
            } else {

                if (TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                    ToastUtils.showToast(UploadActivity.this, "企业ID不存在！");
                    return;
                }

                procRequest = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_ORDERSIGN_APP_PL");
            }

            // orderid and the coordinates come from the single detail order, while orderinfoid
            // covers every order in the batch.
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", orderInfoId);
            procRequest.addParam("userid", WbApplication.getUserEntity()
                    .getUserid());
            procRequest.addParam("lng", mDetailOrder.getBlng());
            procRequest.addParam("lat", mDetailOrder.getBlat());
            procRequest.addParam("qsman", edName.getText().toString().trim());
            procRequest.addParam("qsmancode", ""
                    + edIdCode.getText().toString().trim());
            procRequest.addParam("imagepath", imgPath);

            // gidstr pairs each uploaded path with a fresh UUID, keeping both strings the same
            // segment count.
            procRequest.addParam("gidstr", fileid);
            // 附加字段
            procRequest.addParam("username", WbApplication.getUserEntity()
                    .getUsername());
            // Only the TMS variant adds username and usermb.
            procRequest.addParam("usermb", WbApplication.getUserEntity()
                    .getUsermb());

            // The TMS request serializes with toJsonString; the generic one below uses toJson.
            json = procRequest.toJsonString();

        } else {
            ProcRequest procRequest = new ProcRequest("Modify",
                    "USP_UPDATE_ORDERSIGN_APP_PL");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", orderInfoId);
            procRequest.addParam("userid", WbApplication.getUserEntity()
                    .getUserid());
            procRequest.addParam("lng", mDetailOrder.getBlng());
            procRequest.addParam("lat", mDetailOrder.getBlat());
            procRequest.addParam("qsman", edName.getText().toString().trim());
            procRequest.addParam("qsmancode", ""
                    + edIdCode.getText().toString().trim());
            procRequest.addParam("imagepath", imgPath);

            procRequest.addParam("gidstr", fileid);

            json = procRequest.toJson();
        }

        // The second argument tells the task which kind of request it is sending.
        new HttpRequestTask<String>(json, userEntity.isIstms()) {

            @Override
            public void onStart() {
                mPro = ProgressDialog.show(UploadActivity.this, "", "正在签收...",
                        true, false);
            }

            @Override
            public void onResult(List<String> request, String result,
                                 boolean isSuccess) {
                // A malformed result, an empty array or a missing "num" throws into the catch
                // below, which reports the raw result through handlerU.
                try {
                    if (mPro != null)
                        mPro.dismiss();
                    if (isSuccess) {

                        // 判断是不是TMS系统
                        int istatus = 0;
                        // TMS replies are a JSON array whose first object's "num" is the status;
                        // generic replies count as success only when the text is exactly "保存成功".
                        if (userEntity.isIstms()) {
                            JSONArray array = JSONArray.parseArray(result);
                            JSONObject obj = (JSONObject) array.get(0);
                            istatus = obj.getInteger("num");
                        } else {
                            if (result.equals("保存成功")) {
                                istatus = 1;
                            }
                        }

                        // Any status other than 1 shows nothing and keeps the screen open.
                        if (istatus == 1) {
                            // Followed by notifyRefresh(4), which OnRefreshData handles by closing
                            // the screen.
                            ToastUtils.showToast(UploadActivity.this, "提交成功");
                            //关闭当前界面
                            handlerU.notifyRefresh(4);
                        }

                    } else {
                        ToastUtils.showToast(getApplicationContext(), result);
                    }
                } catch (Exception ex) {
                    handlerU.showError(result);
                }
            }

        };
    }

    //endregion

    //region 提交完整的订单签收信息--单票订单

    /**
     * 提交完整的订单签收信息
     *
     * @param imgPath
     */
    private void postDataWhenFileResult_Single(String imgPath) {
        // Same fileid rule as the batch version: one UUID plus "@" per path segment, or "@" when
        // there are no segments.
        String fileid = "";
        if (TextUtils.isEmpty(imgPath))
            imgPath = "@";
        String[] pathTemp = imgPath.split("@");
        if (pathTemp != null && pathTemp.length > 0) {
            for (int i = 0; i < pathTemp.length; i++) {
                String uuid = UUID.randomUUID().toString();
                fileid += uuid + "@";
            }
        } else
            fileid = "@";

        String json = "";
        // 判断是不是TMS系统
        if (userEntity.isIstms()) {

            CompanyProcRequest procRequest = null;
            // Same company-id preference and empty-id abort as the batch path, but using the
            // single-order procedure.
            if (!TextUtils.isEmpty(AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"))) {
                procRequest = new CompanyProcRequest(AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_ORDERSIGN_APP");
            } else {

                if (TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                    ToastUtils.showToast(UploadActivity.this, "企业ID不存在！");
                    return;
                }

                procRequest = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_ORDERSIGN_APP");
            }
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            // A single gid with no "@" separator, unlike the batch orderinfoid.
            procRequest.addParam("orderinfoid", mDetailOrder.getGid());
            procRequest.addParam("userid", WbApplication.getUserEntity()
                    .getUserid());
            procRequest.addParam("lng", mDetailOrder.getBlng());
            procRequest.addParam("lat", mDetailOrder.getBlat());
            procRequest.addParam("qsman", edName.getText().toString().trim());
            procRequest.addParam("qsmancode", ""
                    + edIdCode.getText().toString().trim());
            procRequest.addParam("imagepath", imgPath);

            procRequest.addParam("gidstr", fileid);
            // The single-order request also carries ordertype and vehicleno, in both variants.
            procRequest.addParam("ordertype", ordertype);
            // 附加字段
            procRequest.addParam("username", WbApplication.getUserEntity()
                    .getUsername());
            procRequest.addParam("vehicleno", WbApplication.getUserEntity()
                    .getVehicleno());

            json = procRequest.toJsonString();

        } else {
            ProcRequest procRequest = new ProcRequest("Modify",
                    "USP_UPDATE_ORDERSIGN_APP");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", mDetailOrder.getGid());
            procRequest.addParam("userid", WbApplication.getUserEntity()
                    .getUserid());
            procRequest.addParam("lng", mDetailOrder.getBlng());
            procRequest.addParam("lat", mDetailOrder.getBlat());
            procRequest.addParam("qsman", edName.getText().toString().trim());
            procRequest.addParam("qsmancode", ""
                    + edIdCode.getText().toString().trim());
            procRequest.addParam("imagepath", imgPath);

            procRequest.addParam("gidstr", fileid);
            procRequest.addParam("ordertype", ordertype);
            // 附加字段
            procRequest.addParam("username", WbApplication.getUserEntity()
                    .getUsername());
            procRequest.addParam("vehicleno", WbApplication.getUserEntity()
                    .getVehicleno());

            json = procRequest.toJson();
        }

        // Same reply handling as the batch submit, except that success notifies status 2.
        new HttpRequestTask<String>(json, userEntity.isIstms()) {

            @Override
            public void onStart() {
                mPro = ProgressDialog.show(UploadActivity.this, "", "正在签收...",
                        true, false);
            }

            @Override
            public void onResult(List<String> request, String result,
                                 boolean isSuccess) {
                try {
                    if (mPro != null)
                        mPro.dismiss();
                    if (isSuccess) {

                        // 判断是不是TMS系统
                        int istatus = 0;
                        if (userEntity.isIstms()) {
                            JSONArray array = JSONArray.parseArray(result);
                            JSONObject obj = (JSONObject) array.get(0);
                            istatus = obj.getInteger("num");
                        } else {
                            if (result.equals("保存成功")) {
                                istatus = 1;
                            }
                        }

                        // Status 1 is the only value that leads to closing the screen.
                        if (istatus == 1) {
                            ToastUtils.showToast(UploadActivity.this, "提交成功");
                            //关闭当前界面
                            handlerU.notifyRefresh(2);
                        }

                    } else {
                        ToastUtils.showToast(getApplicationContext(), result);
                    }
                } catch (Exception ex) {
                    handlerU.showError(result);
                }
            }

        };
    }

    //endregion

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path so a recreated activity can still decode the photo when
        // the result arrives.
        outState.putString("mPhotoPath", mPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only when the field is still unset, so a path set after recreation is not
        // overwritten.
        if (mPhotoPath == null) {
            mPhotoPath = savedInstanceState.getString("mPhotoPath");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes anything the LoadingHelper still shows before the activity goes away.
        handlerU.dismissAll();
    }
}
