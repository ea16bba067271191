/*
 * Shows the account balance handed over by the launching screen and links to the frozen-money,
 * income/expenditure and extraction-record screens. initData reads the intent extras, initView
 * finds the views, and initListener needs both to have run first, because it sets click listeners
 * on those views and formats acc into tvSalaryExtract. onClick forwards frozenAcc to the
 * frozen-money screen.
 */
package com.qualaro.lqwbps.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.utils.NumberUtils;

/**
 * Describe:  账户余额
 */

public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Balance as text from the "acc" extra; it is parsed as a double only when shown.
     */
    private String acc;
    /**
     * Passed on unchanged to FrozenMoneyActivity under the same "frozenAcc" key, even when it is
     * null.
     */
    private String frozenAcc;//冻结金额
    private String id;
    private LinearLayout llFrozenMoney,llIncomeExpenditure,llExtractRecord;
    private TextView tvSalaryExtract;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_balance;
    }

    @Override
    protected void initData() {
        try {
            // getStringExtra returns null for a missing extra, and the isEmpty check in
            // initListener accepts that and leaves the balance text unset.
            acc = getIntent().getStringExtra("acc");
            frozenAcc = getIntent().getStringExtra("frozenAcc");
            id = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {
        try {
            llFrozenMoney = obtainView(R.id.llFrozenMoney);
            llIncomeExpenditure = obtainView(R.id.llIncomeExpenditure);
            llExtractRecord = obtainView(R.id.llExtractRecord);
            tvSalaryExtract = obtainView(R.id.tvSalaryExtract);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("账户余额");
            setLeftTitleImageClick(this);
            // Listeners are attached before the balance is parsed, so a non-numeric acc only skips
            // the text update and the rows stay clickable.
            llFrozenMoney.setOnClickListener(this);
            llIncomeExpenditure.setOnClickListener(this);
            llExtractRecord.setOnClickListener(this);
            if (!TextUtils.isEmpty(acc)) {
                // A non-numeric acc throws NumberFormatException here, which the catch below
                // swallows. String.valueOf always prints a double with a decimal part, so "5"
                // appears as "5.0".
                double mAccount = NumberUtils.round(Double.parseDouble(acc), 2);
                tvSalaryExtract.setText(String.valueOf(mAccount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // ivLeftImage is the title-bar back image that initListener pointed at this listener.
        if (view == ivLeftImage) {
            finish();
        } else if (view == llFrozenMoney) {
            Intent intent = new Intent(this, FrozenMoneyActivity.class);
            intent.putExtra("frozenAcc", frozenAcc);
            startActivity(intent);
        } else if (view == llIncomeExpenditure) {

            startActivity(new Intent(this,IncomeExpenditureActivity.class));
        } else if (view == llExtractRecord) {
            startActivity(new Intent(this, ExtractRecordActivity.class));
        }
    }
}
