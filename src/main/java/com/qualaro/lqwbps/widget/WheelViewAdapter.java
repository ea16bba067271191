package com.qualaro.lqwbps.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * 获取项的个数
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取View的项
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return a WheelView view corresponding to the data at the specified
     *         position
     */
    View getItem(int index, View convertView, ViewGroup parent);
    /**
     * This supplies a view for a position with no data. convertView follows the same reuse rule as
     * in getItem.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Observers registered here are told when the adapter's data changes or becomes invalid.
     */
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
