/*
 * Shows the frozen amount passed in by the caller and a paged list of its details, with
 * pull-to-refresh and load-more on scroll. The amount string from the "frozenAcc" extra is parsed
 * and rounded for the header; initListener then requests page 1, builds the adapter over
 * mFrozenMoneyData and attaches the scroll listener. Each result is appended to that list, except
 * that a successful page 1 replaces it. requestGeneration is raised on each refresh and captured
 * by each request, so results from requests made before the latest refresh are dropped.
 */
package com.qualaro.lqwbps.activity.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.account.FrozenMoneyItemAdapter;
import com.qualaro.lqwbps.entity.FrozenMoneyEntity;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.NumberUtils;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 冻结金额
 */
public class FrozenMoneyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Raw amount string from the launching intent; when null or empty the header text is left as
     * laid out.
     */
    private String frozenAcc;
    private TextView tvFrozenMoney;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView rvFrozenMoney;
    private RelativeLayout rlDataNull;
    private LinearLayoutManager mLinearLayoutManager;
    private FrozenMoneyItemAdapter mFrozenMoneyItemAdapter;
    /**
     * The one list instance the adapter shows; it is only cleared and appended to, never replaced.
     */
    private List<FrozenMoneyEntity> mFrozenMoneyData = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;
    private int lastVisibleItem;
    /**
     * Counts refreshes; each request captures the value current when it was made, and onResult
     * ignores a result whose captured value no longer matches.
     */
    private int requestGeneration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frozen_money;
    }

    @Override
    protected void initData() {
        try {
            frozenAcc = getIntent().getStringExtra("frozenAcc");
            mFrozenMoneyData.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            tvFrozenMoney = (TextView) obtainView(R.id.tvFrozenMoney);
            mRefreshLayout = (SwipeRefreshLayout) obtainView(R.id.swipeRefreshTask);
            rvFrozenMoney = (RecyclerView) obtainView(R.id.rvFrozenMoney);
            rlDataNull = (RelativeLayout) obtainView(R.id.rlDataNull);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("冻结金额");
            setLeftTitleImageClick(this);
            mRefreshLayout.setColorSchemeResources(R.color.swipe_blue_bright, R.color.swipe_green_light, R.color.swipe_orange_light, R.color.swipe_red_light);
            mRefreshLayout.setOnRefreshListener(this);
            mLinearLayoutManager = new LinearLayoutManager(this);
            rvFrozenMoney.setLayoutManager(mLinearLayoutManager);
            if (!TextUtils.isEmpty(frozenAcc)) {
                // frozenAcc must be numeric: Double.parseDouble throws on other text, and the
                // catch below then also skips the first request, the adapter and the scroll
                // listener. String.valueOf prints a double with at least one decimal, so 12.5
                // shows as "12.5" and a whole amount as "12.0".
                double frozenAmt = NumberUtils.round(Double.parseDouble(frozenAcc), 2);
                tvFrozenMoney.setText(String.valueOf(frozenAmt));
            }
            getFrozenMoney(pageIndex);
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
        mFrozenMoneyItemAdapter = new FrozenMoneyItemAdapter(this, mFrozenMoneyData);
        rvFrozenMoney.setAdapter(mFrozenMoneyItemAdapter);
        mFrozenMoneyItemAdapter.setOnItemClickListener(new FrozenMoneyItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    /**
     * @Description RecyclerView滚动监听
     */
    private void initRecyclerListener() {
        rvFrozenMoney.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动状态停止并且最后一个item可见的时候自动加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mFrozenMoneyItemAdapter.getItemCount()) {
                    // 加载更多功能的代码
                    pageIndex += 1;
                    // Reached only when scrolling stops with the final item visible, e.g. position
                    // 9 of 10 rows; pageIndex was raised just above, so page 2 is asked for.
                    getFrozenMoney(pageIndex);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获得RecyclerView中最后一个item的坐标
                LinearLayoutManager mLayoutManage = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Kept for onScrollStateChanged; pull-to-refresh below stays enabled only while
                // position 0 is the first visible row.
                lastVisibleItem = mLayoutManage.findLastVisibleItemPosition();
                // 不是第一项就取消刷新
                mRefreshLayout.setEnabled(mLinearLayoutManager.findFirstVisibleItemPosition() == 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == ivLeftImage) {
            finish();
        }
    }

    /**
     * @param pageIndex
     * @Description 获取明细
     */
    private void getFrozenMoney(final int pageIndex) {
        try {
            String userid = userEntity.getUserid();
            if (userid == null || TextUtils.isEmpty(userid)) {
                ToastUtils.showToast(this, "您的账号缺少userid值请联系管理员");
                // A pull-to-refresh gesture has already turned the spinner on, and no task will
                // turn it off on this path, so it is stopped here.
                mRefreshLayout.setRefreshing(false);
            } else {
                String request;
                if (userEntity.isIstms()) {
                    // For isIstms users the company id stored under CURRENT_COMPANYID_KEY is sent
                    // and page values go as strings; the other branch sends a Query request with
                    // integer page values.
                    CompanyProcRequest procRequest = new CompanyProcRequest(AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"), "QSP_GET_Frozeninfo_DETAIL_APP");
                    procRequest.addParam("userid", userid);
                    procRequest.addParam("PageIndex", pageIndex + "");
                    procRequest.addParam("PageSize", pageSize + "");

                    request = procRequest.toJsonString();
                } else {
                    ProcRequest procRequest = new ProcRequest("Query", "QSP_GET_Frozeninfo_DETAIL_APP");
                    procRequest.addParam("userid", userid);
                    procRequest.addParam("PageIndex", pageIndex);
                    procRequest.addParam("PageSize", pageSize);

                    request = procRequest.toJson();
                }

                // Captured before the task is made, so a refresh started while this request is in
                // flight makes its result stale.
                final int generation = requestGeneration;
                new HttpRequestTask<FrozenMoneyEntity>(request, userEntity.isIstms()) {

                    @Override
                    public void onStart() {
                        mRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onResult(List<FrozenMoneyEntity> result, String message, boolean isSuccess) {
                        if (generation != requestGeneration) {
                            // A dropped result leaves the spinner alone; the newer request's own
                            // result turns it off.
                            return;
                        }
                        if (isSuccess) {
                            // Page 1 replaces the list here rather than in onRefresh, so old rows
                            // stay visible until fresh data arrives, and stay in place if the
                            // refresh fails.
                            if (pageIndex == 1) {
                                mFrozenMoneyData.clear();
                            }
                            // An empty page leaves pageIndex where it is, unlike the failure
                            // branch, so the next load-more asks for the page after it.
                            if (result == null || result.size() == 0) {
                                ToastUtils.showToast(FrozenMoneyActivity.this, "没有更多数据了！");
                            } else {
                                mFrozenMoneyData.addAll(result);
                            }
                            if (mFrozenMoneyData != null && mFrozenMoneyData.size() > 0) {
                                rlDataNull.setVisibility(View.GONE);
                            } else {
                                rlDataNull.setVisibility(View.VISIBLE);
                            }
                            mFrozenMoneyItemAdapter.notifyDataSetChanged();
                        } else {
                            // The parameter shadows the field: a failed page 3 sets the field back
                            // to 2 so the same page is asked for again; page 1 stays 1.
                            if (pageIndex > 1) {
                                FrozenMoneyActivity.this.pageIndex = pageIndex - 1;
                            }
                            ToastUtils.showToast(FrozenMoneyActivity.this, message);
                        }
                        // Reached on success and failure alike for a current request, so the
                        // spinner stops once its result arrives.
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
        requestGeneration++;
        pageIndex = 1;
        getFrozenMoney(pageIndex);
    }
}
