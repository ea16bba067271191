/*
 * Shows the account's income and expense details for one month as a paged list, with
 * pull-to-refresh, load-more on scroll and a filter button that opens a month picker. yearMonth
 * starts as the current month in yyyyMM form and is sent with every request. initView requests
 * page 1 before initListener builds the adapter and scroll listener. Results are appended to
 * mIncomeExpenditureData, the list the adapter shows. Choosing a month or refreshing clears that
 * list, resets pageIndex to 1 and raises listGeneration, which each request captures so that
 * results from earlier requests are dropped.
 */
package com.qualaro.lqwbps.activity.account;

import android.content.Intent;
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
import com.qualaro.lqwbps.adapter.account.IncomeExpenditureAdapter;
import com.qualaro.lqwbps.entity.IncomeExpenditureEntity;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description 账户 -- 收支明细
 */
public class IncomeExpenditureActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "IncomeExpenditureActivity";
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView rvIncomeExpenditure;
    private RelativeLayout rlDataNull;
    private LinearLayoutManager mLinearLayoutManager;
    private IncomeExpenditureAdapter mIncomeExpenditureAdapter;
    /**
     * Single list instance shared with the adapter; it is cleared and appended to in place so
     * notifyDataSetChanged reflects it.
     */
    private List<IncomeExpenditureEntity> mIncomeExpenditureData = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;
    private int lastVisibleItem;
    /**
     * Month sent as the yearmonth parameter: the current month formatted as yyyyMM at start, later
     * the string returned by the month picker.
     */
    private String yearMonth = "";
    /**
     * Raised whenever the list is reset; a request's result is applied only if the value it
     * captured is still current.
     */
    private int listGeneration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_expenditure;
    }

    @Override
    protected void initData() {
        try {
            mIncomeExpenditureData.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            mRefreshLayout = (SwipeRefreshLayout) obtainView(R.id.swipeRefreshTask);
            rvIncomeExpenditure = (RecyclerView) obtainView(R.id.rvIncomeExpenditure);
            rlDataNull = (RelativeLayout) obtainView(R.id.rlDataNull);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.getDefault());
            Date curDate = new Date();
            // "yyyyMM" gives four year digits followed by a two-digit month, formatted in the
            // device's default locale.
            yearMonth = formatter.format(curDate);
            // The first request is made here, in initView, before initListener has created the
            // adapter and scroll listener.
            getIncomeExpenditure(pageIndex, yearMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("收支明细");
            setRightTitleImage(R.mipmap.filter);
            setLeftTitleImageClick(this);
            // The right title image is the filter; onClick opens the month picker for it.
            setRightTitleImageClick(this);
            mRefreshLayout.setColorSchemeResources(R.color.swipe_blue_bright, R.color.swipe_green_light, R.color.swipe_orange_light, R.color.swipe_red_light);
            mRefreshLayout.setOnRefreshListener(this);
            mLinearLayoutManager = new LinearLayoutManager(this);
            rvIncomeExpenditure.setLayoutManager(mLinearLayoutManager);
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
        mIncomeExpenditureAdapter = new IncomeExpenditureAdapter(this, mIncomeExpenditureData);
        rvIncomeExpenditure.setAdapter(mIncomeExpenditureAdapter);
        mIncomeExpenditureAdapter.setOnItemClickListener(new IncomeExpenditureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    /**
     * @Description RecyclerView滚动监听
     */
    private void initRecyclerListener() {
        rvIncomeExpenditure.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动状态停止并且最后一个item可见的时候自动加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mIncomeExpenditureAdapter.getItemCount()) {
                    // 加载更多功能的代码
                    pageIndex += 1;
                    // Runs when scrolling stops with the final item visible, e.g. position 9 of 10
                    // rows; pageIndex was raised just above, and the current yearMonth is sent
                    // again.
                    getIncomeExpenditure(pageIndex, yearMonth);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获得RecyclerView中最后一个item的坐标
                LinearLayoutManager mLayoutManage = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Kept for onScrollStateChanged; pull-to-refresh below is enabled only while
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
        } else if (v == ivRightImage) {
            Intent intent = new Intent(this, IncomeExpenditureDateActivity.class);
            // Request code 0; onActivityResult checks only resultCode, not the request code.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Expects data with extras holding a "result" string, which becomes the month for this
            // and every later request.
            yearMonth = data.getExtras().getString("result");
            mIncomeExpenditureData.clear();
            mIncomeExpenditureAdapter.notifyDataSetChanged();
            // Raising the generation drops any result still pending for the previous month, so its
            // rows cannot mix into the new month's list.
            listGeneration++;
            pageIndex = 1;
            getIncomeExpenditure(pageIndex, yearMonth);
            // super is called only when resultCode is RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * @param pageIndex
     * @Description 获取收支明细
     */
    public void getIncomeExpenditure(final int pageIndex, String yearMonth) {
        // The yearMonth parameter shadows the field; each caller passes the field, and the request
        // uses whatever value is passed.
        try {
            String userid = userEntity.getUserid();
            if (userid == null || TextUtils.isEmpty(userid)) {
                ToastUtils.showToast(this, "您的账号缺少userid值请联系管理员");
            } else {
                String request;
                // Both request shapes carry yearmonth; the isIstms branch also sends the stored
                // company id and page values as strings, the other sends integers.
                if (userEntity.isIstms()) {
                    CompanyProcRequest procRequest = new CompanyProcRequest(AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"), "QSP_GET_ACCOUNT_DETAIL_APP");
                    procRequest.addParam("userid", userid);
                    procRequest.addParam("PageIndex", pageIndex + "");
                    procRequest.addParam("PageSize", pageSize + "");
                    procRequest.addParam("yearmonth", yearMonth);

                    request = procRequest.toJsonString();
                } else {
                    ProcRequest procRequest = new ProcRequest("Query", "QSP_GET_ACCOUNT_DETAIL_APP");
                    procRequest.addParam("userid", userid);
                    procRequest.addParam("PageIndex", pageIndex);
                    procRequest.addParam("PageSize", pageSize);
                    procRequest.addParam("yearmonth", yearMonth);

                    request = procRequest.toJson();
                }

                // Captured before the task is made, so a month change or refresh while this
                // request is in flight makes its result stale.
                final int generation = listGeneration;
                new HttpRequestTask<IncomeExpenditureEntity>(request, userEntity.isIstms()) {

                    @Override
                    public void onStart() {
                        mRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onResult(List<IncomeExpenditureEntity> result, String message, boolean isSuccess) {
                        if (generation != listGeneration) {
                            // A stale result returns before touching the list or the spinner; the
                            // newer request's own result turns the spinner off.
                            return;
                        }
                        if (isSuccess) {
                            if (result == null || result.size() == 0) {
                                ToastUtils.showToast(IncomeExpenditureActivity.this, "没有更多数据了！");
                                if (pageIndex > 1) {
                                    // The parameter shadows the field: an empty page 3 sets the
                                    // field back to 2, so the next load-more asks for page 3
                                    // again; page 1 is never lowered.
                                    IncomeExpenditureActivity.this.pageIndex = pageIndex - 1;
                                }
                            } else {
                                mIncomeExpenditureData.addAll(result);
                            }
                            // The empty view follows the whole list: an empty later page keeps
                            // earlier rows showing, while an empty page 1 shows it.
                            if (mIncomeExpenditureData != null && mIncomeExpenditureData.size() > 0) {
                                rlDataNull.setVisibility(View.GONE);
                            } else {
                                rlDataNull.setVisibility(View.VISIBLE);
                            }
                            mIncomeExpenditureAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(IncomeExpenditureActivity.this, message);
                            if (pageIndex > 1) {
                                // Same rollback as for an empty page, after showing the server's
                                // message.
                                IncomeExpenditureActivity.this.pageIndex = pageIndex - 1;
                            }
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
        mIncomeExpenditureData.clear();
        // Notifying right after clearing empties the view at once; listGeneration is then raised
        // so requests still in flight cannot append to the fresh list.
        mIncomeExpenditureAdapter.notifyDataSetChanged();
        listGeneration++;
        pageIndex = 1;
        getIncomeExpenditure(pageIndex, yearMonth);
    }
}
