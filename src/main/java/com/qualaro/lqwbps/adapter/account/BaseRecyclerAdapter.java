/*
 * Base for RecyclerView adapters whose rows all share one layout. onCreateViewHolder inflates that
 * layout into a BaseRecyclerHolder and attaches tap and long-press handlers to its root.
 * onBindViewHolder hands each item and its position to the subclass's convert. The item list
 * mDatas and both item listeners come from DefaultAdapter, and the handlers look items up in that
 * list at tap time.
 */
package com.qualaro.lqwbps.adapter.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类适配器
 */
public abstract class BaseRecyclerAdapter<T> extends DefaultAdapter<T> {

    /**
     * Layout id inflated for every row; it is fixed at construction.
     */
    protected final int mItemLayoutId;
    protected Context mContext;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mItemLayoutId = layoutId;
        // Starts with an empty list of its own, while the other constructor keeps the caller's
        // list itself.
        this.mDatas = new ArrayList<>();
    }

    public BaseRecyclerAdapter(Context mContext, int itemLayoutId, List<T> datas) {
        this.mContext = mContext;
        this.mItemLayoutId = itemLayoutId;
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder holder = new BaseRecyclerHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
        setListener(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        convert((BaseRecyclerHolder) viewHolder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Gives 0 whenever isEmpty reports no data, otherwise the list size.
        return isEmpty() ? 0 : mDatas.size();
    }

    /**
     * 覆写这个方法后，可以设置item的不可点击性
     *
     * @param position
     * @return true: enable; false: disable
     */
    protected boolean isEnabled(int position) {
        return true;
    }

    public abstract void convert(BaseRecyclerHolder helper, T item, int position);

    /**
     * 设置任意view的setOnClickListener 的监听
     *
     * @param viewHolder
     */
    public void setClickListener(final BaseRecyclerHolder viewHolder, int resId,
                                 View.OnClickListener listener) {
        // The listener replaces any earlier click listener on the view found by that id.
        final View view = viewHolder.getView(resId);
        view.setOnClickListener(listener);
    }

    /*
     * viewholder监听事件。
     */
    protected void setListener(final ViewGroup parent, final BaseRecyclerHolder viewHolder, int viewType) {
        // isEnabled receives the view type here, so an override decides per view type; false
        // leaves the row with no tap or long-press handler at all.
        if (!isEnabled(viewType)) return;
        viewHolder.getConvertView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The position is read at tap time, so it follows inserts and moves;
                            // NO_POSITION, e.g. while the item is being removed, skips the
                            // callback.
                            int position = viewHolder.getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) return;
                            T data = mDatas.get(position);
                            mOnItemClickListener.onClick(v, viewHolder, data, position);
                        }
                    }
                });

        viewHolder.getConvertView().setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnLongItemClickListener != null) {
                            int position = viewHolder.getAdapterPosition();
                            // Returning the listener's result lets it consume the long press; with
                            // no listener false is returned and the press is not consumed.
                            return mOnLongItemClickListener.onItemLongClick(v, viewHolder,
                                    mDatas.get(position), position);
                        }
                        return false;
                    }
                });
    }
}
