/*
 * Shows and edits the signed-in driver's profile. setData fills the header and vehicle rows from
 * userEntity and starts two server queries, one for the counters and one for the vehicle type
 * list, whose callbacks fill in the rest. Taps on a row open a wheel or text dialog that changes
 * only the on-screen text. The title-bar save sends all those texts in one Modify request and, on
 * success, copies them into userEntity, saves it and broadcasts the action string. A new avatar
 * goes through pick or camera, system crop, a saved bitmap, an ImageUploader upload, and then a
 * multipart POST on a worker thread whose reply reaches the handler; fields such as mImageUrlPath,
 * mimagepath, mgid and resultStr carry state between these steps, so they must run in this order.
 */
package com.qualaro.lqwbps.activity.user;

import com.qualaro.lqwbps.request.RequestConfig;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.ImageUploader;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.request.StringCallback;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.activity.login.LoginActivity2;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.CarTypeEntity;
import com.qualaro.lqwbps.entity.FetchScoreGlsEntity;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.entity.WheelGroup;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.ImageSaver;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.MultipartUtils;
import com.qualaro.lqwbps.widget.CircleImg;
import com.qualaro.lqwbps.widget.SearchDialog;
import com.qualaro.lqwbps.widget.SelectPicPopupWindow;
import com.qualaro.lqwbps.widget.WheelDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *用户个人中心类
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {
    /**用户信息更新广播*/
    public static final String action = "user.broadcast.action";

    /**
     * Header views for name, review state, plate, pass and masked phone, plus the three counters
     * that showFetchCountScoreGlsView fills after the counts query returns.
     */
    private TextView tvName;
    private TextView tvCheckPass;
    private TextView tvVehicleNumber;
    private TextView tvCertificate;
    private TextView tvPhone;
    private TextView tvFetchCount;
    private TextView tvScore;
    private TextView tvGlsSum;
    private CircleImg ivHead;
    private TextView tvValidateAgain;
    /**
     * Tappable rows, each wired to onClick; its dialog callback writes only to the matching value
     * view, and nothing reaches the server until save.
     */
    private LinearLayout llWholeCity;
    private LinearLayout llTransport;
    private LinearLayout llVehicleBrand;
    private LinearLayout llVehicleNumber;
    private LinearLayout llInputName;
    private LinearLayout llCompanyId;
    private LinearLayout llVehicleType;
    private LinearLayout llInputVolume;
    private LinearLayout llInputWeight;
    /**
     * Value views whose trimmed text is read by submitVehicleInfo and by the revalidation intent,
     * so an edit shown here is what gets sent.
     */
    private TextView tvWholeCity;
    private TextView tvTransport;
    private TextView tvVehicleBrand;
    private TextView tvVehicleNumberItem;
    private TextView tvInputName;
    private TextView tvCompanyId;
    private TextView tvVehicleType;
    private TextView tvInputVolume;
    /**
     * Unit hints: set to the unit after a type pick, or to the not-set text when the saved user
     * has no volume or weight.
     */
    private TextView tvInputVolumeHint;
    private TextView tvInputWeight;
    private TextView tvInputWeightHint;

    //当前登录用户
    private UserEntity userEntity;
    /**
     * Starts as an empty entity so that showFetchCountScoreGlsView can show zeros when the query
     * fails or returns no rows.
     */
    private FetchScoreGlsEntity fetchScoreGlsEntity = new FetchScoreGlsEntity();
    /**
     * Filled by getCarType's callback and cleared at each reload; while it is empty the vehicle
     * type row refuses to open.
     */
    private List<CarTypeEntity> mCarTypeList = new ArrayList<>();
    /**
     * Comes from the saved user's type in showVehicleTypeView or from a pick in the type dialog,
     * and is sent as vehicletypeid on save; it stays empty if neither matched.
     */
    private String mVehicleTypeId = "";//车辆类型ID
    private String mVehicleType = "";//中文车辆类型

    //更换头像
    private SelectPicPopupWindow menuWindow;
    /**
     * Request codes routed by onActivityResult: pick and take both lead into the crop, whose
     * result carries the bitmap.
     */
    private static final int REQUEST_CODE_PICK = 0;//相册选图标记
    private static final int REQUEST_CODE_TAKE = 1;//相机拍照标记
    private static final int REQUEST_CODE_CUTTING = 2;//裁剪完成后处理图标记
    /**
     * Camera output file in the external storage root; onActivityResult rebuilds the same path to
     * hand the photo to the crop.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    /**
     * Shared by the save request and both upload stages; each new dialog replaces the previous
     * reference, and hideProgress dismisses whatever it holds.
     */
    private ProgressDialog mPro;

    /**
     * Defaults from the picked car type, used only to fill the volume and weight rows after a
     * pick.
     */
    private String mWeight = "";
    private String mVolume = "";

    /**
     * Target of the second, multipart stage of the avatar upload in uploadImageRunnable.
     */
    private String imgUrl = RequestConfig.url("https://upload.example/wbps.ashx");//图片所要上传的服务器地址
    /**
     * Local path of the cropped image written by ImageSaver; it is sent as the file part and, on
     * success, stored under IMAGE_URL_PATH_KEY.
     */
    private String mImageUrlPath = "";
    /**
     * Reply body of the multipart POST, reset at the start of each run; it stays empty on a
     * non-200 code or an exception, so the handler's JSON parse then fails and only logs.
     */
    private String resultStr = "";
    /**
     * Raw msg returned by the first upload stage, passed on as imagepath.
     */
    private String mimagepath = "";//图片路径
    /**
     * One random UUID plus '@' for each '@'-separated part of that msg; see
     * postDataWhenFileResult.
     */
    private String mgid = "";//图片GUID
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initData() {
        try {
            userEntity = WbApplication.getUserEntity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // One try block covers every lookup, so a failed cast leaves that field and all later ones
        // null.
        try {
            ivHead = (CircleImg) obtainView(R.id.ivHead);
            tvName = (TextView) obtainView(R.id.tvName);
            tvCheckPass = (TextView) obtainView(R.id.tvCheckPass);
            tvVehicleNumber = (TextView) obtainView(R.id.tvVehicleNumber);
            tvCertificate = (TextView) obtainView(R.id.tvCertificate);
            tvPhone = (TextView) obtainView(R.id.tvPhone);
            tvFetchCount = (TextView) obtainView(R.id.tvFetchCount);
            tvScore = (TextView) obtainView(R.id.tvScore);
            tvGlsSum = (TextView) obtainView(R.id.tvGlsSum);
            tvValidateAgain = (TextView) obtainView(R.id.tvValidateAgain);
            llWholeCity = (LinearLayout) obtainView(R.id.llWholeCity);
            llTransport = (LinearLayout) obtainView(R.id.llTransport);
            llVehicleBrand = (LinearLayout) obtainView(R.id.llVehicleBrand);
            llVehicleNumber = (LinearLayout) obtainView(R.id.llVehicleNumber);
            llInputName = (LinearLayout) obtainView(R.id.llInputName);
            llCompanyId = (LinearLayout) obtainView(R.id.llCompanyId);
            llVehicleType = (LinearLayout) obtainView(R.id.llVehicleType);
            llInputVolume = (LinearLayout) obtainView(R.id.llInputVolume);
            llInputWeight = (LinearLayout) obtainView(R.id.llInputWeight);
            tvWholeCity = (TextView) obtainView(R.id.tvWholeCity);
            tvTransport = (TextView) obtainView(R.id.tvTransport);
            tvVehicleBrand = (TextView) obtainView(R.id.tvVehicleBrand);
            tvVehicleNumberItem = (TextView) obtainView(R.id.tvVehicleNumberItem);
            tvInputName = (TextView) obtainView(R.id.tvInputName);
            tvCompanyId = (TextView) obtainView(R.id.tvCompanyId);
            tvVehicleType = (TextView) obtainView(R.id.tvVehicleType);
            tvInputVolume = (TextView) obtainView(R.id.tvInputVolume);
            tvInputVolumeHint = (TextView) obtainView(R.id.tvInputVolumeHint);
            tvInputWeight = (TextView) obtainView(R.id.tvInputWeight);
            tvInputWeightHint = (TextView) obtainView(R.id.tvInputWeightHint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("个人中心");

            // The back image and the right-hand save text are matched by identity in onClick.
            setLeftTitleImageClick(this);
            setRightTitle("保存");
            setRightTitleTextClick(this);
            ivHead.setOnClickListener(this);
            tvValidateAgain.setOnClickListener(this);
            llWholeCity.setOnClickListener(this);
            llTransport.setOnClickListener(this);
            llVehicleBrand.setOnClickListener(this);
            llVehicleNumber.setOnClickListener(this);
            llInputName.setOnClickListener(this);
            llCompanyId.setOnClickListener(this);
            llVehicleType.setOnClickListener(this);
            llInputVolume.setOnClickListener(this);
            llInputWeight.setOnClickListener(this);
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //载入订单数，积分数，总公里
    private void getFetchCountScoreGls() {
        // Asks for this user's order count, score and total distance; only the first returned row
        // is used.
        ProcRequest request = new ProcRequest("Query", "QSP_GET_FETCHCOUNT_SCORE_GLS_APP");
        request.addParam("userid", userEntity.getUserid());
        new HttpRequestTask<FetchScoreGlsEntity>(request) {
            @Override
            public void onResult(List<FetchScoreGlsEntity> results, String error, boolean isSuccess) {
                // The refresh runs even on failure or with no rows, showing the previous or empty
                // entity, with zeros for any missing fields.
                if (isSuccess && results.size() > 0) {
                    fetchScoreGlsEntity = results.get(0);
                }
                showFetchCountScoreGlsView();
            }
        };
    }

    //显示个人中心数据
    private void setData() {
        // Starts the counts query first; its callback fills the counters later, independently of
        // the rest of this method.
        getFetchCountScoreGls();
        //姓名
        String username = userEntity.getUsername();
        if (username != null && !TextUtils.isEmpty(username)) {
            tvName.setText(username);
        }

        //审核状态
        String checkstate = userEntity.getCheckstate();
        // '1' maps to approved and '-1' to rejected; any other value shows not yet reviewed.
        if(checkstate.equals("1")){
            tvCheckPass.setText("审核通过");
        }else if(checkstate.equals("-1")){
            tvCheckPass.setText("审核不通过");
        }else {
            tvCheckPass.setText("未审核");
        }

        //车牌号
        String vehicleno = userEntity.getVehicleno();
        if (vehicleno != null && !TextUtils.isEmpty(vehicleno)) {
            tvVehicleNumber.setText(vehicleno);
        }

        //通行证
        String pass = "全市通";
        // Pass and target area are fixed text, not read from the user.
        if(pass != null && !TextUtils.isEmpty(pass)){
            tvCertificate.setText(pass);
        }

        //部分隐藏显示电话
        String usermb = userEntity.getUsermb();
        // Keeps the first three characters and everything from index 7 on, masking the four
        // between: 13812345678 becomes 138****5678. A number of seven or fewer characters leaves
        // the view unchanged.
        if (usermb != null && !TextUtils.isEmpty(usermb) && usermb.length()>7) {
            String main1 = usermb.substring(0, 3);
            String main2 = usermb.substring(7, usermb.length());
            tvPhone.setText(main1 + "****" + main2);
        }

        //目标区域
        String wholeCity = "全市通";
        if(wholeCity!=null && !TextUtils.isEmpty(wholeCity)){
            tvWholeCity.setText(wholeCity);
        }

        //运输类型
        String ystype = userEntity.getYstype();
        // '1' is local and '2' is long-distance transport; submitVehicleInfo maps the text back
        // the same way, and any other value leaves the row as it was.
        if(ystype.equals("1")){
            tvTransport.setText("同城运输");
        }else if(ystype.equals("2")){
            tvTransport.setText("长途运输");
        }

        //车辆品牌
        String vehiclebrand = userEntity.getVehiclebrand();
        if (vehiclebrand != null && !TextUtils.isEmpty(vehiclebrand)) {
            tvVehicleBrand.setText(vehiclebrand);
        }

        //车辆号码
        if (vehicleno != null && !TextUtils.isEmpty(vehicleno)) {
            tvVehicleNumberItem.setText(vehicleno);
        }

        //输入姓名
        if (username != null && !TextUtils.isEmpty(username)) {
            tvInputName.setText(username);
        }

        //企业ID
        String companyid = userEntity.getCompanyid();
        if (companyid != null && !TextUtils.isEmpty(companyid)) {
            tvCompanyId.setText(companyid);
        }

        // Reloads the type list on every call; its callback fills the type, volume and weight rows
        // from the saved user.
        getCarType();

        //如果没有设置头像，使用默认头像设置
        if (TextUtils.isEmpty(AppConfig.getString3(this,"IMAGE_URL_PATH_KEY"))) {
            setHeadImage();
        //本地头像文件不存在时从网上加载
        }else if(!new File(AppConfig.getString3(this,"IMAGE_URL_PATH_KEY")).exists()){
            setHeadImage();
        }else {
            setLocalHeadImage();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs all of setData again, queries included, when the user comes back, for example from
        // the revalidation screen.
        setData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity; every edit branch changes only on-screen text, which save
        // or revalidation reads later.
        if(v==ivLeftImage) {
            finish();
        }else if(v==tvRightTitle){
            //保存车辆信息
            submitVehicleInfo();
        }else if (v==ivHead) {
            //打开选择图像窗口
            openSelectPictureWindow();
        }else if(v == tvValidateAgain){//重新验证
            // Passes the current row texts, unsaved edits included, to the revalidation screen.
            Intent intent = new Intent(this, ValidateAgainActivity.class);
            intent.putExtra("WholeCity",tvWholeCity.getText().toString().trim());
            intent.putExtra("Transport",tvTransport.getText().toString().trim());
            intent.putExtra("VehicleBrand",tvVehicleBrand.getText().toString().trim());
            intent.putExtra("VehicleNumber",tvVehicleNumberItem.getText().toString().trim());
            intent.putExtra("InputName",tvInputName.getText().toString().trim());
            intent.putExtra("CompanyId",tvCompanyId.getText().toString().trim());
            intent.putExtra("VehicleType",tvVehicleType.getText().toString().trim());
            intent.putExtra("InputVolume",tvInputVolume.getText().toString().trim());
            intent.putExtra("InputWeight",tvInputWeight.getText().toString().trim());
            // The saved type, or the one picked on this screen.
            intent.putExtra("VehicleTypeId",mVehicleTypeId);
            startActivity(intent);
        }else if(v == llWholeCity){//全市通
            List<WheelGroup> list = new ArrayList<>();
            list.add(new WheelGroup("全市通", null));
            // Single-entry list; the listener's first string argument is used as the chosen label.
            WheelDialog dialog = new WheelDialog(this, list, "选择通行证");
            dialog.show();
            dialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String year, String month, String day, int yearIndex, int monthIndex, int dayIndex) {
                    tvWholeCity.setText(year);//全市通
                }
            });
        }else if(v == llTransport){//运输类型
            List<WheelGroup> list = new ArrayList<>();
            list.add(new WheelGroup("同城运输", null));
            list.add(new WheelGroup("长途运输", null));
            // Two entries; the chosen label is written as text, and submitVehicleInfo maps it back
            // to '1' or '2'.
            WheelDialog dialog = new WheelDialog(this, list, "选择运输方式");
            dialog.show();
            dialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String year, String month, String day, int yearIndex, int monthIndex, int dayIndex) {
                    tvTransport.setText(year);//同城运输
                }
            });
        }else if(v == llVehicleBrand){//车辆品牌
            // Free-text dialog: whatever is entered comes back as obj and is written via toString
            // into the brand row; the plate, name, company, volume and weight rows below work the
            // same way.
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入车辆品牌");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object obj) {
                    tvVehicleBrand.setText(obj.toString());
                }
            });
            dialog.show();
        }else if(v == llVehicleNumber){//车牌号码
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入车牌号码");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object obj) {
                    tvVehicleNumberItem.setText(obj.toString());
                }
            });
            dialog.show();
        }else if(v == llInputName){//姓名
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入姓名");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object obj) {
                    tvInputName.setText(obj.toString());
                }
            });
            dialog.show();
        }else if(v == llCompanyId){//企业ID
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入企业ID");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object obj) {
                    tvCompanyId.setText(obj.toString());
                }
            });
            dialog.show();
        }else if(v == llVehicleType){//车辆类型
            // Refuses to open until getCarType's callback has filled the list.
            if (mCarTypeList == null || mCarTypeList.size() == 0) {
                ToastUtils.show(this, "车辆类型还未加载完成请稍后...");
                return;
            }
            // One parent per car type row with its model as the only child; two rows with the same
            // type become two parents.
            List<WheelGroup> list = new ArrayList<>();
            for (int i = 0; i < mCarTypeList.size(); i++) {
                CarTypeEntity entity = mCarTypeList.get(i);
                List<WheelGroup> models = new ArrayList<>();
                models.add(new WheelGroup(entity.getVehiclemodel(), null));
                list.add(new WheelGroup(entity.getVehicletype(), models));
            }
            WheelDialog dialog = new WheelDialog(this, list, "请选择车辆类型");
            dialog.show();
            dialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String parent1, String parent2, String parent3, int index1, int index2, int index3) {
                    // Matches on the model label passed as the second argument, without breaking,
                    // so the last row with that model wins; with no match the earlier id, volume
                    // and weight stay.
                    for (int i = 0; i < mCarTypeList.size(); i++) {
                        CarTypeEntity carTypeEntity = mCarTypeList.get(i);
                        if (carTypeEntity.getVehiclemodel().equals(parent2)) {
                            mVehicleTypeId = carTypeEntity.getID();
                            mVolume = carTypeEntity.getVolumn();
                            mWeight = carTypeEntity.getWeight();
                        }
                    }
                    // Overwrites the volume and weight rows with that type's defaults and restores
                    // the unit hints.
                    tvVehicleType.setText(parent2);
                    tvInputVolume.setText(mVolume);
                    tvInputVolumeHint.setText("方");
                    tvInputWeight.setText(mWeight);
                    tvInputWeightHint.setText("吨");
                }
            });
        }else if(v == llInputVolume){//容积
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入容积");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object obj) {
                    tvInputVolume.setText(obj.toString());
                }
            });
            dialog.show();
        }else if(v == llInputWeight){//重量
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入载重");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object obj) {
                    tvInputWeight.setText(obj.toString());
                }
            });
            dialog.show();
        }
    }

    //显示订单数，积分数，总公里
    private void showFetchCountScoreGlsView(){
        // Each counter falls back to '0' when its value is null or empty.
        String fetchcount = fetchScoreGlsEntity.getFetchcount();
        if(fetchcount!=null && !TextUtils.isEmpty(fetchcount)){
            tvFetchCount.setText(fetchcount);
        }else {
            tvFetchCount.setText("0");
        }
        String score = fetchScoreGlsEntity.getScore();
        if(score!=null && !TextUtils.isEmpty(score)){
            tvScore.setText(score);
        }else {
            tvScore.setText("0");
        }
        String glssum = fetchScoreGlsEntity.getGlssum();
        if(glssum!=null && !TextUtils.isEmpty(glssum)){
            tvGlsSum.setText(glssum);
        }else {
            tvGlsSum.setText("0");
        }
    }

    //获取车辆类型
    public void getCarType() {
        // Clears the list first so that a reload does not duplicate entries; the clear is
        // immediate, while the add waits for the reply.
        mCarTypeList.clear();
        ProcRequest request = new ProcRequest("Query", "QSP_GET_VEHICLETYPE");
        new HttpRequestTask<CarTypeEntity>(request) {

            @Override
            public void onResult(List<CarTypeEntity> result, String error, boolean success) {
                // A successful null result leaves the list empty, so the type row stays
                // unavailable; a failure shows the server error.
                if (success) {
                    if (result != null) {
                        mCarTypeList.addAll(result);
                        showVehicleTypeView();
                    }
                } else {
                    ToastUtils.show(UserActivity.this, error);
                }
            }
        };
    }

    //在界面上显示车辆类型
    private void showVehicleTypeView() {
        try {
            //车辆型号
            String vehicletypeid = userEntity.getVehicletypeid();
            for (int i = 0; i < mCarTypeList.size(); i++) {
                CarTypeEntity entity = mCarTypeList.get(i);
                if (entity.getID().equals(vehicletypeid)) {
                    mVehicleType = entity.getVehiclemodel();
                    mVehicleTypeId = entity.getID();
                }
            }
            //显示车辆类型
            tvVehicleType.setText(mVehicleType);
            //显示车辆容积
            String volume = userEntity.getVolume();
            // A saved value goes into the row; when it is empty only the hint changes, so the
            // value view keeps whatever it held.
            if (volume != null && !TextUtils.isEmpty(volume)) {
                tvInputVolume.setText(volume);
            } else {
                tvInputVolumeHint.setText("未设置");
            }

            String weight = userEntity.getWeight();
            if (weight != null && !TextUtils.isEmpty(weight)) {
                tvInputWeight.setText(weight);
            } else {
                tvInputWeightHint.setText("未设置");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提交车辆设置信息
    public void submitVehicleInfo(){
        //姓名、车牌号不能为空
        if(TextUtils.isEmpty(tvInputName.getText().toString())){
            ToastUtils.show(this, "请先输入姓名");
            return;
        }
        if(TextUtils.isEmpty(tvVehicleNumberItem.getText().toString())){
            ToastUtils.show(this, "请先输入车辆号牌");
            return;
        }
        String userid = userEntity.getUserid();
        // Without a userid nothing is sent.
        if(!TextUtils.isEmpty(userid)) {
            ProcRequest request = new ProcRequest("Modify", "USP_ADD_CHAUFFERINFO_APP_EX");
            request.addParam("userid", userid);
            request.addParam("idcode", userEntity.getIdcode());
            request.addParam("jszcode", userEntity.getJszcode());
            // jszenddate is sent as a fixed date string and clsbzcode as empty; idcode, jszcode,
            // yycode and xszcode go out unchanged from the stored user.
            request.addParam("jszenddate", "1900-1-1");
            request.addParam("vehicleno", tvVehicleNumberItem.getText().toString().trim());
            //车辆型号ID
            request.addParam("vehicletypeid", mVehicleTypeId);
            request.addParam("vehiclebrand", tvVehicleBrand.getText().toString().trim());
            request.addParam("weight", tvInputWeight.getText().toString().trim());
            request.addParam("volumn", tvInputVolume.getText().toString().trim());
            request.addParam("yycode", userEntity.getYycode());
            request.addParam("clsbzcode", "");
            request.addParam("username", tvInputName.getText().toString().trim());
            request.addParam("xszcode", userEntity.getXszcode());
            request.addParam("companyid", tvCompanyId.getText().toString().trim());
            //运输类型要加
            String type = tvTransport.getText().toString().trim();
            // Any text other than the two transport labels sends no ystype parameter.
            if(type.equals("同城运输")){
                request.addParam("ystype","1");
            }else if(type.equals("长途运输")){
                request.addParam("ystype","2");
            }

            new HttpRequestTask<String>(request) {

                @Override
                public void onStart() {
                    UserActivity.this.showProgress();
                }

                @Override
                public void onResult(List<String> result, String error, boolean success) {
                    // Dismisses the dialog opened in onStart; on success the sent texts are copied
                    // into userEntity, so the in-memory user matches the request.
                    UserActivity.this.hideProgress();
                    if (success) {
                        //保存目标区域
                        AppConfig.putPreference(UserActivity.this,"TARGETAREA_KEY",tvWholeCity.getText().toString().trim());

                        String ystype = tvTransport.getText().toString().trim();
                        if(ystype.equals("同城运输")){
                              userEntity.setYstype("1"); //运输类型
                        }else if(ystype.equals("长途运输")){
                            userEntity.setYstype("2");
                        }
                            userEntity.setVehiclebrand(tvVehicleBrand.getText().toString().trim());
                            userEntity.setVehicleno(tvVehicleNumberItem.getText().toString().trim());
                            userEntity.setUsername(tvInputName.getText().toString().trim());
                            userEntity.setCompanyid(tvCompanyId.getText().toString().trim());
                            userEntity.setVehicletypeid(mVehicleTypeId);//车辆型号ID
                            userEntity.setVolume(tvInputVolume.getText().toString().trim());
                            userEntity.setWeight(tvInputWeight.getText().toString().trim());

                        // Receivers of the action string are notified before AppConfig.saveUser
                        // runs.
                        Intent intent = new Intent(UserActivity.action);
                        sendBroadcast(intent);

                        // Read back after the trimmed copy: a name of only spaces passes the
                        // untrimmed check above but is stored empty, which takes the relogin
                        // branch.
                        String producerId = userEntity.getUsername();
                        String hintMessage = userEntity.getVehicleno();
                        //保存用户信息
                        AppConfig.saveUser(UserActivity.this, userEntity);

                        //姓名或车牌号为空时需要重新登录
                        if (producerId == null || TextUtils.isEmpty(producerId) || hintMessage==null || TextUtils.isEmpty(hintMessage)) {
                            // The server message is shown in both branches; here it is followed by
                            // the login screen and this activity closes.
                            ToastUtils.show(UserActivity.this, error+",请重新登录");
                            //跳转到登录界面
                            Intent intent1 = new Intent(UserActivity.this, LoginActivity2.class);
                            startActivity(intent1);
                            finish();
                        }else {
                            ToastUtils.show(UserActivity.this, error);
                        }
                    } else {
                        ToastUtils.show(UserActivity.this, error);
                    }
                }
            };
        }else {
            ToastUtils.show(this,"您的账号缺少userid值请联系管理员");
        }
    }

    public void showProgress() {
        // Indeterminate and not cancelable by the user; hideProgress dismisses it.
        mPro = ProgressDialog.show(this, "", "正在加载", true, false);
    }

    //取消进度框
    public void hideProgress() {
        if (mPro != null) {
            mPro.dismiss();
        }
    }

    //**********************************************************更换头像操作**********************************************************************

    /**
     * 打开选择图片窗口
     */
    private void openSelectPictureWindow() {
        // 实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(WbApplication.appContext, itemsOnClick);
        // 显示窗口  设置layout在PopupWindow中显示的位置
        menuWindow.showAtLocation((View) findViewById(R.id.llUser),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 隐藏弹出窗口
            menuWindow.dismiss();
            // Both buttons dismiss the popup first; any other id does nothing more.
            switch (v.getId()) {
                //选择图库
                case R.id.pickPhotoBtn:
                    try {
                        // Gallery pick; the chosen image's URI comes back in onActivityResult
                        // under REQUEST_CODE_PICK.
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,null);
                        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentFromGallery, REQUEST_CODE_PICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //拍照
                case R.id.takePhotoBtn:
                    try {
                        //下面这句指定调用相机拍照后的照片存储的路径
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full-size photo to this fixed file, and the
                        // REQUEST_CODE_TAKE branch hands the same path to the crop.
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME)));
                        startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 选择图还是拍照的处理结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches run whatever the resultCode is; for a pick, a null data intent throws
        // NullPointerException, which is caught and printed.
        switch (requestCode) {
            case REQUEST_CODE_PICK:// 选择图片
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            case REQUEST_CODE_TAKE:// 调用相机拍照
                // Rebuilds the path that was passed as EXTRA_OUTPUT when the camera was opened.
                File temp = new File(Environment.getExternalStorageDirectory()	+ "/" + IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case REQUEST_CODE_CUTTING:// 取得裁剪后的图片
                // Only a crop result that carries data is saved and uploaded.
                if (data != null) {
                    setPicToView(data);
                    //data 是Intent实例对象
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 打开系统裁剪界面裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1 region scaled to 300x300 and, with return-data true,
        // returned as a bitmap in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CUTTING);
    }
    /**
     * 保存裁剪之后的图片数据
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        try {
            // Reads the 'data' bitmap from the crop, saves it as tempHead.jpg and uploads that
            // path.
            Bundle extras = picdata.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                mImageUrlPath = ImageSaver.saveBitmap("tempHead.jpg", photo);
                String userid = userEntity.getUserid();
                //如果userid这个属性为空的话，就提示让联系系统管理员
                if(userid!=null && !TextUtils.isEmpty(userid)) {
                    //上传头像
                    List<String> imageCount = new ArrayList<>();
                    imageCount.add(mImageUrlPath);
                    // First upload stage; on a 0 result its msg goes to postDataWhenFileResult,
                    // which starts the second stage.
                    ImageUploader.uploadImages("888", imageCount, new StringCallback() {
                        @Override
                        public void onStart() {
                            mPro = ProgressDialog.show(UserActivity.this, null, "正在上传图片,请稍候...");
                        }

                        @Override
                        public void onFailure(String error) {
                            // Failure only dismisses the dialog; no message is shown.
                            if (mPro != null) {
                                mPro.dismiss();
                            }
                            return;
                        }

                        @Override
                        public void onSuccess(String result) {
                            if (mPro != null) {
                                mPro.dismiss();
                            }
                            try {
                                com.alibaba.fastjson.JSONObject jsonOBJ = com.alibaba.fastjson.JSONObject.parseObject(result);
                                int resultCode = jsonOBJ.getIntValue("result");
                                String messages = jsonOBJ.getString("msg");
                                // A result of 0 counts as success; any other value shows the
                                // upload-failed text, and a parse error shows the exception
                                // message.
                                if (resultCode == 0) {
                                    postDataWhenFileResult(messages);
                                } else {
                                    ToastUtils.show(UserActivity.this, "上传失败");
                                }
                            } catch (Exception e) {
                                ToastUtils.show(UserActivity.this, e.getMessage() + "");
                            }
                        }
                    });
                }else {
                    ToastUtils.show(this,"您的账号缺少userid值请联系管理员");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void postDataWhenFileResult(String message) {
        // An empty message becomes '@'. Java's split drops trailing empty strings, so '@' gives an
        // empty array and mgid becomes '@'; 'a@b' gives two parts and so two UUID-plus-'@'
        // entries.
        if (TextUtils.isEmpty(message)) {
            message = "@";
        }
        String strMessage[] = message.split("@");
        if (strMessage != null && strMessage.length > 0) {
            String buff = "";
            for (int i = 0; i < strMessage.length; i++) {
                buff += UUID.randomUUID().toString() + "@";
            }
            mgid = buff;
        } else {
            mgid = "@";
        }
        // The network work goes to a new thread because Android rejects blocking network calls on
        // the main thread.
        mimagepath = message;
        new Thread(uploadImageRunnable).start();
    }
    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared so that a failed run never leaves an earlier reply for the handler.
            resultStr = "";
            try {
                Map<String, String> textParams = new HashMap<String, String>();
                Map<String, File> fileparams = new HashMap<String, File>();
                // 创建一个URL对象
                URL url = new URL(imgUrl);
                File file = new File(mImageUrlPath);
                // Fills the 'image' file part and the 'pars' JSON field before the connection
                // opens.
                setTextFileParams(textParams, fileparams, file);
                // 创建一个HttpURLConnection对象
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // 设置连接超时时间
                con.setConnectTimeout(5 * 1000);
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setUseCaches(false);// 缓存
                con.setRequestProperty("Charset", "UTF-8");
                con.setRequestProperty("ser-Agent", "Fiddler");// 设置客户端
                // The multipart boundary that MultipartUtils writes into the body must match the
                // one given in this header.
                con.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
                OutputStream os = con.getOutputStream();
                DataOutputStream ds = new DataOutputStream(os);
                // Fields, then file parts, then the closing boundary; the body is valid only in
                // this order.
                MultipartUtils.writeFormFields(textParams, ds);
                MultipartUtils.writeFileParts(fileparams, ds);
                MultipartUtils.writeFormEnd(ds);
                os.close();
                // Reading the response code completes the request and waits for the server's
                // reply.
                int code = con.getResponseCode();
                // Only a 200 reply is read. On any other code, resultStr stays empty.
                if (code == 200) {
                    InputStream ins = con.getInputStream();
                    resultStr = MultipartUtils.readString(ins);
                    Log.e("wbps","run: "+resultStr);
                } else {
                    Toast.makeText(WbApplication.appContext,"请求URL失败！",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent in every case, including after an exception; the handler was created with the
            // activity on the main thread, so its dismiss-and-parse step runs there.
            handler.sendEmptyMessage(0);
        }
    };
    private void setTextFileParams(Map<String, String> textParams,
                                   Map<String, File> fileparams, File file) {
        try {
            // The 'pars' JSON asks for a Modify with the image procedure and one row: userid,
            // imagetypeid '0', the first stage's msg as imagepath and the UUID string as gidstr.
            fileparams.put("image", file);
            //组织用户信息代码集合
            JSONObject jsTextFile = new JSONObject();
            jsTextFile.put("method", "Modify");
            jsTextFile.put("proc", "USP_ADD_VEHICLEIMAGE_APP");
            jsTextFile.put("usermb", userEntity.getUsermb());
            JSONArray jsa = new JSONArray();
            JSONObject jsfile = new JSONObject();
            jsfile.put("userid", userEntity.getUserid());
            jsfile.put("imagetypeid", "0");
            jsfile.put("imagepath", mimagepath);
            jsfile.put("gidstr", mgid);//图片GUID
            jsa.put(jsfile);
            jsTextFile.put("pars", jsa);
            //文件上传参数
            textParams.put("pars", jsTextFile.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示主页用户头像信息，默认是统一头像
     */
    private void setHeadImage() {
        try {
            //从网上更新个人中心头像
            if (!TextUtils.isEmpty(AppConfig.getString3(this, "IMAGE_URL_PATH_KEY"))) {
                // Builds the remote address from the stored value; setData reaches this only when
                // that value is empty or names a missing local file.
                String targetPath = RequestConfig.url("http://files.example:8030/"+AppConfig.getString3(this,"IMAGE_URL_PATH_KEY"));
                // Shows the head placeholder while loading, on failure and for an empty URI,
                // caches in memory and on disk, and decodes as RGB_565, two bytes per pixel
                // instead of four for ARGB_8888.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.head)
                        .showImageOnFail(R.mipmap.head)
                        .showImageForEmptyUri(R.mipmap.head)
                        .cacheInMemory(true).cacheOnDisk(true)//SD卡盘上缓存
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                //用ImageLoader加载更新个人中心头像
                ImageLoader.getInstance().displayImage(targetPath, ivHead, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示主页用户头像信息，如果本地有头像就显示为本地头像
     */
    private void setLocalHeadImage() {
        try {
            //更新个人中心头像
            String targetPath = AppConfig.getString3(this,"IMAGE_URL_PATH_KEY");
            if (!TextUtils.isEmpty(targetPath)) {
                // Wrapped as a file URI so that ImageLoader reads the image straight from local
                // storage.
                final String uriPath = ImageDownloader.Scheme.FILE.wrap(targetPath);
                //构建使用配置
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.head)
                        .showImageOnFail(R.mipmap.head)
                        .showImageForEmptyUri(R.mipmap.head)
                        .cacheInMemory(true).cacheOnDisk(true)//SD卡盘上缓存
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                //用ImageLoader加载更新个人中心头像
                ImageLoader.getInstance().displayImage(uriPath, ivHead, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新头像的回调函数
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 comes only from uploadImageRunnable; it dismisses the upload dialog and
            // then parses resultStr.
            switch (msg.what) {
                case 0:
                    mPro.dismiss();
                    try {
                        JSONObject js = new JSONObject(resultStr);
                        // A result of '0' stores the local path under IMAGE_URL_PATH_KEY, so later
                        // calls to setData show it from disk, and notifies receivers of the action
                        // string; any other value shows the server's msg.
                        if ("0".equals(js.getString("result"))) {
                            Log.e("imagePath",mImageUrlPath);
                            AppConfig.putPreference(UserActivity.this, "IMAGE_URL_PATH_KEY", mImageUrlPath);
                            setLocalHeadImage();//显示本地图像
                            Intent intent = new Intent(UserActivity.action);
                            sendBroadcast(intent);
                            Toast.makeText(WbApplication.appContext,"上传头像图片成功!",Toast.LENGTH_SHORT).show();
                        }else {
                            String error = js.optString("msg");
                            Toast.makeText(WbApplication.appContext,error,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });
}
