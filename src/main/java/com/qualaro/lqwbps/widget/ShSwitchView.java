/*
 * Draws a pill-shaped switch with a white knob and flips it on each click. setOn changes the state
 * and redraws without notifying anyone. A click flips the state through setOn and then tells the
 * listener the new state.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换，开为绿色、关为灰色
 */
public class ShSwitchView extends View implements View.OnClickListener {
    private boolean on;
    private OnSwitchStateChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean on);
    }

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Calls no listener, so setting the state from code raises no callback.
     */
    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setOn(!on);
        // Reports the state after the flip.
        if (listener != null) {
            listener.onSwitchStateChange(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 52 by 32 dp, reduced or replaced by the parent's constraints; at density
        // 2 that is 104 by 64 pixels.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(on ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at the right end when on and the left end when off, with a radius 3 pixels
        // under half the height. For a 104 by 64 view it is centred at x 72 or x 32, with radius
        // 29.
        canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
