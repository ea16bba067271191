/*
 * Base RecyclerView adapter holding a data list plus optional click and long-click listeners. The
 * listeners receive the row view, holder, item and position. isEmpty treats a null list as empty.
 */
package com.qualaro.lqwbps.adapter.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView 适配器基类：数据列表与行的点击、长按监听
 */
public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDatas;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnLongItemClickListener<T> mOnLongItemClickListener;

    public interface OnItemClickListener<T> {
        void onClick(View view, RecyclerView.ViewHolder holder, T data, int position);
    }

    public interface OnLongItemClickListener<T> {
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T data, int position);
    }

    public boolean isEmpty() {
        return mDatas == null || mDatas.isEmpty();
    }
}
