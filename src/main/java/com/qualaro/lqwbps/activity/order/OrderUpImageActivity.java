/*
 * Lets the user attach extra photos to an existing order and upload them. The grid shows
 * mImagePaths, whose last entry is a "+" placeholder while more photos may be added. Tapping the
 * placeholder opens a camera or album menu, and onActivityResult swaps the placeholder for the new
 * photos and adds it back while the list stays under maxPicNum. Submitting first uploads the
 * files, then posts the returned "@"-joined server paths with one new UUID per path against the
 * order's gid. On a confirmed save, the activity returns RESULT_OK and finishes.
 */
package com.qualaro.lqwbps.activity.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.OrderConstants;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.order.ImageUploadAdapter;
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.entity.ImagePath;
import com.qualaro.lqwbps.entity.WheelGroup;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.PrinterUtils2;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.widget.MyPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 订单补传图片
 */
public class OrderUpImageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "OrderUpImageActivity";

    /**
     * Shared with the grid adapter and the popup menu, which are both given this list; a
     * placeholder entry has an empty path and isdef set to true.
     */
    public List<ImagePath> mImagePaths;  //图片地址源

    private GridView gvImage;
    private ImageUploadAdapter mImageUploadAdapter;

    private DetailOrder mDetailOrder;
    private List<WheelGroup> mWheelGroups = new ArrayList<>();
    private ProgressDialog mPro;
    /**
     * List size, placeholder included, at which no further placeholder is added after new photos
     * arrive.
     */
    private int maxPicNum = 5;

    private String mPhotoPath;
    private Button btnTj;
    public OrderUpImageActivity() {
        mImagePaths = new ArrayList<>();
    }

    protected int getLayoutId() {
        return R.layout.activity_order_upimage;
    }


    @Override
    protected void initData() {
        try {
            String mCompanyId = AppConfig.getString3(this, "CURRENT_COMPANYID_KEY");
            // One particular stored company id raises the limit to 10; every other id, including
            // an empty one, keeps 5.
            if(!TextUtils.isEmpty(mCompanyId) && mCompanyId.equals("57187"))
            {
                maxPicNum = 10;
            }else
            {
                maxPicNum = 5;
            }
            for (String reason : OrderConstants.returnReasons
                    ) {
                WheelGroup group = new WheelGroup(reason, null);
                mWheelGroups.add(group);
            }



            // Seeds the placeholder so the grid starts with a single add tile.
            AddDefPic();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void initView() {


        try {
            gvImage = (GridView) obtainView(R.id.gvImage);
            btnTj = (Button) obtainView(R.id.btnTj);


            //图片加载
            mImageUploadAdapter = new ImageUploadAdapter(this, mImagePaths);
            gvImage.setAdapter(mImageUploadAdapter);
            mDetailOrder = (DetailOrder) getIntent().getSerializableExtra("detailOrder");
            // The order is needed later for its gid when the result is posted, so without it the
            // screen closes.
            if (mDetailOrder == null) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void initListener() {
        try {
            setCenterTitle("补传图片");
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            btnTj.setOnClickListener(this);
            gvImage.setOnItemClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //在ArrayList中添加默认的+图片显示图标
    public void AddDefPic() {
        ImagePath msImagePath = new ImagePath();
        msImagePath.setPath("");
        msImagePath.setIsdef(true);
        mImagePaths.add(msImagePath);
    }


    @Override
    public void onClick(View v) {
        if (mImagePaths.size() < 2) {  //2个，因为里面已经加了一个默认的"+"图片
            ToastUtils.show(this, "还未添加图片");
        } else {
            upLoadDataAndImage();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //如果点击的是新增图片，则弹出菜单
        if (mImagePaths.get(position).getIsdef()) {

            // The photo name comes from the current time to the second; mPhotoPath keeps the full
            // path, because the camera result gives no path and the file is decoded from here.
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
            String photoname = format.format(new Date()) + "wb.jpg";
            mPhotoPath = Environment.getExternalStorageDirectory() + "/wbPhoto/" + photoname;
            MyPopWindow builder = new MyPopWindow(this, view, mImagePaths, photoname);
            builder.builder();
        } else {


            try {
                // Any tile other than the placeholder opens the stored file path in the full-size
                // viewer.
                Intent intent = new Intent(this, PhotoBigActivity.class);
                intent.putExtra("img_path", mImagePaths.get(position).getPath());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Request code 0 is the camera and 1 is the album picker; the album reports success
            // with result code 2, not RESULT_OK.
            if (requestCode == 0) {//拍照

                if (resultCode == Activity.RESULT_OK) {

                    ToastUtils.show(this, "已经拍照");

                    //移除默认加号图片
                    mImagePaths.remove(mImagePaths.size() - 1);

                    Bitmap bitmap = PrinterUtils2.decodeScaledBitmap(mPhotoPath);

                    ImagePath msImagePath = new ImagePath();
                    msImagePath.setIsdef(false);
                    msImagePath.setPath(mPhotoPath);
                    msImagePath.setBitmap(bitmap);
                    mImagePaths.add(msImagePath);

                    // Example with maxPicNum 5: three photos plus the placeholder is size 4; a
                    // fourth photo makes 4 after removal plus 1, so 4 < 5 and the placeholder
                    // returns. The fifth photo leaves size 5, so no placeholder comes back.
                    if (mImagePaths.size() < maxPicNum) {
                        AddDefPic();
                    }
                    mImageUploadAdapter.notifyDataSetChanged();
                } else if (resultCode == Activity.RESULT_CANCELED) {

                    ToastUtils.show(this, "没有拍照");
                }
            } else if (requestCode == 1) {//从相册选择
                if (resultCode == 2) {

                    if (data != null) {
                        // The picker returns a list of file path strings under "imageList".
                        ArrayList img_picked = (ArrayList) data.getSerializableExtra("imageList");

                        if (img_picked.size() > 0) {
                            ToastUtils.show(this, "已经选照片");
                            //移除默认加号图片
                            mImagePaths.remove(mImagePaths.size() - 1);

                            for (String img_path : (ArrayList<String>) img_picked) {
                                Bitmap bitmap = PrinterUtils2.decodeScaledBitmap(img_path);

                                ImagePath msImagePath = new ImagePath();
                                msImagePath.setIsdef(false);
                                msImagePath.setPath(img_path);
                                msImagePath.setBitmap(bitmap);
                                mImagePaths.add(msImagePath);
                            }
                            if (mImagePaths.size() < maxPicNum) {
                                AddDefPic();
                            }
                            mImageUploadAdapter.notifyDataSetChanged();
                        } else {

                            ToastUtils.show(this, "没有选照片");
                        }

                    }


                } else if (resultCode == Activity.RESULT_CANCELED) {

                    ToastUtils.show(this, "没有选照片");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 上传图片和数据到服务器
     */
    public void upLoadDataAndImage() {
        ArrayList<String> mUpLoadImageList;
        mUpLoadImageList = new ArrayList<>();
        // Only real photos are uploaded; placeholder entries are skipped.
        for (int i = 0; i < mImagePaths.size(); i++) {
            if (!mImagePaths.get(i).getIsdef()) {
                mUpLoadImageList.add(mImagePaths.get(i).getPath());
            }
        }

        String mCompanyId = AppConfig.getString2(this, "CURRENT_COMPANYID_KEY", "");
        // The files are uploaded with the company id, and on success msg carries the server paths
        // joined by "@", which go on to the second request.
        new HttpRequestTask<String>(mUpLoadImageList, mCompanyId) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(OrderUpImageActivity.this, "",
                        "正在加载", true, false);
            }

            @Override
            public void onResult(List<String> result, String msg, boolean success) {
                if (mPro != null) {
                    mPro.dismiss();
                }

                if (success) {//文件上传以后 进行结果提交
                    postDataWhenFileResult(msg);

                } else {
                    ToastUtils.show(getApplicationContext(), msg);
                }
            }
        };


    }

    /**
     * 文件上传以后 结果提交
     * tempPaths 以@拼接的文件路径
     */
    private void postDataWhenFileResult(String tempPaths) {
        // Each "@"-separated path gets one random UUID followed by "@". For example, "a@b" gives
        // "u1@u2@". An empty result becomes "@", which splits into zero parts, so gidStr falls
        // back to "@".
        if (TextUtils.isEmpty(tempPaths)) {
            tempPaths = "@";
        }
        String gidStr = "";
        String[] imagearray = tempPaths.split("@");
        if (imagearray != null && imagearray.length > 0) {
            for (int i = 0; i < imagearray.length; i++) {
                String uuid = UUID.randomUUID().toString();
                gidStr += uuid + "@";
            }
        } else {
            gidStr = "@";
        }


        String requestJson = "";
        // The same procedure is called in either request form, chosen by the account flag as in
        // the search screen.
        if (userEntity.isIstms()) {
            String mCompanyId = AppConfig.getString2(this, "CURRENT_COMPANYID_KEY", "");
            CompanyProcRequest request = new CompanyProcRequest(mCompanyId, "USP_ADD_ORDERIMAGE_APP");
            request.addParam("orderinfoid", mDetailOrder.getGid());
            request.addParam("imagepath", tempPaths);
            request.addParam("gidstr", gidStr);

            requestJson = request.toJsonString();
        } else {
            ProcRequest request = new ProcRequest("Modify", "USP_ADD_ORDERIMAGE_APP");
            request.addParam("orderinfoid", mDetailOrder.getGid());
            request.addParam("imagepath", tempPaths);
            request.addParam("gidstr", gidStr);

            requestJson = request.toJson();
        }
        new HttpRequestTask<String>(requestJson, userEntity.isIstms()) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(OrderUpImageActivity.this, "",
                        "正在提交中...", true, false);
            }

            @Override
            public void onResult(List<String> result, String msg, boolean success) {
                if (mPro != null) {
                    mPro.dismiss();
                }

                if (success) {

                    // The company form replies with a JSON array whose first object's "num" gives
                    // the rows saved; the other form counts the exact message "保存成功" as one row.
                    int row = 0;
                    if (userEntity.isIstms()) {
                        JSONArray jsonArray = JSONArray.parseArray(msg);
                        JSONObject object = (JSONObject) jsonArray.get(0);
                        row = object.getInteger("num");
                    } else {
                        if (msg.equals("保存成功")) {
                            row = 1;
                        }
                    }

                    // A zero row count shows nothing and keeps the screen open.
                    if (row > 0) {
                        ToastUtils.show(getApplicationContext(), "上传成功");

                        // The original intent goes back with RESULT_OK so the caller can see the
                        // upload finished.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                } else {
                    ToastUtils.show(OrderUpImageActivity.this, msg);
                }
            }
        };
    }
}
