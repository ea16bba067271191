/*
 * Shows the item rows of one task order, chosen by the intent extra mainid, and lets the driver
 * act on each row: depart, report loading or unloading, sign, store, complete, print, report an
 * exception, navigate or plan a route. initData reads the extras and starts AMap location updates,
 * which keep currentLatLng current for the report requests. initView and initListener wire up the
 * adapter, buttons, sort popup and search box. onResume reloads the rows each time the screen
 * returns. Each action builds a CompanyProcRequest or a ProcRequest, depending on
 * userEntity.isIstms(), and passes its JSON to an HttpRequestTask; on success most actions reload
 * through obtainOrderDetailData. Child screens started with request code 888 close this screen
 * when they return RESULT_OK.
 */
package com.qualaro.lqwbps.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.ApiResult;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.request.RequestConfig;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.adapter.order.DetailOrderAdapter;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.entity.GoodsEntity;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.TtsController;
import com.qualaro.lqwbps.widget.PrintDialog;
import com.qualaro.lqwbps.widget.TruckLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements INaviInfoCallback so that navigation text is spoken through the TtsController and
 * reaching the destination opens the operation screen for the first row's consignee group.
 */
public class DetailOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, INaviInfoCallback {
    private static final String TAG = "DetailOrderActivity";
    private Button btnError, btnNav;
    private LinearLayout btnGo;
    private LinearLayout btnPath;
    private PopupWindow window;
    private EditText tbSearch;
    private ListView lvDetailOrder;
    private UserEntity userEntity;
    private LinearLayout llBtn;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private LatLng currentLatLng;//当前点
    private LatLng endPoint;
    private float juli;
    /**
     * Progress dialog shared by every request: each onStart stores a new dialog here and each
     * onResult dismisses whichever one is stored. A location error also dismisses it.
     */
    private ProgressDialog mPro;
    /**
     * Rows the list shows. The adapter is built over this same list object, so the list is only
     * cleared and refilled, never replaced, and every change must be followed by
     * notifyDataSetChanged.
     */
    private List<DetailOrder> mOrders = new ArrayList<>();
    private DetailOrderAdapter mDetailOrderAdapter;
    /**
     * mMainId and mType come from the intent. mType "1" hides the bottom button bar and allows
     * departure whatever the order state. ordertype goes into every request and chooses how
     * signing and completing work.
     */
    private String mMainId, mType, ordertype;
    private PrintDialog printDialog;
    private TtsController amapTTSController;
    private boolean isSpeak;
    /**
     * Entries of the sort popup. Position 0 geocodes each destination and sorts by distance from
     * the current fix; position 1 sorts by urgency.
     */
    private String[] data = new String[]{"按路径排序", "按紧急情况"};
    /**
     * Set only from the popup to 0 or 1. sortOrders reads it, so it also decides the order after
     * every reload.
     */
    private int SortType = 0;//排序方式
    /**
     * Set to "1" when departure is confirmed; showOrderListWhenStringResult checks it after a
     * successful report.
     */
    private String depart = "";
    /**
     * Unfiltered rows from the last load. The search box filters from this list into mOrders and
     * does nothing until a load has set it.
     */
    private List<DetailOrder> mCacheData;
    /**
     * Set to 888 when a child screen returns RESULT_OK, so an empty reload does not show the
     * no-details toast while the screen is finishing.
     */
    private int mRequestCode = 0;//0表示常规，888表示返回objectList

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }


    @Override
    protected void initData() {
        try {
            mMainId = getIntent().getStringExtra("mainid");
            mType = getIntent().getStringExtra("type");
            ordertype = getIntent().getStringExtra("ordertype");
            userEntity = WbApplication.getUserEntity();
            // The geocoder must exist before a route sort can run. Location starts here so
            // currentLatLng is filled by the time reports are sent. An exception is only printed
            // and leaves the remaining fields null.
            geocoderSearch = new GeocodeSearch(this);
            getLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initView() {
        try {
            lvDetailOrder = (ListView) obtainView(R.id.lvDetailOrder);
            llBtn = (LinearLayout) obtainView(R.id.llBtn);
            btnGo = (LinearLayout) obtainView(R.id.btnGo);
            btnPath = (LinearLayout) obtainView(R.id.btnPath);
            btnError = (Button) obtainView(R.id.btnError);
            btnNav = (Button) obtainView(R.id.btnNav);
            // The adapter receives ordertype and reports each row button through control(str,
            // detailOrder), where str is the button label; the branches below match those labels
            // exactly.
            mDetailOrderAdapter = new DetailOrderAdapter(DetailOrderActivity.this, mOrders, ordertype);
            mDetailOrderAdapter.setControlOnClick(new DetailOrderAdapter.ControlOnClick() {
                @Override
                public void control(String str, DetailOrder detailOrder) {
                    if (str.equals("异常")) {//异常
                        // Opens the exception screen for one row with request code 1, which
                        // onActivityResult ignores; the list still reloads in onResume.
                        Intent intent = new Intent(DetailOrderActivity.this, OrderExceptionActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("detailOrder", detailOrder);
                        intent.putExtras(b);
                        startActivityForResult(intent, 1);
                    } else if (str.equals("导航")) {
                        // Opens the AMap app searching the row's destination address text alone,
                        // without province or city added.
                        invokingGD(detailOrder.getEaddress());
                    } else if (str.equals("到达") || str.equals("已卸货")) {//卸货
                        // After confirmation, the arrive and unloaded labels report type 2 through
                        // setSingleDown; the load labels below report type 3. Both reload the rows
                        // on success.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailOrderActivity.this);
                        builder.setTitle("提示").setIcon(R.mipmap.ic_launcher).setMessage("是否确定提交？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                setSingleDown(2, detailOrder);
                            }
                        }).setNegativeButton("取消", null);
                        builder.create();
                        builder.show();
                    } else if (str.equals("装货") || str.equals("已装货")) {//装货
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailOrderActivity.this);
                        builder.setTitle("提示").setIcon(R.mipmap.ic_launcher).setMessage("是否确定提交？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                setSingleDown(3, detailOrder);
                            }
                        }).setNegativeButton("取消", null);
                        builder.create();
                        builder.show();
                    } else if (str.equals("签收")) {//签收
                        // Delivery orders, and users whose tmscode is "88455", sign through
                        // UploadActivity and pass the whole row list. Every other case signs the
                        // row at once without a confirmation dialog.
                        if (ordertype.equals("送货") || WbApplication.getUserEntity().getTmscode().equals("88455")) {
                            Intent intent = new Intent(DetailOrderActivity.this, UploadActivity.class);
                            intent.putExtra("detailOrder", detailOrder);
                            // The cast lets the list go in as a Serializable extra. Request code
                            // 888 means a RESULT_OK return closes this screen too.
                            intent.putExtra("mOrderList", (ArrayList) mOrders);
                            intent.putExtra("mType", "1");
                            intent.putExtra("ordertype", ordertype);
                            startActivityForResult(intent, 888);
                        } else {
                            postDataWhenFileResult_Single(detailOrder);
                        }
                    } else if (str.equals("装车")) {//上传装车
                        // A row with an empty product string does nothing. Otherwise the string is
                        // parsed as a JSON array of GoodsEntity for the loading dialog.
                        if (!detailOrder.getProductStr().equals("")) {
                            List<GoodsEntity> goods= JSONArray.parseArray(detailOrder.getProductStr(), GoodsEntity.class);
                            TruckLoadingDialog dialog=new TruckLoadingDialog(DetailOrderActivity.this,goods,detailOrder);
                            dialog.setOnTruckListener(new TruckLoadingDialog.onTruckListener() {
                                @Override
                                public void onTruckOKListener(String num, String bag, String bout, String bin, String ato) {
                                    // The five values from the dialog are passed in order as the
                                    // product, package, qty, weight and volume parameters, with
                                    // report type 2.
                                    setSingleDown50729(2, detailOrder, num,bag,bout,bin,ato);
                                }
                            });
                            dialog.show();
                        }

                    } else if (str.equals("入库")) {//入库(上传)
                        // Only tmscode "50729" opens the storage upload screen; every other user
                        // confirms and then signs the row directly.
                        if (WbApplication.getUserEntity().getTmscode().equals("50729")) {
                            Intent intent = new Intent(DetailOrderActivity.this, InputStorageUploadActivity.class);
                            intent.putExtra("detailOrder", detailOrder);
                            intent.putExtra("mOrderList", (ArrayList) mOrders);
                            intent.putExtra("mType", "1");
                            intent.putExtra("ordertype", ordertype);
                            startActivityForResult(intent, 888);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DetailOrderActivity.this);
                            builder.setTitle("提示").setIcon(R.mipmap.ic_launcher).setMessage("是否确定提交？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    postDataWhenFileResult_Single(detailOrder);

                                }
                            }).setNegativeButton("取消", null);
                            builder.create();
                            builder.show();
                        }


                    } else if (str.equals("完成")) {//完成订单
                        // Transfer-out orders complete through ZZCKUploadActivity under request
                        // code 888; other order types sign the row straight away.
                        if (ordertype.equals("中转出库")) {
                            Intent intent = new Intent(DetailOrderActivity.this, ZZCKUploadActivity.class);
                            intent.putExtra("detailOrder", detailOrder);
                            intent.putExtra("mOrderList", (ArrayList) mOrders);
                            intent.putExtra("mType", "1");
                            intent.putExtra("ordertype", ordertype);
                            startActivityForResult(intent, 888);
                        } else {
                            postDataWhenFileResult_Single(detailOrder);
                        }

                    } else if (str.equals("打印")) {
                        // The row is turned into a JSONObject by serialising it and parsing it
                        // back with fastjson. One PrintDialog is kept for the life of the screen,
                        // and later taps hand it the new object through setKz.
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(detailOrder));
                        if (printDialog == null) {
                            printDialog = new PrintDialog(DetailOrderActivity.this, jsonObject);
                        } else {
                            printDialog.setKz(jsonObject);
                        }
                        printDialog.setListener(new PrintDialog.onPrinTydClick() {
                            @Override
                            public void onClickListener(String jsonObject) {
                            }
                        });
                        // The dialog is only shown when it is not already visible, so a tap while
                        // it is open only passes the new object in.
                        if (!printDialog.isShowing()) printDialog.show();

                    }

                }
            });
            tbSearch = (EditText) obtainView(R.id.tbSearch);
            lvDetailOrder.setAdapter(mDetailOrderAdapter);
            // Created here and released in onDestroy; onGetNavigationText and onStopSpeaking use
            // it in between.
            amapTTSController = TtsController.create(getApplicationContext());
            amapTTSController.init();// 初始化语音模块

            // showOrderListView applies the same rule again after every load.
            if (mType.equals("1")) {
                llBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs or completes one row with no photo, signer or coordinates: lng and lat go out as "0"
     * and the image and signer fields as empty strings. The tms path uses the company id saved
     * under CURRENT_COMPANYID_KEY and falls back to the user's tmscode. If both are empty it shows
     * a toast and stops. The other path sends the same parameters in a Modify ProcRequest.
     */
    private void postDataWhenFileResult_Single(DetailOrder detailOrder) {
        String requestStr = "";
        if (userEntity.isIstms()) {
            CompanyProcRequest procRequest = null;
            if (!TextUtils.isEmpty(AppConfig.getString3(DetailOrderActivity.this, "CURRENT_COMPANYID_KEY"))) {
                procRequest = new CompanyProcRequest(AppConfig.getString3(DetailOrderActivity.this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_ORDERSIGN_APP");
            } else {
                if (TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                    ToastUtils.show(DetailOrderActivity.this, "企业ID不存在！");
                    return;
                }
                procRequest = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_ORDERSIGN_APP");
            }

            procRequest.addParam("orderid", mMainId);
            procRequest.addParam("orderinfoid", detailOrder.getGid());
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            procRequest.addParam("lng", "0");
            procRequest.addParam("lat", "0");
            procRequest.addParam("qsman", "");
            procRequest.addParam("qsmancode", "");
            procRequest.addParam("imagepath", "");
            procRequest.addParam("gidstr", "");
            procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
            procRequest.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());
            procRequest.addParam("ordertype", ordertype);
            requestStr = procRequest.toJsonString();
        } else {
            ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_ORDERSIGN_APP");
            procRequest.addParam("orderid", mMainId);
            procRequest.addParam("orderinfoid", detailOrder.getGid());
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            procRequest.addParam("lng", "0");
            procRequest.addParam("lat", "0");
            procRequest.addParam("qsman", "");
            procRequest.addParam("qsmancode", "");
            procRequest.addParam("imagepath", "");
            procRequest.addParam("gidstr", "");
            procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
            procRequest.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());
            procRequest.addParam("ordertype", ordertype);
            requestStr = procRequest.toJson();
        }

        // The second argument tells HttpRequestTask which request form it gets, matching the
        // branch above.
        HttpRequestTask<String> http = new HttpRequestTask<String>(requestStr, userEntity.isIstms()) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(DetailOrderActivity.this, "", "正在签收...", true, false);
            }

            @Override
            public void onResult(List<String> mData, String mMessage, boolean mIsSuccessFul) {
                int num = 0;
                try {
                    if (mPro != null) mPro.dismiss();
                    // Success is checked per path. A tms reply is a JSON array whose first object
                    // holds num; any other reply must equal the save-success text, which counts as
                    // num 1. Only num 1 shows a toast and closes the screen, and any other value
                    // leaves it open with no message. A reply that fails to parse shows its raw
                    // text.
                    if (mIsSuccessFul) {//mMessage--result;
                        if (userEntity.isIstms()) {
                            num = JSONArray.parseArray(mMessage).getJSONObject(0).getInteger("num");
                        } else {
                            if (mMessage.equals("保存成功")) num = 1;
                        }
                        if (num == 1) {
                            ToastUtils.show(DetailOrderActivity.this, "提交成功");
                            DetailOrderActivity.this.finish();
                        }
                    } else {
                        ToastUtils.show(getApplicationContext(), mMessage);
                    }
                } catch (Exception e) {
                    ToastUtils.show(getApplicationContext(), mMessage);
                }
            }
        };
    }

    @Override
    protected void initListener() {
        try {
            setCenterTitle("订单明细");
            setRightTitleImage(R.mipmap.icon_sx2);
            btnGo.setOnClickListener(this);
            btnPath.setOnClickListener(this);
            btnError.setOnClickListener(this);
            btnNav.setOnClickListener(this);
            lvDetailOrder.setOnItemClickListener(this);
            // The right title icon opens a sort menu in a popup anchored below the icon.
            setRightTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LayoutInflater lay = DetailOrderActivity.this.getLayoutInflater();
                    View v = lay.inflate(R.layout.filter_popwindow, null);
                    ListView lvFilter = (ListView) v.findViewById(R.id.lvMore);
                    ArrayAdapter adapter = new ArrayAdapter(DetailOrderActivity.this, android.R.layout.simple_list_item_1, data);
                    lvFilter.setAdapter(adapter);
                    lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

                            // Index 0 starts the geocoding chain at the first row, and that chain
                            // sorts asynchronously once the last row is handled. Index 1 sorts by
                            // urgency at once.
                            if (index == 0) {
                                SortType = 0;
                                sortOrdersNew(0);
                            } else if (index == 1) {
                                SortType = 1;
                                sortOrders();
                            }

                            // For a route sort this refresh runs before geocoding has finished;
                            // sort() refreshes the list again once the distances are known.
                            mDetailOrderAdapter.notifyDataSetChanged();
                            if (window != null) window.dismiss();
                        }
                    });

                    // Fixed width of 450 pixels with wrapped height. It is focusable and closes on
                    // an outside touch; the item click above also dismisses it.
                    window = new PopupWindow(v, 450, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFFFF")));

                    window.setFocusable(true);
                    window.setOutsideTouchable(true);
                    window.update();
                    window.showAsDropDown(view, 0, 25);//相对于锚点视图的X,Y偏移
                }
            });

            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    toBack(DetailOrderActivity.this);
                }
            });
            tbSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filtering waits until a load has set mCacheData. An empty key restores every
                    // cached row; any other key keeps only matches from seachData. Results keep
                    // the server order because no sort is run here.
                    if (mCacheData != null) {
                        final String key = s.toString();
                        mOrders.clear();
                        if (TextUtils.isEmpty(key)) {
                            mOrders.addAll(mCacheData);
                        } else {
                            mOrders.addAll(seachData(mCacheData, key));
                        }
                        mDetailOrderAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按路径排序
     */
    private void sortOrdersNew(int position) {
        // The geocoding query uses only province, city, area and town, not the street address.
        // getLonPoint and getDistance call back here with position + 1 until the last row, so rows
        // are geocoded one at a time in list order. The chain starts at mOrders.get(position) and
        // needs at least one row.
        String address = mOrders.get(position).getEsheng() + mOrders.get(position).getEcity() + mOrders.get(position).getEarea() + mOrders.get(position).getEtown();
        getLonPoint(address, position);

    }

    /**
     * Created in initData. getLonPoint sets a new listener for each query, so the chain relies on
     * one request being in flight at a time.
     */
    private GeocodeSearch geocoderSearch;

    public void getLonPoint(String address, final int position) {
        GeocodeQuery geocodeQuery = new GeocodeQuery(address, "");
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                // The first match is used: its coordinates are stored on the row, and getDistance
                // measures it and moves the chain on. A failed lookup keeps the row's previous
                // distance and goes to the next row, or sorts if this was the last row.
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {//判断是否有解析结果
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    //调用方法解析经纬度坐标
                    double latitude = address.getLatLonPoint().getLatitude();//纬度
                    double longitude = address.getLatLonPoint().getLongitude();//经度
                    mOrders.get(position).setLat(latitude);
                    mOrders.get(position).setLng(longitude);
                    Log.e("ywj", latitude + "::" + longitude);
                    getDistance(position);
                } else {
                    //处理解析结果失败的情况
                    if (position == mOrders.size()-1){
                        sort();
                    }else {
                        sortOrdersNew(position+1);
                    }
                }
            }

        });

        // The request is asynchronous; its result comes back in the listener set above.
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);//请求地址解析
    }

    /**
     * Sorts in place by ascending distance, so the nearest order comes first. Equal distances
     * compare as equal.
     */
    private void sort() {
        Collections.sort(mOrders, new Comparator<DetailOrder>() {
            @Override
            public int compare(DetailOrder o1, DetailOrder o2) {
                return Double.compare(o1.getDistance(), o2.getDistance());
            }
        });
        // Needed because this runs from the geocoding callback, after the popup click has already
        // refreshed the list.
        mDetailOrderAdapter.notifyDataSetChanged();
    }

    /**
     * 获取两点之间的距离
     */
    private void getDistance(int position) {
        // Straight-line distance in metres from the row's geocoded point to the latest location
        // fix, so currentLatLng must already be set.
        LatLng latLng = new LatLng(mOrders.get(position).getLat(), mOrders.get(position).getLng());
        float distance = AMapUtils.calculateLineDistance(latLng, currentLatLng);
        mOrders.get(position).setDistance(distance);
        Log.e("ywj", "distance=" + distance);
        // Ends the chain at the last row. With 3 rows, positions 0, 1 and 2 are measured in turn,
        // and sort() runs after position 2.
        if (position == mOrders.size() - 1){
            sort();
        }else {
            sortOrdersNew(position+1);
        }

    }


    /**
     * Returns a new list and leaves the input unchanged. Each row is serialised with fastjson and
     * the whole JSON text is searched for the key, so field names and every field value can match.
     * For example, the key "12" matches any row with 12 in any field, including ids.
     */
    public List<DetailOrder> seachData(List<DetailOrder> arrList, String str) {
        List<DetailOrder> newDataList = new ArrayList<>();
        for (DetailOrder item : arrList) {
            String s = JSONObject.toJSONString(item);
            if (s.contains(str)) {
                newDataList.add(item);
            }
        }
        return newDataList;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, so changes made in child screens appear.
        // Because showOrderListView sorts again, any distance sort is replaced.
        obtainOrderDetailData(mMainId, mType);
    }

    private void obtainOrderDetailData(String orderId, String type) {
        String requestStr = "";

        // Unlike the report methods, this tms path uses only the user's tmscode and ignores the
        // saved CURRENT_COMPANYID_KEY.
        if (userEntity.isIstms()) {
            if (TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                ToastUtils.show(DetailOrderActivity.this, "企业ID不存在！");
                return;
            }
            CompanyProcRequest procRequest = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "QSP_GET_TASK_ORDER_DETAIL_APP");
            procRequest.addParam("mainid", orderId);
            procRequest.addParam("type", type);
            procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb() + "");
            procRequest.addParam("ordertype", ordertype);
            requestStr = procRequest.toJsonString();

        } else {
            ProcRequest procRequest = new ProcRequest("Query", "QSP_GET_TASK_ORDER_DETAIL_APP");
            procRequest.addParam("mainid", orderId);
            procRequest.addParam("type", type);
            procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb() + "");
            procRequest.addParam("ordertype", ordertype);
            requestStr = procRequest.toJson();
        }

        HttpRequestTask<DetailOrder> http = new HttpRequestTask<DetailOrder>(requestStr, userEntity.isIstms()) {

            @Override
            public void onStart() {
                super.onStart();
                mPro = ProgressDialog.show(DetailOrderActivity.this, "", "正在获取数据...", true, false);
            }

            @Override
            public void onResult(List<DetailOrder> mData, String mMessage, boolean mIsSuccessFul) {

                if (mPro != null)
                    mPro.dismiss();
                if (mIsSuccessFul) {//mMessage--result;
                    // An empty reply shows the server message, if there is one, and closes the
                    // screen.
                    if (mData != null && mData.size() > 0) {
                        showOrderListView(mData);
                    } else {
                        if (!TextUtils.isEmpty(mMessage))
                            ToastUtils.show(DetailOrderActivity.this, mMessage);
                        // Skipped when a child returned 888, because this screen is already
                        // finishing in that case.
                        if (mRequestCode != 888) {
                            Toast.makeText(DetailOrderActivity.this, "没有订单详情或已上报异常！", Toast.LENGTH_SHORT).show();
                            DetailOrderActivity.this.finish();
                        }
                    }

                } else {
                    ToastUtils.show(DetailOrderActivity.this, mMessage);
                }
            }

        };
    }

    @Override
    public void onClick(View v) {
        if (v == btnGo) { //出发
            try {
                // Departure is offered when mType is "1", when there are no rows, or when the
                // first row's state parses to 2 or less; a higher state shows the already-departed
                // toast. A non-numeric state throws and is only printed, so nothing happens.
                if (mType.equals( "1" ) || mOrders.size( ) <= 0
                        || Integer.parseInt( mOrders.get( 0 ).getOrderstate( ) ) <= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder( this );
                    builder.setTitle( "提示" ).setIcon( R.mipmap.ic_launcher ).setMessage( "是否确定出发？" ).setPositiveButton( "确定", new DialogInterface.OnClickListener( ) {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            try {
                                // depart is set first so that a successful reply runs the per-row
                                // loop in showOrderListWhenStringResult. Report type 1 is sent for
                                // the first row only. With no rows, get(0) throws and the
                                // exception is only printed.
                                depart = "1";
                                orderGoToStart(mOrders.get(0), "1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } ).setNegativeButton( "取消", null );
                    builder.create( );
                    builder.show( );

                } else {
                    ToastUtils.show( this, "已经出发" );
                }
            } catch (Exception e) {
                e.printStackTrace( );
            }

        } else if (v == btnError) { //异常
            try {
                // Opens the error screen for the whole order by mainid with request code 0, which
                // onActivityResult ignores.
                Intent intent = new Intent(this, OrderErrorActivity.class);
                intent.putExtra("mainid", mMainId);
                startActivityForResult(intent, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == btnNav) {  //导航
            // Navigation always starts from the first row and its consignee group.
            GoToOderNavActivity(0);
        } else if (v == btnPath) {
            //路径规划
            String bPath = mOrders.get(0).getBaddress();
            if (!TextUtils.isEmpty(bPath)) {
                // Fills in missing address levels from the row's start fields, leaving out nulls.
                // If none of 区, 县, 镇 or 街 appears, province, city, area and town are all prefixed.
                // If only 街 appears, province, city and area are prefixed. If 区, 县 or 镇 appears
                // but 市 does not, province and city are prefixed. If 市 appears but 省 does not,
                // only the province is prefixed. Example: "人民路12号" gets all four parts in front.
                if (!bPath.contains("区") & !bPath.contains("县") & !bPath.contains("镇") & !bPath.contains("街")) {
                    bPath = (mOrders.get(0).getBsheng() == null ? "" : mOrders.get(0).getBsheng()) + (mOrders.get(0).getBcity() == null ? "" : mOrders.get(0).getBcity()) + (mOrders.get(0).getBarea() == null ? "" : mOrders.get(0).getBarea()) + (mOrders.get(0).getBtown() == null ? "" : mOrders.get(0).getBtown()) + (bPath == null ? "" : bPath);
                } else if (!bPath.contains("区") & !bPath.contains("县") & !bPath.contains("镇")) {
                    bPath = (mOrders.get(0).getBsheng() == null ? "" : mOrders.get(0).getBsheng()) + (mOrders.get(0).getBcity() == null ? "" : mOrders.get(0).getBcity()) + (mOrders.get(0).getBarea() == null ? "" : mOrders.get(0).getBarea()) + (bPath == null ? "" : bPath);
                } else if (!bPath.contains("市")) {
                    bPath = (mOrders.get(0).getBsheng() == null ? "" : mOrders.get(0).getBsheng()) + (mOrders.get(0).getBcity() == null ? "" : mOrders.get(0).getBcity()) + (bPath == null ? "" : bPath);
                } else if (!bPath.contains("省")) {
                    bPath = (mOrders.get(0).getBsheng() == null ? "" : mOrders.get(0).getBsheng()) + (bPath == null ? "" : bPath);
                }
            } else {
                ToastUtils.show(this, "没有出发地");
                bPath="";
            }

            // Each destination is filled in with the same rules from its own end fields. A row
            // with no destination shows a toast and is skipped, so ePathList can be shorter than
            // mOrders.
            ArrayList<String> ePathList = new ArrayList<>();
            for (int i = 0; i < mOrders.size(); i++) {
                String ePath = mOrders.get(i).getEaddress();
                if (ePath != null && !TextUtils.isEmpty(ePath)) {
                    if (!ePath.contains("区") & !ePath.contains("县") & !ePath.contains("镇") & !ePath.contains("街")) {
                        ePath = (mOrders.get(i).getEsheng() == null ? "" : mOrders.get(i).getEsheng()) + (mOrders.get(i).getEcity() == null ? "" : mOrders.get(i).getEcity()) + (mOrders.get(i).getEarea() == null ? "" : mOrders.get(i).getEarea()) + (mOrders.get(i).getEtown() == null ? "" : mOrders.get(i).getEtown()) + (ePath == null ? "" : ePath);
                    } else if (!ePath.contains("区") & !ePath.contains("县") & !ePath.contains("镇")) {
                        ePath = (mOrders.get(i).getEsheng() == null ? "" : mOrders.get(i).getEsheng()) + (mOrders.get(i).getEcity() == null ? "" : mOrders.get(i).getEcity()) + (mOrders.get(i).getEarea() == null ? "" : mOrders.get(i).getEarea()) + (ePath == null ? "" : ePath);
                    } else if (!ePath.contains("市")) {
                        ePath = (mOrders.get(i).getEsheng() == null ? "" : mOrders.get(i).getEsheng()) + (mOrders.get(i).getEcity() == null ? "" : mOrders.get(i).getEcity()) + (ePath == null ? "" : ePath);
                    } else if (!ePath.contains("省")) {
                        ePath = (mOrders.get(i).getEsheng() == null ? "" : mOrders.get(i).getEsheng()) + (ePath == null ? "" : ePath);
                    }
                    ePathList.add(ePath);
                } else {
                    ToastUtils.show(this, "没有目的地");
                }
            }

            // Needs a start address and at least one destination; otherwise the address-error
            // toast is shown, after any earlier missing-start toast.
            if (!TextUtils.isEmpty(bPath) && ePathList.size() > 0) {
                Intent mIntent = new Intent(this, PathPlanningActivity.class);
                mIntent.putExtra("bPath", bPath);
                mIntent.putStringArrayListExtra("ePathList", ePathList);
                startActivity(mIntent);
            } else {
                ToastUtils.show(this, "地址有误");
            }

        }
    }

    private void orderGoToStart(DetailOrder detailObject, String reportTypeId) {
        try {
            Log.e(TAG, "orderGoToStart detailOrder = " + detailObject.toString());
            String userId = WbApplication.getUserEntity().getUserid();

            if (!TextUtils.isEmpty(userId)) {
                String longitude = "";
                String latitude = "";

                try {
                    // Without a location fix, the start coordinates stored on the order are used.
                    // If those are empty too, lng and lat go out as empty strings, whereas
                    // setSingleDown sends "0".
                    if (currentLatLng == null) throw new Exception("location null");
                    // longitude starts as an empty string, so += turns the double into its decimal
                    // text.
                    longitude += currentLatLng.longitude;
                    longitude = String.valueOf(longitude);
                    latitude = String.valueOf(currentLatLng.latitude);
                } catch (Exception e) {
                    //没有定位时使用订单出发地的坐标
                    if (!TextUtils.isEmpty(detailObject.getBlng())) {
                        longitude = detailObject.getBlng();
                    }
                    if (!TextUtils.isEmpty(detailObject.getBlat())) {
                        latitude = detailObject.getBlat();
                    }
                }
                String requestStr = "";
                // The company id follows the same rule as signing: the saved CURRENT_COMPANYID_KEY
                // first, then the user's tmscode, and a toast with no request if both are empty.
                if (userEntity.isIstms()) {
                    CompanyProcRequest procRequest = null;
                    if (!TextUtils.isEmpty(AppConfig.getString3(DetailOrderActivity.this, "CURRENT_COMPANYID_KEY"))) {
                        procRequest = new CompanyProcRequest(AppConfig.getString3(DetailOrderActivity.this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_REPORTORDER_APP_Ex");
                    } else {
                        if (TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                            ToastUtils.show(DetailOrderActivity.this, "企业ID不存在！");
                            return;
                        }
                        procRequest = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_REPORTORDER_APP_Ex");
                    }
                    procRequest.addParam("orderid", detailObject.getMainid());
                    procRequest.addParam("orderinfoid", detailObject.getGid());
                    procRequest.addParam("userid", userId);
                    procRequest.addParam("ordertype", ordertype);
                    procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
                    procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb());
                    procRequest.addParam("lng", longitude);
                    procRequest.addParam("lat", latitude);
                    procRequest.addParam("reporttypeid", String.valueOf(reportTypeId));
                    procRequest.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());
                    requestStr = procRequest.toJsonString();

                } else {
                    ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_REPORTORDER_APP_Ex");
                    procRequest.addParam("orderid", detailObject.getMainid());
                    procRequest.addParam("orderinfoid", detailObject.getGid());
                    procRequest.addParam("userid", userId);
                    procRequest.addParam("ordertype", ordertype);
                    procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
                    procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb());
                    procRequest.addParam("lng", longitude);
                    procRequest.addParam("lat", latitude);
                    procRequest.addParam("reporttypeid", String.valueOf(reportTypeId));
                    procRequest.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());
                    requestStr = procRequest.toJson();
                }

                HttpRequestTask<String> http = new HttpRequestTask<String>(requestStr, userEntity.isIstms()) {
                    @Override
                    public void onStart() {
                        mPro = ProgressDialog.show(DetailOrderActivity.this, "", "正在加载", true, false);
                    }

                    @Override
                    public void onResult(List<String> mData, String mMessage, boolean mIsSuccessFul) {
                        if (mPro != null) {
                            mPro.dismiss();
                            mPro = null;
                        }
                        if (mIsSuccessFul) {//mMessage--result;
                            try {
                                // On the tms path a successful departure also opens the AMap app
                                // at the full start address, built from province, city, area, town
                                // and address with null parts left out. The other path only
                                // refreshes when the reply equals the save-success text.
                                if (userEntity.isIstms()) {
                                    int num = JSONArray.parseArray(mMessage).getJSONObject(0).getInteger("num");
                                    // num is turned into a string because
                                    // showOrderListWhenStringResult compares it with "1"; any
                                    // other value only re-sorts the current rows instead of
                                    // reloading.
                                    showOrderListWhenStringResult(num + "");
                                    String strAddress = (detailObject.getBsheng() == null ? "" : detailObject.getBsheng())
                                            + (detailObject.getBcity() == null ? "" : detailObject.getBcity())
                                            + (detailObject.getBarea() == null ? "" : detailObject.getBarea())
                                            + (detailObject.getBtown() == null ? "" : detailObject.getBtown())
                                            + (detailObject.getBaddress() == null ? "" : detailObject.getBaddress());
                                    invokingGD(strAddress);
                                } else {
                                    if (mMessage.equals("保存成功")) {
                                        showOrderListWhenStringResult("1");
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtils.show(DetailOrderActivity.this, mMessage + e.getMessage());
                            }

                        } else {
                            ToastUtils.show(DetailOrderActivity.this, mMessage);
                        }
                    }

                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles an ApiResult that may arrive off the UI thread, so every UI step goes through
     * runOnUiThread. Non-empty data is shown directly. Otherwise, for type 0 the description is
     * parsed as a JSON array of rows, and for other types as a reply whose first object holds num.
     * A non-tms description counts as success only when it equals the save-success text.
     */
    private void showOrderListUISuccessChange(ApiResult<List<DetailOrder>> response, int type) {
        Log.e(TAG, "showOrderListUISuccessChange response  successStr = " + response.description);
        if (response.data != null && response.data.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    showOrderListView((List<DetailOrder>) response.data);
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (userEntity.isIstms()) {
                            List<DetailOrder> listData = new ArrayList<DetailOrder>();
                            if (type == 0) {
                                if (!TextUtils.isEmpty(response.description)) {
                                    listData = JSONArray.parseArray(response.description, DetailOrder.class);
                                }
                                showOrderListView(listData);
                            } else {
                                int num = JSONArray.parseArray(response.description).getJSONObject(0).getInteger("num");
                                showOrderListWhenStringResult(num + "");
                            }
                        } else {
                            if (!TextUtils.isEmpty(response.description) && response.description.equals("保存成功")) {
                                showOrderListWhenStringResult("1");
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        ToastUtils.show(DetailOrderActivity.this, response.description);
                    }

                }

            });
        }

        // For a load (type 0), this check is queued after the display runnable, so it sees the
        // refilled list. With no rows the screen closes, unless a child returned 888.
        if (type == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mOrders.size() == 0 && mRequestCode != 888) {
                        Toast.makeText(DetailOrderActivity.this, "没有订单详情或已上报异常！", Toast.LENGTH_SHORT).show();
                        DetailOrderActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 888 with RESULT_OK is handled: it sets mRequestCode so that a reload
        // finishing later does not show the empty toast, then closes this screen. Codes 0 and 1
        // rely on the reload in onResume.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            mRequestCode = 888;
            finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void GoToOderNavActivity(int position) {
        try {
            ArrayList<DetailOrder> mOrderList = new ArrayList<DetailOrder>();
            DetailOrder detailOrder = mOrders.get(position);
            String blh = detailOrder.getConsignee();
            String login = detailOrder.getConsigneemb();
            // Collects every row whose consignee and getConsigneemb both equal those of the row at
            // position, including that row. For rows A, B and C where A and C share both values,
            // position 0 sends A with the list [A, C] under request code 888.
            for (int i = 0; i < mOrders.size(); i++) {
                if (!blh.equals(mOrders.get(i).getConsignee()) || !login.equals(mOrders.get(i).getConsigneemb()))
                    continue;

                mOrderList.add(mOrders.get(i));
            }
            Intent iNavi = new Intent(this, OrderOperationActivity.class);
            iNavi.putExtra("detailOrder", detailOrder);
            iNavi.putExtra("mOrderList", mOrderList);
            startActivityForResult(iNavi, 888);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Keeps the server list as mCacheData and copies it into mOrders, so search filtering can
     * always restore every row; sortOrders then applies the current SortType.
     */
    private void showOrderListView(List<DetailOrder> mData) {
        mCacheData = mData;
        mOrders.clear();
        mOrders.addAll(mCacheData);
        sortOrders();
        // The button bar shows only when mType is not "1" and there are no rows or the first row's
        // state is 0. The state must parse as an integer.
        if (!mType.equals("1") && mOrders.size() > 0 && Integer.parseInt(mOrders.get(0).getOrderstate()) != 0) {
            llBtn.setVisibility(View.GONE);
        } else if (mType.equals("1")) {
            llBtn.setVisibility(View.GONE);
        } else {
            llBtn.setVisibility(View.VISIBLE);
        }

        mDetailOrderAdapter.notifyDataSetChanged();
    }

    /**
     * When SortType is 1 (the urgency entry) this compares getUrgent(); otherwise it compares
     * getRowid().
     * showOrderListView calls this after every reload, so a distance order from the route menu
     * only lasts until the next reload, including the one in onResume.
     */
    private void sortOrders() {
        try {
            Collections.sort(mOrders, new Comparator<DetailOrder>() {
                @Override
                public int compare(DetailOrder o1, DetailOrder o2) {
                    if (SortType == 1) {//根据排序类型
                        // If a comparison throws, for example on a null key, the exception is only
                        // printed and the refresh still runs.
                        return o1.getUrgent().compareTo(o2.getUrgent());
                    }else {
                        return o1.getRowid().compareTo(o2.getRowid());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOrderListWhenStringResult(String successStr) {
        if (successStr != null && successStr.equals("1")) {
            // Only "1" counts as success. After a departure, each row's companyid is written in
            // turn to the shared static RequestConfig.companyId, so the last row's value remains.
            // The screen then shows a toast and reloads. Any other value, including null, re-sorts
            // and refreshes the current rows.
            if (depart.equals("1")) {
                try {
                    if (mOrders != null && mOrders.size() > 0) {
                        for (int i = 0; i < mOrders.size(); i++) {
                            DetailOrder orderInformo = mOrders.get(i);
                            RequestConfig.getInstance();
                            RequestConfig.companyId = orderInformo.getCompanyid();
                            if (orderInformo.getOrdersource().equals("送货")) {
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
            obtainOrderDetailData(mMainId, mType);
        } else {
            sortOrders();
            mDetailOrderAdapter.notifyDataSetChanged();
        }
    }

    /*****************************************************************************************
     * start SDK
     ****************************************************************************************/
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onGetNavigationText(String s) {
        // Each navigation prompt is spoken through the controller created in initView.
        amapTTSController.speak(s);// 播放导航语音
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }


    /************************************************************
     * end SDK
     ***************************************************************************/

    @Override
    public void onArriveDestination(boolean b) {
        // On arrival, the operation screen opens for the first row's consignee group and this
        // screen finishes.
        ToastUtils.show(DetailOrderActivity.this, "导航结束");
        GoToOderNavActivity(0);
        finish();
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }


    @Override
    public void onStopSpeaking() {
        amapTTSController.stop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates and releases the speech engine. mLocationClient must have been
        // created by getLocation for these calls to work.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        amapTTSController.destroy();//退出时释放内存
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through toBack, the same path as the back icon in the title bar.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction( ) == KeyEvent.ACTION_DOWN) {
            toBack( this );
            return true;
        }

        return super.onKeyDown( keyCode, event );
    }

    private void toBack(Context context) {
        // When WbApplication.enabled is true this screen just finishes. When it is false, the flag
        // is set to true and MainActivity starts on top, and this screen stays in the back stack.
        if (WbApplication.enabled) {
            finish();
        } else {
            WbApplication.enabled = true;
            Intent i = new Intent(context, MainActivity.class);
            startActivity(i);
        }
    }



    /**
     * Reports a status for one row through USP_UPDATE_REPORTORDER_APP_Ex: type 2 from the unload
     * labels, type 3 from the load labels. Sends the latest fix, or "0" for both coordinates when
     * there is none. Any successful reply reloads the rows without reading the reply text. If
     * building the request throws, requestStr stays empty and the task below still receives it.
     */
    public void setSingleDown(final int reportTypeId, final DetailOrder detailOrder) {
        String requestStr = "";
        try {
            if (userEntity.isIstms()) {
                CompanyProcRequest procRequest = null;
                if (!TextUtils.isEmpty(AppConfig.getString3(DetailOrderActivity.this, "CURRENT_COMPANYID_KEY"))) {
                    procRequest = new CompanyProcRequest(AppConfig.getString3(DetailOrderActivity.this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_REPORTORDER_APP_Ex");
                } else {
                    if (TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                        ToastUtils.show(DetailOrderActivity.this, "企业ID不存在！");
                        return;
                    }
                    procRequest = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_REPORTORDER_APP_Ex");
                }

                procRequest.addParam("orderid", detailOrder.getMainid());
                procRequest.addParam("orderinfoid", detailOrder.getGid());
                procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
                // currentLatLng is null until the first good fix arrives, so the "0" fallback
                // covers reports made right after the screen opens.
                if (currentLatLng != null) {
                    procRequest.addParam("lng", currentLatLng.longitude + "");//坐标
                    procRequest.addParam("lat", currentLatLng.latitude + "");
                } else {
                    procRequest.addParam("lng", "0");//坐标
                    procRequest.addParam("lat", "0");
                }
                procRequest.addParam("reporttypeid", reportTypeId + "");
                procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
                procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb());
                procRequest.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());

                procRequest.addParam("ordertype", ordertype);
                requestStr = procRequest.toJsonString();

            } else {

                ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_REPORTORDER_APP_Ex");
                procRequest.addParam("orderid", detailOrder.getMainid());
                procRequest.addParam("orderinfoid", detailOrder.getGid());
                procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
                procRequest.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());
                procRequest.addParam("ordertype", ordertype);
                if (currentLatLng != null) {
                    procRequest.addParam("lng", String.valueOf(currentLatLng.longitude));//坐标
                    procRequest.addParam("lat", String.valueOf(currentLatLng.latitude));
                } else {
                    procRequest.addParam("lng", "0");//坐标
                    procRequest.addParam("lat", "0");
                }
                procRequest.addParam("reporttypeid", reportTypeId + "");
                procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
                procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb());

                requestStr = procRequest.toJson();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestTask<String> http = new HttpRequestTask<String>(requestStr, userEntity.isIstms()) {
            @Override
            public void onStart() {
                super.onStart();
                // This progress dialog can be cancelled, unlike the ones for loading, signing and
                // departing.
                mPro = ProgressDialog.show(DetailOrderActivity.this, "", "正在加载", true, true);
            }

            @Override
            public void onResult(List<String> mData, String mMessage, boolean mIsSuccessFul) {
                if (mPro != null) mPro.dismiss();
                if (mIsSuccessFul) {//mMessage--result;
                    obtainOrderDetailData(mMainId, mType);
                } else {
                    ToastUtils.show(getApplicationContext(), mMessage);
                }
            }
        };
    }

    /**
     * The same report as setSingleDown plus the five loading values from TruckLoadingDialog. Only
     * the tms path sends those values; the ProcRequest path sends the plain report.
     */
    public void setSingleDown50729(final int reportTypeId, final DetailOrder detailOrder,final String product,final String pkg,final String qty,final String weight,final String volume) {
        String requestStr = "";
        try {
            if (userEntity.isIstms()) {
                CompanyProcRequest procRequest = null;
                if (!TextUtils.isEmpty(AppConfig.getString3(DetailOrderActivity.this, "CURRENT_COMPANYID_KEY"))) {
                    procRequest = new CompanyProcRequest(AppConfig.getString3(DetailOrderActivity.this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_REPORTORDER_APP_Ex");
                } else {
                    if (TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                        ToastUtils.show(DetailOrderActivity.this, "企业ID不存在！");
                        return;
                    }
                    procRequest = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_REPORTORDER_APP_Ex");
                }

                procRequest.addParam("orderid", detailOrder.getMainid());
                procRequest.addParam("orderinfoid", detailOrder.getGid());
                procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
                if (currentLatLng != null) {
                    procRequest.addParam("lng", currentLatLng.longitude + "");//坐标
                    procRequest.addParam("lat", currentLatLng.latitude + "");
                } else {
                    procRequest.addParam("lng", "0");//坐标
                    procRequest.addParam("lat", "0");
                }
                procRequest.addParam("reporttypeid", reportTypeId + "");
                procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
                procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb());
                procRequest.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());

                procRequest.addParam("ordertype", ordertype);

                // These keys carry the dialog values in the order the caller passed them.
                procRequest.addParam("product", product);
                procRequest.addParam("package", pkg);
                procRequest.addParam("qty", qty);
                procRequest.addParam("weight", weight);
                procRequest.addParam("volume", volume);

                requestStr = procRequest.toJsonString();
                Log.e(TAG, "setSingleDown50729: " + requestStr);

            } else {

                ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_REPORTORDER_APP_Ex");
                procRequest.addParam("orderid", detailOrder.getMainid());
                procRequest.addParam("orderinfoid", detailOrder.getGid());
                procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
                procRequest.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());
                procRequest.addParam("ordertype", ordertype);
                if (currentLatLng != null) {
                    procRequest.addParam("lng", String.valueOf(currentLatLng.longitude));//坐标
                    procRequest.addParam("lat", String.valueOf(currentLatLng.latitude));
                } else {
                    procRequest.addParam("lng", "0");//坐标
                    procRequest.addParam("lat", "0");
                }
                procRequest.addParam("reporttypeid", reportTypeId + "");
                procRequest.addParam("username", WbApplication.getUserEntity().getUsername());
                procRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb());

                requestStr = procRequest.toJson();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestTask<String> http = new HttpRequestTask<String>(requestStr, userEntity.isIstms()) {
            @Override
            public void onStart() {
                super.onStart();
                mPro = ProgressDialog.show(DetailOrderActivity.this, "", "正在加载", true, true);
            }

            @Override
            public void onResult(List<String> mData, String mMessage, boolean mIsSuccessFul) {
                if (mPro != null) mPro.dismiss();
                if (mIsSuccessFul) {//mMessage--result;
                    obtainOrderDetailData(mMainId, mType);
                } else {
                    ToastUtils.show(getApplicationContext(), mMessage);
                }
            }
        };
    }

    //获取定位经纬度
    private void getLocation() {
        try {
            // The client is created only once. Every location callback replaces currentLatLng only
            // when the error code is 0; an error keeps the previous value and dismisses any
            // progress dialog.
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        if (amapLocation.getErrorCode() == 0) {
                            currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        } else {
                            /*关闭等待Dialog*/
                            if (mPro != null) {
                                mPro.dismiss();
                            }
                        }
                    }
                });
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                //设置定位参数
                mLocationOption.setInterval(1000);
                // High-accuracy mode with a 1000 ms interval keeps currentLatLng updated until
                // onDestroy stops the client.
                mLocationClient.setLocationOption(mLocationOption);
                //启动定位
                mLocationClient.startLocation();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //采用scheme的方式调用高德地图
    public void invokingGD(String address) {
        // setData below replaces this first navi URI, so only the poi search URI with the
        // URL-encoded address is used. setPackage sends the intent to the AMap app only.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://navi?sourceApplication=" + "应用名称" + "&lat=" + "" + "&dev=0"));
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse("androidamap://poi?sourceApplication=softname&keywords=" + Uri.encode(address)));

        // Starts only when that package is installed; otherwise a toast tells the user the app is
        // missing.
        if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
            Log.e("GasStation", "高德地图客户端已经安装");
        } else {
            Toast.makeText(DetailOrderActivity.this, "没有安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    //判断是否安装目标应用
    private boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception becomes false.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
