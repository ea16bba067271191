/*
 * Records an exception against an order and submits it in two chained requests. The DetailOrder
 * arrives as the "detailOrder" extra. The user picks an exception type from a wheel picker, types
 * a description and adds photos through a placeholder tile in a grid. Submitting checks all three
 * and uploads the photo files first. Only after that upload succeeds does it send the type,
 * description, order ids, user id and returned image paths to USP_ADD_BAD_APP. mImagePaths is
 * handed to the grid adapter and edited by onActivityResult, which calls notifyDataSetChanged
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
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.entity.ImagePath;
import com.qualaro.lqwbps.entity.WheelGroup;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.PrinterUtils2;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.LoadingHelper;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.widget.MyPopWindow;
import com.qualaro.lqwbps.widget.SelectPicPopupWindow;
import com.qualaro.lqwbps.widget.WheelDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 异常上传
 */
public class OrderExceptionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadingHelper.RefreshListener {
    //打印log
    private static final String TAG = "OrderExceptionActivity";

    /**
     * 图片路径
     */
    private String mPhotoPath;

    //异常原因选择器
    private List<WheelGroup> mWheelGroups = new ArrayList<WheelGroup>();

    //上个页面传递过来的订单对象
    private DetailOrder mDetailOrder;

    //顶部显示控件
    private EditText edExceptionTitle,//异常标题
            edExceptionMsg;//异常内容

    //图片集合的list
    public List<ImagePath> mImagePaths = new ArrayList<ImagePath>();
    //图片上传的gridView
    private GridView gvImage;
    //适配器
    private ImageUploadAdapter mImageUploadAdapter;

    //上传底部的按钮
    private Button btnTj;

    //弹出框
    private ProgressDialog mPro;
    // 对话框选择项
    private SelectPicPopupWindow menuWindow;
    /**
     * Created with this activity as its refresh listener; here it is used only to show the raw
     * response when handling the submit result throws.
     */
    private LoadingHelper handlerU;
    /**
     * Stays 0 until initData sets 10 for company id "57187" or 5 otherwise. The placeholder tile
     * is re-added only while the list is shorter than this value.
     */
    private int maxPicNum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception;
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
            //添加适配器
            gvImage.setAdapter(mImageUploadAdapter);
            handlerU = new LoadingHelper(this);
            handlerU.setRefreshListener(this);
            //获取上个页面传递过来的参数
            mDetailOrder = (DetailOrder) getIntent().getSerializableExtra
                    ("detailOrder");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            //不同的公司上传的图片数量不同
            String cid = AppConfig.getString3(this, "CURRENT_COMPANYID_KEY");
            // The isEmpty check handles a null or empty id before equals is called, so an unset
            // company id gets the 5-photo limit.
            if (!TextUtils.isEmpty(cid) && cid.equals("57187")) {
                maxPicNum = 10;
            } else {
                maxPicNum = 5;
            }
            //设置异常类型选择器显示的文字
            for (String s : com.qualaro.lqwbps.request.AppConfig.returnReasons) {
                // Reason strings become childless WheelGroups, the only choices offered for the
                // exception type.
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
            //设置顶部的标题等内容
            setCenterTitle("异常上传");
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击后当前activity 结束
                    OrderExceptionActivity.this.finish();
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

    @Override
    public void OnRefreshData(int nextId) {


    }

    /**
     * 添加图片加号方法
     */
    public void AddDefPic() {
        // An empty path with isdef true marks the add tile. onItemClick opens the chooser for it,
        // and upLoadDataAndImage leaves it out of the uploaded files.
        ImagePath path = new ImagePath();
        path.setPath("");
        path.setIsdef(true);
        mImagePaths.add(path);
    }

    /**
     * 点击异常标题弹出异常类型选择框, 点击提交按钮上传
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view == edExceptionTitle) {
            // The title field is wired to this listener, so tapping it opens a picker over
            // mWheelGroups, and the chosen first value is written into the field.
            WheelDialog wheelGroupDialog = new WheelDialog(this,
                    mWheelGroups, "请选择异常类型");
            wheelGroupDialog.show();

            wheelGroupDialog
                    .setBirthdayListener(new WheelDialog
                            .OnWheelDialogListener() {
                        @Override
                        public void onClick(String value, String value2,
                                            String value3,
                                            int yearPos, int monthPos,
                                            int datePos) {
                            //设置获取到的value
                            edExceptionTitle.setText(value);

                        }
                    });
        } else if (view == btnTj) {
            // Checks run in order and stop at the first failure: exception type, then description
            // (both trimmed), then at least two grid entries, meaning the placeholder plus one
            // photo. Example: [photo, +] has size 2 and uploads; a fresh [+] has size 1 and shows
            // the no-image toast.
            if (TextUtils.isEmpty(edExceptionTitle.getText().toString().trim
                    ())) {
                ToastUtils.showToast(this, "异常类型不能为空");
            } else if (TextUtils.isEmpty(edExceptionMsg.getText().toString()
                    .trim())) {
                ToastUtils.showToast(this, "异常描述不能为空");
            } else if (mImagePaths.size() < 2) {
                ToastUtils.showToast(this, "还未添加图片");
            } else {
                upLoadDataAndImage();
            }
        }
    }

    //点击图片处理方法
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long
            l) {
        // The placeholder tile starts adding a photo; any other tile opens PhotoBigActivity on
        // that photo's path.
        if (mImagePaths.get(i).getIsdef()) {

            //为相机拍照生成保存路径
            String fileName = new SimpleDateFormat("yyMMddHHmmss").format(new
                    Date()) + "wb.jpg";
            // The name is a twelve-digit second-resolution timestamp plus "wb.jpg". Only the name
            // goes to the pop window, while the full path is kept in mPhotoPath for the camera
            // branch of onActivityResult to decode.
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
            // Camera results use request code 0 and RESULT_OK. Gallery results use request code 1
            // with result code 2, delivering an ArrayList of paths under "imageList".
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToast(this, "已经拍照");
                    // The trailing placeholder is removed first so new photos stay ahead of it.
                    // Example with maxPicNum 5: [p1, +] becomes [p1], then [p1, p2], and 2 < 5
                    // appends [+] again. The fifth photo fills the list to 5 and no placeholder
                    // follows.
                    mImagePaths.remove(mImagePaths.size() - 1);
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

                        if (imageList.size() > 0) {
                            ToastUtils.showToast(this, "已经选照片");
                            // The whole batch is appended before the limit check, so the
                            // placeholder comes back only if the resulting total is still below
                            // maxPicNum.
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

    public void upLoadDataAndImage() {
        List<String> postFiles = new ArrayList<>();
        // Only real photos are sent, in the order they appear in the grid.
        for (int i = 0; i < mImagePaths.size(); i++) {
            if (!mImagePaths.get(i).getIsdef()) {
                postFiles.add(mImagePaths.get(i).getPath());
            }
        }

        // The company id here is read with getString3, the same key the company request and its
        // companyid parameter use later. onResult starts the data request only when this upload
        // succeeds.
        new HttpRequestTask<String>(postFiles, AppConfig.getString3(this,
                "CURRENT_COMPANYID_KEY")) {

            @Override
            public void onStart() {
                // Not cancelable, so the dialog stays until onResult dismisses it.
                mPro = ProgressDialog.show(OrderExceptionActivity.this, "",
                        "正在上传图片", true, false);
            }

            @Override
            public void onResult(List<String> headers, String results, boolean isSuccess) {
                if (mPro != null) mPro.dismiss();
                if (isSuccess) {
                    postDataWhenFileResult(results);
                } else {

                    ToastUtils.showToast(getApplicationContext(), results);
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
        // In the company format, companyid and creatname (the user name) are added to the seven
        // parameters both formats share, and the request is serialised with toJsonString. The
        // other format uses "Modify" with toJson.
        if (userEntity.isIstms()) {
            CompanyProcRequest procRequest = new CompanyProcRequest
                    (AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"),
                            "USP_ADD_BAD_APP");

            // orderid comes from the DetailOrder's main id and orderinfoid from its gid. badtype
            // is the picker text and badcontent the description.
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", mDetailOrder.getGid());
            procRequest.addParam("sjid", WbApplication.getUserEntity()
                    .getUserid());
            procRequest.addParam("badtype", edExceptionTitle.getText()
                    .toString().trim());
            procRequest.addParam("badcontent", edExceptionMsg.getText()
                    .toString().trim());
            procRequest.addParam("imagepath", imgs);
            procRequest.addParam("gidstr", gids);
            procRequest.addParam("companyid", AppConfig.getString3
                    (OrderExceptionActivity.this, "CURRENT_COMPANYID_KEY"));
            procRequest.addParam("creatname", userEntity.getUsername());
            json = procRequest.toJsonString();

        } else {
            ProcRequest procRequest = new ProcRequest("Modify", "USP_ADD_BAD_APP");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", mDetailOrder.getGid());
            procRequest.addParam("sjid", WbApplication.getUserEntity()
                    .getUserid());
            procRequest.addParam("badtype", edExceptionTitle.getText()
                    .toString().trim());
            procRequest.addParam("badcontent", edExceptionMsg.getText()
                    .toString().trim());
            procRequest.addParam("imagepath", imgs);
            procRequest.addParam("gidstr", gids);

            json = procRequest.toJson();
        }

        new HttpRequestTask<String>(json, userEntity.isIstms()) {

            @Override
            public void onStart() {

                mPro = ProgressDialog.show(OrderExceptionActivity.this, "", "正在提交中...", true,
                        false);

            }

            @Override
            public void onResult(List<String> headers, String results, boolean isSuccess) {
                // Any exception while dismissing or parsing is caught, and the raw results go to
                // handlerU.showError. An example is a company-format response that is not a JSON
                // array with a "num" in its first object.
                try {
                    if (mPro != null) mPro.dismiss();
                    if (isSuccess) {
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
                        // Only a count of exactly 1 closes the screen with RESULT_OK and the
                        // launching intent; other values leave the activity open.
                        if (n == 1) {
                            ToastUtils.showToast(OrderExceptionActivity.this, "提交成功");
                            setResult(RESULT_OK, getIntent());
                            OrderExceptionActivity.this.finish();
                        }
                    } else {

                        ToastUtils.showToast(OrderExceptionActivity.this, results);
                    }
                } catch (Exception e) {
                  handlerU.showError(results);

                }
            }
        };
    }
}
