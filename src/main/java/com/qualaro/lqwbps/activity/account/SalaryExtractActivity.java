/*
 * Salary withdrawal form. It shows the available balance passed in "acc", estimates how many
 * withdrawals of at most 5000 each that balance allows, and lets the user choose a card from
 * MineBankCardActivity opened in mode "2". The chosen card returns through onActivityResult into
 * bankCode and bankCardId. Tapping confirm checks the card, the amount, the 5000 cap, the balance
 * and repeated taps in that order before applyExtract sends the request.
 */
package com.qualaro.lqwbps.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.DoubleClickGuard;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.NumberUtils;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.List;

/**
 * 工资提现
 */

public class SalaryExtractActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBankCode, tvExtractBalance, tvExtractCount;
    private EditText etExtractMoney;
    private Button btnAffirm;
    /**
     * Balance as text from the intent. If empty, no balance is displayed and validation treats the
     * balance as 0.
     */
    private String acc = "";
    /**
     * Set only from onActivityResult; bankCardId goes into the request and bankCode is only shown
     * in the label.
     */
    private String bankCode = "", bankCardId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salary_extract;
    }

    @Override
    protected void initData() {
        try {
            acc = getIntent().getStringExtra("acc");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            tvBankCode = (TextView) obtainView(R.id.tvBankCode);
            tvExtractBalance = (TextView) obtainView(R.id.tvExtractBalance);
            tvExtractCount = (TextView) obtainView(R.id.tvExtractCount);
            etExtractMoney = (EditText) obtainView(R.id.etExtractMoney);
            btnAffirm = (Button) obtainView(R.id.btnAffirm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(this);
            setCenterTitle("工资提现");
            tvBankCode.setOnClickListener(this);
            btnAffirm.setOnClickListener(this);
            if (!TextUtils.isEmpty(acc)) {
                // Rounded to two decimals for display only; validation in onClick parses the raw
                // string again.
                double accBalance = NumberUtils.round(Double.parseDouble(acc), 2);
                tvExtractBalance.setText(String.valueOf(accBalance));
                // The int cast drops any fraction: a balance of 12000 gives 2.4, which becomes 2
                // and shows "2次".
                int extractCount = (int) NumberUtils.divide(accBalance, 5000d, 1);
                // Counts of 0 and 1 both show "1次"; a balance of 3000 gives 0.6, which becomes 0
                // and is still shown as one withdrawal.
                if (extractCount < 2) {
                    tvExtractCount.setText("1次");
                } else {
                    tvExtractCount.setText(extractCount + "次");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ivLeftImage) {
            finish();
        } else if (view == tvBankCode) {
            Intent it = new Intent(this, MineBankCardActivity.class);
            // Mode "2" makes the card list return the tapped card instead of offering deletion.
            it.putExtra("inComeType", "2");
            startActivityForResult(it, 0);
        } else if (view == btnAffirm) {
            // Uses the label text as the "card chosen" check, because the label is filled only
            // when a card comes back.
            if (tvBankCode.getText().toString().trim().equals("")) {
                ToastUtils.show(this, "请选择银行卡");
            } else if (etExtractMoney.getText().toString().trim().equals("")) {
                ToastUtils.show(this, "请输入提现金额");
            } else {
                double amount;
                try {
                    amount = Double.parseDouble(etExtractMoney.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.show(this, "请输入提现金额");
                    return;
                }
                // Per-request cap; it matches the 5000 divisor used for the count estimate.
                if (amount > 5000d) {
                    ToastUtils.show(this, "提现金额不能超过5000");
                } else {
                    // With no balance passed, any positive amount fails the next check.
                    double accCount = (!TextUtils.isEmpty(acc)) ? Double.parseDouble(acc) : 0;
                    if (amount > accCount) {  //提现的钱超过可提现金额
                        ToastUtils.show(this, "提现金额不能超过可提现金额");
                    } else {
                        // Keyed by the button id, so a second tap soon after the first is refused
                        // with a toast.
                        if (!DoubleClickGuard.isFastDoubleClick(R.id.btnAffirm)) {
                            applyExtract();
                        } else {
                            ToastUtils.show(this, "请不要重复操作...");
                        }
                    }
                }
            }
        }
    }

    //申请提现
    public void applyExtract() {
        try {
            String userId = userEntity.getUserid();
            if (!TextUtils.isEmpty(userId)) {
                ProcRequest mProcRequest = new ProcRequest("Modify", "USP_ADD_withdrawals");
                mProcRequest.addParam("userid", userId);
                mProcRequest.addParam("bankcardid", bankCardId);
                // Sends the trimmed text as typed, not the parsed double; "100.50" goes to the
                // server unchanged.
                mProcRequest.addParam("acc", etExtractMoney.getText().toString().trim());
                mProcRequest.addParam("remark", "");
                new HttpRequestTask<String>(mProcRequest) {
                    @Override
                    public void onResult(List<String> data, String errorCode, boolean success) {
                        if (success) {
                            // The screen closes only when the message equals the save-success
                            // text.
                            if (errorCode.equals("保存成功")) {
                                ToastUtils.show(SalaryExtractActivity.this, "提现成功请等待到账");
                                SalaryExtractActivity.this.finish();
                            }
                        } else {
                            ToastUtils.show(SalaryExtractActivity.this, errorCode);
                        }
                    }
                };
            } else {
                ToastUtils.show(this, "您的账号缺少userid值请联系管理员");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A back press returns RESULT_CANCELED, so the previously chosen
        // card stays as it was.
        if (resultCode == -1) {
            bankCode = data.getExtras().getString("bankCode");
            bankCardId = data.getExtras().getString("bankCardId");
            tvBankCode.setText(bankCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
