package com.qualaro.lqwbps.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.order.DetailOrderActivity;
import com.qualaro.lqwbps.adapter.order.TaskAdapter;
import com.qualaro.lqwbps.entity.Order;
import com.qualaro.lqwbps.utils.ListScrollUtil;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PlatformControl extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private ListView taskList;
    private TextView runningTab;
    private TextView overTab;
    private TaskAdapter taskAdapter;
    private SwipeRefreshLayout refreshLayout;
    private List<Order> orders = new ArrayList<>();

    public PlatformControl(Context context) {
        super(context);
        // Setup errors are printed and swallowed. A failed inflate leaves the view in place with
        // missing children instead of failing the caller.
        try {
            this.context = context;
            // Views must be looked up before initListeners attaches handlers to them.
            initViews();
            initListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews() {
        try {
            LayoutInflater.from(context).inflate(R.layout.control_platform, this);
            taskList = (ListView) findViewById(R.id.lvTask);
            runningTab = (TextView) findViewById(R.id.tvRunning);
            overTab = (TextView) findViewById(R.id.tvOver);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshPlatform);
            taskAdapter = new TaskAdapter(context, orders);
            taskList.setAdapter(taskAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initListeners() {
        try {
            taskList.setOnItemClickListener(this);
            runningTab.setOnClickListener(this);
            overTab.setOnClickListener(this);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh only waits about two seconds on a background thread and then
                    // hides the spinner. No data is fetched.
                    refresh(false);
                }
            });
            ListScrollUtil.setBottomListener(taskList, new ListScrollUtil.BottomListener() {
                @Override
                public void onReachBottom() {
                    // Reaching the end of the list only shows the spinner.
                    refreshLayout.setRefreshing(true);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes orders directly, so list rows must map one to one onto that list.
            String mainid = orders.get(position).getId();
            // An order without an id cannot be opened, so a toast is shown instead.
            if (mainid == null || TextUtils.isEmpty(mainid)) {
                ToastUtils.show(context, "缺少mainid值获取不到订单详情");
                return;
            }
            Intent details = new Intent(context, DetailOrderActivity.class);
            // The id travels under the extra key "mainid".
            details.putExtra("mainid", mainid);
            context.startActivity(details);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a tab restyles both tabs so exactly one looks selected. The list data itself is
        // not changed.
        if (v == overTab) {
            overTab.setTextColor(getResources().getColor(R.color.white));
            overTab.setBackgroundResource(R.drawable.top_right_button_normal_bg);
            runningTab.setTextColor(getResources().getColor(R.color.baseColor));
            runningTab.setBackgroundResource(R.drawable.top_left_button_focused_bg2);
            taskAdapter.notifyDataSetChanged();
        } else if (v == runningTab) {
            runningTab.setTextColor(getResources().getColor(R.color.white));
            runningTab.setBackgroundResource(R.drawable.top_right_button_normal_bg2);
            overTab.setTextColor(getResources().getColor(R.color.baseColor));
            overTab.setBackgroundResource(R.drawable.top_left_button_focused_bg);
            taskAdapter.notifyDataSetChanged();
        }
    }

    private void refresh(final boolean i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    // An interrupt ends the wait early, and the spinner is still reset.
                    ex.printStackTrace();
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(i);
                    }
                });
            }
        }).start();
    }
}
