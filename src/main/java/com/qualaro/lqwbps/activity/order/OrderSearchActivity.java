/*
 * Runs an order search: the user types text, picks a search field from the drop-down suggestions,
 * and matching orders are listed page by page in a RecyclerView. Pull-to-refresh reloads from page
 * 1, and scrolling to the last row loads the next page. Every load goes through
 * obtainSearchOrderData, which maps the field label to a numeric type and sends one of two request
 * forms depending on the account flag. The response fills mSearchCacheList, and
 * showOrderSearchResult appends it to mSearchOrderData, the list the result adapter shows. The
 * listeners share pageIndex, selectedPosition and mContent, and mSearchGeneration makes late
 * responses from an earlier search get dropped.
 */
package com.qualaro.lqwbps.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.order.SearchOrderAdapter;
import com.qualaro.lqwbps.adapter.order.SearchOrderResultAdapter;
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

/**
 * 订单搜索
 */
public class OrderSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "OrderSearchActivity";

    private SwipeRefreshLayout mRefreshLayout;
    private AutoCompleteTextView centerEditView;
    private RecyclerView rvSearchOrder;
    private SearchOrderAdapter mSearchOrderAdapter;
    /**
     * Latest text in the search box, updated on every edit; each later refresh and page load sends
     * whatever it holds at that moment.
     */
    private String mContent = "";
    private LinearLayoutManager mLinearLayoutManager;

    private SearchOrderResultAdapter mSearchOrderResultAdapter;
    private RelativeLayout rlDataNull;

    /**
     * A drop-down position is used directly as an index into this list, so selectedPosition always
     * refers to these labels.
     */
    private List<String> mSearchData = new ArrayList<>();
    /**
     * The result adapter holds this same list, so it is cleared and appended in place and never
     * reassigned.
     */
    private List<DetailOrder> mSearchOrderData = new ArrayList<>();
    /**
     * Holds only the rows of the most recent response; it is cleared before each request and again
     * when a response is accepted.
     */
    private List<DetailOrder> mSearchCacheList = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    /**
     * One-based page number sent as PageIndex; it goes back to 1 for each new search or refresh.
     */
    private int pageIndex = 1;   //当前页面
    private int pageSize = 10;   //每页显示记录数
    /**
     * Stays -1 until a suggestion is picked; onRefresh checks it before any lookup into
     * mSearchData.
     */
    private int selectedPosition = -1;//当前选中的位置
    /**
     * 0 order number, 1 waybill number, 2 consignee, 3 shipper, set from the chosen label in
     * obtainSearchOrderData.
     */
    private int mSearchType = 0;
    /**
     * Bumped whenever a new result set starts, so responses of an earlier search are ignored.
     */
    private int mSearchGeneration = 0;
    /**
     * Written by onScrolled and read when scrolling stops, to tell whether the last row is on
     * screen.
     */
    private int lastVisibleItem;//最后一个可见的item的位置

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_search;
    }


    @Override
    protected void initData() {
        try {
            // Arrays.asList gives a fixed-size list; if the resource cannot be read, the empty
            // list set at declaration stays in place.
            mSearchData = Arrays.asList(getResources().getStringArray(R.array.search_order_content_list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {

        try {
            centerEditView = getCenterEditView();
            showCenterEditAndHint("订单号/运单号/收发货人");

            mRefreshLayout = (SwipeRefreshLayout) obtainView(R.id.swipeRefreshLayout);
            rvSearchOrder = (RecyclerView) obtainView(R.id.rvSearchOrder);

            rlDataNull = (RelativeLayout) obtainView(R.id.rlDataNull);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(this);

            mRefreshLayout.setColorSchemeResources(R.color.swipe_blue_bright,
                    R.color.swipe_green_light,
                    R.color.swipe_orange_light,
                    R.color.swipe_red_light);
            mRefreshLayout.setOnRefreshListener(this);

            mLinearLayoutManager = new LinearLayoutManager(this);
            rvSearchOrder.setLayoutManager(mLinearLayoutManager);


            mSearchOrderAdapter = new SearchOrderAdapter(this);
            // The suggestion drop-down is made as wide as the display.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            centerEditView.setAdapter(mSearchOrderAdapter);
            centerEditView.setDropDownWidth(width);

            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            setCenterEditChangeListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit passes the current text to the suggestion adapter and redraws it,
                    // so the suggestions reflect what was typed.
                    if (mSearchOrderAdapter != null) {
                        mContent = s.toString();
                        mSearchOrderAdapter.setOrder(mContent);//设置输入内容
                        mSearchOrderAdapter.notifyDataSetChanged();//刷新下拉列表
                    }
                }
            });
            centerEditView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //点击下面的联想词条目时，设置搜索
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e(TAG, "onItemClick search = " + mSearchData.get(position) + ", mContent = " + mContent + ",pageIndex =" + pageIndex + ",pageSize = " + pageSize);
                    selectedPosition = position;

                    // Making the box non-focusable ends editing and hides the keyboard; the click
                    // listener below restores focus when the box is tapped again.
                    centerEditView.setFocusable(false);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//失去焦点时，隐藏输入键盘

                    // A new search clears the shown rows, bumps the generation and restarts at
                    // page 1. For example, if page 3 of a consignee search is still loading when
                    // "订单号" is picked, that reply carries the old generation and is ignored.
                    mSearchOrderData.clear();
                    mSearchOrderResultAdapter.notifyDataSetChanged();
                    mSearchGeneration++;

                    pageIndex = 1;

                    obtainSearchOrderData(mSearchData.get(position), mContent, pageIndex, pageSize);

                }
            });

            centerEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "setOnClickListener  onClick");
                    // Acts only after a suggestion pick has made the box non-focusable; while it
                    // is already focusable, a tap does nothing extra.
                    if (!centerEditView.isFocusable()) {
                        centerEditView.setFocusable(true);
                        centerEditView.setFocusableInTouchMode(true);
                        centerEditView.requestFocus();  // 请求焦点
                        centerEditView.findFocus(); // 获取焦点
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//得到焦点时，弹出输入键盘
                    }
                }
            });


            initAdapter();
            initRecyclerListener();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void initAdapter() {
        mSearchOrderResultAdapter = new SearchOrderResultAdapter(this, mSearchOrderData);
        rvSearchOrder.setAdapter(mSearchOrderResultAdapter);

        mSearchOrderResultAdapter.setOnItemClickListener(new SearchOrderResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    Intent mIntent = new Intent(OrderSearchActivity.this, OrderOperationActivity.class);
                    // The position indexes mSearchOrderData, the same list the adapter draws from.
                    DetailOrder mSearchItem = mSearchOrderData.get(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("detailOrder", mSearchItem);
                    // Along with the single order, a one-element list is sent as "mOrderList".
                    mBundle.putSerializable("mOrderList", new ArrayList<>(Collections.singletonList(mSearchItem)));
                    mIntent.putExtras(mBundle);

                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //RecyclerView滑动监听
    private void initRecyclerListener() {
        rvSearchOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, with 10 rows loaded and lastVisibleItem at 9, 9 + 1 equals 10, so
                // page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1) == mSearchOrderResultAdapter.getItemCount()) { //停止滑动且最后一条可见时

                    // The page number is raised before the request; a failed response lowers it
                    // again, so the next scroll retries the same page.
                    pageIndex++;

                    //加载更多功能的代码
                    obtainSearchOrderData(mSearchData.get(selectedPosition), mContent, pageIndex, pageSize);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个可见的item的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //第一条可见item的索引为0时才允许下拉刷新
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


    @Override
    public void onRefresh() {
        // 尚未选择搜索类型时不进行查询
        if (selectedPosition < 0) {
            mRefreshLayout.setRefreshing(false);
            return;
        }

        // Refresh drops the loaded pages, restarts at page 1 and bumps the generation so that any
        // replies still in flight are discarded.
        mSearchOrderData.clear();
        if (mSearchOrderResultAdapter != null) {
            mSearchOrderResultAdapter.notifyDataSetChanged();
        }

        pageIndex = 1;
        mSearchGeneration++;
        obtainSearchOrderData(mSearchData.get(selectedPosition), mContent, pageIndex, pageSize);

    }


    private void obtainSearchOrderData(final String searchField, String content,int pageIndex,int pageSize) {


        // A label that matches none of the four leaves mSearchType at its previous value.
        if (searchField.equals("订单号")) {
            mSearchType = 0;
        } else if (searchField.equals("运单号")) {
            mSearchType = 1;
        } else if (searchField.equals("收货人")) {
            mSearchType = 2;
        } else if (searchField.equals("发货人")) {
            mSearchType = 3;
        }

        mSearchCacheList.clear();
        try {
            String userid = userEntity.getUserid();
            if (userid != null && !TextUtils.isEmpty(userid)) {
                String requestJson = "";
                // The account flag picks the request form: the company form carries the stored
                // company id and sends numbers as strings, while the other form sends them as
                // ints.
                if (userEntity.isIstms()) {
                    String mCompanyId = AppConfig.getString3(this, "CURRENT_COMPANYID_KEY");
                    CompanyProcRequest request = new CompanyProcRequest(mCompanyId, "QSP_GET_SEARCH_ORDER_APP");
                    request.addParam("userid", userid);
                    request.addParam("type", mSearchType + "");
                    request.addParam("content", content);
                    request.addParam("PageIndex", pageIndex + "");
                    request.addParam("PageSize", pageSize + "");

                    requestJson = request.toJsonString();
                } else {
                    ProcRequest request = new ProcRequest("Query", "QSP_GET_SEARCH_ORDER_APP");
                    request.addParam("userid", userid);
                    request.addParam("type", mSearchType);
                    request.addParam("content", content);
                    request.addParam("PageIndex", pageIndex);
                    request.addParam("PageSize", pageSize);

                    requestJson = request.toJson();
                }
                // The generation is captured at send time; onResult compares it with the current
                // field to recognise replies from a replaced search.
                final int searchGeneration = mSearchGeneration;
                new HttpRequestTask<DetailOrder>(requestJson, userEntity.isIstms()) {
                    @Override
                    public void onStart() {
                        mRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onResult(List<DetailOrder> result, String msg, boolean success) {
                        // Example: the request was sent with generation 4 and a refresh has since
                        // moved mSearchGeneration to 5, so this reply is dropped without touching
                        // the list or the spinner.
                        if (searchGeneration != mSearchGeneration) {
                            return;
                        }
                        mSearchCacheList.clear();
                        if (success) {
                            if (result != null && result.size() > 0) {
                                mSearchCacheList.addAll(result);
                            }
                        } else {
                            ToastUtils.show(getApplicationContext(), msg);
                            // Undoes the increment from the scroll handler, but never goes below
                            // page 1.
                            if (OrderSearchActivity.this.pageIndex > 1) {
                                OrderSearchActivity.this.pageIndex--;
                            }
                        }

                        mRefreshLayout.setRefreshing(false);

                        showOrderSearchResult();
                    }
                };
            } else {
                ToastUtils.show(getApplicationContext(), "您的账号缺少userid值请联系管理员");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOrderSearchResult() {
        // An empty page, whether a successful empty reply or a failure, shows "no more data" and
        // leaves the loaded rows unchanged.
        if (mSearchCacheList != null && mSearchCacheList.size()>0) {
            mSearchOrderData.addAll(mSearchCacheList);
        } else {
            ToastUtils.show(this, "没有更多数据了！");
        }

        // The empty-state view follows the whole accumulated list, not only the latest page.
        if (mSearchOrderData != null && mSearchOrderData.size() > 0) {
            rlDataNull.setVisibility(View.GONE);
        } else {
            rlDataNull.setVisibility(View.VISIBLE);
        }

        mSearchOrderResultAdapter.notifyDataSetChanged();

    }

}
