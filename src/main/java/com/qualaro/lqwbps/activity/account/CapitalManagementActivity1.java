/*
 * Shows order details for a chosen date range: the user picks dates, the account entries are
 * fetched, then summed by settlement state and listed one group at a time. selectDate opens the
 * date dialog, getData builds the company procedure request, and postService stores the result in
 * mCacheWorkerLoadModelData before calling notifyRefresh on the loading helper this activity
 * listens to. OnRefreshData then rebuilds the four bucket lists and the totals in showPriceData,
 * and selects the All tab. Tab clicks go through showSelectView, which recolours the tabs and
 * swaps the RecyclerView adapter to the matching bucket list. Every new result replaces the cache,
 * buckets and totals entirely.
 */
package com.qualaro.lqwbps.activity.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.adapter.account.CapitalManagementAdapter3;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.CapitalManagementModel;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.LoadingHelper;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.ChoiceDateDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单管理：按日期查询订单明细，并按结算状态统计
 */
public class CapitalManagementActivity1 extends BaseActivity implements LoadingHelper.RefreshListener {


    /**
     * Prints at most two decimals and drops trailing zeros, so 3.10 shows as "3.1" and 7.0 as "7".
     */
    public DecimalFormat df = new DecimalFormat("#.##");
    @BindView(R.id.labTotalMoney)
    TextView labTotalMoney;
    @BindView(R.id.lvData)
    RecyclerView lvData;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.labTotal)
    TextView labTotal;
    @BindView(R.id.labSettlement)
    TextView labSettlement;
    @BindView(R.id.labUnsettled)
    TextView labUnsettled;
    @BindView(R.id.labAbnormal)
    TextView labAbnormal;
    @BindView(R.id.labAll)
    TextView labAll;
    @BindView(R.id.labAllNum)
    TextView labAllNum;
    @BindView(R.id.llAll)
    LinearLayout llAll;
    @BindView(R.id.tvSettlement)
    TextView tvSettlement;
    @BindView(R.id.tvSettlementNum)
    TextView tvSettlementNum;
    @BindView(R.id.llSettlementNum)
    LinearLayout llSettlementNum;
    @BindView(R.id.tvUnsettled)
    TextView tvUnsettled;
    @BindView(R.id.tvUnsettledNUm)
    TextView tvUnsettledNUm;
    @BindView(R.id.llUnsettled)
    LinearLayout llUnsettled;
    @BindView(R.id.tvAbnormal)
    TextView tvAbnormal;
    @BindView(R.id.tvAbnormalNum)
    TextView tvAbnormalNum;
    @BindView(R.id.llAbnormal)
    LinearLayout llAbnormal;
    /**
     * Raw list from the last successful response, and the only input to showPriceData.
     */
    private ArrayList<CapitalManagementModel> mCacheWorkerLoadModelData = new ArrayList<>();//所有数据，
    private CapitalManagementAdapter3 adapter;
    // 日期选择Dialog
    private ChoiceDateDialog mChoiceDateDialog;
    // 加载中...
    private LoadingHelper handler;
    /**
     * Selected tab, set by showSelectView: 0 all, 1 settled, 2 unsettled, 3 abnormal.
     */
    private int type = 0;//0全部  1已结算  2未结算  3异常

    /**
     * Holds only entries with a non-empty hxstate, so it can be shorter than the cache.
     */
    private ArrayList<CapitalManagementModel> mAllData = new ArrayList<>();//所有数据，
    private ArrayList<CapitalManagementModel> mAbnormalData = new ArrayList<>();//异常账单
    private ArrayList<CapitalManagementModel> mUnsettledData = new ArrayList<>();//未结账单
    private ArrayList<CapitalManagementModel> mSettlementData = new ArrayList<>();//已结账单


    /**
     * All eight totals are zeroed at the start of each showPriceData, so totals never carry over
     * from an earlier query.
     */
    double yijie = 0, weijie = 0, yichang = 0, allprice = 0;//已结，未结，异常，总金额
    int yijieNum = 0, weijieNum = 0, yichangNum = 0, allNum = 0;//已结，未结，异常，全部数量

    /**
     * Convenience launcher that needs no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CapitalManagementActivity1.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capital_management1;
    }

    @Override
    protected void initData() {
        // The dialog opens as soon as the screen loads; nothing is requested until a range is
        // confirmed.
        selectDate("账单管理");
    }

    @Override
    protected void initView() {
        // Must be created here, before any request, because postService and showPriceData call it.
        handler = new LoadingHelper(this);//初始化
        handler.setRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        lvData.addItemDecoration(decoration);
        lvData.setLayoutManager(manager);
    }

    @Override
    protected void initListener() {
        try {
            setCenterTitle("订单明细");
            setRightTitleImage(R.mipmap.tab_search_b);
            setRightTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDate("账单管理");
                }
            });
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBack(CapitalManagementActivity1.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If WbApplication.enabled is set, the screen simply closes. Otherwise the flag is set and
     * MainActivity is started while this screen stays open.
     */
    private void toBack(Context context) {
        if (WbApplication.enabled) {
            finish();
        } else {
            WbApplication.enabled = true;
            startActivity(new Intent(context, MainActivity.class));
        }
    }

    /**
     * 选择日期
     */
    private void selectDate(String title) {
        // Built once and reused, so the title and callback given on the first call stay for every
        // later call.
        if (mChoiceDateDialog == null) {
            mChoiceDateDialog = new ChoiceDateDialog(CapitalManagementActivity1.this);
            mChoiceDateDialog.setTitle(title);
            mChoiceDateDialog.setOnClickListener(new ChoiceDateDialog.OnClickListener() {
                @Override
                public void OnClick(String startDate, String endDate) {
                    getData(startDate, endDate);
                }
            });
            mChoiceDateDialog.show();
        } else {
            mChoiceDateDialog.show();
        }
    }

    /**
     * With an empty user id nothing happens at all. The company id comes from the stored
     * CURRENT_COMPANYID_KEY first, then the user's tmscode; if both are empty a toast is shown and
     * no request is sent. A user without the istms flag only gets the "no data" toast.
     */
    private void getData(String startDate, String endDate) {
        // 获取账单数据
        if (!TextUtils.isEmpty(WbApplication.getUserEntity().getUserid())) {
            if (userEntity.isIstms()) {
                CompanyProcRequest companyRequest;
                if (!TextUtils.isEmpty(AppConfig.getString3(CapitalManagementActivity1.this, "CURRENT_COMPANYID_KEY"))) {
                    companyRequest = new CompanyProcRequest(AppConfig.getString3(CapitalManagementActivity1.this, "CURRENT_COMPANYID_KEY"), "QSP_GET_TASK_ACCOUNT_APP");
                } else if (!TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
                    companyRequest = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "QSP_GET_TASK_ACCOUNT_APP");
                } else {
                    ToastUtils.showToast(CapitalManagementActivity1.this, "企业ID不存在！");
                    return;
                }
                companyRequest.addParam("usermb", WbApplication.getUserEntity().getUsermb());
                companyRequest.addParam("t1", startDate);
                companyRequest.addParam("t2", endDate);
                // Type 1 picks the only branch that onResult handles; any other value would be
                // ignored there.
                postService(companyRequest.toJsonString(), 1);
            } else {
                ToastUtils.showToast(CapitalManagementActivity1.this, "暂无数据");
            }
        }
    }

    /**
     * 请求服务获取数据
     *
     * @param json
     */
    private void postService(final String json, final int myType) {
        // The task is created without keeping a reference; its onStart and onResult callbacks
        // drive the loading indicator and the data flow.
        new HttpRequestTask<CapitalManagementModel>(json, userEntity.isIstms()) {

            @Override
            public void onStart() {
                handler.showProgress();
            }

            @Override
            public void onResult(List<CapitalManagementModel> list, String resultMsg, boolean resultCode) {
                handler.dismissProgress();
                if (resultCode) {
                    switch (myType) {
                        case 1:
                            try {

                                Log.e("account", "onResult: " + resultMsg);
                                // Clear then addAll, so each query replaces the previous one. A
                                // null list makes addAll throw, and the catch below turns that
                                // into an error view.
                                mCacheWorkerLoadModelData.clear();
                                mCacheWorkerLoadModelData.addAll(list);

                                if (mCacheWorkerLoadModelData.size() <= 0) {
                                    // notifyRefresh still runs after this toast, so an empty
                                    // result resets every total and list to zero.
                                    handler.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(CapitalManagementActivity1.this, "暂无数据");
                                        }
                                    });
                                }
                                handler.notifyRefresh(0);
                            } catch (Exception e) {
                                handler.showError(resultMsg);
                            }
                            break;
                    }
                } else {
                    handler.showError(resultMsg);
                }
            }
        };
    }

    void showPriceData() {
        yijie = 0;
        weijie = 0;
        yichang = 0;
        allprice = 0;
        yijieNum = 0;
        weijieNum = 0;
        yichangNum = 0;
        allNum = 0;
        mAllData.clear();
        mAbnormalData.clear();
        mSettlementData.clear();
        mUnsettledData.clear();
        // Entries with an empty hxstate are skipped entirely. "1" or "2" count as settled, "0" as
        // unsettled and "3" as abnormal; any other non-empty state counts only toward the total.
        // Example: states 1, 0, 3 and 5 with amounts 10, 20, 30 and 40 give a total of 100 over 4
        // orders, with settled 10, unsettled 20 and abnormal 30. A non-numeric account throws
        // here, and this method does not catch it.
        for (int i = 0; i < mCacheWorkerLoadModelData.size(); i++) {
            if (!TextUtils.isEmpty(mCacheWorkerLoadModelData.get(i).getHxstate())) {
                allprice += Double.parseDouble(mCacheWorkerLoadModelData.get(i).getAccount());
                allNum += 1;
                mAllData.add(mCacheWorkerLoadModelData.get(i));
                if (mCacheWorkerLoadModelData.get(i).getHxstate().equals("1") || mCacheWorkerLoadModelData.get(i).getHxstate().equals("2")) {
                    yijie += Double.parseDouble(mCacheWorkerLoadModelData.get(i).getAccount());
                    yijieNum += 1;
                    mSettlementData.add(mCacheWorkerLoadModelData.get(i));
                } else if (mCacheWorkerLoadModelData.get(i).getHxstate().equals("0")) {
                    weijie += Double.parseDouble(mCacheWorkerLoadModelData.get(i).getAccount());
                    weijieNum += 1;
                    mUnsettledData.add(mCacheWorkerLoadModelData.get(i));
                } else if (mCacheWorkerLoadModelData.get(i).getHxstate().equals("3")) {
                    yichang += Double.parseDouble(mCacheWorkerLoadModelData.get(i).getAccount());
                    yichangNum += 1;
                    mAbnormalData.add(mCacheWorkerLoadModelData.get(i));
                }
            }
        }
        // Label updates are posted through the loading helper's Handler instead of being set
        // directly.
        handler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                labSettlement.setText(df.format(yijie));
                labUnsettled.setText(df.format(weijie));
                labAbnormal.setText(df.format(yichang));
                labTotalMoney.setText(df.format(allprice));
                labAllNum.setText(allNum + "（单）");
                tvSettlementNum.setText(yijieNum + "（单）");
                tvUnsettledNUm.setText(weijieNum + "（单）");
                tvAbnormalNum.setText(yichangNum + "（单）");
            }
        });
    }


    @Override
    public void OnRefreshData(int i) {
        showPriceData();
        // performClick goes through the same path as a tap, so the All tab highlight and list are
        // reset after every load.
        llAll.performClick();//默认显示全部
    }

    /**
     * Maps the four tab layouts to the indices 0 to 3 used by showSelectView and selectedData.
     */
    @OnClick({R.id.llAll, R.id.llSettlementNum, R.id.llUnsettled, R.id.llAbnormal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llAll:
                showSelectView(0);
                break;
            case R.id.llSettlementNum:
                showSelectView(1);
                break;
            case R.id.llUnsettled:
                showSelectView(2);
                break;
            case R.id.llAbnormal:
                showSelectView(3);
                break;
        }
    }

    /**
     * 筛选订单数据
     *
     * @param i 0全部  1已结算  2未结算  3异常
     */
    private void selectedData(int i) {
        // An index outside 0 to 3 leaves the current adapter in place.
        if (i == 0) {
            setAdapter(mAllData);
        } else if (i == 1) {
            setAdapter(mSettlementData);
        } else if (i == 2) {
            ArrayList<CapitalManagementModel> mData = new ArrayList<>();
            setAdapter(mUnsettledData);
        } else if (i == 3) {
            setAdapter(mAbnormalData);
        }
    }

    private void setAdapter(ArrayList<CapitalManagementModel> mData) {
        // A new adapter is made on every tab switch instead of updating the old one.
        adapter = new CapitalManagementAdapter3(this, mData, 1);
        lvData.setAdapter(adapter);
    }

    @SuppressLint("ResourceType")
    private void showSelectView(int i) {
        // initSelectView must run first; otherwise the previously selected tab keeps its
        // white-on-dark style next to the new one.
        this.type = i;
        initSelectView();
        if (i == 0) {
            llAll.setBackgroundResource(R.drawable.capital_bg_left_selector);
            labAll.setTextColor(getResources().getColor(R.color.white));
            labAllNum.setTextColor(getResources().getColor(R.color.white));
        } else if (i == 1) {
            llSettlementNum.setBackgroundColor(getResources().getColor(R.color.black));
            tvSettlement.setTextColor(getResources().getColor(R.color.white));
            tvSettlementNum.setTextColor(getResources().getColor(R.color.white));
        } else if (i == 2) {
            llUnsettled.setBackgroundColor(getResources().getColor(R.color.black));
            tvUnsettled.setTextColor(getResources().getColor(R.color.white));
            tvUnsettledNUm.setTextColor(getResources().getColor(R.color.white));
        } else if (i == 3) {
            llAbnormal.setBackgroundResource(R.drawable.capital_bg_right_selector);
            tvAbnormal.setTextColor(getResources().getColor(R.color.white));
            tvAbnormalNum.setTextColor(getResources().getColor(R.color.white));
        }
        selectedData(i);
    }

    /**
     * Unselected style: black labels on a transparent background, with the counts coloured green
     * for settled, blue for unsettled and red for abnormal.
     */
    @SuppressLint("ResourceType")
    private void initSelectView() {
        //全部
        llAll.setBackgroundResource(getResources().getColor(R.color.transparent_background));
        labAll.setTextColor(getResources().getColor(R.color.black));
        labAllNum.setTextColor(getResources().getColor(R.color.black));
        //已结
        llSettlementNum.setBackgroundColor(getResources().getColor(R.color.transparent_background));
        tvSettlement.setTextColor(getResources().getColor(R.color.black));
        tvSettlementNum.setTextColor(getResources().getColor(R.color.green));
        //未结
        llUnsettled.setBackgroundColor(getResources().getColor(R.color.transparent_background));
        tvUnsettled.setTextColor(getResources().getColor(R.color.black));
        tvUnsettledNUm.setTextColor(getResources().getColor(R.color.bule));
        //异常
        llAbnormal.setBackgroundResource(getResources().getColor(R.color.transparent_background));
        tvAbnormal.setTextColor(getResources().getColor(R.color.black));
        tvAbnormalNum.setTextColor(getResources().getColor(R.color.red));
    }
}
