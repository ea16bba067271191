/*
 * Lists the bank names from a string-array resource, each shown with the same card icon. A tap
 * returns the chosen name as the "result" extra with RESULT_OK. initData fills the list that both
 * initView's adapter and its click handler read, so the list must be filled before the adapter
 * shows it.
 */
package com.qualaro.lqwbps.activity.account;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.account.BankAllItemAdapter;
import com.qualaro.lqwbps.entity.BankAllEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开户银行，以 result 返回银行名称
 */
public class BankAllActivity extends BaseActivity {
    /**
     * The adapter and the click handler share this list, so an adapter position indexes it
     * directly.
     */
    private final List<BankAllEntity> banks = new ArrayList<>();
    private RecyclerView rvBankAll;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_all;
    }

    @Override
    protected void initData() {
        for (String name : getResources().getStringArray(R.array.bank_all)) {
            BankAllEntity bank = new BankAllEntity();
            bank.setBankName(name);
            bank.setBankImage(R.mipmap.bank_card);
            banks.add(bank);
        }
    }

    @Override
    protected void initView() {
        rvBankAll = obtainView(R.id.rvBankAll);
        rvBankAll.setLayoutManager(new LinearLayoutManager(this));
        BankAllItemAdapter adapter = new BankAllItemAdapter(this, banks);
        adapter.setOnItemClickListener(new BankAllItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent data = new Intent();
                // For example, tapping the third row returns the third name of the resource array.
                data.putExtra("result", banks.get(position).getBankName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        rvBankAll.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        setCenterTitle("选择银行");
        setLeftTitleImage(R.mipmap.back);
        setLeftTitleImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here without setResult hands the caller RESULT_CANCELED and no data.
                finish();
            }
        });
    }
}
