/*
 * Adds space after each list item and paints it in one fill color. getItemOffsets reserves height
 * pixels below each item when orientation is 1 and to its right otherwise, and onDraw fills
 * exactly that strip for every visible child, so both methods must agree on orientation.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线：orientation 1 为纵向列表，在每行下方画 height 像素的 color 色条
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int height, int color) {
        this.orientation = orientation;
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than 1 is treated as horizontal.
        if (orientation == 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                // E.g. with height 2, a child ending at y=100 gets a strip from y 100 to 102
                // across its width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + height, child.getBottom(), paint);
            }
        }
    }
}
