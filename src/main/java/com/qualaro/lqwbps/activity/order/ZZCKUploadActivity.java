/*
 * Lets the user attach photos to a transfer-out order and then submit the sign-off, either for one
 * order or for a batch. Photos taken or picked in other screens come back through onActivityResult
 * and are stored in mImagePaths, which the grid adapter shares. Submitting is two steps in a fixed
 * order: first an HttpRequestTask uploads the image files, and only if that succeeds does a second
 * HttpRequestTask send the sign-off record with the returned file names. On a reported success,
 * LoadingHelper calls back into OnRefreshData, which returns RESULT_OK and closes the screen.
 */
package com.qualaro.lqwbps.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.order.ImageUploadAdapter;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.entity.ImagePath;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.LoadingHelper;
import com.qualaro.lqwbps.utils.PrinterUtils2;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.MyPopWindow;
import com.qualaro.lqwbps.widget.SelectPicPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 *
 * 类描述：中转出库，上传图片后提交签收
 */
public class ZZCKUploadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadingHelper.RefreshListener {
    private static final String TAG = "UploadActivity";
    private EditText edName, edIdCode;
    private GridView gvImage;
    /**
     * Grid model shared with ImageUploadAdapter. Real photos come first, followed by at most one
     * placeholder entry (isdef true, empty path) at the end. The placeholder is present whenever
     * the list has fewer than maxPicNum entries.
     */
    public List<ImagePath> mImagePaths = new ArrayList<ImagePath>();
    private ImageUploadAdapter mImageUploadAdapter;
    private Button btnTj;
    /**
     * Target file for the camera. It is set in onItemClick before the picker opens and read back
     * in onActivityResult for requestCode 0, so a camera result depends on that earlier tap.
     */
    private String mPhotoPath;// 图片地址
    private SelectPicPopupWindow menuWindow;
    /**
     * One dialog field serves both the upload phase and the sign-off phase. Each onStart replaces
     * it, and each onResult dismisses it.
     */
    private ProgressDialog mPro;

    /**
     * Its notifyRefresh codes reach OnRefreshData, and it is released in onDestroy.
     */
    private LoadingHelper handlerU;
    private DetailOrder mDetailOrder;
    /**
     * Read only by the batch path, which sends each entry's gid as the orderinfoid list.
     */
    private ArrayList<DetailOrder> mOrderList = new ArrayList<DetailOrder>();
    private String mType = "";//1：中转出库，2：批量中转出库

    /**
     * Sent as-is by the single-order request only.
     */
    private String ordertype="";

    /**
     * Limit on grid entries, and the placeholder counts toward it. It stays 0 until initData runs.
     */
    private int maxPicNum=0;

    @Override
    protected void initData() {
        try {
            String s = AppConfig.getString3(ZZCKUploadActivity.this, "CURRENT_COMPANYID_KEY");
            // One specific stored company id gets a limit of 10 entries; every other value,
            // including empty, gets 5.
            if (!TextUtils.isEmpty(s)&&s.equals("57187")){
                maxPicNum=10;
            }else {
                maxPicNum=5;
            }
            // mType picks the title and which upload path onClick takes. "1" means single and "2"
            // means batch; any other value leaves the title unset and makes submit do nothing.
            mType = getIntent().getStringExtra("mType");
            ordertype=getIntent().getStringExtra("ordertype");
            mDetailOrder = (DetailOrder) getIntent().getSerializableExtra("detailOrder");
            mOrderList = (ArrayList<DetailOrder>) getIntent().getSerializableExtra("mOrderList");
            Log.e(TAG, "UploadActivity" + " initData");
            // Seeds the list with only the placeholder, so a fresh screen shows just the add tile.
            AddDefPic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            //注册成员变量
            edName = obtainView(R.id.edName);
            edIdCode = obtainView(R.id.edIdCode);
            gvImage = obtainView(R.id.gvImage);
            btnTj = obtainView(R.id.btnTj);
            //新建加载帮助类
            handlerU = new LoadingHelper(ZZCKUploadActivity.this);
            handlerU.setRefreshListener(this);
            // The adapter holds the same list instance, so later in-place edits appear once
            // notifyDataSetChanged is called.
            mImageUploadAdapter = new ImageUploadAdapter(this, mImagePaths);
            gvImage.setAdapter(mImageUploadAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            if (mType.equals("1")) {
                setCenterTitle("中转出库");
            } else if (mType.equals("2")) {
                setCenterTitle("批量中转出库");
            }
            //设置返回键
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {
                public void onClick(View v) {
                    ZZCKUploadActivity.this.finish();
                }
            });

            btnTj.setOnClickListener(this);
            gvImage.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_upload_zz;
    }

    /**
     * Appends the add-photo tile. Callers must ensure none is already present, because
     * onActivityResult assumes the last entry is the only placeholder.
     */
    public void AddDefPic() {
        ImagePath mImagePath = new ImagePath();
        mImagePath.setPath("");
        mImagePath.setIsdef(true);
        mImagePaths.add(mImagePath);
    }


    @Override
    public void onClick(View v) {
        // Submission needs a non-blank first field and at least one real photo before either
        // upload path is started.
        if (v == btnTj) {
            if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                ToastUtils.show(ZZCKUploadActivity.this, "中转单号不能为空");
            } else if (mImagePaths.size() < 2) {
                ToastUtils.show(ZZCKUploadActivity.this, "还未添加图片");
            } else {
                if (mType.equals("1")) {
                    upLoadSingleDataAndImage();
                } else if (mType.equals("2")) {
                    upLoadALLDataAndImage();
                }
            }
        }
    }


    /**
     * 方法描述：gvImage的IteM点击事件<br>
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// GrideView监听
        // The placeholder tile opens the camera or gallery popup; any other tile opens the
        // full-size viewer with that image's path.
        if (mImagePaths.get(position).getIsdef()) {
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
            Date date = new Date();
            String time = format.format(date);
            String picName = time + "wb.jpg";// 名称
            // The name is built from a yyMMddHHmmss timestamp plus a fixed suffix. Two shots taken
            // within the same second would get the same path.
            mPhotoPath = Environment.getExternalStorageDirectory() + "/wbPhoto/" + picName;// 路径
            MyPopWindow popView = new MyPopWindow(ZZCKUploadActivity.this, view, mImagePaths, picName);
            popView.builder();
        } else {
            try {
                Intent intent = new Intent(ZZCKUploadActivity.this, PhotoBigActivity.class);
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
            // Camera result. The photo file is expected at mPhotoPath, which was set when the
            // placeholder was tapped.
            if (requestCode == 0) {// 拍照的RequestCode
                if (resultCode == RESULT_OK) {// 拍照后返回的Code
                    ToastUtils.show(ZZCKUploadActivity.this, "已经拍照");
                    // Drops the trailing placeholder so the new photo takes its slot. This relies
                    // on the picker only being reachable from the placeholder, which always sits
                    // last.
                    mImagePaths.remove(mImagePaths.size() - 1);
                    Bitmap bit = PrinterUtils2.decodeScaledBitmap(mPhotoPath);// 返回缩小后的图片
                    ImagePath outImagePath = new ImagePath();
                    outImagePath.setIsdef(false);
                    outImagePath.setPath(mPhotoPath);
                    outImagePath.setBitmap(bit);
                    mImagePaths.add(outImagePath);
                    // Example with a limit of 5: a list of 3 photos plus the placeholder becomes 4
                    // photos, size 4 is below 5, so a placeholder is added again. A 5th photo
                    // would leave no placeholder.
                    if (mImagePaths.size() < maxPicNum) {
                        AddDefPic();
                    }
                    mImageUploadAdapter.notifyDataSetChanged();
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.show(ZZCKUploadActivity.this, "没有拍照");
                }
            } else if (requestCode == 1) {// 选照的RequestCode
                // The gallery reports success with resultCode 2, not RESULT_OK. The chosen paths
                // arrive as a serialized list under "imageList".
                if (resultCode == 2) {// 选照后返回的Code
                    if (data!=null){
                        @SuppressWarnings("unchecked")
                        ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("imageList");
                        // Every picked image is appended before the limit is checked once at the
                        // end, so the placeholder is re-added only if the total is still below
                        // maxPicNum.
                        if (list.size() > 0) {
                            ToastUtils.show(ZZCKUploadActivity.this, "已经选照片");
                            mImagePaths.remove(mImagePaths.size() - 1);
                            for (String s : list) {
                                Bitmap bit = PrinterUtils2.decodeScaledBitmap(s);// 返回缩小后的图片
                                ImagePath outImagePath = new ImagePath();
                                outImagePath.setIsdef(false);
                                outImagePath.setPath(s);
                                outImagePath.setBitmap(bit);
                                mImagePaths.add(outImagePath);
                            }
                            if (mImagePaths.size() < maxPicNum) {
                                AddDefPic();
                            }
                            mImageUploadAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(ZZCKUploadActivity.this, "没有选照片");
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.show(ZZCKUploadActivity.this, "没有选照片");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 方法描述：分布请求接口<br>
     */
    public void upLoadSingleDataAndImage() {
        //1、首先获取全部bitmap的imagePath数组,先上传图片，上传成功之后，执行完方法后，再执行接口
        final ArrayList<String> imagePathList = new ArrayList<String>();
        // Skips the placeholder so that only real file paths are uploaded.
        for (int i = 0; i < mImagePaths.size(); i++) {
            if (!mImagePaths.get(i).getIsdef()) {
                imagePathList.add(mImagePaths.get(i).getPath());
            }
        }


        // Upload phase for a single order; the user entity's tmscode is passed alongside the
        // paths. On failure, fileNameStr holds the message that is shown in a toast.
        new HttpRequestTask<String>(imagePathList,WbApplication.getUserEntity().getTmscode()) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(ZZCKUploadActivity.this, "", "正在上传中...", true, false);
            }

            @Override
            public void onResult(List<String> fileNameArray, String fileNameStr, boolean success) {
                if (mPro != null) {
                    mPro.dismiss();
                }
                // The '@'-joined names returned by the upload are passed on unchanged as the
                // imagepath parameter.
                if (success) {
                    postDataWhenFileResult_Single(fileNameStr);
                } else {
                    ToastUtils.show(ZZCKUploadActivity.this.getApplicationContext(), fileNameStr);
                }
            }
        };
    }

    /**
     * 方法描述：分布请求接口<br>
     */
    public void upLoadALLDataAndImage() {
        //1、首先获取全部bitmap的imagePath数组,先上传图片，上传成功之后，执行完方法后，再执行接口
        final ArrayList<String> imagePathList = new ArrayList<String>();
        for (int i = 0; i < mImagePaths.size(); i++) {
            if (!mImagePaths.get(i).getIsdef()) {
                imagePathList.add(mImagePaths.get(i).getPath());
            }
        }

        // Batch upload phase. It differs from the single path only in passing the stored company
        // id instead of tmscode, and in which record method follows.
        new HttpRequestTask<String>(imagePathList,AppConfig.getString3(this,"CURRENT_COMPANYID_KEY")) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(ZZCKUploadActivity.this, "", "正在上传中...", true, false);
            }

            @Override
            public void onResult(List<String> fileNameArray, String fileNameStr, boolean success) {
                if (mPro != null) {
                    mPro.dismiss();
                }
                if (success) {
                    postDataWhenFileResult_ALL(fileNameStr);
                } else {
                    ToastUtils.show(ZZCKUploadActivity.this.getApplicationContext(), fileNameStr);
                }
            }
        };
    }


    /**
     * 方法描述：上传成功回调接口<br>
     */
    @Override
    public void OnRefreshData(int mCode) {
        // Code 2 comes from the single path and 4 from the batch path. Both return RESULT_OK with
        // the original intent and close the screen.
        switch (mCode) {
            case 2:
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case 4:
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 方法描述：上传文件成功，请根据文件名存储订单信息单据数据<br>
     */
    private void postDataWhenFileResult_ALL(String fileNameStr) {
        // Example: an empty upload result becomes "@". Java's split drops trailing empty strings,
        // so "@".split("@") has length 0 and the else branch sets gidstr to "@".
        if (TextUtils.isEmpty(fileNameStr)) {
            fileNameStr = "@";
        }
        String[] s = fileNameStr.split("@");
        String imagePath = "";//实际都是uuid
        if (s.length > 0) {
            for (int i = 0; i < s.length; i++) {
                imagePath = imagePath + UUID.randomUUID().toString() + "@";
            }
        } else {
            imagePath = "@";
        }
        String mgids = "";
        // Joins every order's gid with a trailing '@'; for example, gids 11 and 12 give "11@12@".
        for (int i = 0; i < mOrderList.size(); i++) {
            mgids = mgids + mOrderList.get(i).getGid() + "@";
        }
        String mdata="";

        // Two request formats are possible. When isIstms is true, the company-scoped request is
        // serialized with toJsonString; otherwise a "Modify" ProcRequest is serialized with
        // toJson.
        if (userEntity.isIstms()){
            CompanyProcRequest c;
            // The company id comes from local config, falling back to the user's tmscode. If both
            // are empty, a toast is shown and the sign-off is abandoned after the images were
            // already uploaded.
            if (!TextUtils.isEmpty(AppConfig.getString3(ZZCKUploadActivity.this, "CURRENT_COMPANYID_KEY"))) {
                c= new CompanyProcRequest(AppConfig.getString3(ZZCKUploadActivity.this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_ORDERSIGN_APP_PL");
            } else {
                if (TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                    ToastUtils.show(ZZCKUploadActivity.this,"企业ID不存在！");
                    return;
                } else {
                    c = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_ORDERSIGN_APP_PL");
                }
            }
            c.addParam("orderid",mDetailOrder.getMainid());
            c.addParam("orderinfoid",mgids);
            c.addParam("userid",WbApplication.getUserEntity().getUserid());
            c.addParam("lng",mDetailOrder.getBlng());
            c.addParam("lat",mDetailOrder.getBlat());
            c.addParam("qsman",edName.getText().toString().trim());
            c.addParam("qsmancode",edIdCode.getText().toString().trim()+"");
            c.addParam("imagepath",fileNameStr);
            c.addParam("gidstr",imagePath);
            c.addParam("username",WbApplication.getUserEntity().getUsername());
            c.addParam("usermb",WbApplication.getUserEntity().getUsermb());
            mdata=c.toJsonString();
        }else {
            // This format carries no username or usermb, which the company request includes.
            ProcRequest p = new ProcRequest("Modify", "USP_UPDATE_ORDERSIGN_APP_PL");
            p.addParam("orderid",mDetailOrder.getMainid());
            p.addParam("orderinfoid",mgids);
            p.addParam("userid",WbApplication.getUserEntity().getUserid());
            p.addParam("lng",mDetailOrder.getBlng());
            p.addParam("lat",mDetailOrder.getBlat());
            p.addParam("qsman",edName.getText().toString().trim());
            p.addParam("qsmancode",edIdCode.getText().toString().trim()+"");
            p.addParam("imagepath",fileNameStr);
            p.addParam("gidstr",imagePath);
            mdata=p.toJson();
        }
        // The same isIstms flag that chose the request format is passed to the task and later
        // decides how the reply is read.
        new HttpRequestTask<String>(mdata,userEntity.isIstms()) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(ZZCKUploadActivity.this, "", "正在签收...", true, false);
            }

            @Override
            public void onResult(List<String> list, String result, boolean success) {
                try {
                    if (mPro != null)
                        mPro.dismiss();
                    if (success) {
                        // A sign-off counts as done only when num ends up as 1. For the company
                        // format, that is the "num" field of the first object in the JSON array
                        // reply; otherwise, it is the reply text exactly matching a fixed success
                        // string.
                        int num=0;
                        if (userEntity.isIstms()){
                            JSONArray parse = JSONArray.parseArray(result);
                            JSONObject jsonObject = (JSONObject) parse.get(0);
                            num = jsonObject.getInteger("num");
                        }else {
                            if (result.equals("保存成功")){
                                num=1;
                            }
                        }
                        // Any other num on a successful call produces no message, and the screen
                        // stays open.
                        if (num == 1) {
                            ToastUtils.show(ZZCKUploadActivity.this, "提交成功");
                            handlerU.notifyRefresh(4);
                        }
                    } else {
                        ToastUtils.show(ZZCKUploadActivity.this.getApplicationContext(), result);
                    }
                } catch (Exception eI) {
                    // A reply that cannot be parsed, or whose array is empty, is reported as an
                    // error using the raw reply text.
                    handlerU.showError(result);
                }
            }
        };
    }



    private void postDataWhenFileResult_Single(String fileNameStr) {
        if (TextUtils.isEmpty(fileNameStr)) {
            fileNameStr = "@";
        }
        // Same UUID-per-file-name scheme as the batch path; see the worked example there.
        String[] s = fileNameStr.split("@");
        String imagePath = "";//实际都是uuid
        if (s.length > 0) {
            for (int i = 0; i < s.length; i++) {
                imagePath = imagePath + UUID.randomUUID().toString() + "@";
            }
        } else {
            imagePath = "@";
        }

        String mdata="";
        if (userEntity.isIstms()){
            CompanyProcRequest c;
            if (!TextUtils.isEmpty(AppConfig.getString3(ZZCKUploadActivity.this, "CURRENT_COMPANYID_KEY"))) {
                c= new CompanyProcRequest(AppConfig.getString3(ZZCKUploadActivity.this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_ORDERSIGN_APP");
            } else {
                if (TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                    ToastUtils.show(ZZCKUploadActivity.this,"企业ID不存在！");
                    return;
                } else {
                    c = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_ORDERSIGN_APP");
                }
            }
            c.addParam("orderid",mDetailOrder.getMainid());
            // Only the single order passed in the intent is signed here, identified by its own
            // gid.
            c.addParam("orderinfoid",mDetailOrder.getGid());
            c.addParam("userid",WbApplication.getUserEntity().getUserid());
            c.addParam("lng",mDetailOrder.getBlng());
            c.addParam("lat",mDetailOrder.getBlat());
            // The company format sends the signer fields empty and puts the first field's text
            // into outbillno. The ProcRequest branch below sends that text as qsman instead.
            c.addParam("qsman","");
            c.addParam("qsmancode","");
            c.addParam("imagepath",fileNameStr);
            c.addParam("gidstr",imagePath);
            c.addParam("ordertype",ordertype);
            c.addParam("username",WbApplication.getUserEntity().getUsername());
            c.addParam("vehicleno",WbApplication.getUserEntity().getVehicleno());
            c.addParam("outbillno",edName.getText().toString().trim());

            mdata=c.toJsonString();
        }else {
            ProcRequest p = new ProcRequest("Modify", "USP_UPDATE_ORDERSIGN_APP");
            p.addParam("orderid",mDetailOrder.getMainid());
            p.addParam("orderinfoid",mDetailOrder.getGid());
            p.addParam("userid",WbApplication.getUserEntity().getUserid());
            p.addParam("lng",mDetailOrder.getBlng());
            p.addParam("lat",mDetailOrder.getBlat());
            p.addParam("qsman",edName.getText().toString().trim());
            p.addParam("qsmancode",edIdCode.getText().toString().trim()+"");
            p.addParam("imagepath",fileNameStr);
            p.addParam("gidstr",imagePath);
            p.addParam("ordertype",ordertype);
            p.addParam("username",WbApplication.getUserEntity().getUsername());
            p.addParam("vehicleno",WbApplication.getUserEntity().getVehicleno());
            mdata=p.toJson();
        }
        // Sends the single sign-off and reads the reply with the same num rule as the batch path.
        new HttpRequestTask<String>(mdata,userEntity.isIstms()) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(ZZCKUploadActivity.this, "", "正在签收...", true, false);
            }

            @Override
            public void onResult(List<String> list, String result, boolean success) {
                try {
                    if (mPro != null)
                        mPro.dismiss();
                    if (success) {
                        int num=0;
                        if (userEntity.isIstms()){
                            JSONArray parse = JSONArray.parseArray(result);
                            JSONObject jsonObject = (JSONObject) parse.get(0);
                            num = jsonObject.getInteger("num");
                        }else {
                            if (result.equals("保存成功")){
                                num=1;
                            }
                        }
                        if (num == 1) {
                            ToastUtils.show(ZZCKUploadActivity.this, "提交成功");
                            // Code 2 routes to the single-order case of OnRefreshData.
                            handlerU.notifyRefresh(2);
                        }
                    } else {
                        ToastUtils.show(ZZCKUploadActivity.this.getApplicationContext(), result);
                    }
                } catch (Exception eI) {
                    handlerU.showError(result);
                }
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever LoadingHelper is still showing when the screen is destroyed.
        handlerU.dismissAll();
    }

}
