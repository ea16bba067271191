/*
 * Menu screen that routes each row to its destination. The rows lead to the account screen,
 * carriage records, password change, two help pages in a web view, feedback, a support phone call,
 * an auto-start dialog, and logout. initView binds the rows, and initListener registers this
 * activity as their click handler and shows the version. onClick dispatches by comparing the
 * clicked view with each bound field. exitLogin reads the stored company id to decide whether to
 * wipe saved login data before returning to the login screen.
 */
package com.qualaro.lqwbps.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.activity.account.MineAccountActivity;
import com.qualaro.lqwbps.activity.login.LoginActivity2;
import com.qualaro.lqwbps.activity.login.UpdatePasswordActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.AutoStartHelper;
import com.qualaro.lqwbps.utils.PhoneCallUtil;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llMoreAccount, llMoreAcceptRecord, llMoreAboutUs,
            llMoreCommonIssue, llMoreIdeaFeedback, llMoreContactCall, llSelfStart, llUpdatePassword;

    private TextView tv_Version;

    private Button btnExit;

    private AlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        try{
            llMoreAccount = (LinearLayout) obtainView(R.id.llMoreAccount);
            llMoreAcceptRecord = (LinearLayout) obtainView(R.id.llMoreAcceptRecord);
            llUpdatePassword = (LinearLayout) obtainView(R.id.llUpdatePassword);
            llMoreAboutUs = (LinearLayout) obtainView(R.id.llMoreAboutUs);
            llMoreCommonIssue = (LinearLayout) obtainView(R.id.llMoreCommonIssue);
            llMoreIdeaFeedback = (LinearLayout) obtainView(R.id.llMoreIdeaFeedback);
            llMoreContactCall = (LinearLayout) obtainView(R.id.llMoreContactCall);
            llSelfStart = (LinearLayout) obtainView(R.id.llSelfStart);

            tv_Version = (TextView) obtainView(R.id.tv_Version);
            btnExit = (Button) obtainView(R.id.btnExit);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        try{
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("更多");
            setLeftTitleImageClick(this);

            llMoreAccount.setOnClickListener(this);
            llMoreAcceptRecord.setOnClickListener(this);
            llUpdatePassword.setOnClickListener(this);
            llMoreAboutUs.setOnClickListener(this);
            llMoreCommonIssue.setOnClickListener(this);
            llMoreIdeaFeedback.setOnClickListener(this);
            llMoreContactCall.setOnClickListener(this);
            llSelfStart.setOnClickListener(this);
            btnExit.setOnClickListener(this);

            tv_Version.setText("版本号:" + getVersionName());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Parses the installed package's versionName as a float, so a name like 1.10 displays as 1.1
     * and 2 as 2.0; a missing package yields 0.0. A non-numeric name is not caught here and ends
     * initListener's try block after all listeners are set, leaving the version text unset.
     */
    private float getVersionName() {
        float version = 0.0f;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    "com.qualaro.lqwbps", 0);
            version = Float.parseFloat(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares by identity with the views bound in initView; a view that matches no
        // branch does nothing.
        if (v == ivLeftImage) { // 返回
            finish();
        } else if (v == llMoreAccount) { // 我的账户
            startActivity(new Intent(this, MineAccountActivity.class));

        } else if (v == llMoreAcceptRecord) { // 我的承运记录
            startActivity(new Intent(this, DriverAcceptRecordActivity.class));

        } else if (v == llUpdatePassword) { // 修改密码
            startActivity(new Intent(this, UpdatePasswordActivity.class));

        } else if(v == llMoreAboutUs){ // 关于我们
            // WebViewActivity receives the page address under the Url extra and its screen title
            // under title.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("Url", "http://help.example:8999/about.html");
            intent.putExtra("title", "关于我们");
            startActivity(intent);
        }else if(v == llMoreCommonIssue){ // 常见问题
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("Url", "http://help.example:8999/problem.html");
            intent.putExtra("title", "常见问题");
            startActivity(intent);
        }else if(v == llMoreIdeaFeedback){ // 意见反馈
            startActivity(new Intent(this, HelpAndFeedBackActivity.class));
        }else if(v == llMoreContactCall){ // 联系客服
            callPhone();
        }else if(v == llSelfStart){ // 自启动设置
            AutoStartHelper.showAutoStartDialog(this);
        } else if (v == btnExit) {
            exitLogin();
        }
    }

    private void callPhone() {
        // Dashes are stripped before dialing, so only the digits are passed to PhoneCallUtil.
        String phone = "400-555-0100";
        PhoneCallUtil.callPhone(this, phone.replaceAll("-", ""));
    }

    public void exitLogin() {
        try{
            String company = AppConfig.getString3(this, "CURRENT_COMPANYID_KEY");
            // For company id 70652, stored credentials and preferences are kept and logout only
            // goes back to the login screen. If no company id is stored, logout clears the data
            // like for any other company.
            if (!"70652".equals(company)) {
                // The saved name and password are blanked, the userInfo preferences file and
                // AppConfig's preferences are cleared, and the in-memory user is replaced by a new
                // empty UserEntity.
                AppConfig.putPreference(this, "name", "");
                AppConfig.putPreference(this, "pwd", "");
                SharedPreferences preferences = getSharedPreferences("userInfo", 0);
                preferences.edit().clear().commit();
                AppConfig.clearPreferences(this);
                WbApplication.setUserEntity(new UserEntity());
                // The first argument to the JPush alias call is its sequence number; the empty
                // alias is what clears the binding.
                JPushInterface.setAlias(this.getApplicationContext(),
                        1, "");// 清除极光推送别名
            }

            // The login screen starts before this one finishes, and RESULT_OK lets a caller that
            // opened this screen for a result know that logout happened.
            Intent intent = new Intent(this, LoginActivity2.class);
            startActivity(intent);
            setResult(Activity.RESULT_OK);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
