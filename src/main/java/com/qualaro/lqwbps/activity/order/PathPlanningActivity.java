/*
 * Geocodes the start address and the waypoint addresses passed in the intent, orders the waypoints
 * greedily by driving distance, then draws the driving route and numbered markers on the map. Each
 * asynchronous callback (geocoding, route search, location) reports back through
 * LoadingHelper.notifyRefresh, and the refresh listener picks the next request, so only one
 * request is outstanding at a time. Message 3 geocodes the next address, 1 measures distances and
 * picks the nearest remaining waypoint, 2 draws the next leg and finally places markers, and 0
 * handles a location fix. Shared fields carry the state between steps, and the isok flag switches
 * drive results from summing distances to drawing polylines. A failed geocode or route search
 * dismisses the progress, shows an error toast and ends the chain.
 */
package com.qualaro.lqwbps.activity.order;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.utils.LatLngUtils;
import com.qualaro.lqwbps.utils.LocationFormatter;
import com.qualaro.lqwbps.utils.LoadingHelper;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Location fixes and geocoding results come to this class itself; route results go to the listener
 * set up in initMap.
 */
public class PathPlanningActivity extends BaseActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {


    private static final String TAG = "map";
    private MapView mapView;
    private AMap aMap;
    /**
     * Coordinates of the geocoded start address, kept fixed once set and used as the first stop
     * for the drawn route and the markers.
     */
    private LatLng blatLng;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private LoadingHelper handlerUtils;
    /**
     * Set only by message 0 from a location fix, then read by onRegeocodeSearched to place the
     * camera and geoMarker.
     */
    private static LatLonPoint latLonPoint;
    private AMapLocation mapLocation;
    private Marker geoMarker;
    private String[] strMsg;
    private GeocodeSearch geocoderSearch;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private RouteSearch mRouteSearch;
    /**
     * Waypoints still to be ordered, in geocoding order; ordering removes each chosen one, and
     * setUpMap replaces this field with polyline points while drawing, so message 2 rebuilds it
     * before placing markers.
     */
    private List<LatLng> list = new ArrayList<>();
    private List<LatLonPoint> mlatlonPointList = new ArrayList<>();
    private List<LatLonPoint> mPolyline = new ArrayList<>();
    private double pathlong = 0.0;
    /**
     * Position in list of the waypoint currently measured from slatLng; reset to 0 at the start of
     * each ordering round.
     */
    private int latlonIndex = 0;
    /**
     * While ordering, the index of the newest sortlist entry, which is the next round's origin;
     * while drawing, the index of the current leg's start.
     */
    private int sortlatlonIndex = 0;
    /**
     * Driving distances from slatLng for the current round, index-aligned with list.
     */
    private List<Double> pathlongList = new ArrayList<>();
    /**
     * Waypoints in visiting order, one nearest point added per round.
     */
    private List<LatLng> sortlist = new ArrayList<>();
    private List<LatLng> pathlatlnglist = new ArrayList<>();
    /**
     * False while drive results are summed into distances; true once ordering is done and results
     * are drawn.
     */
    private boolean isok = false;
    /**
     * Origin of the next distance query.
     */
    private LatLng slatLng;
    private String bPath = "";//出发地址
    private ArrayList<String> ePathList = new ArrayList<>();//途径地址
    /**
     * Tells onGeocodeSearched whether the pending result is the start address or a waypoint.
     */
    private boolean isbPath = true;//区分出发地址
    /**
     * Next ePathList entry to geocode.
     */
    private int epathindex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_path_planning;
    }

    @Override
    protected void initData() {
        bPath = getIntent().getStringExtra("bPath");
        ePathList = getIntent().getStringArrayListExtra("ePathList");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);


        // Each callback calls notifyRefresh with a message code, and this listener issues the next
        // request, so the steps below run strictly one after another.
        handlerUtils = new LoadingHelper(this);
        handlerUtils.setRefreshListener(new LoadingHelper.RefreshListener() {
            @Override
            public void OnRefreshData(int what) {
                switch (what) {
                    // Message 0 follows a location fix: the formatted text is split on commas, the
                    // third field is taken as latitude and the second as longitude; any parse
                    // failure is swallowed and initMap is then not reached.
                    case 0:
                        try {
                            if (mapLocation != null) {
                                String mapCurrent = LocationFormatter.format(mapLocation, 1);
                                strMsg = mapCurrent.split(",");
                                latLonPoint = new LatLonPoint(Double.valueOf(strMsg[2]), Double.valueOf(strMsg[1]));
                                initMap();
                            }
                        } catch (Exception e) {

                        }
                        break;
                    // Message 1 follows each measured distance: while waypoints remain in this
                    // round, the next one is queried from the same origin; otherwise the nearest
                    // is moved into sortlist. Example: from start S to A, B, C giving 5000, 2000
                    // and 8000 m, B is chosen, list becomes [A, C] and the next round measures
                    // from B.
                    case 1:
                        latlonIndex++;
                        if (latlonIndex < list.size()) {
                            if (slatLng == null) {
                                slatLng = list.get(0);
                            }
                            Log.e(TAG, "OnRefreshData: 起点" + slatLng.toString());

                            LatLng endLatlng = list.get(latlonIndex);
                            Log.e(TAG, "OnRefreshData: 途径点" + latlonIndex + "  " + endLatlng.toString());
                            startRouteAsyn(slatLng, endLatlng);
                        } else {
                            Log.e(TAG, "OnRefreshData: 对比完成" + pathlongList.toString());
                            // Each query in the round added one entry before this message, so
                            // pathlongList has one value per remaining waypoint.
                            double min = pathlongList.get(0);
                            for (int i = 0; i < pathlongList.size(); i++) {
                                if (min > pathlongList.get(i)) {
                                    min = pathlongList.get(i);
                                }
                            }
                            Log.e(TAG, "OnRefreshData: 最小值" + min);
                            for (int i = 0; i < pathlongList.size(); i++) {
                                // On ties the lowest index wins because of the break; remove(int)
                                // removes by position, matching the index found in pathlongList.
                                if (min == pathlongList.get(i)) {
                                    Log.e(TAG, "OnRefreshData: 最小的下标" + i + "和路程" + pathlongList.get(i));
                                    sortlist.add(list.get(i));
                                    list.remove(i);
                                    Log.e(TAG, "OnRefreshData: " + sortlist.toString());
                                    break;
                                }
                            }
                            // Another round: the point just added to sortlist becomes the origin
                            // and the remaining waypoints are measured again from it.
                            if (list.size() > 0) {
                                latlonIndex = 0;
                                pathlongList.clear();

                                slatLng = sortlist.get(sortlatlonIndex);
                                Log.e(TAG, "OnRefreshData: 起点" + slatLng.toString());

                                LatLng endLatlng = list.get(latlonIndex);
                                Log.e(TAG, "OnRefreshData: 途径点" + latlonIndex + "  " + endLatlng.toString());
                                sortlatlonIndex++;
                                startRouteAsyn(slatLng, endLatlng);
                            } else {
                                // All waypoints ordered: isok switches drive results to drawing,
                                // and the first leg runs from the start address to the first
                                // sorted waypoint.
                                Log.e(TAG, "OnRefreshData: 全部排序完毕" + sortlist.toString());
                                isok = true;
                                sortlatlonIndex = 0;
                                slatLng = blatLng;
                                Log.e(TAG, "OnRefreshData: 起点" + slatLng.toString());

                                LatLng endLatlng = sortlist.get(sortlatlonIndex);
                                Log.e(TAG, "OnRefreshData: 途径点" + latlonIndex + "  " + endLatlng.toString());
                                startRouteAsyn(slatLng, endLatlng);
                            }
                        }
                        break;
                    // Message 2 follows each drawn leg; legs run from sortlist[k] to sortlist[k+1]
                    // until the last pair is done. Example: with three sorted points, legs 0→1 and
                    // 1→2 follow the start leg, then markers are placed.
                    case 2:
                        if (sortlatlonIndex < sortlist.size() - 1) {
                            slatLng = sortlist.get(sortlatlonIndex);
                            Log.e(TAG, "OnRefreshData: 起点" + slatLng.toString());
                            sortlatlonIndex++;
                            LatLng endLatlng = sortlist.get(sortlatlonIndex);
                            startRouteAsyn(slatLng, endLatlng);

                        } else {
                            // list holds polyline points at this stage, so it is rebuilt as start
                            // plus sorted waypoints; each marker's snippet is its visiting
                            // position, 0 being the start.
                            list.clear();
                            list.add(blatLng);
                            list.addAll(sortlist);
                            for (int i = 0; i < list.size(); i++) {
                                if (i == 0) {
                                    LatLng startlatlng = list.get(i);
                                    LatLonPoint latLonPoint = new LatLonPoint(startlatlng.latitude, startlatlng.longitude);
                                    aMap.addMarker(new MarkerOptions().position(LatLngUtils.toLatLng(latLonPoint))
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.mipmap.map_bg_dwxlh))
                                            .snippet("" + i));
                                } else {
                                    LatLng latLng = list.get(i);
                                    LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                                    aMap.addMarker(new MarkerOptions().position(LatLngUtils.toLatLng(latLonPoint))
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.mipmap.map_bg_dwxlh))
                                            .snippet("" + i));
                                }
                            }
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(list.get(0), 14));
                            // Progress is dismissed only here or on an error, so it stays shown
                            // through the whole chain.
                            handlerUtils.dismissProgress();
                        }

                        break;
                    // Message 3 follows each geocoded address: the next waypoint address is
                    // geocoded, and once all are done initMap starts measuring if at least one
                    // waypoint resolved.
                    case 3:
                        if (ePathList.size() > 0 && epathindex < ePathList.size()) {
                            isbPath = false;
                            getLatLong(ePathList.get(epathindex));
                            epathindex++;
                        } else {
                            if (ePathList.size() > 0 && list.size() > 0) {
                                Log.e(TAG, "OnRefreshData: 起点" + slatLng + " 途径点" + list.toString());
                                initMap();
                            } else {
                                handlerUtils.dismissProgress();
                                ToastUtils.show(PathPlanningActivity.this, "解析地址出错");
                            }
                        }
                        break;

                }
            }
        });
        // Shown before the first geocode and kept up until the chain finishes or fails.
        handlerUtils.showProgress();
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        // geoMarker is added once here and afterwards only moved by onRegeocodeSearched.
        if (aMap == null) {
            aMap = mapView.getMap();
            geoMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.map_bg_dwxlh))));
        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Without a start address nothing is geocoded and no route is planned.
        if (!TextUtils.isEmpty(bPath)) {
            isbPath = true;
            getLatLong(bPath);//解析出发地址
        } else {
            handlerUtils.dismissProgress();
            ToastUtils.show(this, "出发地址有误");
        }
    }

    /**
     * Creates the route search that startRouteAsyn needs, so no route query may be sent before
     * this runs, then sends the first distance query from slatLng to list[latlonIndex]; list must
     * not be empty.
     */
    private void initMap() {
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                //公交
                Log.e(TAG, "onBusRouteSearched: " + i);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                //驾车
                Log.e(TAG, "onDriveRouteSearched: " + i);
                // 1000 is the same success code the geocode callbacks test; only the first
                // returned path is used.
                if (i == 1000 && driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                    Log.e(TAG, "onDriveRouteSearched: " + driveRouteResult.getPaths().size());

                    List<DriveStep> mDriveSteps = driveRouteResult.getPaths().get(0).getSteps();

                    // Measuring phase: the leg's length is the sum of its step distances, appended
                    // to pathlongList in query order.
                    if (!isok) {
                        pathlong = 0;
                        for (DriveStep driveStep : mDriveSteps) {
                            pathlong += driveStep.getDistance();
                        }
                        Log.e(TAG, "onDriveRouteSearched: " + pathlong);
                        pathlongList.add(pathlong);
                        handlerUtils.notifyRefresh(1);
                    } else {
                        // Drawing phase: each step's polyline is drawn as a separate line.
                        for (DriveStep driveStep : mDriveSteps) {
                            mPolyline = driveStep.getPolyline();
                            setUpMap(mPolyline);
                        }
                        handlerUtils.notifyRefresh(2);
                    }

                } else {
                    // A failed or empty route result ends the chain here.
                    handlerUtils.dismissProgress();
                    ToastUtils.show(PathPlanningActivity.this, "解析地址出错");
                }

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                //步行
                Log.e(TAG, "onWalkRouteSearched: " + i);

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
                //骑行
                Log.e(TAG, "onRideRouteSearched: " + i);

            }
        });
        // With no start point a fixed coordinate is stored and an error is shown, but no route
        // query is sent.
        if (slatLng == null) {
            slatLng = new LatLng(23.144064, 113.346538);
            ToastUtils.show(this, "起点地址解析错误");
        } else {
            Log.e(TAG, "initMap: 起点" + slatLng.toString());
            LatLng endLatlng = list.get(latlonIndex);
            Log.e(TAG, "initMap: 途径点" + endLatlng.toString());
            startRouteAsyn(slatLng, endLatlng);
        }
    }

    /**
     * Sends an asynchronous driving query between the two points with no waypoints or avoid areas;
     * the result arrives in onDriveRouteSearched.
     */
    private void startRouteAsyn(LatLng startLat, LatLng endLat) {

        LatLonPoint startPoint = new LatLonPoint(startLat.latitude, startLat.longitude);
        LatLonPoint endPoint = new LatLonPoint(endLat.latitude, endLat.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Assigns the converted points to the field list rather than a local, centres the camera on
     * the first point at zoom 14 and draws one polyline of fixed width and colour.
     */
    private void setUpMap(List<LatLonPoint> mlatlonPointList) {

        list = getListLat(mlatlonPointList);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(list.get(0), 14));
        aMap.setMapTextZIndex(2);
        aMap.addPolyline(new PolylineOptions()
                .addAll(list).width(20)
                .setDottedLine(false).geodesic(true)
                .color(Color.parseColor("#02B920")));

    }

    /**
     * The result arrives in onGeocodeSearched, which uses isbPath to decide where it is stored.
     */
    public void getLatLong(String address) {
        //解析地址
        GeocodeQuery geocodeQuery = new GeocodeQuery(address.trim(), "29");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    /**
     * Requests a single low-power location fix delivered to onLocationChanged; a failure while
     * setting up only shows a toast.
     */
    public void Location() {
        try {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位模式为低电耗模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为单次定位
            locationOption.setOnceLocation(true);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            //开始定位
            locationClient.startLocation();
        } catch (Exception e) {
            Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stores the fix and lets message 0 parse it.
        if (aMapLocation != null) {
            this.mapLocation = aMapLocation;//定位位置
            handlerUtils.notifyRefresh(0);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        //逆地址编码
        if (rCode == 1000) {
            // The result's address is only checked for presence; the camera and marker use
            // latLonPoint from message 0.
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLngUtils.toLatLng(latLonPoint), 15));
                //移动标记
                geoMarker.setPosition(LatLngUtils.toLatLng(latLonPoint));
            }
        } else {
            handlerUtils.dismissProgress();
            ToastUtils.show(PathPlanningActivity.this, "解析地址出错");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // For any other code the progress is dismissed and an error message is shown.
        if (rCode == 1000) {
            // Only the first candidate address is used.
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                double latitude = address.getLatLonPoint().getLatitude();
                double lontitude = address.getLatLonPoint().getLongitude();
                address.getFormatAddress();
                Log.e("geocode地理编码", "" + address.getFormatAddress());
                Log.e("geocode纬度latitude", "" + latitude);
                Log.e("geocode经度longititude", "" + lontitude);
                Log.i("geocode", "dddwww====" + lontitude);
                // The first result is the start address and sets both the query origin and the
                // fixed start; later results are appended to list in request order.
                if (isbPath) {
                    slatLng = new LatLng(latitude, lontitude);
                    blatLng = slatLng;
                    isbPath = false;
                    handlerUtils.notifyRefresh(3);
                } else {
                    list.add(new LatLng(latitude, lontitude));
                    Log.e(TAG, "onGeocodeSearched: " + list.toString());
                    handlerUtils.notifyRefresh(3);
                }

            } else {
                handlerUtils.dismissProgress();
                ToastUtils.show(PathPlanningActivity.this, "解析地址出错");
            }
        } else {
            handlerUtils.dismissProgress();
            ToastUtils.show(PathPlanningActivity.this, "解析地址出错");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    /**
     * Longitude, latitude pairs; showListLat swaps each pair into LatLng's latitude-first order.
     */
    private double[] coords = {
            113.338044, 23.147729,
            113.332068, 23.151034,
            113.326656, 23.158314
    };

    private List<LatLng> showListLat() {
        List<LatLng> lst = new ArrayList<LatLng>();
        for (int i = 0; i < coords.length; i = i + 2) {
            lst.add(new LatLng(coords[i + 1], coords[i]));
        }
        return lst;
    }

    /**
     * Converts route points one to one, keeping their order.
     */
    private List<LatLng> getListLat(List<LatLonPoint> mPolyline) {
        List<LatLng> lst = new ArrayList<LatLng>();
        for (int i = 0; i < mPolyline.size(); i++) {
            lst.add(new LatLng(mPolyline.get(i).getLatitude(), mPolyline.get(i).getLongitude()));
        }
        return lst;
    }
}
