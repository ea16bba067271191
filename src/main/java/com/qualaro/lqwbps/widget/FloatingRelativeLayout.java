/*
 * Lets the user drag the layout within its parent and treats a press that moves no more than 10
 * pixels as a click. Raw screen coordinates are used because the view moves under the finger, so
 * its local coordinates would shift during the drag.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 可拖动的悬浮按钮，拖动距离很小时按点击处理
 */
public class FloatingRelativeLayout extends RelativeLayout {
    /**
     * down fields mark where the press started, for the drag threshold; last fields hold the
     * previous move, so each step moves the view by only the new delta.
     */
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public FloatingRelativeLayout(Context context) {
        super(context);
    }

    public FloatingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                // Consuming the down event is needed to receive the later move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once either axis passes 10 pixels from the press point, dragging stays set until
                // the next down.
                if (Math.abs(event.getRawX() - downX) > 10 || Math.abs(event.getRawY() - downY) > 10) {
                    dragging = true;
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Clamped to the parent: with a 1080-pixel-wide parent and a 200-pixel view, x
                    // stays between 0 and 880. A view wider than its parent is pinned at 0.
                    float x = Math.max(0, Math.min(getX() + event.getRawX() - lastX, parent.getWidth() - getWidth()));
                    float y = Math.max(0, Math.min(getY() + event.getRawY() - lastY, parent.getHeight() - getHeight()));
                    setX(x);
                    setY(y);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Dragging suppresses the click, so moving the button does not also trigger its
                // action.
                if (!dragging) {
                    performClick();
                }
                return true;
        }
        // Other actions, such as cancel, get the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
