/*
 * Turns a text field into a password box with a visibility toggle icon at its right end. Its own
 * focus and text listeners show the icon only while the field has focus and holds text. A tap on
 * the icon switches the input type between hidden and visible password and swaps the icon to
 * match. A static helper also builds a short horizontal shake animation.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.qualaro.lqwbps.R;

public class WGPwdEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    // 控件
    private Drawable mClearDrawable;
    /**
     * Set on each focus change and read by onTextChanged, so typing shows the icon only while the
     * field is focused.
     */
    private boolean hasFoucs;

    //构造方法，初始化代码
    public WGPwdEditText(Context context) {
        this(context, null);
    }

    public WGPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public WGPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //获取右侧的drawable
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            //如果右侧图标为空的话,直接给mClearDrawable赋值
            mClearDrawable = getResources().getDrawable(
                    R.mipmap.login_input_visibility_off);
        }
        //按图标本身的宽高设置边界
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        //设置是否获取焦点事件
        setClearIconVisible(getText().length() > 0);
        // The view registers itself for its own focus and text events; a later
        // setOnFocusChangeListener call from outside would replace this registration.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    //重写触摸屏幕时候的方法,
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The toggle reacts only while the icon is shown, which means the field is focused and
            // has text.
            if (getCompoundDrawables()[2] != null) {
                // 判断是否点击了右侧小图标
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                // The hit area is the horizontal band from the start of the right compound padding
                // to the inner right padding, which is the icon's column. The vertical position is
                // not checked.
                if (touchable) {
                    getInputType();
                    // 129 is TYPE_CLASS_TEXT (1) | TYPE_TEXT_VARIATION_PASSWORD (128), and 145 is
                    // TYPE_CLASS_TEXT (1) | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144). Any other
                    // input type, such as a numeric password, leaves the mode unchanged.
                    if (getInputType() == 129) {
                        // 129代表不可见状态
                        // 既是文本 又是密码,是可直接转换145
                        this.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                | InputType.TYPE_CLASS_TEXT);
                        this.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                        // 选择设置小图标的样式
                        mClearDrawable = getResources()
                                .getDrawable(R.mipmap.login_input_visibility);

                    } else if(getInputType() == 145) {
                        // 145代表可见状态
                        this.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                                | InputType.TYPE_CLASS_TEXT);
                        // 设置不可见
                        this.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                        mClearDrawable = getResources()
                                .getDrawable(R.mipmap.login_input_visibility_off);
                    }
                    //刷新右侧图标
                    mClearDrawable.setBounds(0, 0,
                            mClearDrawable.getIntrinsicWidth(),
                            mClearDrawable.getIntrinsicHeight());
                    // Runs even when neither branch matched, in which case it only re-applies the
                    // current icon.
                    setCompoundDrawables(getCompoundDrawables()[0],
                            getCompoundDrawables()[1],
                            mClearDrawable,
                            getCompoundDrawables()[3]);
                }
            }
        }
        // The event still goes to the base class, so the tap is also handled as a normal touch.
        return super.onTouchEvent(event);
    }

    //当焦点发生变化的时候,判断里面字符串长度设置图标的显示与隐藏
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            // Losing focus hides the icon even when there is text, which also turns the toggle off
            // until focus returns.
            setClearIconVisible(false);
        }
    }

    //设置控件文本改变时,判断里面字符串长度设置清除图标显示与隐藏
    protected void setClearIconVisible(boolean b) {
        Drawable right = b ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    //当文本发生变化时调用
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (hasFoucs) {
            // Text changes while unfocused, such as setText from code, leave the icon as it is.
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {

        // Five cycles over 1000 ms give one back-and-forth every 200 ms.
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     */
    public static Animation shakeAnimation(int counts) {

        TranslateAnimation translateAnimation;
        // CycleInterpolator follows a sine, so the 0 to 10 px range makes the view swing between
        // +10 px and -10 px, counts times over the duration.
        translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
