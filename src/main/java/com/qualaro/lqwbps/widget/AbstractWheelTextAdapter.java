/*
 * Supplies text rows to a wheel picker by inflating a layout per index, filling it with the
 * subclass's getItemText and sizing the text by whether the index is the fixed current item.
 * Subclasses provide only the count and the text. getItem and getEmptyItem share the same
 * inflate-and-find steps. getItem also records each distinct text view it fills, so callers can
 * restyle them later through getTestViews.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的文字适配器：当前项用大号字，其余用小号字；getTestViews 返回已生成的文字控件
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Fixed at construction, so the large size stays on this index however the wheel moves. For
     * example, currentItem 2, maxsize 18 and minsize 14 give 18 sp to index 2 and 14 sp to every
     * other index.
     */
    private final int currentItem;
    private final int maxsize;
    private final int minsize;
    /**
     * Grows by one entry per distinct TextView filled; a recycled view is not added twice.
     */
    private final ArrayList<View> textViews = new ArrayList<>();
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Returns the adapter's own list rather than a copy, so caller changes and later getItem calls
     * both act on the same list.
     */
    public ArrayList<View> getTestViews() {
        return textViews;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index yields null instead of a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        // A text resource id of 0 means the inflated root itself must be the TextView; otherwise
        // the id is looked up inside it.
        TextView textView = itemTextResourceId == 0 ? (TextView) convertView : (TextView) convertView.findViewById(itemTextResourceId);
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        textView.setText(getItemText(index));
        // setTextSize with one argument takes scaled pixels.
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = itemTextResourceId == 0 ? (TextView) convertView : (TextView) convertView.findViewById(itemTextResourceId);
        // Blank padding rows reuse the item layout so they match the item height; they are not
        // added to textViews.
        textView.setText("");
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are kept in a plain list, so duplicates are allowed and remove drops one
        // occurrence.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
