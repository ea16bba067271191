/*
 * Collects free-text feedback and submits it with the user's id to a Modify procedure, closing the
 * screen once the server reports it saved. onClick checks for non-blank input and a double-click
 * guard before submitFeedBack sends the request, and the callback decides from the returned
 * message whether to finish.
 */
package com.qualaro.lqwbps.activity.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.utils.DoubleClickGuard;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.List;

public class HelpAndFeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;

    private Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_and_feed_back;
    }

    @Override
    protected void initView() {
        try{
            etContent = (EditText) obtainView(R.id.etContent);
            btnSubmit = (Button) obtainView(R.id.btnSubmit);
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
            setCenterTitle("意见反馈");
            setLeftTitleImageClick(this);

            btnSubmit.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == ivLeftImage) { // 返回
            finish();
        } else if (v == btnSubmit) {
            // The text is trimmed before the check, so whitespace-only input counts as empty and
            // nothing is sent.
            if (TextUtils.isEmpty(etContent.getText().toString().trim())){
                ToastUtils.showToast(this, "请先输入内容然后再执行此操作...");
                return;
            }
            // The guard is keyed by the submit button's id; a click it reports as too fast shows a
            // warning instead of sending a second request.
            if (!DoubleClickGuard.isFastDoubleClick(R.id.btnSubmit)) {
                submitFeedBack();
            }else {
                ToastUtils.showToast(this, "请不要重复操作...");
            }
        }
    }

    public void submitFeedBack() {
        String userid = userEntity.getUserid();
        if (!TextUtils.isEmpty(userid)) {
            ProcRequest request = new ProcRequest("Modify",
                    "USP_ADD_OpinionInfo");
            request.addParam("userid", userid);
            // The trimmed text is sent, so it matches what the emptiness check tested.
            request.addParam("opinioncontent", etContent.getText().toString().trim());

            new HttpRequestTask<String>(request) {

                @Override
                public void onResult(List<String> result, String error,
                                     boolean isSuccess) {
                    if (isSuccess) {
                        // Success is judged from the message text, not the result list: only an
                        // exact match of the save-success string shows the confirmation and
                        // finishes; any other successful reply leaves the screen open with no
                        // toast.
                        if (!TextUtils.isEmpty(error) && error.equals("保存成功")) {
                            ToastUtils.showToast(HelpAndFeedBackActivity.this, "您的意见已提交成功");
                            HelpAndFeedBackActivity.this.finish();
                        }
                    } else {
                        ToastUtils.showToast(HelpAndFeedBackActivity.this, error);
                    }
                }
            };
        }else {
            ToastUtils.showToast(this, "您的账号缺少userid值请联系管理员");
        }
    }
}
