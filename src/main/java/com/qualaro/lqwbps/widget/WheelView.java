/*
 * Shows a vertical wheel of items from a WheelViewAdapter: the selected item sits in the middle,
 * with visibleItems/2 rows on each side, and any row outside the adapter's range is filled with
 * its empty item. Every change of adapter, row count or selection removes and rebuilds all child
 * rows through rebuild. A vertical drag moves the selection one item per item height, and a tap
 * selects the tapped row. Both paths go through setCurrentItem, which clamps the index and
 * notifies the changed listeners. Scroll listeners hear a start at the first step of a drag and a
 * finish when that drag ends.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖向显示当前项及上下各 visibleItems/2 项，上下拖动一项高度切换一项，点击某项选中它
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    /**
     * The number of rows built is 2 * (visibleItems / 2) + 1, so 5 gives 5 rows and an even count
     * such as 4 also gives 5.
     */
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Y of the last point counted toward a step. It is set on ACTION_DOWN in both touch paths and
     * then moved by whole item heights as steps are taken.
     */
    private float lastY;
    /**
     * True from the first step of a drag until ACTION_UP or ACTION_CANCEL, so onScrollingStarted
     * fires once per drag.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // Resets the selection to the first item without telling the changed listeners.
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps into the adapter's range: with 7 items, 9 becomes 6 and -1 becomes 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // An unchanged index neither rebuilds nor notifies, so listeners hear only real changes.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // With half 2 and currentItem 0, i runs from -2 to 2: two empty rows above, then items 0
        // to 2.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an empty row passes an out-of-range index, which setCurrentItem
                    // clamps to the nearest end.
                    setCurrentItem(index);
                }
            });
            addView(item);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The DOWN goes on to the child rows, so its Y must be kept here, because onTouchEvent
        // will not see it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        // Takes the gesture from the clickable rows only when a move passes half an item height,
        // so smaller moves still count as taps.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) > itemHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, and dragging up gives positive steps. For
                // example, with an item height of 40, lastY 300 and Y 210, the result is 90 / 40 =
                // 2, and lastY becomes 220, keeping the 10 px remainder.
                int steps = (int) ((lastY - event.getY()) / itemHeight());
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // Moves by the full step count even when setCurrentItem clamps at an end.
                    lastY -= steps * itemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float itemHeight() {
        // Falls back to 40 px when there are no rows or the first row has not been laid out. Only
        // the first row's height is read.
        return getChildCount() == 0 || getChildAt(0).getHeight() == 0 ? 40 : getChildAt(0).getHeight();
    }
}
