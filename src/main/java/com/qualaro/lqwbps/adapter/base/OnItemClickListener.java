/*
 * Callback pair for row taps and long presses; onItemLongClick returns whether the press was
 * consumed.
 */
package com.qualaro.lqwbps.adapter.base;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
