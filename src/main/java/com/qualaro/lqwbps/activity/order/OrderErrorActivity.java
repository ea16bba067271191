/*
 * Collects an accident report for one order and submits it in two chained requests. The order id
 * arrives as the "mainid" extra, the user types a description, and photos are gathered in a grid
 * whose last tile is a placeholder that opens the photo chooser. On submit, the photo files are
 * uploaded first. Only if that upload succeeds does postDataWhenFileResult send the description,
 * the user id from WbApplication and the returned image paths to USP_ADD_accident_APP. mImagePaths
 * is handed to the grid adapter and edited by onActivityResult, which calls notifyDataSetChanged
 * after each change.
 */
package com.qualaro.lqwbps.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.order.ImageUploadAdapter;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.ImagePath;
import com.qualaro.lqwbps.entity.WheelGroup;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.PrinterUtils2;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.widget.MyPopWindow;
import com.qualaro.lqwbps.widget.WheelDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 事故上报
 */
public class OrderErrorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "OrderErrorActivity";

    /**
     * 图片路径
     */
    private String mPhotoPath;
    //异常原因选择器
    private List<WheelGroup> mWheelGroups = new ArrayList<WheelGroup>();
    //订单id
    private String mMainId;
    //顶部显示控件
    private EditText edExceptionTitle,//异常标题
            edExceptionMsg;//异常内容

    //图片集合的list
    private List<ImagePath> mImagePaths = new ArrayList<ImagePath>();
    //图片上传的gridView
    private GridView gvImage;
    //适配器
    private ImageUploadAdapter mImageUploadAdapter;

    //上传底部的按钮
    private Button btnTj;

    //弹出框
    private ProgressDialog mPro;
    /**
     * The placeholder is re-added only while the list holds fewer entries than this, so at most
     * maxPicNum photos can be added through the camera. initData replaces this default with 10 for
     * company id "57187" and 5 otherwise.
     */
    private int maxPicNum = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_error;
    }

    @Override
    protected void initView() {
        try {
            //顶部要上传的控件
            edExceptionTitle = (EditText) obtainView(R.id.edExceptionTitle);
            edExceptionMsg = (EditText) obtainView(R.id.edExceptionMsg);
            //上传图片的gridView
            gvImage = (GridView) obtainView(R.id.gvImage);
            //按钮
            btnTj = (Button) obtainView(R.id.btnTj);
            //适配器
            mImageUploadAdapter = new ImageUploadAdapter(this, mImagePaths);

            gvImage.setAdapter(mImageUploadAdapter);
            //获取订单id
            mMainId = getIntent().getStringExtra("mainid");
            //如果订单id为空,就结束当前的activity
            if (mMainId == null) {
                // Only a missing extra (null) closes the screen; an empty string is kept and later
                // sent as orderid.
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            //不同的公司上传的图片数量不同
            String cid = AppConfig.getString3(this, "CURRENT_COMPANYID_KEY");
            // TextUtils.isEmpty covers both null and empty before the comparison, so an unset
            // company id falls to the 5-photo limit.
            if (!TextUtils.isEmpty(cid) && cid.equals("57187")) {
                maxPicNum = 10;
            } else {
                maxPicNum = 5;
            }
            //设置选择器显示的文字
            for (String s : com.qualaro.lqwbps.request.AppConfig.returnReasons) {
                // Each reason becomes a WheelGroup with no children, giving the picker opened from
                // the title field its flat list of choices.
                WheelGroup group = new WheelGroup(s, null);
                mWheelGroups.add(group);
            }

            //添加默认图片,也就是图片的加号
            AddDefPic();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            setCenterTitle("事故上报");
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderErrorActivity.this.finish();
                }
            });
            //底部按钮添加点击事件
            btnTj.setOnClickListener(this);
            //图片上传的gridView添加监听事件
            gvImage.setOnItemClickListener(this);
            //异常标题添加点击事件
            edExceptionTitle.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加图片加号方法
     */
    public void AddDefPic() {
        // Placeholder entries have an empty path and isdef true. onItemClick treats them as the
        // add button, and upLoadDataAndImage skips them when collecting files.
        ImagePath path = new ImagePath();
        path.setPath("");
        path.setIsdef(true);
        mImagePaths.add(path);
    }

    @Override
    public void onClick(View view) {

        // The title field is also wired here; tapping it opens the reason picker filled in
        // initData instead of running the validation and upload.
        if (view == edExceptionTitle) {
            WheelDialog wheelGroupDialog = new WheelDialog(this, mWheelGroups, "请选择异常类型");
            wheelGroupDialog.show();
            wheelGroupDialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String value, String value2, String value3,
                                    int yearPos, int monthPos, int datePos) {
                    // Only the first string the picker reports is used; the other two strings and
                    // the three positions are ignored.
                    edExceptionTitle.setText(value);
                }
            });
            return;
        }
        // Any other view reaching here is the submit button. The trimmed description must be
        // non-empty, and the list needs at least two entries: the placeholder plus one photo.
        // Example: [photo, +] has size 2 and uploads; a fresh [+] has size 1 and shows the
        // no-image toast. The title field is not checked.
        if (TextUtils.isEmpty(edExceptionMsg.getText().toString().trim())) {
            ToastUtils.showToast(this, "事故描述不能为空");
        } else if (mImagePaths.size() < 2) {
            ToastUtils.showToast(this, "还未添加图片");
        } else {
            upLoadDataAndImage();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long
            l) {
        // Tapping the placeholder starts adding a photo; tapping a real photo opens
        // PhotoBigActivity with that photo's path.
        if (mImagePaths.get(i).getIsdef()) {

            //为相机拍照生成保存路径
            String fileName = new SimpleDateFormat("yyMMddHHmmss").format(new
                    Date()) + "wb.jpg";
            // The name is twelve digits (two-digit year, month, day, hour, minute, second)
            // followed by "wb.jpg", so two taps within the same second produce the same name. The
            // full path is kept in mPhotoPath because the request code 0 branch of
            // onActivityResult decodes the photo from there, while the pop window receives only
            // the file name.
            mPhotoPath = Environment.getExternalStorageDirectory()
                    + "/wbPhoto/" + fileName;
            //弹出选择框
            new MyPopWindow(this, view, mImagePaths, fileName).builder();

        } else {
            try {
                //如果不是加号图片,就打开大图片浏览的界面
                Intent intent = new Intent(this,
                        PhotoBigActivity.class);
                intent.putExtra("img_path", mImagePaths.get(i).getPath());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //拍照或选择图片返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 0 is the camera result and 1 the gallery selection. The selection
            // branch accepts the custom result code 2 rather than RESULT_OK and reads its paths as
            // an ArrayList from the "imageList" extra.
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToast(this, "已经拍照");
                    // This relies on the last entry being the placeholder. Example with maxPicNum
                    // 5 and [p1, p2, p3, +]: removal leaves 3, the new photo makes 4, and 4 < 5
                    // puts the placeholder back. With four photos, the new one makes 5 and no
                    // placeholder returns, so the grid stops offering to add.
                    mImagePaths.remove(mImagePaths.size() - 1);
                    // The decoded bitmap only feeds the grid thumbnail; the upload later sends the
                    // file at the stored path.
                    Bitmap bitmap = PrinterUtils2.decodeScaledBitmap(mPhotoPath);
                    //手机照相返回图片保存路径
                    ImagePath imagePath = new ImagePath();
                    imagePath.setIsdef(false);
                    imagePath.setPath(mPhotoPath);
                    imagePath.setBitmap(bitmap);
                    mImagePaths.add(imagePath);
                    if (mImagePaths.size() < maxPicNum) {
                        AddDefPic();
                    }
                    mImageUploadAdapter.notifyDataSetChanged();
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showToast(this, "没有拍照");
                }
                //选择本地照片
            } else if (requestCode == 1) {
                if (resultCode == 2) {
                    if (data != null) {//返回图片不为空
                        ArrayList<String> imageList = (ArrayList<String>)
                                data.getSerializableExtra("imageList");

                        // All selected paths are appended before the limit check, so the
                        // placeholder reappears only if the total after the batch is still below
                        // maxPicNum.
                        if (imageList.size() > 0) {
                            ToastUtils.showToast(this, "已经选照片");
                            mImagePaths.remove(mImagePaths.size() - 1);
                            //处理图片
                            for (String s : imageList) {
                                Bitmap bitmap = PrinterUtils2.decodeScaledBitmap(s);
                                ImagePath imagePath = new ImagePath();
                                imagePath.setIsdef(false);
                                imagePath.setPath(s);
                                imagePath.setBitmap(bitmap);
                                mImagePaths.add(imagePath);
                            }
                            if (mImagePaths.size() < maxPicNum) {
                                AddDefPic();
                            }
                            mImageUploadAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(this, "没有选照片");
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showToast(this, "没有选照片");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传异常, 这里要上传两个部分，data数据和图片数据
     */
    public void upLoadDataAndImage() {
        // Collects real photo paths in grid order, leaving out the placeholder.
        List<String> postFiles = new ArrayList<>();
        for (int i = 0; i < mImagePaths.size(); i++) {
            if (!mImagePaths.get(i).getIsdef()) {
                postFiles.add(mImagePaths.get(i).getPath());
            }
        }

        // The first task carries the files and the company id, read with an empty-string default.
        // Its onResult starts the data request only on success and passes the response text
        // unchanged as the imagepath value.
        new HttpRequestTask<String>(postFiles, AppConfig.getString2(this,
                "CURRENT_COMPANYID_KEY", "")) {

            @Override
            public void onStart() {
                // The dialog is indeterminate and not cancelable (the last two arguments), so the
                // user waits until onResult dismisses it.
                mPro = ProgressDialog.show(OrderErrorActivity.this, "", "正在上传图片...", true, false);
            }

            @Override
            public void onResult(List<String> headers, String results, boolean isSuccess) {
                if (mPro != null) mPro.dismiss();
                if (isSuccess) {
                    postDataWhenFileResult(results);
                } else {
                    ToastUtils.showToast(OrderErrorActivity.this, results);
                }
            }
        };
    }

    private void postDataWhenFileResult(String results) {
        //每张上传的图片生成一个uuid, 以@分隔
        String gids = "";
        String imgs = "";
        if (TextUtils.isEmpty(results)) {
            imgs = "@";
        } else {
            imgs = results;
        }
        String[] ss = imgs.split("@");
        if (ss != null && ss.length > 0) {
            for (int i = 0; i < ss.length; i++) {
                gids += UUID.randomUUID().toString() + "@";
            }
        } else {
            gids = "@";
        }
        String json;
        // isIstms picks the request format. The company form carries the company id and is
        // serialised with toJsonString; the other uses "Modify" and toJson. Both send the same
        // five parameters, and the same flag is passed to the second HttpRequestTask.
        if (userEntity.isIstms()) {
            CompanyProcRequest procRequest = new CompanyProcRequest
                    (AppConfig.getString2(this, "CURRENT_COMPANYID_KEY", ""),
                            "USP_ADD_accident_APP");

            procRequest.addParam("orderid", mMainId);
            procRequest.addParam("accidentcontent", edExceptionMsg.getText()
                    .toString().trim());
            procRequest.addParam("sjid", WbApplication.getUserEntity()
                    .getUserid());
            procRequest.addParam("imagepath", imgs);
            procRequest.addParam("gidstr", gids);
            json = procRequest.toJsonString();

        } else {
            ProcRequest procRequest = new ProcRequest("Modify", "USP_ADD_accident_APP");
            procRequest.addParam("orderid", mMainId);
            procRequest.addParam("accidentcontent", edExceptionMsg.getText()
                    .toString().trim());
            procRequest.addParam("sjid", WbApplication.getUserEntity()
                    .getUserid());
            procRequest.addParam("imagepath", imgs);
            procRequest.addParam("gidstr", gids);
            json = procRequest.toJson();
        }

        new HttpRequestTask<String>(json, userEntity.isIstms()) {

            @Override
            public void onStart() {
                mPro = ProgressDialog.show(OrderErrorActivity.this, "", "正在提交中...", true, false);
            }

            @Override
            public void onResult(List<String> headers, String results, boolean
                    isSuccess) {
                if (mPro != null) mPro.dismiss();
                if (isSuccess) {


                    // Success is judged per format. The company form expects a JSON array whose
                    // first object has an integer "num"; the other expects the exact text "保存成功".
                    // Any n above 0 returns RESULT_OK with the launching intent and closes the
                    // screen.
                    int n = 0;
                    if (userEntity.isIstms()) {
                        JSONArray array = com.alibaba.fastjson.JSONArray.parseArray(results);
                        JSONObject object = (JSONObject) array.get(0);
                        n = object.getInteger("num");
                    } else {
                        if (results.equals("保存成功")) {
                            n = 1;
                        }
                    }
                    if (n > 0) {
                        ToastUtils.showToast(OrderErrorActivity.this, "提交成功");
                        setResult(RESULT_OK, getIntent());
                        OrderErrorActivity.this.finish();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "提交失败...");
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), results);
                }
            }

        };
    }
}
