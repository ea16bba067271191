/*
 * Collects a driver's and vehicle's details for re-certification, prefilled from the launching
 * intent, and forwards them to ValidateAgainPhotoActivity. initData reads the intent extras and
 * starts two queries, one for vehicle types and one for stored image paths. Their callbacks fill
 * mCarTypeList and mImagePathList, which the vehicle-type picker and the next-step handler read
 * later. Each row's click opens a wheel or input dialog whose callback writes into the matching
 * TextView, so the TextViews, not the m-fields, hold what is sent on. When the photo screen
 * returns, this screen finishes, first starting MainActivity if openType is 100.
 */
package com.qualaro.lqwbps.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.CarTypeEntity;
import com.qualaro.lqwbps.entity.ImagePathEntity;
import com.qualaro.lqwbps.entity.WheelGroup;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.LoadingHelper;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.SearchDialog;
import com.qualaro.lqwbps.widget.WheelDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the title bar and the rows, and as the refresh listener of its
 * LoadingHelper.
 */
public class ValidateAgainActivity extends BaseActivity implements View.OnClickListener, LoadingHelper.RefreshListener {

    private LinearLayout llWholeCity;
    private LinearLayout llTransport;
    private LinearLayout llCity;
    private LinearLayout llVehicleBrand;
    private LinearLayout llVehicleNumber;
    private LinearLayout llInputName;
    private LinearLayout llCompanyId;
    private LinearLayout llVehicleType;
    private LinearLayout llInputVolume;
    private LinearLayout llInputWeight;
    private TextView tvWholeCity;
    private TextView tvTransport;
    private TextView tvCity;
    private TextView tvVehicleBrand;
    private TextView tvVehicleNumber;
    private TextView tvInputName;
    private TextView tvCompanyId;
    private TextView tvVehicleType;
    private TextView tvInputVolume;
    private TextView tvInputWeight;
    private TextView tvInputVolumeHint;
    private TextView tvInputWeightHint;

    /**
     * Starts empty, then is overwritten from the intent, from the car-type query when a model name
     * equals mVehicleType, and from the type picker; it is sent on as VehicleTypeId because the
     * type TextView shows only the model name.
     */
    private String mVehicleTypeId = "";
    private String mVehicleType = "";
    /**
     * Volume and weight of the type chosen last in the picker; used only to fill the volume and
     * weight fields after a pick.
     */
    private String mWeight = "";
    private String mVolume = "";

    /**
     * Values from the launching intent, read only in initListener to seed the TextViews.
     */
    private String mWholeCity;
    private String mTransport;
    private String mCompanyId;
    private String mInputName;
    private String mVehicleBrand;
    private String mVehicleNumber;
    private String mInputVolume;
    private String InputWeight;
    /**
     * Holds the parsed city asset between initJsonData and analysisJsonData; analysisJsonData
     * clears it afterwards.
     */
    private JSONObject mJsonObj;
    /**
     * Province groups, each holding its cities as children; built on first use, so an empty list
     * means not yet loaded.
     */
    private List<WheelGroup> mCityList = new ArrayList<>();
    /**
     * Filled by getCarType's callback; the type picker refuses to open while it is empty.
     */
    private List<CarTypeEntity> mCarTypeList = new ArrayList<>();
    /**
     * Stored image records from getImagePath; getTypePath searches it when the next step is taken.
     */
    private List<ImagePathEntity> mImagePathList = new ArrayList<>();
    private LoadingHelper handlerU;
    /**
     * Read from the intent with default 0, passed on to the photo screen, and compared with 100
     * when that screen returns.
     */
    private int openType = 0;
    /**
     * Account credentials taken from the intent and passed on to the photo screen unchanged.
     */
    private String mUsermb = "";
    private String mPassword = "";

    @Override
    protected void initData() {
        // Any exception here is only printed, so fields after the failing line keep their defaults
        // and the queries may not be started.
        try {
            mWholeCity = getIntent().getStringExtra("WholeCity");
            mTransport = getIntent().getStringExtra("Transport");
            mVehicleBrand = getIntent().getStringExtra("VehicleBrand");
            mVehicleNumber = getIntent().getStringExtra("VehicleNumber");
            mInputName = getIntent().getStringExtra("InputName");
            mCompanyId = getIntent().getStringExtra("CompanyId");
            mVehicleType = getIntent().getStringExtra("VehicleType");
            mInputVolume = getIntent().getStringExtra("InputVolume");
            InputWeight = getIntent().getStringExtra("InputWeight");
            mVehicleTypeId = getIntent().getStringExtra("VehicleTypeId");
            mUsermb = getIntent().getStringExtra("usermb");
            mPassword = getIntent().getStringExtra("password");
            openType = getIntent().getIntExtra("openType",0);
            // Both queries are started here, so their results can arrive after the screen is
            // shown; the pickers and getTypePath handle the lists still being empty.
            getCarType();
            getImagePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            llWholeCity = obtainView(R.id.llWholeCity);
            llTransport = obtainView(R.id.llTransport);
            llCity = obtainView(R.id.llCity);
            llVehicleBrand = obtainView(R.id.llVehicleBrand);
            llVehicleNumber = obtainView(R.id.llVehicleNumber);
            llInputName = obtainView(R.id.llInputName);
            llCompanyId = obtainView(R.id.llCompanyId);
            llVehicleType = obtainView(R.id.llVehicleType);
            llInputVolume = obtainView(R.id.llInputVolume);
            llInputWeight = obtainView(R.id.llInputWeight);

            tvWholeCity = obtainView(R.id.tvWholeCity);
            tvTransport = obtainView(R.id.tvTransport);
            tvCity = obtainView(R.id.tvCity);
            tvVehicleBrand = obtainView(R.id.tvVehicleBrand);
            tvVehicleNumber = obtainView(R.id.tvVehicleNumber);
            tvInputName = obtainView(R.id.tvInputName);
            tvCompanyId = obtainView(R.id.tvCompanyId);
            tvVehicleType = obtainView(R.id.tvVehicleType);
            tvInputVolume = obtainView(R.id.tvInputVolume);
            tvInputVolumeHint = obtainView(R.id.tvInputVolumeHint);
            tvInputWeight = obtainView(R.id.tvInputWeight);
            tvInputWeightHint = obtainView(R.id.tvInputWeightHint);

            // The helper gets this activity as its refresh listener; OnRefreshData below does
            // nothing with the callback.
            handlerU = new LoadingHelper(this);
            handlerU.setRefreshListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            // Uses views from initView and values from initData; an exception partway leaves the
            // rows after it without listeners or prefilled text.
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("重新认证");
            setRightTitle("下一步");
            setLeftTitleImageClick(this);
            setRightTitleTextClick(this);

            llWholeCity.setOnClickListener(this);
            llTransport.setOnClickListener(this);
            llCity.setOnClickListener(this);
            llVehicleBrand.setOnClickListener(this);
            llVehicleNumber.setOnClickListener(this);
            llInputName.setOnClickListener(this);
            llCompanyId.setOnClickListener(this);
            llVehicleType.setOnClickListener(this);

            // These two fields replace the layout's text only when the extra is non-empty, unlike
            // the fields below, which are set without a check.
            if (!TextUtils.isEmpty(mWholeCity)) {
                tvWholeCity.setText(mWholeCity);
            }
            if (!TextUtils.isEmpty(mTransport)) {
                tvTransport.setText(mTransport);
            }

            // The city comes from the stored setting under CITY_KEY, not from the intent; it is
            // shown only when non-empty.
            String cityName = AppConfig.getString3(this, "CITY_KEY");
            if (cityName != null && !TextUtils.isEmpty(cityName)){
                tvCity.setText(cityName);
            }

            tvVehicleBrand.setText(mVehicleBrand);
            tvVehicleNumber.setText(mVehicleNumber);
            tvInputName.setText(mInputName);
            tvCompanyId.setText(mCompanyId);
            tvVehicleType.setText(mVehicleType);
            tvInputVolume.setText(mInputVolume);
            tvInputWeight.setText(InputWeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs no action on refresh.
     */
    @Override
    public void OnRefreshData(int flag) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_validate_again;
    }

    @Override
    public void onClick(View v) {
        // Branches are chosen by comparing the clicked view with each stored view reference.
        if (v == ivLeftImage) {
            finish();
        } else if (v == tvRightTitle) {// 下一步
            // Checks run in the order name, plate, type, and the first empty one shows a toast and
            // stops; only the type text is trimmed, so a whitespace-only type fails while a
            // whitespace-only name or plate passes.
            if (TextUtils.isEmpty(tvInputName.getText().toString())) {
                ToastUtils.showToast(this, "请先输入姓名");
                return;
            } else if (TextUtils.isEmpty(tvVehicleNumber.getText().toString())) {
                ToastUtils.showToast(this, "请先输入车辆号牌");
                return;
            } else if (TextUtils.isEmpty(tvVehicleType.getText().toString().trim())) {
                ToastUtils.showToast(this, "请先选择车辆类型");
                return;
            }

            // Maps each of five document kinds to the stored record for that kind, or to a
            // placeholder from getTypePath, and sends the map under IMGPATH.
            HashMap<String, ImagePathEntity> map = new HashMap<String, ImagePathEntity>();
            map.put("身份证", getTypePath("身份证", "2"));
            map.put("驾驶证", getTypePath("驾驶证", "3"));
            map.put("行驶证", getTypePath("行驶证", "4"));
            map.put("营运证", getTypePath("营运证", "5"));
            map.put("保险卡", getTypePath("保险卡", "7"));

            // Every displayed value is trimmed before being sent, so surrounding spaces from the
            // input dialogs are dropped.
            Intent intent = new Intent(this, ValidateAgainPhotoActivity.class);
            intent.putExtra("WholeCity", tvWholeCity.getText().toString().trim());
            intent.putExtra("Transport", tvTransport.getText().toString().trim());
            intent.putExtra("City", tvCity.getText().toString().trim());
            intent.putExtra("VehicleBrand", tvVehicleBrand.getText().toString().trim());
            intent.putExtra("VehicleNumber", tvVehicleNumber.getText().toString().trim());
            intent.putExtra("InputName", tvInputName.getText().toString().trim());
            intent.putExtra("CompanyId", tvCompanyId.getText().toString().trim());
            intent.putExtra("VehicleType", tvVehicleType.getText().toString().trim());
            intent.putExtra("InputVolume", tvInputVolume.getText().toString().trim());
            intent.putExtra("InputWeight", tvInputWeight.getText().toString().trim());

            intent.putExtra("VehicleTypeId", mVehicleTypeId);
            intent.putExtra("openType",openType);
            intent.putExtra("usermb",mUsermb);
            intent.putExtra("password",mPassword);
            intent.putExtra("IMGPATH", map);
            // Request code 1001 is the one onActivityResult reacts to.
            startActivityForResult(intent, 1001);
        } else if (v == llWholeCity) {// 选择通行证
            // The pass picker offers a single first-level option with no children.
            List<WheelGroup> options1Items = new ArrayList<>();
            options1Items.add(new WheelGroup("全市通", null));

            WheelDialog dialog = new WheelDialog(ValidateAgainActivity.this, options1Items, "选择通行证");
            dialog.show();
            dialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String province, String city, String area, int provincePos, int cityPos, int areaPos) {
                    // The wheel reports a first-level choice in its province argument.
                    tvWholeCity.setText(province);
                }
            });
        } else if (v == llTransport) {// 选择运输方式
            List<WheelGroup> options1Items = new ArrayList<>();
            options1Items.add(new WheelGroup("同城运输", null));
            options1Items.add(new WheelGroup("长途运输", null));
            WheelDialog dialog = new WheelDialog(ValidateAgainActivity.this, options1Items, "选择运输方式");
            dialog.show();
            dialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String province, String city, String area, int provincePos, int cityPos, int areaPos) {
                    tvTransport.setText(province);
                }
            });
        } else if (v == llCity) {// 选择城市
            // Parses the bundled asset only while the list is empty; if parsing fails the list
            // stays empty and the toast below is shown, so each later click retries.
            if (mCityList.size() == 0) {
                initJsonData();
                analysisJsonData();
            }
            if (mCityList == null || mCityList.size() == 0) {
                ToastUtils.showToast(this, "城市还未加载完成请稍后...");
                return;
            }
            WheelDialog dialog = new WheelDialog(ValidateAgainActivity.this, mCityList, "选择城市");
            dialog.show();
            dialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String province, String city, String area, int provincePos, int cityPos, int areaPos) {
                    // Only the second-level name is kept; the chosen province is discarded.
                    tvCity.setText(city);
                }
            });
        } else if (v == llVehicleBrand) {// 输入车辆品牌
            // Free-text input; whatever object the dialog returns is shown through its toString.
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入车辆品牌");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object object) {
                    tvVehicleBrand.setText(object.toString());
                }
            });
            dialog.show();
        } else if (v == llVehicleNumber) {// 输入车牌号码
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入车牌号码");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object object) {
                    tvVehicleNumber.setText(object.toString());
                }
            });
            dialog.show();
        } else if (v == llInputName) {// 输入姓名
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入姓名");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object object) {
                    tvInputName.setText(object.toString());
                }
            });
            dialog.show();
        } else if (v == llCompanyId) {// 输入企业ID
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入企业ID");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object object) {
                    tvCompanyId.setText(object.toString());
                }
            });
            dialog.show();
        } else if (v == llVehicleType) {// 选择车辆类型

            // Blocks the picker while the car-type query is still pending or has failed.
            if (mCarTypeList == null || mCarTypeList.size() == 0) {
                ToastUtils.showToast(this, "车辆类型还未加载完成请稍后...");
                return;
            }
            // Each type becomes a first-level entry with its single model as the only child; for
            // example, two entities with types A and B and models M1 and M2 give A→[M1] and
            // B→[M2], and repeated types stay separate entries.
            List<WheelGroup> options1Items = new ArrayList<>();
            for (int i = 0; i < mCarTypeList.size(); i++) {
                CarTypeEntity carTypeEntity = mCarTypeList.get(i);
                List<WheelGroup> options2Items1 = new ArrayList<>();
                options2Items1.add(new WheelGroup(carTypeEntity.getVehiclemodel(), null));
                options1Items.add(new WheelGroup(carTypeEntity.getVehicletype(), options2Items1));
            }

            WheelDialog dialog = new WheelDialog(ValidateAgainActivity.this, options1Items, "请选择车辆类型");
            dialog.show();
            dialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String province, String city, String area, int provincePos, int cityPos, int areaPos) {
                    // Looks the chosen model up by name over the whole list, so if models repeat
                    // the last match sets the id, volume and weight; with no match these keep
                    // their earlier values, which then overwrite the volume and weight fields.
                    try {
                        for (int i = 0; i < mCarTypeList.size(); i++) {
                            CarTypeEntity carTypeEntity = mCarTypeList.get(i);
                            if (carTypeEntity.getVehiclemodel().equals(city)) {
                                mVehicleTypeId = carTypeEntity.getID();
                                mVolume = carTypeEntity.getVolumn();
                                mWeight = carTypeEntity.getWeight();
                            }
                        }
                        tvVehicleType.setText(city);
                        tvInputVolume.setText(mVolume);
                        tvInputWeight.setText(mWeight);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (v == llInputVolume) {// 输入容积
            // Manual entry replaces whatever volume a type pick filled in; the weight branch below
            // does the same for weight.
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入容积");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object object) {
                    tvInputVolume.setText(object.toString());
                }
            });
            dialog.show();
        } else if (v == llInputWeight) {// 输入载重
            SearchDialog dialog = new SearchDialog(this);
            dialog.setCanInputValue(true);
            dialog.setTitle("请输入载重");
            dialog.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object object) {
                    tvInputWeight.setText(object.toString());
                }
            });
            dialog.show();
        }

    }

    /**
     * Returns the first stored record whose image type equals key; otherwise returns a new record
     * carrying key and id, so every map entry is non-null. For example, with an empty list the 驾驶证
     * key maps to a new record with type id "3".
     */
    private ImagePathEntity getTypePath(String key, String id) {
        for (ImagePathEntity entity : mImagePathList) {
            String path = entity.getImagetype();
            if (!TextUtils.isEmpty(path) && key.equals(path)) {
                return entity;
            }
        }
        ImagePathEntity entity = new ImagePathEntity();
        entity.setImagetype(key);
        entity.setImagetypeid(id);
        return entity;
    }

    /**
     * Copies the whole asset into memory in 1024-byte chunks and then decodes it as GBK; any
     * failure is printed and leaves mJsonObj unchanged.
     */
    private void initJsonData() {
        try {
            // 先读取全部字节再解码，避免多字节字符在缓冲区边界被截断
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            InputStream inputStream = getAssets().open("city.json");
            byte[] bytes = new byte[1024];
            int read;
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }

            inputStream.close();

            // Decoding once after all bytes are read means a two-byte GBK character split across
            // chunks still decodes whole.
            mJsonObj = new JSONObject(outputStream.toString("gbk"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects citylist as an array of objects, each with a province name under p and a city array
     * under c whose items carry n. A JSONException stops the loop, keeping the provinces already
     * added.
     */
    private void analysisJsonData() {
        try {
            JSONArray citylist = mJsonObj.getJSONArray("citylist");
            for (int i = 0; i < citylist.length(); i++) {
                JSONObject jsonObj = citylist.getJSONObject(i);

                // A missing p throws JSONException and ends parsing at this entry.
                String p = jsonObj.getString("p");

                //下一级
                List<WheelGroup> cityStructs = new ArrayList<>();
                JSONArray clist;
                try {
                    // An entry without c is skipped, so that province does not appear in the
                    // picker at all.
                    clist = jsonObj.getJSONArray("c");
                } catch (Exception e) {
                    // 没有下一级的条目跳过
                    continue;
                }
                for (int j = 0; j < clist.length(); j++) {
                    JSONObject lsObj = clist.getJSONObject(j);
                    String s = lsObj.getString("n");
                    cityStructs.add(new WheelGroup(s, null));
                }
                mCityList.add(new WheelGroup(p, cityStructs));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drops the reference to the parsed tree once it has been turned into WheelGroups; the
        // next load re-reads the asset.
        mJsonObj = null;
    }

    /**
     * Clears the list first so the picker sees it as not loaded until the query answers. On
     * success the list is replaced by the returned one, and mVehicleTypeId is set from the entity
     * whose model name equals the intent's vehicle type; with repeats the last match wins.
     */
    public void getCarType() {
        mCarTypeList.clear();
        ProcRequest proRequest = new ProcRequest("Query", "QSP_GET_VEHICLETYPE");
        new HttpRequestTask<CarTypeEntity>(proRequest) {
            @Override
            public void onResult(List<CarTypeEntity> listData, String error, boolean b) {
                // On failure the list stays empty and the server's error text is shown.
                if (b) {
                    mCarTypeList = listData;
                    for (int i = 0; i < mCarTypeList.size(); i++) {
                        CarTypeEntity carTypeEntity = mCarTypeList.get(i);
                        if (carTypeEntity.getVehiclemodel().equals(mVehicleType)) {
                            mVehicleTypeId = carTypeEntity.getID();
                        }
                    }
                } else {
                    ToastUtils.showToast(ValidateAgainActivity.this, error);
                }
            }
        };
    }

    /**
     * Queries image records for the logged-in user's image pid. On success the contents are
     * replaced in place, so the list object itself is kept.
     */
    public void getImagePath() {
        ProcRequest procRequest = new ProcRequest("Query", "QSP_GET_IMAGEPATH_BYPID_APP");
        procRequest.addParam("pid", WbApplication.getUserEntity().getImagepid());
        new HttpRequestTask<ImagePathEntity>(procRequest) {
            @Override
            public void onResult(List<ImagePathEntity> listData, String error, boolean b) {
                if (b) {
                    mImagePathList.clear();
                    mImagePathList.addAll(listData);
                } else {
                    ToastUtils.showToast(ValidateAgainActivity.this, error);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts to any result code for request 1001: with openType 100 it starts MainActivity,
        // then it always finishes. Results for other request codes are ignored, and super is
        // called only for 1001.
        if (requestCode == 1001) {
            if (openType == 100){
                Intent intent = new Intent(ValidateAgainActivity.this, MainActivity.class);
                startActivity(intent);
            }
            finish();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
