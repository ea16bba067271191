/*
 * Arranges menu entries on the upper half of a circle around a centre button and reports taps on
 * both through one listener. Child 0 is the centre view and children 1 to n are the entries.
 * setMenuItemIconsAndTexts builds that order, onLayout places the children by it, and
 * setImageBackGround walks it when swapping icons. Every child is measured as the same square, a
 * quarter of the shorter side.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 圆形菜单：各菜单项排在中心按钮上方的半圆上，选中项显示点击图标，其余显示普通图标；中心按钮为“下班”
 */
public class CircleMenuLayout extends ViewGroup {
    /**
     * Indexed by entry position; must hold at least as many ids as there are texts.
     */
    private int[] clickedIcons;
    private int[] normalIcons;
    private OnMenuItemClickListener listener;
    private final TextView centerView;

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerView = new TextView(context);
        centerView.setText("下班");
        centerView.setGravity(Gravity.CENTER);
        centerView.setTextColor(Color.WHITE);
        centerView.setBackgroundColor(Color.rgb(229, 57, 53));
        centerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemCenterClick(v);
                }
            }
        });
        // Added first so it sits at index 0, which layout and icon swapping rely on.
        addView(centerView);
    }

    public void setMenuItemIconsAndTexts(int[] clickedIcons, int[] normalIcons, String[] texts) {
        this.clickedIcons = clickedIcons;
        this.normalIcons = normalIcons;
        // Clearing everything and re-adding the centre view first keeps it at index 0 and lets
        // this method be called again with new entries.
        removeAllViews();
        addView(centerView);
        for (int i = 0; i < texts.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(normalIcons[i]);
            TextView text = new TextView(getContext());
            text.setText(texts[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            // Zero height with weight 1 lets the icon take whatever space the label leaves.
            item.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            item.addView(text);
            // Copied into a final local so each click listener reports its own position.
            final int pos = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 把第 selected 项显示为选中图标
     */
    public void setImageBackGround(CircleMenuLayout layout, int selected) {
        // Starts at 1 to skip the centre view, and entry i maps to array slot i - 1. Only the slot
        // equal to selected gets its clicked icon. It reads the passed layout's children and
        // arrays, not this instance's.
        for (int i = 1; i < layout.getChildCount(); i++) {
            ImageView icon = (ImageView) ((ViewGroup) layout.getChildAt(i)).getChildAt(0);
            icon.setImageResource(i - 1 == selected ? layout.clickedIcons[i - 1] : layout.normalIcons[i - 1]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Sizes come straight from the specs, whatever their mode; a 400 by 400 area gives
        // 100-pixel squares.
        int item = Math.min(width, height) / 4;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(item, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(item, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2, cy = (b - t) / 2;
        int item = Math.min(r - l, b - t) / 4;
        // Keeps entries inside the bounds: their centres sit half a square inside the circle whose
        // radius is half the shorter side.
        int radius = Math.min(r - l, b - t) / 2 - item / 2;
        centerView.layout(cx - item / 2, cy - item / 2, cx + item / 2, cy + item / 2);
        int count = getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            // Angles run between pi and 2 pi, excluding both ends; because y grows downward, their
            // negative sine places entries above the centre. With 3 entries the angles are 5pi/4,
            // 3pi/2 and 7pi/4. In a 400 by 400 view (radius 150, centre 200,200) the middle entry
            // lands at (200, 50).
            double angle = Math.PI + Math.PI * (i + 1) / (count + 1);
            int x = cx + (int) (radius * Math.cos(angle));
            int y = cy + (int) (radius * Math.sin(angle));
            getChildAt(i + 1).layout(x - item / 2, y - item / 2, x + item / 2, y + item / 2);
        }
    }
}
