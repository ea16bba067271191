/*
 * Shows a paged list of notices with pull-to-refresh and load-more on scroll, and opens a notice
 * in MessageCenterWebViewActivity when its row is tapped. onCreateView binds the views, resets
 * paging and requests page 1, then attaches the adapter over mMessageNoticeList and the scroll
 * listener. Results are appended to that shared list. Paging stops through isLastPage: the first
 * empty page sets it, and from then on the scroll listener asks for nothing more. Only onRefresh
 * or a new view resets it to false, together with pageIndex.
 */
package com.qualaro.lqwbps.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.adapter.message.MessageNoticeItemAdapter;
import com.qualaro.lqwbps.entity.MessageNoticeEntity;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告Fragment
 */
public class MessageNoticeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private int lastVisibleItem;
    private RecyclerView rvMessageCenter;
    private RelativeLayout rlDataNull;
    private MessageNoticeItemAdapter mMessageCenterItemAdapter;
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean isLoading = false;
    /**
     * Set once a successful request returns no rows; while it is true, the scroll listener never
     * requests another page.
     */
    private boolean isLastPage = false;
    private List<MessageNoticeEntity> mMessageNoticeList = new ArrayList<>();

    /**
     * Every call creates a new fragment with fresh paging state.
     */
    public static MessageNoticeFragment newInstance() {
        return new MessageNoticeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_center_fragment, container, false);
        try {
            mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshTask);
            rvMessageCenter = (RecyclerView) view.findViewById(R.id.rvMessageCenter);
            rlDataNull = (RelativeLayout) view.findViewById(R.id.rlDataNull);

            //设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
            mRefreshLayout.setColorSchemeResources(R.color.swipe_blue_bright,
                    R.color.swipe_green_light,
                    R.color.swipe_orange_light,
                    R.color.swipe_red_light);
            //刷新监听
            mRefreshLayout.setOnRefreshListener(this);

            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            rvMessageCenter.setLayoutManager(mLinearLayoutManager);

            //通过接口获取数据
            mMessageNoticeList.clear();
            // Resetting the list, the page and the flag here means each new view starts at page 1
            // with an empty list, whatever an earlier view had loaded.
            pageIndex = 1;
            isLastPage = false;
            loadNoticeData(pageIndex, pageSize);
            //设置Adapter
            initAdapter();
            //实现上拉加载
            initRecyclerListener();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        Log.e("loadNoticeData", "loadNoticeData");
        mMessageNoticeList.clear();
        mMessageCenterItemAdapter.notifyDataSetChanged();
        pageIndex = 1;
        // Clearing isLastPage is what lets load-more work again after a refresh. For example, if
        // page 4 came back empty, pageIndex stays at 4 and the flag stays true until this point
        // sets page 1 and false.
        isLastPage = false;
        loadNoticeData(pageIndex, pageSize);
    }

    /**
     * 加载数据
     */
    public void loadNoticeData(int page, int pagesize) {
        ProcRequest request = new ProcRequest("Query", "QSP_GET_NoticeInfo");
        request.addParam("PageIndex", page);
        request.addParam("PageSize", pagesize);
        // Set before the task is created and cleared first thing in onResult, whether the request
        // succeeds or not, so the scroll listener cannot stack requests.
        isLoading = true;
        new HttpRequestTask<MessageNoticeEntity>(request) {
            @Override
            public void onStart() {
                //下拉刷新
                mRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onResult(List<MessageNoticeEntity> result, String message, boolean success) {
                isLoading = false;
                if (success) {
                    if (result != null && result.size() > 0) {
                        mMessageNoticeList.addAll(result);
                    } else {
                        // pageIndex keeps the number of the empty page here; the scroll listener
                        // does not use it again until a refresh resets it.
                        isLastPage = true;
                        ToastUtils.show(getActivity(), "没有更多数据了！");
                    }
                    // The placeholder depends on the whole list, so an empty later page leaves the
                    // rows already loaded visible, and only an empty first page shows rlDataNull.
                    if (mMessageNoticeList != null && mMessageNoticeList.size() > 0) {
                        rlDataNull.setVisibility(View.GONE);
                    } else {
                        rlDataNull.setVisibility(View.VISIBLE);
                    }
                    mMessageCenterItemAdapter.notifyDataSetChanged();
                } else {
                    // On failure only the returned message is shown; pageIndex and isLastPage keep
                    // their current values.
                    ToastUtils.show(getActivity(), message);
                }
                //刷新动画
                mRefreshLayout.setRefreshing(false);
            }
        };
    }


    /**
     * Adapter
     */
    private void initAdapter() {
        mMessageCenterItemAdapter = new MessageNoticeItemAdapter(getActivity(), mMessageNoticeList);
        rvMessageCenter.setAdapter(mMessageCenterItemAdapter);

        mMessageCenterItemAdapter.setOnItemClickListener(new MessageNoticeItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Intent intent = new Intent(getActivity(), MessageCenterWebViewActivity.class);
                    // position indexes the same list that was given to the adapter, so it picks
                    // out the tapped notice; any exception here, such as a position past the end
                    // of the list, is caught and only logged.
                    intent.putExtra("title", mMessageNoticeList.get(position).getNoticetitle());
                    intent.putExtra("url", "http://" + mMessageNoticeList.get(position).getNoticeurl());
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * 列表滚动
     */
    private void initRecyclerListener() {
        rvMessageCenter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动停止且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mMessageCenterItemAdapter.getItemCount()
                        && !isLoading && !isLastPage) {
                    pageIndex++;
                    loadNoticeData(pageIndex, pageSize);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //滚动时触发的函数
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = manager.findLastVisibleItemPosition();

                //第一个可见item位于顶端时才允许SwipeRefreshLayout被触发
                mRefreshLayout.setEnabled(mLinearLayoutManager.findFirstVisibleItemPosition() == 0);
            }
        });
    }

}
