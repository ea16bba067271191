/*
 * Inflates one layout per row and lets the subclass fill it in convert. Taps and long presses on a
 * row go to a single listener together with the row's item. refreshDate swaps in a new list and
 * redraws every row, and a null list counts as zero rows.
 */
package com.qualaro.lqwbps.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：一种行布局，子类在 convert 中填写每行
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    private final int layoutId;
    private List<T> datas;
    private OnItemClickListener<T> listener;

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void refreshDate(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Click listeners are attached once per holder at creation, not on every bind.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows rows that moved after binding;
                // NO_POSITION during a pending update is ignored.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    // parent is the RecyclerView itself, not the row.
                    listener.onItemClick(parent, v, datas.get(position), position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // With no listener or no position, the long press is reported as unhandled, so the
                // system does not treat it as consumed.
                return listener != null && position != RecyclerView.NO_POSITION
                        && listener.onItemLongClick(parent, v, datas.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
