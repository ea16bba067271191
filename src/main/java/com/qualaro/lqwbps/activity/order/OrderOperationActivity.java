/*
 * Shows one delivery order and lets the driver report arrival, or sign for or complete delivery,
 * either for this order alone or for every order in mOrderList. initData reads the order and list
 * from the intent. initView fills the labels, picks button texts from orderstate, and starts a
 * location client whose fixes fill currentLatLng and speak the distance once the destination is
 * within 1000 m. onClick routes by orderstate. "3" posts an arrival report, "4" opens
 * UploadActivity for 送货 or posts a sign request, and "5" with backqty opens image re-upload. A
 * successful reply runs showUIWhenDataString, then showOrderOperationSuccessChange, which advances
 * orderstate locally.
 */
package com.qualaro.lqwbps.activity.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.ApiResult;
import com.qualaro.lqwbps.request.AppConfig;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.PrefUtils;
import com.qualaro.lqwbps.utils.TtsManager;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单操作
 */
public class OrderOperationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the Log.e calls that print the order and the server description in the reply
     * handlers.
     */
    private static final String TAG = "OrderOperationActivity";
    // 重量
    private TextView tvWeight;
    // 体积
    private TextView tvVolume;
    // 货物信息
    private TextView tvUnitMessage;
    // 出发地
    private TextView tvBSite;
    // 目的地
    private TextView tvESite;
    // 日期
    private TextView tvDate;
    // 异常上报
    private TextView tvException;
    // 导航去目的地
    private TextView tvNav;
    // 到达 / 完成 / 签收
    private TextView tvOver;
    // 批量到达 / 批量完成 / 批量签收
    private TextView tvOverAll;
    // 按钮布局
    private LinearLayout llBtn;
    // 订单实体对象
    private DetailOrder mDetailOrder;
    // 订单list实体对象
    private ArrayList<DetailOrder> mOrderList = new ArrayList<>();
    // 当前位置
    private LatLng currentLatLng;
    // 目的地坐标
    private LatLng endPoint;
    // 目的地距离当前位置的距离
    private double juli;
    /**
     * Created once in getLocation, restarted in onResume, stopped in onStop and destroyed in
     * onDestroy; its listener is the only code that sets currentLatLng.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Holds the high-accuracy mode and two-minute interval applied to mLocationClient in
     * getLocation.
     */
    private AMapLocationClientOption mLocationOption;


    // 判断是语音是否已经播放
    private boolean isSpeak = false;

    /**
     * Set by each request's onStart and dismissed in onResult; a failed location fix also
     * dismisses it.
     */
    private ProgressDialog mPro;
    /**
     * "1" marks a single arrival and "2" a batch arrival; the confirm dialog sets it before the
     * request so showUIWhenDataString knows whether to read the one order or every listed order.
     */
    private String mType = "";
    private String resultStr = "";
    /**
     * Obtained and initialised in initView; the distance announcement itself goes through mTts,
     * not through this manager.
     */
    private TtsManager mTtsManager;

    // 语音合成端类
    private SpeechSynthesizer mTts;
    // 合成监听器
    private SynthesizerListener mSynthesizerListener = new SynthesizerListener() {
        //开始播放
        public void onSpeakBegin() {
        }
        //缓冲进度回调
        // percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        //暂停播放
        public void onSpeakPaused() {
        }

        //恢复播放回调
        public void onSpeakResumed() {
        }

        //朗读进度回调
        //percent为朗读进度0~100,beginPos为朗读文本开始位置，endPos表示朗读文本结束位置
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        //会话结束回调接口，没有错误时，error为null
        public void onCompleted(SpeechError speechError) {
        }

        // 获取事件回调接口
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_operation;
    }

    /**
     * Runs before the views are bound, so mDetailOrder must be set here for initView and
     * initListener, which dereference it directly.
     */
    @Override
    protected void initData() {
        try {
            // Keys "detailOrder" and "mOrderList" must match what the caller put in the intent; a
            // wrong type throws ClassCastException, which is caught and printed.
            mDetailOrder = (DetailOrder) getIntent().getSerializableExtra("detailOrder");
            // Unchecked cast; if the caller sent no list, getSerializableExtra returns null and
            // that null replaces the empty list the field starts with.
            mOrderList = (ArrayList<DetailOrder>) getIntent().getSerializableExtra("mOrderList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * Binds the views, sets the button labels from orderstate, starts speech and location, then
     * fills cargo, addresses and date and parses endPoint. All of it sits in one try, so an
     * exception in any step skips the steps after it, with only a stack trace.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            // The phone icon's click is wired in initListener to dial the consignee.
            setRightTitleImage(R.mipmap.phone);
            llBtn = (LinearLayout) obtainView(R.id.llBtn);
            tvWeight = (TextView) obtainView(R.id.tvWeight);
            tvVolume = (TextView) obtainView(R.id.tvVolume);
            tvUnitMessage = (TextView) obtainView(R.id.tvUnitMessage);
            tvBSite = (TextView) obtainView(R.id.tvBSite);
            tvESite = (TextView) obtainView(R.id.tvESite);
            tvDate = (TextView) obtainView(R.id.tvDate);
            tvException = (TextView) obtainView(R.id.tvException);
            tvNav = (TextView) obtainView(R.id.tvNav);
            tvOver = (TextView) obtainView(R.id.tvOver);
            tvOverAll = (TextView) obtainView(R.id.tvOverAll);

            // 判断当前状态
            String orderstate = mDetailOrder.getOrderstate();
            // Label table: state "0" gives 到达/批量到达, "4" gives 签收 for source 送货 and 完成 otherwise,
            // "5" with backqty leaves a single 补传图片 button, and "5" without backqty hides the
            // whole button row. Any other state, such as "3", keeps the texts from the layout.
            if (orderstate != null && !TextUtils.isEmpty(orderstate)) {
                // 表示等待接货
                if (orderstate.equals("0")) {
                    tvOver.setText("到达");
                    tvOverAll.setText("批量到达");
                }
                // 表示等待签收
                else if (orderstate.equals("4")) {
                    // Only 送货 orders get the 签收 wording; onClick uses the same test to send them
                    // through UploadActivity.
                    String ordersource = mDetailOrder.getOrdersource();
                    if (ordersource != null && !TextUtils.isEmpty(ordersource)) {
                        if (ordersource.equals("送货")) {
                            tvOver.setText("签收");
                            tvOverAll.setText("批量签收");
                        } else {
                            tvOver.setText("完成");
                            tvOverAll.setText("批量完成");
                        }
                    }
                }
                // 完成
                else if (orderstate.equals("5")) {
                    // A non-empty backqty on a finished order is what keeps the image re-upload
                    // button available.
                    String backqty = mDetailOrder.getBackqty();
                    if (backqty != null && !TextUtils.isEmpty(backqty)) {
                        tvOver.setText("补传图片");
                        tvOverAll.setVisibility(View.GONE);
                    } else {
                        // 1.隐藏按钮
                        llBtn.setVisibility(View.GONE);
                        // 2.隐藏按钮
                        tvOver.setVisibility(View.GONE);
                        tvOverAll.setVisibility(View.GONE);
                    }
                }
            }
        /*
        ★ ★ ★ ★ ★ 语音播报 ★ ★ ★ ★ ★
         */
            // 创建语音合成对象
            mTts = SpeechSynthesizer.createSynthesizer(this, null);
            // 获取实例
            mTtsManager = TtsManager.getInstance(getApplicationContext());
            // 初始化
            mTtsManager.init();
            /*
            ★ ★ ★ ★ ★ 定位的处理 ★ ★ ★ ★ ★
             */
            getLocation();

            // Weight and volume get unit suffixes only when present, e.g. "12.5" shows as
            // "12.5kg"; otherwise the layout text stays.
            String weight = mDetailOrder.getWeight();
            if (weight != null && !TextUtils.isEmpty(weight)) {
                tvWeight.setText(weight + "kg");
            }

            String volumn = mDetailOrder.getVolumn();
            if (volumn != null && !TextUtils.isEmpty(volumn)) {
                tvVolume.setText(volumn + "m³");
            }
            // Product, quantity and packaging are joined with no separator, and nulls become
            // empty, e.g. "钢材", "3", "箱" gives "钢材3箱".
            tvUnitMessage.setText((mDetailOrder.getProduct() == null ? "" : mDetailOrder.getProduct()) + "" + (mDetailOrder.getQty() == null ? "" : mDetailOrder.getQty()) + "" + (mDetailOrder.getPackages() == null ? "" : mDetailOrder.getPackages()));

            String baddress = mDetailOrder.getBaddress();
            if (baddress != null && !TextUtils.isEmpty(baddress)) {

                // The fewer region markers the street address already holds, the more structured
                // parts are prefixed. "解放路12号" (none of 区县镇街) gets province+city+district+town.
                // "中山街5号" (街 only) gets province+city+district. "朝阳区建国路1号" (has 区, no 市) gets
                // province+city. A text with 市 but no 省 gets the province only. Any other text
                // shows as is. The single & evaluates every contains call, which has no side
                // effects, so the result matches &&.
                if (!baddress.contains("区") & !baddress.contains("县") & !baddress.contains("镇") & !baddress.contains("街")) {
                    tvBSite.setText(String.format("%s", (mDetailOrder.getBsheng() == null ? "" : mDetailOrder.getBsheng()) + (mDetailOrder.getBcity() == null ? "" : mDetailOrder.getBcity()) + (mDetailOrder.getBarea() == null ? "" : mDetailOrder.getBarea()) + (mDetailOrder.getBtown() == null ? "" : mDetailOrder.getBtown()) + (baddress == null ? "" : baddress)));
                } else if (!baddress.contains("区") & !baddress.contains("县") & !baddress.contains("镇")) {
                    tvBSite.setText(String.format("%s", (mDetailOrder.getBsheng() == null ? "" : mDetailOrder.getBsheng()) + (mDetailOrder.getBcity() == null ? "" : mDetailOrder.getBcity()) + (mDetailOrder.getBarea() == null ? "" : mDetailOrder.getBarea()) + (baddress == null ? "" : baddress)));
                } else if (!baddress.contains("市")) {
                    tvBSite.setText(String.format("%s", (mDetailOrder.getBsheng() == null ? "" : mDetailOrder.getBsheng()) + (mDetailOrder.getBcity() == null ? "" : mDetailOrder.getBcity()) + (baddress == null ? "" : baddress)));
                } else if (!baddress.contains("省")) {
                    tvBSite.setText(String.format("%s", (mDetailOrder.getBsheng() == null ? "" : mDetailOrder.getBsheng()) + (baddress == null ? "" : baddress)));
                } else {
                    tvBSite.setText(String.format("%s", baddress == null ? "" : baddress));
                }

            } else {
                // An empty origin address blanks the label instead of leaving layout text.
                tvBSite.setText(String.format("%s", ""));
            }

            String eaddress = mDetailOrder.getEaddress();
            if (eaddress != null && !TextUtils.isEmpty(eaddress)) {

                // Same cascade as the origin, built from the E-prefixed province, city, district
                // and town of the destination.
                if (!eaddress.contains("区") & !eaddress.contains("县") & !eaddress.contains("镇") & !eaddress.contains("街")) {
                    tvESite.setText(String.format("%s", (mDetailOrder.getEsheng() == null ? "" : mDetailOrder.getEsheng()) + (mDetailOrder.getEcity() == null ? "" : mDetailOrder.getEcity()) + (mDetailOrder.getEarea() == null ? "" : mDetailOrder.getEarea()) + (mDetailOrder.getEtown() == null ? "" : mDetailOrder.getEtown()) + (eaddress == null ? "" : eaddress)));
                } else if (!eaddress.contains("区") & !eaddress.contains("县") & !eaddress.contains("镇")) {
                    tvESite.setText(String.format("%s", (mDetailOrder.getEsheng() == null ? "" : mDetailOrder.getEsheng()) + (mDetailOrder.getEcity() == null ? "" : mDetailOrder.getEcity()) + (mDetailOrder.getEarea() == null ? "" : mDetailOrder.getEarea()) + (eaddress == null ? "" : eaddress)));
                } else if (!eaddress.contains("市")) {
                    tvESite.setText(String.format("%s", (mDetailOrder.getEsheng() == null ? "" : mDetailOrder.getEsheng()) + (mDetailOrder.getEcity() == null ? "" : mDetailOrder.getEcity()) + (eaddress == null ? "" : eaddress)));
                } else if (!eaddress.contains("省")) {
                    tvESite.setText(String.format("%s", (mDetailOrder.getEsheng() == null ? "" : mDetailOrder.getEsheng()) + (eaddress == null ? "" : eaddress)));
                } else {
                    tvESite.setText(String.format("%s", eaddress == null ? "" : eaddress));
                }
            } else {
                tvESite.setText(String.format("%s", ""));
            }
            String downdate = mDetailOrder.getDowndate();
            if (downdate != null && !TextUtils.isEmpty(downdate)) {
                // The date is shown exactly as stored, with no parsing or formatting.
                tvDate.setText(downdate);
            }
            try {
                if (mDetailOrder != null) {
                    // Coordinates are parsed as float, so about seven significant digits survive
                    // before widening to double. A null or non-numeric elat/elng throws, the toast
                    // appears, and endPoint stays null. That disables the distance announcement
                    // and makes the sign requests fall back to blat/blng.
                    endPoint = new LatLng(Float.parseFloat(mDetailOrder.getElat()), Float.parseFloat(mDetailOrder.getElng()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(this, "订单地址出错");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title from unit, sends the four action buttons to onClick, makes the back arrow
     * close the screen and makes the phone icon dial consigneemb.
     */
    @Override
    protected void initListener() {
        try {
            if (mDetailOrder == null) {
                finish();
            }
            // 标题
            String unit = mDetailOrder.getUnit();
            if (unit != null && !TextUtils.isEmpty(unit)) {
                setCenterTitle(unit);
            }
            tvNav.setOnClickListener(this);
            tvException.setOnClickListener(this);
            tvOver.setOnClickListener(this);
            tvOverAll.setOnClickListener(this);
            // 标题栏
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // 跳转打电话
            setRightTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        // ACTION_CALL dials immediately and needs the CALL_PHONE permission;
                        // without it startActivity throws a SecurityException, which the catch
                        // below prints.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mDetailOrder.getConsigneemb()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buttons are told apart by object identity against the fields bound in initView.
     */
    @Override
    public void onClick(View view) {
        // 导航去目的地
        if (view == tvNav) {
            // Navigation is driven by the destination's text address, not by endPoint coordinates.
            invokingGD(mDetailOrder.getEaddress());
        }
        // 异常上报
        else if (view == tvException) {
            Intent intent = new Intent(this, OrderExceptionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("detailOrder", mDetailOrder);
            intent.putExtras(bundle);
            // Request code 1; when the exception screen returns RESULT_OK, onActivityResult closes
            // this screen too.
            startActivityForResult(intent, 1);
        }
        // 按钮（单条操作）
        else if (view == tvOver) {
            // Single-order action by state: "0" only warns, "3" confirms and reports arrival, "4"
            // signs or completes, and "5" with backqty opens image re-upload. Other states do
            // nothing.
            String orderstate = mDetailOrder.getOrderstate();
            if (orderstate != null && !TextUtils.isEmpty(orderstate)) {
                // 表示等待接货
                if (orderstate.equals("0")) {
                    ToastUtils.show(this, "还未出发,无法到达");
                }
                // 表示等待卸货
                else if (orderstate.equals("3")) {
                    // Nothing is sent until the driver confirms; the negative button has no
                    // listener, so cancelling just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示").setIcon(R.mipmap.ic_launcher).setMessage("是否确定提交？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // mType must be set before setSingleDown, because the reply handler
                            // reads it through showUIWhenDataString; 2 is the arrival report type.
                            mType = "1";
                            setSingleDown(2);
                        }
                    }).setNegativeButton("取消", null);
                    builder.create();
                    builder.show();
                }
                // 表示等待签收
                else if (orderstate.equals("4")) {
                    String ordersource = mDetailOrder.getOrdersource();
                    if (ordersource != null && !TextUtils.isEmpty(ordersource)) {
                        if (ordersource.equals("送货")) {
                            // With a fix, the latest position overwrites blat/blng on this order
                            // and on every batch entry so UploadActivity receives it; without a
                            // fix, the stored values pass unchanged.
                            if (currentLatLng != null) {
                                mDetailOrder.setBlat(String.valueOf(currentLatLng.latitude));
                                mDetailOrder.setBlng(String.valueOf(currentLatLng.longitude));
                                // 重新给list赋值
                                for (DetailOrder detailOrder : mOrderList) {
                                    detailOrder.setBlat(String.valueOf(currentLatLng.latitude));
                                    detailOrder.setBlng(String.valueOf(currentLatLng.longitude));
                                }
                            }
                            // Sends the order, the list, mType "1" and the order source; request
                            // code 999 lets onActivityResult close this screen after the upload
                            // screen reports RESULT_OK.
                            Intent intent = new Intent(this, UploadActivity.class);
                            intent.putExtra("detailOrder", mDetailOrder);
                            intent.putExtra("mOrderList", mOrderList);
                            intent.putExtra("mType", "1");
                            intent.putExtra("ordertype", mDetailOrder.getOrdersource());
                            startActivityForResult(intent, 999);
                        } else {
                            // Sources other than 送货 skip the image screen and post the sign
                            // request at once.
                            upLoadSingleDataAndImage();
                        }
                    }
                }
                // 完成
                else if (orderstate.equals("5")) {
                    String backqty = mDetailOrder.getBackqty();
                    if (backqty != null && !TextUtils.isEmpty(backqty)) {
                        // Opened without a request code, so returning from it does not change this
                        // screen.
                        Intent intent = new Intent(this, OrderUpImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("detailOrder", mDetailOrder);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }
        // 按钮（批量操作）
        else if (view == tvOverAll) {
            // Batch action mirrors the single one but sets mType "2" and calls the batch request
            // methods. It has no state "5" branch, since initView hides this button for finished
            // orders.
            String orderstate = mDetailOrder.getOrderstate();
            if (orderstate != null && !TextUtils.isEmpty(orderstate)) {
                // 表示等待接货
                if (orderstate.equals("0")) {
                    ToastUtils.show(this, "还未出发，无法到达");
                }
                // 表示等待卸货
                else if (orderstate.equals("3")) {
                    // Same confirmation as the single path; only a positive answer sends the batch
                    // arrival.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示").setIcon(R.mipmap.ic_launcher).setMessage("是否确定提交？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mType = "2";
                            setALLDown(2);
                        }
                    }).setNegativeButton("取消", null);
                    builder.create();
                    builder.show();
                }
                // 表示等待签收
                else if (orderstate.equals("4")) {
                    String ordersource = mDetailOrder.getOrdersource();
                    if (ordersource != null && !TextUtils.isEmpty(ordersource)) {
                        if (ordersource.equals("送货")) {
                            // The current fix is copied onto every list entry before the batch
                            // goes to UploadActivity, exactly as in the single path.
                            if (currentLatLng != null) {
                                mDetailOrder.setBlat(String.valueOf(currentLatLng.latitude));
                                mDetailOrder.setBlng(String.valueOf(currentLatLng.longitude));
                                // 重新给list赋值
                                for (DetailOrder detailOrder : mOrderList) {
                                    detailOrder.setBlat(String.valueOf(currentLatLng.latitude));
                                    detailOrder.setBlng(String.valueOf(currentLatLng.longitude));
                                }
                            }
                            Intent intent = new Intent(this, UploadActivity.class);
                            intent.putExtra("detailOrder", mDetailOrder);
                            intent.putExtra("mOrderList", mOrderList);
                            // mType "2" tells UploadActivity this is a batch submission.
                            intent.putExtra("mType", "2");
                            intent.putExtra("ordertype", mDetailOrder.getOrdersource());
                            startActivityForResult(intent, 999);
                        } else {
                            // Non-delivery batches complete directly, joining every listed gid and
                            // unit.
                            upLoadALLDataAndImage();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles returns from the two screens started for a result; other codes or results leave this
     * screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 送货 上传图片跳转过来的
        if (requestCode == 999 && resultCode == RESULT_OK) {
            // Passes RESULT_OK on to this screen's own caller before closing, so the caller learns
            // the upload finished.
            setResult(RESULT_OK);
            finish();
        }
        // 异常上报返回
        else if (requestCode == 1 && resultCode == RESULT_OK) {
            // A confirmed exception report closes this screen without setting a result.
            finish();
        }
    }

    /**
     * 定位计算距离
     */
    private void getLocation() {
        // Builds the client only when mLocationClient is null, so repeated calls neither add
        // listeners nor restart it. On each successful fix (error code 0) the listener stores
        // currentLatLng and, once endPoint is known, measures the straight-line distance in
        // metres. The first reading under 1000 m may announce it. A failed fix dismisses any
        // progress dialog and toasts the error text.
        try {
            // 判断定位客户端是否已创建
            if (mLocationClient == null) {
                /*
                ★ ★ ★ ★ ★ 定位的处理 ★ ★ ★ ★ ★
                 */
                mLocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mLocationClient.setLocationListener(new AMapLocationListener() {
                    /**
                     * 监听定位返回的数据
                     * @param aMapLocation
                     */
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        //判断定位是否成功
                        if (aMapLocation.getErrorCode() == 0) {
                            //获取当前位置信息
                            currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            // endPoint is null when the destination coordinates failed to parse,
                            // which skips the distance work entirely.
                            if (currentLatLng != null && endPoint != null) {
                                // 计算当前点与目的地的距离
                                juli = AMapUtils.calculateLineDistance(endPoint, currentLatLng);
                                // 距离小于1000米并且没播放过
                                if (juli < 1000 && !isSpeak) {
                                    // 语音播放
                                    try {
                                        // The pattern rounds to whole metres with no grouping,
                                        // e.g. 734.6 m is spoken as "735".
                                        String format = new DecimalFormat("######0").format(juli);
                                        // orderstate is parsed as a number; "0" and "3" are
                                        // spoken, while "4" and "5" are not. A non-numeric state
                                        // throws before isSpeak is set, so the next fix tries
                                        // again.
                                        float orderState = Float.parseFloat(mDetailOrder.getOrderstate());
                                        if (orderState < 4) {
                                            mTts.startSpeaking("您距离目的地还有" + format + "米", mSynthesizerListener);
                                        }
                                        // Set even when nothing was spoken, so each screen
                                        // instance evaluates the announcement only once.
                                        isSpeak = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A failed fix can arrive while a request is running, so the pending
                            // dialog is dismissed before the error toast.
                            if (mPro != null) {
                                mPro.dismiss();
                            }
                            ToastUtils.show(OrderOperationActivity.this, aMapLocation.getErrorInfo());
                        }
                    }
                });
                // High-accuracy mode combines GPS and network positioning in the location SDK.
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位间隔,单位毫秒
                mLocationOption.setInterval(2 * 60 * 1000);
                mLocationClient.setLocationOption(mLocationOption);
                // First start; later starts come from onResume after onStop has stopped updates.
                mLocationClient.startLocation();// 开始定位
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes updates stopped by onStop; before getLocation has run, the client is still null and
     * nothing happens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops location updates while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLocationClient.stopLocation();
    }


    /**
     * Releases the location client and halts any speech in progress before destroying the
     * synthesizer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*
        ★ ★ ★ ★ ★ 定位的处理 ★ ★ ★ ★ ★
         */
        mLocationClient.onDestroy();
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
    }

    /**
     * 操作成功之后的订单状态改变
     */
    private void showOrderOperationSuccessChange() {
        // Local state machine run after a successful reply. "0" becomes "3" with arrival labels.
        // "3" becomes "4" with 签收 for 送货 and 完成 otherwise. "4" closes the screen, and "5" is left
        // alone. Example: an order in state "3" from 送货 confirms arrival, the buttons turn to
        // 签收/批量签收, the state becomes "4", and the next tvOver click opens UploadActivity.
        String orderstate = mDetailOrder.getOrderstate();
        if (orderstate != null && !TextUtils.isEmpty(orderstate)) {
            // 表示等待接货
            if (orderstate.equals("0")) {
                tvOver.setText("到达");
                tvOverAll.setText("批量到达");
                mDetailOrder.setOrderstate("3");
            }
            // 表示等待卸货
            else if (orderstate.equals("3")) {
                String ordersource = mDetailOrder.getOrdersource();
                if (ordersource != null && !TextUtils.isEmpty(ordersource)) {
                    if ("送货".equals(ordersource)) {
                        tvOver.setText("签收");
                        tvOverAll.setText("批量签收");
                    } else {
                        tvOver.setText("完成");
                        tvOverAll.setText("批量完成");
                    }
                }
                mDetailOrder.setOrderstate("4");
            }
            // 表示等待签收
            else if (orderstate.equals("4")) {
                finish();
            }
        }
    }

    /**
     * 服务器返回数据后的显示
     *
     * @param message
     */
    private void showUIWhenDataString(String message) {
        // After an arrival in state "3", stores companyid in AppConfig.getInstance2().lastMessage.
        // For a single order this is the order's own value. For a batch every entry is written in
        // turn, so the last entry's value remains. Any exception, such as a null ordersource, is
        // swallowed, and the message toast below is still shown.
        String orderstate = mDetailOrder.getOrderstate();
        Log.e(TAG, "showUIWhenDataString mDetailOrder = " + mDetailOrder.toString());
        if (orderstate != null && !TextUtils.isEmpty(orderstate)) {
            //判断是否是到达
            if (orderstate.equals("3")) {
                if (mType.equals("1")) {
                    try {
                        // Written before ordersource is read, so it is stored even if the source
                        // test then throws.
                        AppConfig.getInstance2().lastMessage = mDetailOrder.getCompanyid();
                        String ordersource = mDetailOrder.getOrdersource();
                        if (ordersource.equals("送货")) {
                        } else {
                        }
                    } catch (Exception e) {
                    }
                } else if (mType.equals("2")) {
                    try {
                        // Overwrites lastMessage once per entry, so only the final list entry's
                        // companyid survives the loop.
                        for (int i = 0; i < mOrderList.size(); i++) {
                            DetailOrder detailOrder = mOrderList.get(i);
                            AppConfig.getInstance2().lastMessage = detailOrder.getCompanyid();
                            String ordersource = detailOrder.getOrdersource();
                            if (ordersource.equals("送货")) {
                            } else {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Shows the message whatever the state, e.g. "订单到达成功！" or the raw non-TMS reply.
        ToastUtils.show(this, message);
    }

    /**
     * 单条操作
     *
     * @param category
     */
    public void setSingleDown(int category) {
        // Sends one arrival report and requires a location fix first, since the report carries the
        // driver's position. TMS users get a CompanyProcRequest keyed by the stored company id and
        // serialized with toJsonString. Others get a ProcRequest with "Modify" serialized with
        // toJson. The same flag goes to HttpRequestTask with the payload.
        if (currentLatLng == null) {
            ToastUtils.show(this, "还未获得当前位置无法做到货处理");
            return;
        }
        String httpParams = "";
        if (userEntity.isIstms()) {
            CompanyProcRequest procRequest = new CompanyProcRequest(PrefUtils.getString(this, "CURRENT_COMPANYID_KEY", ""), "USP_UPDATE_REPORTORDER_APP_Ex");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", mDetailOrder.getGid());
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            // The company request receives coordinates as strings, while the other branch passes
            // the raw doubles.
            procRequest.addParam("lng", currentLatLng.longitude + "");
            procRequest.addParam("lat", currentLatLng.latitude + "");
            // 到达状态
            procRequest.addParam("reporttypeid", category + "");
            // Only the single report adds the user's name and mobile; the batch report does not.
            procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
            procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb());
            httpParams = procRequest.toJsonString();
        } else {
            ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_REPORTORDER_APP_Ex");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", mDetailOrder.getGid());
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            procRequest.addParam("lng", currentLatLng.longitude);
            procRequest.addParam("lat", currentLatLng.latitude);
            // 到达状态
            procRequest.addParam("reporttypeid", category + "");
            procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
            procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb());
            httpParams = procRequest.toJson();
        }
        // The task is started by constructing it. onStart shows an indeterminate, cancelable
        // dialog, and onResult gets the outcome.
        new HttpRequestTask<String>(httpParams,userEntity.isIstms()) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(OrderOperationActivity.this, "", "正在提交数据中，请稍候...", true, true);
            }

            @Override
            public void onResult(List<String> resultEntityList, String response, boolean isSuccess) {
                if (mPro != null) {
                    mPro.dismiss();
                }
                // A failed request toasts the raw response and leaves orderstate unchanged.
                if (isSuccess) {
                    if (userEntity.isIstms()) {
                        String info = "";
                        JSONArray objects = JSONArray.parseArray(response);
                        // TMS replies are a JSON array. Only num == 1 in the first object counts as
                        // success; any other value shows the failure and leaves the state as it is.
                        Integer integer = ((JSONObject) objects.get(0)).getInteger("num");
                        if (integer==1){
                            //操作成功
                            info="订单到达成功！";
                        } else {
                            ToastUtils.show(getApplicationContext(), "订单到达失败！");
                            return;
                        }
                        // The TMS path shows a fixed success text, not the server's response.
                        showUIWhenDataString(info);
                    }else{
                        // The non-TMS path shows the server's response text itself as the toast.
                        showUIWhenDataString(response);
                    }

                    // The local state advances once the reply is a success.
                    showOrderOperationSuccessChange();
                } else {
                    ToastUtils.show(getApplicationContext(), response);
                }
            }
        };

    }


    /**
     * 批量 操作
     *
     * @param category
     */
    public void setALLDown(int category) {
        // Batch arrival report; like setSingleDown, it refuses to send without a location fix.
        if (currentLatLng == null) {
            ToastUtils.show(this, "还未获得当前位置无法做到货处理");
            return;
        }
        String gId = "";
        // Every listed gid is joined with a trailing "@", e.g. "A1" and "A2" give "A1@A2@"; an
        // empty list sends "".
        for (int i = 0; i < mOrderList.size(); i++) {
            DetailOrder detailOrder = mOrderList.get(i);
            gId += detailOrder.getGid() + "@";
        }

        String httpparams="";
        if (userEntity.isIstms()) {
            //TMS的请求
            CompanyProcRequest procRequest = new CompanyProcRequest(PrefUtils.getString(this, "CURRENT_COMPANYID_KEY", ""), "USP_UPDATE_REPORTORDER_APP_PL");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            // The joined gids replace the single order's gid, while orderid stays that of the
            // order shown.
            procRequest.addParam("orderinfoid", gId);
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            procRequest.addParam("lng", currentLatLng.longitude + "");
            procRequest.addParam("lat", currentLatLng.latitude + "");
            // 到达状态
            procRequest.addParam("reporttypeid", category + "");
            httpparams = procRequest.toJsonString();
        } else {
            ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_REPORTORDER_APP_PL");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", gId);
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            procRequest.addParam("lng", currentLatLng.longitude);
            procRequest.addParam("lat", currentLatLng.latitude);
            // 到达状态
            procRequest.addParam("reporttypeid", category + "");
            httpparams = procRequest.toJson();
        }

        // Reply handling matches setSingleDown: the TMS reply is checked for num, the non-TMS
        // reply is shown as is, then the local state advances.
        new HttpRequestTask<String>(httpparams,userEntity.isIstms()) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(OrderOperationActivity.this, "", "正在提交数据中，请稍候...", true, true);
            }

            @Override
            public void onResult(List<String> resultEntityList, String response, boolean isSuccess) {
                if (mPro != null) {
                    mPro.dismiss();
                }
                if (isSuccess) {
                    if (userEntity.isIstms()){

                        String info = "";
                        JSONArray objects = JSONArray.parseArray(response);
                        // The same num == 1 test as the single path decides whether the batch
                        // counts as a success.
                        Integer integer = ((JSONObject) objects.get(0)).getInteger("num");
                        if (integer==1){
                            //操作成功
                            info="订单到达成功！";
                        } else {
                            ToastUtils.show(getApplicationContext(), "订单到达失败！");
                            return;
                        }
                        showUIWhenDataString(info);
                    }else{
                        showUIWhenDataString(response);
                    }

                    // Same order as the single path: the message is shown first, then the state
                    // advances.
                    showOrderOperationSuccessChange();

                } else {
                    ToastUtils.show(getApplicationContext(), response);
                }
            }
        };
    }

    /**
     * 服务器返回数据后的处理
     *
     * @param result
     */
    private void toChangeUIWhenHttpResult(ApiResult<List<Void>> result) {
        // Maps an ApiResult to the UI. Code 0 runs the same success path as the task handlers, and
        // any exception there toasts the description. Code 500 shows message and code 1000 shows
        // errorMessage. Any other code produces no feedback.
        Log.e(TAG, "toChangeUIWhenHttpResult response = " + result.description);
        switch (result.code) {
            case 0:
                try {
                    String str=result.description;
                    String info = "";
                    if (userEntity.isIstms()){
                        JSONArray objects = JSONArray.parseArray(result.description);
                        Integer integer = ((JSONObject) objects.get(0)).getInteger("num");
                        // A num other than 1 toasts the failure and returns before any state
                        // change.
                        if (integer==1){
                            //操作成功
                            info="订单到达成功！";
                        } else {
                            ToastUtils.show(getApplicationContext(), "订单到达失败！");
                            return;
                        }
                    }else{
                        // Non-TMS descriptions are shown unchanged.
                        info=str;
                    }
                    showUIWhenDataString(info);
                    // Advances the local state only after the message has been shown, the same
                    // order as the request handlers.
                    showOrderOperationSuccessChange();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this, result.description + "");
                }
                break;
            case 500:
                ToastUtils.show(getApplicationContext(), result.message);
                break;
            case 1000:
                ToastUtils.show(getApplicationContext(), result.errorMessage);
                break;
        }
    }

    /**
     * 单条上传 操作
     */
    public void upLoadSingleDataAndImage() {
        // Posts a sign/complete request for this order. The position sent is the destination
        // endPoint, not the current fix. When endPoint is null the NullPointerException is caught
        // and the stored blat/blng go instead, which onClick may have just replaced with the
        // current fix.
        String httpParams = "";
        if (userEntity.isIstms()) {
            //TMS的请求
            CompanyProcRequest procRequest = new CompanyProcRequest(PrefUtils.getString(this, "CURRENT_COMPANYID_KEY", ""), "USP_UPDATE_ORDERSIGN_APP");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", mDetailOrder.getGid());
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            try {
                // The exception is thrown before either coordinate is added, so the fallback adds
                // both and the request never holds one of each.
                procRequest.addParam("lng", endPoint.longitude + "");
                procRequest.addParam("lat", endPoint.latitude + "");
            } catch (Exception e) {
                procRequest.addParam("lng", mDetailOrder.getBlng());
                procRequest.addParam("lat", mDetailOrder.getBlat());
                e.printStackTrace();
            }
            // Signer name and signer code are sent as empty strings.
            procRequest.addParam("qsman", "");
            procRequest.addParam("qsmancode", "");
            httpParams = procRequest.toJsonString();
        } else {
            ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_ORDERSIGN_APP");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", mDetailOrder.getGid());
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            try {
                procRequest.addParam("lng", endPoint.longitude + "");
                procRequest.addParam("lat", endPoint.latitude + "");
            } catch (Exception e) {
                procRequest.addParam("lng", mDetailOrder.getBlng());
                procRequest.addParam("lat", mDetailOrder.getBlat());
                e.printStackTrace();
            }
            procRequest.addParam("qsman", "");
            procRequest.addParam("qsmancode", "");
            httpParams = procRequest.toJson();
        }

        // Runs the request with the same progress dialog and reply handling as the arrival
        // methods, but with completion texts.
        new HttpRequestTask<String>(httpParams, userEntity.isIstms()) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(OrderOperationActivity.this, "", "正在提交数据中，请稍候...", true, true);
            }

            @Override
            public void onResult(List<String> resultEntityList, String response, boolean isSuccess) {
                if (mPro != null) {
                    mPro.dismiss();
                }
                if (isSuccess) {
                    if (userEntity.isIstms()){

                        String info = "";
                        JSONArray objects = JSONArray.parseArray(response);
                        Integer integer = ((JSONObject) objects.get(0)).getInteger("num");
                        // num == 1 means success; anything else toasts 订单完成失败 and keeps the state.
                        if (integer==1){
                            //操作成功
                            info="订单完成成功！";
                        } else {
                            ToastUtils.show(getApplicationContext(), "订单完成失败！");
                            return;
                        }
                        showUIWhenDataString(info);
                    }else{
                        showUIWhenDataString(response);
                    }
                    // State "4" orders reach this point, so showOrderOperationSuccessChange closes
                    // the screen.
                    showOrderOperationSuccessChange();
                } else {
                    ToastUtils.show(getApplicationContext(), response);
                }
            }
        };
    }

    /**
     * 多条上传 操作
     */
    public void upLoadALLDataAndImage() {
        // Batch sign/complete request. gid and unit of each entry are joined in list order with
        // "@", so the two strings stay aligned position by position, e.g. units "甲", "乙" give
        // "甲@乙@".
        String gId = "";
        String unit = "";
        for (int i = 0; i < mOrderList.size(); i++) {
            DetailOrder detailOrder = mOrderList.get(i);
            gId += detailOrder.getGid() + "@";
            unit += detailOrder.getUnit() + "@";
        }

        String httpParams = "";
        if (userEntity.isIstms()) {
            //TMS的请求
            CompanyProcRequest procRequest = new CompanyProcRequest(PrefUtils.getString(this, "CURRENT_COMPANYID_KEY", ""), "USP_UPDATE_ORDERSIGN_APP_PL");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", gId);
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            // Only the batch sign request carries the units string.
            procRequest.addParam("unit", unit);
            try {
                // The same endPoint-or-blat/blng fallback as the single sign request.
                procRequest.addParam("lng", endPoint.longitude + "");
                procRequest.addParam("lat", endPoint.latitude + "");
            } catch (Exception e) {
                procRequest.addParam("lng", mDetailOrder.getBlng());
                procRequest.addParam("lat", mDetailOrder.getBlat());
                e.printStackTrace();
            }
            procRequest.addParam("qsman","");
            procRequest.addParam("qsmancode", "");
            httpParams = procRequest.toJsonString();
        } else {
            ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_ORDERSIGN_APP_PL");
            procRequest.addParam("orderid", mDetailOrder.getMainid());
            procRequest.addParam("orderinfoid", gId);
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            procRequest.addParam("unit", unit);
            try {
                procRequest.addParam("lng", endPoint.longitude + "");
                procRequest.addParam("lat", endPoint.latitude + "");
            } catch (Exception e) {
                procRequest.addParam("lng", mDetailOrder.getBlng());
                procRequest.addParam("lat", mDetailOrder.getBlat());
                e.printStackTrace();
            }
            procRequest.addParam("qsman","");
            procRequest.addParam("qsmancode", "");
            httpParams = procRequest.toJson();
        }
        // On success the state-"4" order closes the screen, as in the single path.
        new HttpRequestTask<String>(httpParams,userEntity.isIstms()) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(OrderOperationActivity.this, "", "正在提交数据中，请稍候...", true, true);
            }

            @Override
            public void onResult(List<String> resultEntityList, String response, boolean isSuccess) {
                if (mPro != null) {
                    mPro.dismiss();
                }
                if (isSuccess) {
                    if (userEntity.isIstms()){

                        String info = "";
                        JSONArray objects = JSONArray.parseArray(response);
                        Integer integer = ((JSONObject) objects.get(0)).getInteger("num");
                        // One num value in the first array element decides the result for the
                        // whole batch.
                        if (integer==1){
                            //操作成功
                            info="订单批量完成成功！";
                        } else {
                            ToastUtils.show(getApplicationContext(), "订单批量完成失败！");
                            return;
                        }
                        showUIWhenDataString(info);
                    }else{
                        showUIWhenDataString(response);
                    }
                    showOrderOperationSuccessChange();
                } else {
                    ToastUtils.show(getApplicationContext(), response);
                }
            }
        };
    }

    /**
     * 高德导航
     *
     * @param address
     */
    public void invokingGD(String address) {
        // Builds a map-app intent for the address. setData then replaces the navi URI from the
        // constructor, so the poi keyword search is what is opened. The address is concatenated
        // without URL encoding. The app is launched only when its package is installed; otherwise
        // a toast says so.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidamap://navi?sourceApplication=" + "应用名称" + "&lat=" + "" + "&dev=" + "0"));
        // setPackage restricts resolution to the map app, so no chooser appears.
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse("androidamap://poi?sourceApplication=softname&keywords=" + address));
        if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
            Log.e("GasStation", "高德地图客户端已经安装");
        } else {
            Toast.makeText(this, "没有安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    // 判断手机是否安装高德APP
    private boolean isInstallByread(String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is absent, which becomes
        // false.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 调用 高德APP 导航
     *
     * @param poiname
     * @param lat
     * @param lon
     * @param dev
     * @param style
     */
    public void goToGaodeNaviActivity(String poiname, String lat, String lon, String dev, String style) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                .append("微步配送");
        if (!TextUtils.isEmpty(poiname))
            stringBuffer.append("&poiname=").append(poiname);
        stringBuffer.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.autonavi.minimap");
        // Starts navigation only when the map app is installed; otherwise it toasts that
        // navigation is impossible.
        if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
            Log.e("GasStation", "高德地图客户端已经安装");
        } else {
            Toast.makeText(this, "没有安装高德地图客户端,无法导航!", Toast.LENGTH_SHORT).show();
        }
    }
}
