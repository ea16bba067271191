/*
 * Shows a paged list of messages with pull-to-refresh and load-more on scroll. onCreateView binds
 * the views, resets paging to page 1 and requests it, then attaches the adapter over
 * mMessageMsgList and a scroll listener. Each page that loads is appended to that shared list, and
 * the adapter is told to redraw. pageIndex, isLoading and lastVisibleItem are shared between the
 * scroll listener, onRefresh and the request's result callback: the listener advances pageIndex,
 * and the callback steps it back when a page brings nothing.
 */
package com.qualaro.lqwbps.activity.message;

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
import com.qualaro.lqwbps.adapter.message.MessageMsgItemAdapter;
import com.qualaro.lqwbps.entity.MessageMsgEntity;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Fragment
 */
public class MessageMsgFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Position of the last visible row; it is updated in onScrolled and read in
     * onScrollStateChanged to tell whether the end of the list is on screen.
     */
    private int lastVisibleItem;
    private RecyclerView rvMessageCenter;
    private RelativeLayout rlDataNull;
    private MessageMsgItemAdapter mMessageMsgItemAdapter;
    /**
     * 1-based number of the page most recently asked for; pageSize is sent with it as the number
     * of rows per page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True from the moment a request is built until its result arrives; while it is set, the
     * scroll listener does not ask for another page.
     */
    private boolean isLoading = false;
    private List<MessageMsgEntity> mMessageMsgList = new ArrayList<>();

    /**
     * Every call creates a new fragment with fresh paging state.
     */
    public static MessageMsgFragment newInstance() {
        return new MessageMsgFragment();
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
            mMessageMsgList.clear();
            pageIndex = 1;
            loadMsgData(pageIndex, pageSize);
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
        Log.e("loadMsgData", "loadMsgData");
        // Refresh empties the list and redraws before asking for page 1 again, so the old rows
        // disappear at once instead of being merged with the new first page.
        mMessageMsgList.clear();
        mMessageMsgItemAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loadMsgData(pageIndex, pageSize);
    }

    /**
     * 加载数据
     */
    public void loadMsgData(int page, int pagesize) {
        ProcRequest request = new ProcRequest("Query", "QSP_GET_MsgInfo");
        request.addParam("PageIndex", page);
        request.addParam("PageSize", pagesize);
        // Set before the task is created, so a scroll that stops at the end while this request is
        // running cannot ask for the next page a second time.
        isLoading = true;
        new HttpRequestTask<MessageMsgEntity>(request) {
            @Override
            public void onStart() {
                //下拉刷新
                mRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onResult(List<MessageMsgEntity> result, String message, boolean success) {
                isLoading = false;
                if (success) {
                    if (result != null && result.size() > 0) {
                        // Pages are appended in arrival order. An empty or null page only shows a
                        // toast, and pageIndex steps back to the last page loaded, so the next
                        // scroll to the end asks for this page again.
                        mMessageMsgList.addAll(result);
                    } else {
                        pageIndex = page - 1;
                        ToastUtils.show(getActivity(), "没有更多数据了！");
                    }
                    // The placeholder depends on the whole list, not on this page: with 10 rows
                    // already shown, an empty page 2 keeps rlDataNull hidden, while an empty page
                    // 1 shows it.
                    if (mMessageMsgList != null && mMessageMsgList.size() > 0) {
                        rlDataNull.setVisibility(View.GONE);
                    } else {
                        rlDataNull.setVisibility(View.VISIBLE);
                    }
                    mMessageMsgItemAdapter.notifyDataSetChanged();
                } else {
                    // A failed request also steps back. For example, a failure on page 2 leaves
                    // pageIndex at 1, so the next scroll to the end retries page 2.
                    pageIndex = page - 1;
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
        mMessageMsgItemAdapter = new MessageMsgItemAdapter(getActivity(), mMessageMsgList);
        rvMessageCenter.setAdapter(mMessageMsgItemAdapter);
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
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mMessageMsgItemAdapter.getItemCount()) {
                    pageIndex++;
                    loadMsgData(pageIndex, pageSize);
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
