/*
 * Screen shared by registration and password reset, chosen by the "type" extra ("tvRegister" or
 * "tvForget") that initData reads into mType. The user types a phone number, password, repeated
 * password and SMS code, and may ask for a code, which starts a 60-second countdown. A Timer posts
 * one message a second to mHandler, which updates the button on the main thread. Two text watchers
 * and the agreement checkbox re-check after each change whether every input is complete, and
 * toggle btnReturn and the divider view to match. A valid submit sends the register request; on
 * success the entered credentials are saved and a new LoginActivity2 opens.
 */
package com.qualaro.lqwbps.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.activity.more.WebViewActivity;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.WGClearEditText;
import com.qualaro.lqwbps.widget.WGPwdEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Countdown length in seconds; mTotalTime starts at this value and is reset to it each time a
     * countdown ends.
     */
    private static int TOTAL_TIME = 60; // 倒计时总时间
    /**
     * Only REG is passed to firstValidate; any other value makes it check just the phone number.
     */
    private static int REG = 0; //注册
    private static int SEC = 1;

    private Button btnSecurityCode;

    private TextView tvMyTitle, tvNotice; //顶部布局
    private WGClearEditText edUserMb;  //自定义的输入框；用于输入手机号
    private WGClearEditText edSecurityCode; //自定义输入框 用于输入验证码
    private WGPwdEditText edRepeatPassword;
    private WGPwdEditText edPassword;
    private Button btnReturn;
    private View view;

    private LinearLayout llSecurity;  //验证码输入布局
    private LinearLayout llRead; //协议布局;
    private CheckBox cbAllow; // 是否勾选协议
    private TextView tvAgreement; //查看协议内容

    /**
     * Replaced in initData by the intent's "type" extra; initView, isTvEmpty, firstValidate and
     * openLoginActivity all branch on it.
     */
    private String mType = ""; //标识 是注册 还是忘记密码
    private Timer mTimer; //定时器
    /**
     * Seconds left in the running countdown; mHandler decrements it once per tick.
     */
    private int mTotalTime = TOTAL_TIME; //执行到的时间

    private ProgressDialog mPro;

    private ArrayList<EditText> mEds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registor2;
    }

    @Override
    protected void initData() {
        try {
            mType = getIntent().getStringExtra("type"); //获取到了 是注册 还是忘记密码
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {
        try {
            tvMyTitle = (TextView) obtainView(R.id.tvMyTitle);
            tvNotice = (TextView) obtainView(R.id.tvNotice);
            edUserMb = (WGClearEditText) obtainView(R.id.edUserMb);
            edSecurityCode = (WGClearEditText) obtainView(R.id.edSecurityCode);
            edPassword = (WGPwdEditText) obtainView(R.id.edPassword);
            edRepeatPassword = (WGPwdEditText) obtainView(R.id.edRepeatPassword);
            btnSecurityCode = (Button) obtainView(R.id.btnSecurityCode);
            btnReturn = (Button) obtainView(R.id.btnReturn);
            view = obtainView(R.id.view);

            llRead = (LinearLayout) obtainView(R.id.llRead);
            llSecurity = (LinearLayout) obtainView(R.id.llSecurity);
            cbAllow = (CheckBox) obtainView(R.id.cbAllow);
            tvAgreement = (TextView) obtainView(R.id.tvAgreement);

            // Reset mode reuses the register layout, changing the texts and hiding the agreement
            // row; register mode only sets the title.
            if (mType.equals("tvForget")) {
                btnReturn.setText("确 定");
                tvMyTitle.setText("忘记密码");
                tvNotice.setText("请注意查收短信验证码");
                llRead.setVisibility(View.GONE);
            } else if (mType.equals("tvRegister")) {
                tvMyTitle.setText("注册");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initListener() {
        try {

            // This order is the order isTvEmpty checks the fields in; all four must be filled for
            // the form to count as complete.
            mEds = new ArrayList<>();
            mEds.add(edUserMb);
            mEds.add(edPassword);
            mEds.add(edRepeatPassword);
            mEds.add(edSecurityCode);

            cbAllow.setOnClickListener(this);
            cbAllow.setOnCheckedChangeListener(this);
            btnSecurityCode.setOnClickListener(this);
            btnReturn.setOnClickListener(this);
            edUserMb.setOnClickListener(this);
            edPassword.setOnClickListener(this);
            edRepeatPassword.setOnClickListener(this);
            tvAgreement.setOnClickListener(this);
            llRead.setOnClickListener(this);

            // The phone field gets its own formatting watcher, while the other three share tw;
            // both run the same completeness check.
            edUserMb.addTextChangedListener(twU);
            edPassword.addTextChangedListener(tw);
            edRepeatPassword.addTextChangedListener(tw);
            edSecurityCode.addTextChangedListener(tw);

            edSecurityCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus the field is cleared and its text turned black, because
                    // obtainSecurityCode may have written an error message in red into it.
                    if (hasFocus) {
                        llSecurity.setBackgroundResource(R.drawable.bg_edit_text_focused4);
                        ColorStateList csl = getResources().getColorStateList(R.color.black);
                        edSecurityCode.setTextColor(csl);
                        edSecurityCode.setText("");
                    } else {
                        llSecurity.setBackgroundResource(R.drawable.bg_edit_text_normal4);
                    }
                }
            });

            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on the thread that builds the activity, so messages from the Timer thread are
     * handled there, where views can be changed. With 60 seconds the button shows 60 down to 1
     * over the first 60 ticks, and tick 61 finds 0, restores the "resend" label and clickability,
     * and stops the timer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mTotalTime == 0) {
                        btnSecurityCode.setText("重新发送");
                        btnSecurityCode.setClickable(true);
                        mTimer.cancel();
                        mTotalTime = TOTAL_TIME;
                        mTimer = null;
                        return;
                    }
                    // Post-decrement shows the current value and then lowers it, so 60 is
                    // displayed and mTotalTime becomes 59.
                    int time = mTotalTime--;
                    btnSecurityCode.setText(String.format("剩余%dS", time));
                    break;
            }
        }
    };


    /**
     * Called only after a successful register request. It toasts a message for the mode and stores
     * the trimmed phone (spaces removed) and password under "name" and "pwd" in the LQAPPConfig
     * preferences.
     */
    private void openLoginActivity() {
        if (mType.equals("tvForget")) {
            ToastUtils.showToast(this, "找回成功,请登录");
        } else if (mType.equals("tvRegister")) {
            ToastUtils.showToast(this, "注册成功,请登录");
        }

        //将输入框中的值 进行存储 传递 到登录界面的那里;
        String name = edUserMb.getText().toString().trim().replace(" ", "");
        String pwd = edPassword.getText().toString().trim();
        SharedPreferences userInfo = getSharedPreferences("LQAPPConfig", MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before the login screen starts.
        userInfo.edit().putString("name", name).putString("pwd", pwd).commit();

        Intent intent = new Intent(RegisterActivity.this, LoginActivity2.class);
        setResult(RESULT_OK);
        // The new login screen is started and this one finished, replacing LoginActivity2, which
        // closed itself when it launched this screen.
        startActivityForResult(intent, 999);
        RegisterActivity.this.finish();

    }

    @Override
    public void onClick(View v) {
        if (v == btnReturn) {

            String mobile = edUserMb.getText().toString().trim().replace(" ", "");
            String password = edPassword.getText().toString().trim();
            String repeatPassword = edRepeatPassword.getText().toString().trim();
            String securityCode = edSecurityCode.getText().toString().trim();

            // REG is always passed, so the full set of checks applies in both modes, and both
            // modes send the same register request.
            if (firstValidate(mobile, password, repeatPassword, securityCode, REG)) {


                registerUser(mobile, password, securityCode, "0");
            }
        } else if (v == btnSecurityCode) {
            //点击获取验证码
            String title = edUserMb.getText().toString().trim().replace(" ", "");
            // The phone number must be non-empty and longer than 10 characters once spaces are
            // removed: "138 0013 8000" becomes 11 digits and passes, 10 digits fails.
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showToast(this, "手机号不能为空");
            } else {
                if (title.length() > 10) {
                    // The countdown starts before the request, which disables the button at once
                    // and keeps repeated taps from sending more codes.
                    Countdown();
                    obtainSecurityCode(title);
                } else {
                    ToastUtils.showToast(this, "手机号输入错误");
                }


            }
        } else if (v == tvAgreement) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("Url", "http://www.app.example:8090/agreement.html");
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        } else if (v == llRead) {
            // Tapping the row flips the checkbox, which fires onCheckedChanged and re-checks form
            // completeness.
            if (cbAllow.isChecked()) cbAllow.setChecked(false);
            else cbAllow.setChecked(true);

        }

    }


    //注册用户
    private void registerUser(String mobile, String password, String securityCode, String usertype) {


        // A "Modify" request to the register procedure; username is sent empty and the SMS code
        // goes as msgcode. The task is only constructed here, with onStart and onResult as its
        // callbacks.
        ProcRequest request = new ProcRequest("Modify", "USP_ADD_REGISTER_APP");
        request.addParam("usermb", mobile);
        request.addParam("pwd", password);
        request.addParam("username", "");
        request.addParam("usertype", usertype);
        request.addParam("msgcode", securityCode);

        new HttpRequestTask<String>(request) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(RegisterActivity.this, "", "手机号注册中...", true, false);
            }

            @Override
            public void onResult(List<String> data, String message, boolean success) {
                // The progress dialog closes before either branch, so a failed request leaves the
                // user on this screen with the server's message.
                if (mPro != null) {
                    mPro.dismiss();
                }

                if (success) {
                    openLoginActivity();
                } else {
                    ToastUtils.showToast(RegisterActivity.this, message);
                }
            }
        };
    }

    private void obtainSecurityCode(String mobile) {
        // The phone number is passed as the second argument of an "Sms" request with no other
        // parameters.
        ProcRequest request = new ProcRequest("Sms", mobile);
        new HttpRequestTask<String>(request) {
            @Override
            public void onResult(List<String> data, String message, boolean success) {
                // The server's message is always shown; a reply that succeeds but contains the
                // code-error text also writes that text into the code field in red.
                ToastUtils.showToast(RegisterActivity.this, message);

                if (success && !TextUtils.isEmpty(message)) {
                    if (message.contains("验证码错误")) {
                        //1 改变文本
                        edSecurityCode.setText("验证码错误,请重新获取");
                        //2 改变颜色
                        ColorStateList csl = getResources().getColorStateList(R.color.red);
                        edSecurityCode.setTextColor(csl);
                    }
                }

            }
        };

    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: phone, password,
     * matching repeat (for example "abc" against "abd" fails), code, then the agreement. The
     * agreement is required only in register mode, since reset mode hides that row.
     */
    private boolean firstValidate(String mobile, String password, String repeatPassword, String securityCode, int action) {
        if (action == REG) {
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast(this, "手机号不能为空");
                return false;
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(this, "密码不能为空");
                return false;
            } else if (!password.equals(repeatPassword)) {
                ToastUtils.showToast(this, "两次密码输入不一致");
                return false;
            } else if (TextUtils.isEmpty(securityCode)) {
                ToastUtils.showToast(this, "验证码不能为空");
                return false;
            } else if (!cbAllow.isChecked() && "tvRegister".equals(mType)) {
                ToastUtils.showToast(this, "阅读协议，同意协议才能继续哦");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast(this, "手机号不能为空");
                return false;
            }
        }
        return true;
    }

    //自定义定时器
    private void Countdown() {
        // The button stays unclickable until mHandler sees the count reach 0.
        btnSecurityCode.setClickable(false);
        // A daemon timer with no delay and a 1000 ms period, so the first tick arrives at once and
        // shows the full count. run only posts a message and never touches views from the timer
        // thread.
        mTimer = new Timer(true);
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping queued messages keeps mHandler from changing the button
        // after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    //判断是否全部输入完毕
    public boolean isTvEmpty(List<EditText> list) {
        for (TextView e : list) {
            if (TextUtils.isEmpty(e.getText().toString().trim())) {
                return true;
            }
        }
        // An unchecked agreement also makes the form incomplete, but only in register mode.
        if (!cbAllow.isChecked() && mType.equals("tvRegister"))
            return true;
        return false;

    }

    //监听输入框 中的值 是否改变
    TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("输入前确认执行该方法", "开始输入");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e("输入结束执行该方法", "输入结束");
            // Fires after edits to the password, repeat or code field; any incomplete input
            // disables btnReturn and shows the line.
            if (isTvEmpty(mEds)) {
                btnReturn.setClickable(false);
                view.setVisibility(View.VISIBLE);
            } else {
                btnReturn.setClickable(true);
                view.setVisibility(View.GONE);
            }
        }
    };

    //监听输入框 中的值 是否改变（专门判断手机号输入框中的值是否改变）
    TextWatcher twU = new PhoneNumberFormattingTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e("输入前确认执行该方法", "开始输入");
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The parent's formatting runs first, so the completeness check sees the formatted
            // text.
            super.afterTextChanged(s);
            Log.e("输入结束执行该方法", "输入结束");
            if (isTvEmpty(mEds)) {
                btnReturn.setClickable(false);
                view.setVisibility(View.VISIBLE);
            } else {
                btnReturn.setClickable(true);
                view.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The agreement checkbox is part of the completeness rule, so a change to it needs the
        // same re-check as a text edit.
        if (isTvEmpty(mEds)) {
            btnReturn.setClickable(false);
            view.setVisibility(View.VISIBLE);
        } else {
            btnReturn.setClickable(true);
            view.setVisibility(View.GONE);
        }
    }
}
