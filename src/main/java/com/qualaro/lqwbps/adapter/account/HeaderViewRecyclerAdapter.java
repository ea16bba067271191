/*
 * Wraps another adapter, placing header views before its rows and footer views after them. Every
 * position is shifted by the header count. Changes reported by the inner adapter are forwarded
 * with that offset. Under a GridLayoutManager, each header and footer spans all columns. Headers
 * and footers get view types counting up from negative bases, so each one has its own holder
 * wrapping the stored view and is never bound.
 */
package com.qualaro.lqwbps.adapter.account;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 给 RecyclerView 的适配器加上头部和尾部视图；网格布局中头尾占满一行
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i has type -1000 + i and footer j has type -2000 + j; these values must not overlap
     * the inner adapter's own view types.
     */
    private static final int HEADER_TYPE_BASE = -1000;
    private static final int FOOTER_TYPE_BASE = -2000;

    private final ArrayList<View> headers;
    private final ArrayList<View> footers;
    private final RecyclerView.Adapter inner;

    public HeaderViewRecyclerAdapter(ArrayList<View> headers, ArrayList<View> footers,
                                     RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.headers = headers;
        this.footers = footers;
        this.inner = adapter;
        // Forwards inner change events so the outer list updates at the shifted positions.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner position 0 is outer position headers.size(); for example, with two headers
                // an inner change at 3 is reported at 5.
                notifyItemRangeChanged(positionStart + HeaderViewRecyclerAdapter.this.headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + HeaderViewRecyclerAdapter.this.headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + HeaderViewRecyclerAdapter.this.headers.size(), itemCount);
            }
        });
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and footers take the full span count so they fill a row; inner rows
                    // take one column each.
                    return isHeader(position) || isFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    private boolean isFooter(int position) {
        // Footers start after the headers and inner rows; for example, with 1 header and 4 rows,
        // positions 5 and on are footers.
        return position >= headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return HEADER_TYPE_BASE + position;
        }
        if (isFooter(position)) {
            // For example, with 1 header and 4 rows, position 6 is the second footer: -2000 + 6 -
            // 1 - 4 = -1999.
            return FOOTER_TYPE_BASE + position - headers.size() - inner.getItemCount();
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the type back to a list index, e.g. -999 gives header index 1.
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE_BASE)) {
            };
        }
        if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size()) {
            return new RecyclerView.ViewHolder(footers.get(viewType - FOOTER_TYPE_BASE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are used as given, so only inner rows are bound, with the
        // position shifted back by the header count.
        if (!isHeader(position) && !isFooter(position)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
