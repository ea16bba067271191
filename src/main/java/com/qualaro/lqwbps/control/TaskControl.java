/*
 * Shows the current user's task orders in a pull-to-refresh list with two tabs, running (tag 0)
 * and ended (tag 1), and opens an order's detail screen when a row is tapped. Tab clicks,
 * setmCurrentTag, swipe refresh and reaching the list bottom all lead into loadData. loadData
 * builds a paged stored-procedure request through addTaskParams and merges the reply into the
 * orders list that TaskAdapter displays. These paths share mCurrentTag, pageIndex, loadingMore and
 * the date range. The hosting context must be a MainActivity, because it is cast to one to read
 * the location and to receive each refreshed list.
 */
package com.qualaro.lqwbps.control;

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
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.activity.order.DetailOrderActivity;
import com.qualaro.lqwbps.adapter.order.TaskAdapter;
import com.qualaro.lqwbps.entity.Order;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ListScrollUtil;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskControl extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private ListView taskList;
    private TextView runningTab;
    private TextView overTab;
    private TaskAdapter taskAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Handed to TaskAdapter and then changed in place; each change is followed by
     * notifyDataSetChanged so the list view stays in step.
     */
    private List<Order> orders = new ArrayList<>();
    // 0运行中 1已结束；已结束的任务按 startDate 至 endDate 查询
    private int mCurrentTag = 0;
    /**
     * Page number of the last successful load, starting at 1; a load-more asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Set while a load-more request is pending so repeated bottom events do not ask for the same
     * page twice; refreshes ignore it.
     */
    private boolean loadingMore = false;
    private static final int PAGE_SIZE = 20;
    /**
     * Public so callers can set the range; both dates are sent as t1 and t2 only while the ended
     * tab is selected.
     */
    public String startDate = "";
    public String endDate = "";

    public TaskControl(Context context) {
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
                    // Swipe refresh restarts from page 1 and replaces the list.
                    loadData(false);
                }
            });
            ListScrollUtil.setBottomListener(taskList, new ListScrollUtil.BottomListener() {
                @Override
                public void onReachBottom() {
                    // Reaching the bottom appends the next page.
                    loadData(true);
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
            // The tab the order was opened from travels as the string "0" or "1".
            details.putExtra("type", String.valueOf(mCurrentTag));
            details.putExtra("ordertype", orders.get(position).getOrdertype());
            context.startActivity(details);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a tab restyles both tabs so exactly one looks selected, then loads that tab.
        if (v == overTab) {
            mCurrentTag = 1;
            overTab.setTextColor(getResources().getColor(R.color.white));
            overTab.setBackgroundResource(R.drawable.top_right_button_normal_bg);
            runningTab.setTextColor(getResources().getColor(R.color.baseColor));
            runningTab.setBackgroundResource(R.drawable.top_left_button_focused_bg2);
            taskAdapter.notifyDataSetChanged();
        } else if (v == runningTab) {
            mCurrentTag = 0;
            runningTab.setTextColor(getResources().getColor(R.color.white));
            runningTab.setBackgroundResource(R.drawable.top_right_button_normal_bg2);
            overTab.setTextColor(getResources().getColor(R.color.baseColor));
            overTab.setBackgroundResource(R.drawable.top_left_button_focused_bg);
            taskAdapter.notifyDataSetChanged();
        }
        // Runs for every view that uses this listener, so the chosen tab is reloaded from page 1.
        loadData(false);
    }

    /**
     * Switches tabs from outside without restyling them. The list is emptied at once, and a
     * request is made only for the running tab or once a start date is set. For example, tag 1
     * with startDate still empty leaves an empty list and sends nothing.
     */
    public void setmCurrentTag(int currentTag) {
        mCurrentTag = currentTag;
        orders.clear();
        taskAdapter.notifyDataSetChanged();
        if (currentTag == 0 || !TextUtils.isEmpty(startDate)) {
            loadData(false);
        }
    }

    /**
     * 载入任务列表：more 为 false 时从第一页重新载入，为 true 时接着载入下一页
     */
    public void loadData(final boolean more) {
        // No request is made without a logged-in user id, and the list is left as it is.
        UserEntity user = WbApplication.getUserEntity();
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            return;
        }
        // A second load-more while one is pending is dropped.
        if (more && loadingMore) {
            return;
        }
        // Example: with pageIndex 2, a load-more asks for page 3 and a refresh asks for page 1.
        final int page = more ? pageIndex + 1 : 1;
        String json;
        String companyId = AppConfig.getString2(context, "CURRENT_COMPANYID_KEY", user.getTmscode());
        // TMS users go through a CompanyProcRequest addressed to the stored company id, and other
        // users through a plain Query ProcRequest; the same isIstms flag is passed to
        // HttpRequestTask.
        if (user.isIstms()) {
            CompanyProcRequest request = new CompanyProcRequest(companyId, "QSP_GET_TASK_ORDER_APP");
            addTaskParams(request, user, page);
            json = request.toJsonString();
        } else {
            ProcRequest request = new ProcRequest("Query", "QSP_GET_TASK_ORDER_APP");
            addTaskParams(request, user, page);
            json = request.toJson();
        }
        // The spinner is shown for both kinds of load and hidden in onResult whatever the outcome.
        refreshLayout.setRefreshing(true);
        if (more) {
            loadingMore = true;
        }
        new HttpRequestTask<Order>(json, user.isIstms()) {
            @Override
            public void onResult(List<Order> results, String error, boolean isSuccess) {
                refreshLayout.setRefreshing(false);
                if (more) {
                    loadingMore = false;
                }
                // On failure the error text is toasted, and both the list and pageIndex stay
                // unchanged.
                if (!isSuccess) {
                    ToastUtils.show(context, error);
                    return;
                }
                if (!more) {
                    orders.clear();
                }
                // pageIndex advances only on a refresh or when the page brought rows. Example:
                // with pageIndex 2, a load-more for page 3 that returns nothing keeps pageIndex at
                // 2, so the next bottom event asks for page 3 again.
                if (results.size() > 0 || !more) {
                    pageIndex = page;
                }
                orders.addAll(results);
                taskAdapter.notifyDataSetChanged();
                ((MainActivity) context).refreshDataList(orders);
            }
        };
    }

    /**
     * Fills the parameters shared by both request kinds; page is the page to fetch, and PAGE_SIZE
     * rows are asked for.
     */
    private void addTaskParams(ProcRequest request, UserEntity user, int page) {
        MainActivity main = (MainActivity) context;
        request.addParam("userid", user.getUserid());
        request.addParam("usermb", user.getUsermb());
        request.addParam("type", mCurrentTag);
        // The running tab sends empty t1 and t2; only the ended tab sends the date range.
        request.addParam("t1", mCurrentTag == 1 ? startDate : "");
        request.addParam("t2", mCurrentTag == 1 ? endDate : "");
        // Current coordinates come from MainActivity.
        request.addParam("lng", main.getmLng());
        request.addParam("lat", main.getmLat());
        request.addParam("PageIndex", page);
        request.addParam("PageSize", PAGE_SIZE);
    }
}
