/*
 * An edit text that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when that icon is tapped. The icon is the right compound drawable. Focus changes
 * and text changes both feed setClearIconVisible, and the touch handler checks that the icon is
 * present before clearing.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualaro.lqwbps.R;

public class WGClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    // 清除图标
    private Drawable mClearDrawable;
    /**
     * Tracks focus for onTextChanged, which gets no focus flag of its own.
     */
    private boolean hasFoucs;

    public WGClearEditText(Context context) {
        this(context, null);
    }

    public WGClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public WGClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; one set in XML is used if present, otherwise the bundled
        // clear icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.login_input_clear);
        }
        // Bounds are needed because setCompoundDrawables draws with the drawable's existing
        // bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Registers itself as the focus listener, so a listener set later by a caller replaces
        // this one and the icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    //点击右侧图标时清空内容
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null right drawable means the icon is hidden, so taps there do nothing while the field
        // is empty or unfocused.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap counts when its x falls in the strip between the start of the right padding
            // area and the inner padding, where the icon is drawn.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                // Clearing triggers onTextChanged, which hides the icon again.
                this.setText("");
            }
        }
        // The event is still passed on, so normal cursor placement and focus handling happen.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    protected void setClearIconVisible(boolean b) {
        Drawable right = b ? mClearDrawable : null;
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon is left as it is; onFocusChange sets it when focus returns.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
