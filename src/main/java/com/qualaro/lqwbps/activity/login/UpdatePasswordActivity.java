/*
 * Lets a signed-in user change their password. initView binds the three password fields and the
 * submit button, initListener sets up the title bar and routes clicks to onClick, and onClick
 * either closes the screen or runs updatePsw. updatePsw checks the fields in a fixed order and
 * stops at the first failure with a toast. Only when every check passes does it build a "Modify"
 * request for USP_UPDATE_PWD_APP carrying the user id, the old password and the new password. The
 * progress dialog field is shared between that request's start and result callbacks.
 */
package com.qualaro.lqwbps.activity.login;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.WGClearEditText;

import java.util.List;

/**
 * 修改密码Activity
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in the request's onStart and dismissed in onResult; the null check there covers a
     * result that arrives while no dialog exists.
     */
    private ProgressDialog mPro;
    private WGClearEditText edPassword;
    private WGClearEditText edNewPassword;
    private WGClearEditText edReNewPassword;
    private Button btnReturn;

    @Override
    protected void initView() {
        try {
            edPassword = (WGClearEditText) obtainView(R.id.edPassword);
            edNewPassword = (WGClearEditText) obtainView(R.id.edNewPassword);
            edReNewPassword = (WGClearEditText) obtainView(R.id.edReNewPassword);
            btnReturn = (Button) obtainView(R.id.btnReturn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("修改密码");
            setLeftTitleImageClick(this);
            setTitleBackGround(getResources().getColor(R.color.register_title_background));
            // If initView failed to bind btnReturn, this line throws, and the surrounding catch
            // only logs it, so the button is left without a listener.
            btnReturn.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }


    @Override
    public void onClick(View v) {
        // Only two views are handled: the left title image, whose clicks were handed to this
        // listener in initListener, closes the screen, and the submit button starts updatePsw; any
        // other view is ignored.
        if (v == ivLeftImage) {
            this.finish();
        } else if (v == btnReturn) {
            updatePsw();
        }
    }

    /**
     * 修改密码
     */
    public void updatePsw() {
        // Each field is trimmed before the check, so input of only spaces counts as empty; the
        // checks run old, new, confirm, then match, and only the first failure is reported.
        if (TextUtils.isEmpty(edPassword.getText().toString().trim())) {
            ToastUtils.show(this, "必修输入原密码");
        } else if (TextUtils.isEmpty(edNewPassword.getText().toString().trim())) {
            ToastUtils.show(this, "新密码不能为空");
        } else if (TextUtils.isEmpty(edReNewPassword.getText().toString().trim())) {
            ToastUtils.show(this, "确认密码不能为空");
        } else if (!edReNewPassword.getText().toString().trim().equals(edNewPassword.getText().toString().trim())) {
            ToastUtils.show(this, "新密码和确认密码不一致");
        } else {
            // The user id from the application's user entity must be non-empty; otherwise no
            // request is built and the user is told the account lacks one.
            String userid = WbApplication.getUserEntity().getUserid();
            if (!TextUtils.isEmpty(userid)) {
                ProcRequest request = new ProcRequest("Modify", "USP_UPDATE_PWD_APP");
                request.addParam("userid", userid);
                request.addParam("pwd", edPassword.getText().toString().trim());
                request.addParam("newpwd", edNewPassword.getText().toString().trim());
                new HttpRequestTask<String>(request) {
                    @Override
                    public void onStart() {
                        mPro = ProgressDialog.show(UpdatePasswordActivity.this, "", "正在加载", true, true);
                    }

                    @Override
                    public void onResult(List<String> result, String message, boolean success) {
                        if (mPro != null) {
                            mPro.dismiss();
                        }
                        // On success a fixed confirmation is shown; on failure the message
                        // returned with the result is shown as is.
                        if (success) {
                            ToastUtils.show(getApplicationContext(), "修改成功");
                        } else {
                            ToastUtils.show(getApplicationContext(), message);
                        }
                    }
                };
            } else {
                ToastUtils.show(this, "您的账号缺少userid值请联系管理员");
            }
        }
    }

}
