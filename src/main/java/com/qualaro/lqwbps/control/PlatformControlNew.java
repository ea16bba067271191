/*
 * Shows a list of bills in two tabs inside a RelativeLayout. The running tab (the default) queries
 * GetCarBillByChauffer with the host's latitude and longitude. The over tab queries
 * GetChaufferbill with the user id and the beginDate/endDate range. Tab clicks, setmCurrentTag,
 * pull-to-refresh and reaching the list bottom all end in loadBills, which refills the bills list
 * that PlatTaskAdapter renders. Tapping a row fetches that bill's order by wt_number and opens
 * PlatfromBillDetailActivity. The context must be castable to MainActivity, BaseActivity and
 * Activity, since the code casts it to each.
 */
package com.qualaro.lqwbps.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.activity.wttx.PlatfromBillDetailActivity;
import com.qualaro.lqwbps.adapter.order.PlatTaskAdapter;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.PlatformBill;
import com.qualaro.lqwbps.entity.WT_Order;
import com.qualaro.lqwbps.request.ApiResult;
import com.qualaro.lqwbps.request.AppConfig;
import com.qualaro.lqwbps.request.ListCallback;
import com.qualaro.lqwbps.utils.ListScrollUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PlatformControlNew extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private ListView taskList;
    private TextView runningTab;
    private TextView overTab;
    private PlatTaskAdapter taskAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Active tab flag: loadBills picks its request from it and the reply callbacks compare against
     * it. Setting it directly, without the show methods below, leaves the tab styling and title
     * icon out of step.
     */
    public boolean running = true;
    /**
     * Over-tab range, formatted as yyyy-MM-dd HH:mm:ss. The constructor sets both values to today;
     * being public, they can be replaced before calling loadBills.
     */
    public String beginDate = "";
    public String endDate = "";
    /**
     * Shared by reference with taskAdapter and only cleared and refilled in place, never
     * reassigned, so the adapter keeps showing its current contents.
     */
    private List<PlatformBill> bills = new ArrayList<>();

    public PlatformControlNew(Context context) {
        super(context);
        this.context = context;
        initView();
        initListeners();
        // Uses today's date in the default time zone, giving yyyy-MM-dd 00:00:00 to yyyy-MM-dd
        // 23:59:59. The range is computed once, so it does not advance past midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        beginDate = sdf.format(new Date()) + " 00:00:00";
        endDate = sdf.format(new Date()) + " 23:59:59";
        // Runs last because it uses refreshLayout, which initView sets up.
        loadBills();
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.control_platform, this);
        taskList = (ListView) findViewById(R.id.lvTask);
        runningTab = (TextView) findViewById(R.id.tvRunning);
        overTab = (TextView) findViewById(R.id.tvOver);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshPlatform);
        taskAdapter = new PlatTaskAdapter(context, bills);
        taskList.setAdapter(taskAdapter);
        taskList.setOnItemClickListener(this);
        // Clicks raised from inside the adapter's row views go to the same detail lookup as a
        // plain item click.
        taskAdapter.listener = new PlatTaskAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int index, String tag) {
                openBillDetail(index);
            }
        };

    }

    /**
     * The reply must hold exactly one string, parsed as a JSON array of WT_Order; any other size
     * does nothing. Start and failure are silent, so a failed lookup gives no feedback.
     */
    private void openBillDetail(final int index) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("wt_number", bills.get(index).getWt_number());
        AppConfig.getInstance2().request("GetChaufferbill_ByNum", maps, new ListCallback<String>(){
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(ApiResult<List<String>> tApiResult) {
                if(tApiResult.data!=null&&tApiResult.data.size()==1){
                    ArrayList<WT_Order> orders = (ArrayList<WT_Order>) JSON.parseArray(tApiResult.data.get(0), WT_Order.class);
                    // An empty array means the number matched no order.
                    if(orders.size()==0){
                        Toast.makeText(context,"查询的记录有误...",Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(context, PlatfromBillDetailActivity.class);
                        // Only the first order is passed on. The running flag is read when the
                        // reply arrives, so a tab switch during the request passes the new tab's
                        // mode.
                        intent.putExtra("Order", (Serializable) orders.get(0));
                        intent.putExtra("OperType", running);
                        ((BaseActivity) context).startActivityForResult(intent, 12);
                    }
                }
            }
        });



    }


    private void initListeners() {
        taskList.setOnItemClickListener(this);
        runningTab.setOnClickListener(this);
        overTab.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBills();
            }
        });
        // Reaching the bottom reruns the same query with no page value, so the list is replaced
        // rather than extended.
        ListScrollUtil.setBottomListener(taskList, new ListScrollUtil.BottomListener() {
            @Override
            public void onReachBottom() {
                loadBills();
            }
        });
    }

    /**
     * Each call swaps in the whole reply. Only the running tab turns the spinner on at the start,
     * but both the success and failure paths turn it off.
     */
    public void loadBills() {
        String requestName = "GetChaufferbill";
        HashMap<String, String> objectHashMap = new HashMap<String, String>();
        // The running tab asks GetCarBillByChauffer with the current position. The over tab asks
        // GetChaufferbill with the user id and the date range.
        if (running) {
            requestName = "GetCarBillByChauffer";
            objectHashMap.put("Lat", String.valueOf(((MainActivity) context).getmLat()));
            objectHashMap.put("Lng", String.valueOf(((MainActivity) context).getmLng()));
            refreshLayout.setRefreshing(true);
        } else {
            objectHashMap.put("sjid", WbApplication.getUserEntity().getUserid());
            objectHashMap.put("begindate", beginDate);
            objectHashMap.put("enddate", endDate);
        }
        // Snapshot of the tab at request time. For example, a running request followed by an over
        // click leaves requestRunning true and running false, so the stale reply is dropped.
        final boolean requestRunning = running;
        AppConfig.getInstance2().request(requestName, objectHashMap, new ListCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ApiResult<List<String>> tApiResult) {
                // Any reply size other than one, or a tab mismatch, leaves the list as it was.
                if (requestRunning == running && tApiResult.data != null && tApiResult.data.size() == 1) {
                    bills.clear();
                    bills.addAll(JSON.parseArray(tApiResult.data.get(0), PlatformBill.class));
                    updateList();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void updateList() {
        if (taskAdapter != null)
            taskAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Posts the toast to the activity's UI thread and stops the spinner there as well.
     */
    private void showToast(final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        openBillDetail(position);
    }

    @Override
    public void onClick(View v) {
        // Empties the list at once so the old tab's rows do not show while the new request runs. A
        // click on any other view still reloads the current tab.
        bills.clear();
        taskAdapter.notifyDataSetChanged();
        if (v == runningTab) {
            showRunningTab();
        } else if (v == overTab) {
            showOverTab();
        }
        loadBills();
    }


    /**
     * 0 selects running and 1 selects over; any other value keeps the current tab but still
     * reloads. Unlike onClick, it does not clear the list, so old rows stay until the reply
     * arrives.
     */
    public void setmCurrentTag(int currentTag) {
        if (currentTag == 0) {
            showRunningTab();
        } else if (currentTag == 1) {
            showOverTab();
        }
        refreshLayout.setRefreshing(false);
        loadBills();
    }


    /**
     * Besides the styling, these methods set running and the host's right title icon, so they must
     * run before loadBills for the request to match the tab.
     */
    private void showOverTab() {
        overTab.setTextColor(getResources().getColor(R.color.white));
        overTab.setBackgroundResource(R.drawable.top_right_button_normal_bg);
        runningTab.setTextColor(getResources().getColor(R.color.baseColor));
        runningTab.setBackgroundResource(R.drawable.top_left_button_focused_bg2);
        running = false;
        ((BaseActivity) context).setRightTitleImage(R.mipmap.tab_search_b);
    }

    private void showRunningTab() {
        runningTab.setTextColor(getResources().getColor(R.color.white));
        runningTab.setBackgroundResource(R.drawable.top_right_button_normal_bg2);
        overTab.setTextColor(getResources().getColor(R.color.baseColor));
        overTab.setBackgroundResource(R.drawable.top_left_button_focused_bg);
        running = true;
        ((BaseActivity) context).setRightTitleImage(R.mipmap.icon_nav_refresh);
    }
}
