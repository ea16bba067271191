/*
 * Login screen that checks a phone number and password are non-empty and sends them to the server
 * as a query. On success it stores the returned user globally and in preferences, registers a push
 * alias and opens MainActivity. initView fills both fields from the saved "name" and "pwd" values,
 * and initListener wires the clicks and one text watcher shared by the two fields. onClick drives
 * the login through firstValidate, userLogin and saveLoginUserAndOpenMain. The forget-password and
 * register links hand off to RegisterActivity with a "type" extra and close this screen.
 */
package com.qualaro.lqwbps.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.activity.PermissionsBaseActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.WGClearEditText;
import com.qualaro.lqwbps.widget.WGPwdEditText;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity2 extends PermissionsBaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity2";
    private WGClearEditText edUserMb;
    private WGPwdEditText edPassword;
    private Button btnOk;
    private TextView tvClose;
    private TextView tvForget;
    private TextView tvRegister;
    /**
     * Shown while any input is blank and hidden once both fields hold text; the text watcher
     * toggles it together with btnOk.
     */
    private View view; //自定义的横线
    private ProgressDialog mPro;

    /**
     * Filled in initListener with the phone and password fields; the watcher passes it to
     * isTvEmpty, so a field left out of this list is ignored when deciding if the form is
     * complete.
     */
    private ArrayList<EditText> mEds; //存储 自定义的EditText

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        try {

            edUserMb = (WGClearEditText) obtainView(R.id.edUserMb);
            edPassword = (WGPwdEditText) obtainView(R.id.edPassword);
            btnOk = (Button) obtainView(R.id.btnOk);
            tvClose = (TextView) obtainView(R.id.tvClose);
            tvForget = (TextView) obtainView(R.id.tvForget);
            tvRegister = (TextView) obtainView(R.id.tvRegister);
            view = obtainView(R.id.view);

            // These are the same keys that RegisterActivity.openLoginActivity writes and that a
            // successful login saves, so the form comes back pre-filled after either one.
            String name = AppConfig.getString2(LoginActivity2.this, "name", "");
            String pwd = AppConfig.getString2(LoginActivity2.this, "pwd", "");
            edUserMb.setText("" + name);
            edPassword.setText("" + pwd);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void initListener() {
        try {
            mEds = new ArrayList<>();
            mEds.add(edUserMb);
            mEds.add(edPassword);

            btnOk.setOnClickListener(this);
            tvClose.setOnClickListener(this);
            tvForget.setOnClickListener(this);
            tvRegister.setOnClickListener(this);

            // One watcher serves both fields because it checks the whole list on every edit, not
            // just the field that changed.
            edUserMb.addTextChangedListener(tw);
            edPassword.addTextChangedListener(tw);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnOk) {
            if (TextUtils.isEmpty(edUserMb.getText().toString().trim())) {
            }

             // Every space is removed, not only the ends, so "138 0013 8000" is sent as
             // "13800138000".
             String username = edUserMb.getText().toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(edPassword.getText().toString().trim())) {
            }
            String password = edPassword.getText().toString().trim();
            // Nothing is sent unless firstValidate passes; it shows its own toast on failure.
            if (firstValidate(username, password)) {
                userLogin(username, password);
            }
        } else if (v == tvForget) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("type", "tvForget");
            startActivity(intent);
            // Both links close the login screen, so after a register or password reset
            // RegisterActivity opens a fresh LoginActivity2 itself.
            this.finish();
        } else if (v == tvRegister) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("type", "tvRegister");
            startActivityForResult(intent, 999);
            this.finish();
        } else if (v == tvClose) {
            finish();
        }

    }


    /**
     * Builds a "Query" request for the login procedure with the phone, the password and user type
     * "0". The task is only constructed here; onStart shows a non-cancelable progress dialog and
     * onResult handles the answer.
     */
    private void userLogin(String username, String password) {

        ProcRequest request = new ProcRequest("Query", "QSP_GET_LOGIN_APP");
        request.addParam("usermb", username);
        request.addParam("pwd", password);
        request.addParam("usertype", "0");

        new HttpRequestTask<UserEntity>(request) {
            @Override
            public void onStart() {
                mPro = ProgressDialog.show(LoginActivity2.this, "", "正在登录中...", true, false);
            }

            @Override
            public void onResult(List<UserEntity> data, String message, boolean success) {
                // The dialog is closed before any branch, so it never stays on screen after the
                // answer, whether it succeeds, fails or comes back empty.
                if (mPro != null) {
                    mPro.dismiss();
                }

                if (success) {
                    if (data != null && data.size() > 0) {

                        // Only the first returned entity is used; any further rows are ignored.
                        UserEntity userEntity = data.get(0);
                        WbApplication.setUserEntity(userEntity); //设置当前用户

                        //设置用户账号id
                        String gid = WbApplication.getUserEntity().getGid();
                        // The account's gid, when present, replaces the user id, and
                        // saveLoginUserAndOpenMain builds the push alias from that id.
                        if (gid != null && !TextUtils.isEmpty(gid)) {
                            WbApplication.getUserEntity().setUserid(gid); //设置用户ID
                        }

                        // The credentials are saved so initView can pre-fill them the next time
                        // this screen opens.
                        AppConfig.putPreference(LoginActivity2.this, "name", username);
                        AppConfig.putPreference(LoginActivity2.this, "pwd", password);
                        AppConfig.putPreference(LoginActivity2.this, "OLD_PASSWORD", password);

                        AppConfig.putPreference(LoginActivity2.this, "IMAGE_URL_PATH_KEY", userEntity.getHeadimepath());

                        AppConfig.putPreference(LoginActivity2.this, "CURRENT_COMPANYID_KEY", userEntity.getTmscode());
                        // The whole entity is also kept as a fastjson string under USER_INFO_KEY,
                        // next to the separate head-image and company-code values.
                        String jsonObject = JSONObject.toJSONString(userEntity);
                        AppConfig.putPreference(LoginActivity2.this, "USER_INFO_KEY", jsonObject);

                        saveLoginUserAndOpenMain();

                    } else {
                        // A success with no rows means the server found no account, so the user
                        // stays on this screen.
                        ToastUtils.showToast(LoginActivity2.this,"无此账号信息不能登录");
                    }
                } else {
                    ToastUtils.showToast(LoginActivity2.this, message);
                }
            }
        };
    }


    private void saveLoginUserAndOpenMain() {
        // The alias is the user id with its hyphens removed, so "a1-b2-c3" becomes "a1b2c3"; an id
        // without hyphens is used as it is. A null id throws inside this block and is caught here.
        try {
            //注册别名
            String[] split = WbApplication.getUserEntity().getUserid().split("-");
            String gid = "";
            for (String id : split) {
                gid += id;
            }
            Log.e(TAG, "saveLoginUserAndOpenMain: 注册别名" + gid);
            JPushInterface.setAlias(getApplicationContext(), 1, gid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try so that MainActivity still opens even when alias registration
        // throws.
        try {
            startActivity(new Intent(LoginActivity2.this, MainActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            // Runs after every edit to either field: any blank field disables btnOk and shows the
            // line, and two filled fields do the reverse.
            if (isTvEmpty(mEds)) {
                btnOk.setClickable(false);
                view.setVisibility(View.VISIBLE);
            } else {
                btnOk.setClickable(true);
                view.setVisibility(View.GONE);
            }
        }
    };


    //判断文本框为不为空
    public boolean isTvEmpty(List<EditText> list) {
        // Trimmed text is tested, so a field holding only spaces counts as empty. An empty list
        // returns false.
        for (TextView e : list) {
            if (TextUtils.isEmpty(e.getText().toString().trim())) {
                return true;
            }
        }
        return false;
    }

    public boolean firstValidate(String mobile, String password) {
        // Checks run in order and stop at the first failure, so with both fields empty only the
        // phone-number toast appears.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, "手机号不能为空");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, "密码不能为空");
            return false;
        }
        return true;
    }


}
