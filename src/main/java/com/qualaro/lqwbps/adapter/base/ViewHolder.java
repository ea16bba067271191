/*
 * Holder that caches child views by id and offers chained setters for text and visibility.
 * setVisible hides with GONE, so a hidden view also gives up its space in the layout.
 */
package com.qualaro.lqwbps.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 通用 ViewHolder：按 id 缓存控件，设置文字与可见性
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    private View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // findViewById runs only on the first lookup of each id that finds a view.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
