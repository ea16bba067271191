/*
 * Base screen for the app's activities. It locks portrait orientation, inflates the subclass
 * layout, binds views, loads the current user and then runs the subclass hooks in a fixed order.
 * It also finds a shared title bar by id and offers setters that reveal and fill the bar's left,
 * centre and right text, image and search parts. Lifecycle callbacks log, register the activity
 * with the application on start and unregister it on destroy, and back navigation is overridden.
 */
package com.qualaro.lqwbps.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.UserEntity;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Static reference to the activity of this type that most recently started; it is set in
     * onStart and is not cleared on destroy.
     */
    public static AppCompatActivity CurrentActivity = null;
    protected RelativeLayout rlTitle;
    protected TextView tvLeftTitle;
    protected ImageView ivLeftImage;
    protected TextView tvCenterTitle;
    protected ImageView ivCenterImage;
    protected AutoCompleteTextView etCenterEdit;
    protected TextView tvRightTitle;
    protected ImageView ivRightImage;
    ActivityManager activityManager;
    /**
     * Copied from the application in onCreate before initData runs, so subclasses can read it in
     * every init hook.
     */
    public UserEntity userEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Returning 0 skips setContentView, so the binding and the title lookups below run against
        // a window with no subclass layout.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding has to follow setContentView so that annotated fields can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        userEntity = WbApplication.getUserEntity();

        // Order matters here: initData runs before initTitleView, so the title fields are still
        // null during initData and the title setters must be called from initView or later.
        // initView(Bundle) then gets the saved state after the plain initView has run.
        initData();
        initTitleView();
        initView();
        initView(savedInstanceState);
        initListener();
    }


    protected abstract int getLayoutId();

    protected abstract void initData();


    /**
     * Each lookup returns null when the layout has no view with that id, and any setter that
     * touches that field would then throw a NullPointerException.
     */
    private void initTitleView() {
        rlTitle = findViewById(R.id.rlTitle);
        tvLeftTitle = findViewById(R.id.tvLeftTitle);
        ivLeftImage = findViewById(R.id.ivLeftImage);
        tvCenterTitle = findViewById(R.id.tvCenterTitle);
        ivCenterImage = findViewById(R.id.ivCenterImage);
        etCenterEdit = findViewById(R.id.etCenterEdit);
        tvRightTitle = findViewById(R.id.tvRightTitle);
        ivRightImage = findViewById(R.id.ivRightImage);
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected void initView(Bundle savedInstanceState) {
    }


    /**
     * The return type is inferred from the caller's assignment and the cast is unchecked, so
     * asking for the wrong view type fails with a ClassCastException at the call site rather than
     * here.
     */
    public <T extends View> T obtainView(int viewId) {
        return (T) findViewById(viewId);
    }

    protected LayoutInflater getLayoutToInflater() {
        return LayoutInflater.from(this);
    }

    /**
     * Null or empty text is ignored rather than hiding the view, so once shown the left title
     * stays visible. The same rule holds for the centre and right titles and for the centre edit
     * hint.
     */
    protected void setLeftTitle(String leftTitle) {
        if (leftTitle != null && !leftTitle.equals("")) {
            tvLeftTitle.setVisibility(View.VISIBLE);
            tvLeftTitle.setText(leftTitle);
        }
    }

    protected void setLeftTitleSize(float size) {
        tvLeftTitle.setTextSize(size);
    }

    protected void setLeftTitleColor(@ColorInt int colorid) {
        tvLeftTitle.setTextColor(colorid);
    }

    /**
     * A null listener is ignored, which leaves any earlier listener in place; the other click
     * setters and the watcher setter follow the same rule.
     */
    protected void setLeftTitleClick(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tvLeftTitle.setOnClickListener(clickListener);
        }
    }

    /**
     * Only positive resource ids are applied, so passing 0 leaves the image and its visibility
     * unchanged; the centre and right image setters work the same way.
     */
    protected void setLeftTitleImage(int recId) {
        if (recId > 0) {
            ivLeftImage.setImageResource(recId);
            ivLeftImage.setVisibility(View.VISIBLE);
        }
    }

    protected void setLeftTitleImageClick(View.OnClickListener clickListener) {
        if (clickListener != null) {
            ivLeftImage.setOnClickListener(clickListener);
        }
    }

    public ImageView getLeftImageView() {
        return ivLeftImage;
    }

    protected void setCenterTitle(String centerTitle) {
        if (centerTitle != null && !centerTitle.equals("")) {
            tvCenterTitle.setVisibility(View.VISIBLE);
            tvCenterTitle.setText(centerTitle);
        }
    }

    protected void setCenterTitleSize(float size) {
        tvCenterTitle.setTextSize(size);
    }

    protected void setCenterTitleColor(@ColorInt int colorid) {
        tvCenterTitle.setTextColor(colorid);
    }

    protected void setCenterTitleImage(int recId) {
        if (recId > 0) {
            ivCenterImage.setImageResource(recId);
            ivCenterImage.setVisibility(View.VISIBLE);
        }
    }

    protected void setCenterTitleImageClick(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            ivCenterImage.setOnClickListener(onClickListener);
        }
    }

    protected void showCenterEditAndHint(String hhitStr) {
        if (hhitStr != null && !hhitStr.equals("")) {
            etCenterEdit.setVisibility(View.VISIBLE);
            etCenterEdit.setHint(hhitStr);
        }
    }

    protected void setRightTitle(String rightTitle) {
        if (rightTitle != null && !rightTitle.equals("")) {
            tvRightTitle.setVisibility(View.VISIBLE);
            tvRightTitle.setText(rightTitle);
        }
    }

    protected void setRightTitleSize(float size) {
        tvRightTitle.setTextSize(size);
    }

    protected void setRightTitleColor(@ColorInt int colorid) {
        tvRightTitle.setTextColor(colorid);
    }

    protected void setRightTitleTextClick(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tvRightTitle.setOnClickListener(clickListener);
        }
    }

    public void setRightTitleImage(int recId) {
        if (recId > 0) {
            ivRightImage.setImageResource(recId);
            ivRightImage.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightTitleImageClick(View.OnClickListener clickListener) {
        if (clickListener != null) {
            ivRightImage.setOnClickListener(clickListener);
        }
    }

    /**
     * Unlike the text setters, the size, colour and background setters have no guard and apply
     * whatever value they are given.
     */
    protected void setTitleBackGround(@ColorInt int colorid) {
        rlTitle.setBackgroundColor(colorid);
    }

    /**
     * addTextChangedListener adds rather than replaces, so calling this twice leaves both watchers
     * active.
     */
    protected void setCenterEditChangeListener(TextWatcher watcher) {
        if (watcher != null) {
            etCenterEdit.addTextChangedListener(watcher);
        }
    }

    protected AutoCompleteTextView getCenterEditView() {
        return etCenterEdit;
    }

    /**
     * 设置背景透明
     *
     * @param size
     */
    protected void setBackgroundAlpha(float size) {
        // Window alpha runs from 0 (fully transparent) to 1 (opaque); writing the changed
        // attributes back with setAttributes is what makes the change take effect.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = size;
        getWindow().setAttributes(layoutParams);

    }

    /*************** activity声明周期管理 ****************/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        Log.e(TAG, "onSaveInstanceState PersistableBundle ");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onUserLeaveHint() {
        Log.e(TAG, "onUserLeaveHint");
        super.onUserLeaveHint();
    }

    /**
     * 获得栈顶Activity
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // Registration happens on every start, while removal happens only once, in onDestroy.
        WbApplication.getInstance().addActivity(this);
        CurrentActivity = this;
    }

    /**
     * 点击返回键使程序变为后台运行
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed");
        // Instead of finishing, back launches the home screen, which sends the app to the
        // background with this activity still alive.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.e(TAG, "onPostResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onDestroy");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        WbApplication.getInstance().removeActivity(this);
    }

    /**
     * 拦截键盘按钮的点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG, "onKeyDown ");
        // The back key finishes this activity and returns true so the key counts as handled; menu
        // and home are only logged and then passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Log.e(TAG, "onKeyDown KEYCODE_BACK ");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Log.e(TAG, "onKeyDown KEYCODE_MENU ");
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.e(TAG, "onKeyDown KEYCODE_MENU ");
        }

        return super.onKeyDown(keyCode, event);
    }

}
