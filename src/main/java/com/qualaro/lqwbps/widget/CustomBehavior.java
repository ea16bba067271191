/*
 * Records the direction of the latest nested pre-scroll so that the next nested fling on the app
 * bar can correct its velocity sign, and, for a RecyclerView that is flung downward, marks the
 * fling as consumed based on how far the list is from its top. onNestedPreScroll stores the flag,
 * and onNestedFling reads it, so a pre-scroll has to come before the fling for the flag to be
 * current.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

public class CustomBehavior extends AppBarLayout.Behavior {
    private boolean isPositive;
    private OverScroller mScroller;
    /**
     * Adapter position of the first visible child above which a downward fling counts as consumed:
     * position 5 gives consumed = true, position 2 gives false.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;

    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        //处理dy与mScroll.velocity异号情况，将velocityY取反
        if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) {
            velocityY = velocityY * -1;
        }
        // Only a downward fling, with negative velocity after the sign fix, is checked; any other
        // fling keeps the consumed value the caller passed in.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // The result replaces the incoming consumed flag, so super decides how the bar reacts
            // by the list's scroll position alone.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Set after super has handled the scroll: dy > 0 gives true, while dy of zero or below
        // gives false.
        isPositive = dy > 0;
    }
}
