/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more on
 * scroll. initListener sets up the swipe layout and list, requests page 1, then builds the adapter
 * over mExtractRecordData, which every page result is appended to. The scroll listener tracks the
 * last visible position and asks for the next page when scrolling stops at the end of the list.
 * onRefresh empties the list and starts again from page 1. pageIndex is shared by these paths, and
 * the result handler steps it back when a later page fails or comes back empty.
 */
package com.qualaro.lqwbps.activity.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.account.ExtractRecordItemAdapter;
import com.qualaro.lqwbps.entity.ExtractRecordEntity;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 提现记录
 */
public class ExtractRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView rvExtractRecord;
    private RelativeLayout rlDataNull;
    private LinearLayoutManager mLinearLayoutManager;
    private ExtractRecordItemAdapter mExtractRecordItemAdapter;
    /**
     * The one list instance the adapter is built over; it is cleared and appended to in place and
     * never replaced, so notifyDataSetChanged is enough to show changes.
     */
    private List<ExtractRecordEntity> mExtractRecordData = new ArrayList<>();
    /**
     * Number of the last page requested, starting at 1; load-more raises it before the request and
     * the result handler lowers it again on an empty or failed later page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops.
     */
    private int lastVisibleItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extract_record;
    }

    @Override
    protected void initData() {
        try {
            mExtractRecordData.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            mRefreshLayout = (SwipeRefreshLayout) obtainView(R.id.swipeRefreshTask);
            rvExtractRecord = (RecyclerView) obtainView(R.id.rvExtractRecord);
            rlDataNull = (RelativeLayout) obtainView(R.id.rlDataNull);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("提现记录");
            setLeftTitleImageClick(this);
            mRefreshLayout.setColorSchemeResources(R.color.swipe_blue_bright, R.color.swipe_green_light, R.color.swipe_orange_light, R.color.swipe_red_light);
            mRefreshLayout.setOnRefreshListener(this);
            mLinearLayoutManager = new LinearLayoutManager(this);
            rvExtractRecord.setLayoutManager(mLinearLayoutManager);
            getExtractRecord(pageIndex);
            initAdapter();
            initRecyclerListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 初始化适配器
     */
    private void initAdapter() {
        // The adapter gets the same list object that results are added to, so later additions need
        // no new adapter.
        mExtractRecordItemAdapter = new ExtractRecordItemAdapter(this, mExtractRecordData);
        rvExtractRecord.setAdapter(mExtractRecordItemAdapter);
        // Item clicks are registered but the handler does nothing.
        mExtractRecordItemAdapter.setOnItemClickListener(new ExtractRecordItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    /**
     * @Description RecyclerView滚动监听
     */
    private void initRecyclerListener() {
        rvExtractRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动状态停止并且最后一个item可见的时候自动加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mExtractRecordItemAdapter.getItemCount()) {
                    // 加载更多功能的代码
                    pageIndex += 1;
                    // Load-more fires only when the list is idle and the last visible position is
                    // the final item: with 10 rows loaded, position 9 gives 9 + 1 == 10, so page 2
                    // is requested, pageIndex having been raised just above.
                    getExtractRecord(pageIndex);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获得RecyclerView中最后一个item的坐标
                LinearLayoutManager mLayoutManage = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Stored for onScrollStateChanged, which gets no positions of its own. Below it,
                // pull-to-refresh is enabled only while position 0 is the first visible item, so a
                // downward swipe in the middle of the list scrolls instead of refreshing.
                lastVisibleItem = mLayoutManage.findLastVisibleItemPosition();
                // 不是第一项就取消刷新
                mRefreshLayout.setEnabled(mLinearLayoutManager.findFirstVisibleItemPosition() == 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The left title image was given this listener in initListener, so tapping it closes the
        // screen.
        if (v == ivLeftImage) {
            finish();
        }
    }

    /**
     * @param pageIndex
     * @Description 获取提现记录
     */
    private void getExtractRecord(final int pageIndex) {
        try {
            String userid = userEntity.getUserid();
            // A null or empty userid stops here with a toast and no request.
            if (userid == null || TextUtils.isEmpty(userid)) {
                ToastUtils.showToast(this, "您的账号缺少userid值请联系管理员");
            } else {
                String request;
                // Two request shapes for the same procedure: for isIstms users a company request
                // using the company id stored under CURRENT_COMPANYID_KEY, with page values sent
                // as strings; otherwise a Query request with integer page values.
                if (userEntity.isIstms()) {
                    CompanyProcRequest procRequest = new CompanyProcRequest(AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"), "QSP_GET_withdrawals");
                    procRequest.addParam("userid", userid);
                    procRequest.addParam("PageIndex", pageIndex + "");
                    procRequest.addParam("PageSize", pageSize + "");

                    request = procRequest.toJsonString();
                } else {
                    ProcRequest procRequest = new ProcRequest("Query", "QSP_GET_withdrawals");
                    procRequest.addParam("userid", userid);
                    procRequest.addParam("PageIndex", pageIndex);
                    procRequest.addParam("PageSize", pageSize);

                    request = procRequest.toJson();
                }

                // The same isIstms flag is passed so the task matches the request shape built
                // above; no method is called on the task afterwards.
                new HttpRequestTask<ExtractRecordEntity>(request, userEntity.isIstms()) {

                    @Override
                    public void onStart() {
                        // The spinner goes on when the task starts; both the success and the
                        // failure branch below turn it off.
                        mRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onResult(List<ExtractRecordEntity> result, String message, boolean isSuccess) {
                        if (isSuccess) {
                            try {
                                if (result == null || result.size() == 0) {
                                    ToastUtils.showToast(ExtractRecordActivity.this, "没有更多数据了！");
                                    // The parameter pageIndex shadows the field, so this sets the
                                    // field from the page that was asked for: an empty page 3 puts
                                    // the field back to 2, and the next load-more asks for page 3
                                    // again. Page 1 is never lowered.
                                    if (pageIndex > 1) ExtractRecordActivity.this.pageIndex = pageIndex - 1;
                                } else {
                                    // Appended, so rows of earlier pages stay above the new page.
                                    mExtractRecordData.addAll(result);
                                }
                                // The empty view follows the whole list, not this page: an empty
                                // page 2 still leaves page 1's rows showing.
                                if (mExtractRecordData != null && mExtractRecordData.size() > 0) {
                                    rlDataNull.setVisibility(View.GONE);
                                } else {
                                    rlDataNull.setVisibility(View.VISIBLE);
                                }
                                mExtractRecordItemAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast(ExtractRecordActivity.this, message);
                            // Same rollback as for an empty page, after showing the server's
                            // message.
                            if (pageIndex > 1) ExtractRecordActivity.this.pageIndex = pageIndex - 1;
                        }
                        mRefreshLayout.setRefreshing(false);
                    }
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // 清空列表数据，把下标置为第1页，刷新网络请求下一页数据也从第一页开始
        mExtractRecordData.clear();
        // Notifying right after clearing empties the view at once, so old rows are not shown while
        // page 1 loads.
        mExtractRecordItemAdapter.notifyDataSetChanged();
        pageIndex = 1;
        getExtractRecord(pageIndex);
    }
}
