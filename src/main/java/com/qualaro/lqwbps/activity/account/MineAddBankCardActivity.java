/*
 * Collects bank card details, checks that each one is filled in and submits them as a "Modify"
 * request to USP_ADD_BANKCARD_APP. The bank name is not typed: tapping it opens BankAllActivity
 * for a result, and onActivityResult writes the chosen name into the field. The confirm button
 * validates the fields in screen order and guards against repeated taps. addBankCard then sends
 * the trimmed values and closes the screen on the expected success message.
 */
package com.qualaro.lqwbps.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.DoubleClickGuard;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.List;

/**
 * 项目名称：我的钱包
 */
public class MineAddBankCardActivity extends BaseActivity implements View.OnClickListener
{
    private EditText etCardId;
    private EditText etName;
    private EditText etBankName;
    private EditText etSubBranchBankName;
    private EditText etBankCode;
    private EditText etBankPhone;
    private Button btnConfirmAdd;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_add_mine_bank_card;
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initView()
    {
        try
        {
            etCardId = obtainView(R.id.etCardId);
            etName = obtainView(R.id.etName);
            etBankName = obtainView(R.id.etBankName);
            etSubBranchBankName = obtainView(R.id.etSubBranchBankName);
            etBankCode = obtainView(R.id.etBankCode);
            etBankPhone = obtainView(R.id.etBankPhone);
            btnConfirmAdd = obtainView(R.id.btnConfirmAdd);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener()
    {
        try
        {
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("我的银行卡");
            setLeftTitleImageClick(this);

            etBankName.setOnClickListener(this);
            btnConfirmAdd.setOnClickListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == ivLeftImage)
        {
            finish();
        }
        else if (v == etBankName)
        {
            // Uses request code 0; onActivityResult does not check the code, so any OK result with
            // a "result" extra fills the bank name.
            startActivityForResult(new Intent(MineAddBankCardActivity.this, BankAllActivity.class), 0);
        }
        else if (v == btnConfirmAdd)
        {
            // Fields are checked in this order and only the first blank one is reported; input
            // containing only whitespace counts as blank after trim.
            if (etCardId.getText().toString().trim().equals(""))
            {
                ToastUtils.show(MineAddBankCardActivity.this, "请输入身份证号码");
            }
            else if (etName.getText().toString().trim().equals(""))
            {
                ToastUtils.show(MineAddBankCardActivity.this, "请输入持卡人姓名");
            }
            else if (etBankName.getText().toString().trim().equals(""))
            {
                ToastUtils.show(MineAddBankCardActivity.this, "请选择银行");
            }
            else if (etSubBranchBankName.getText().toString().trim().equals(""))
            {
                ToastUtils.show(MineAddBankCardActivity.this, "请输入开户支行");
            }
            else if (etBankCode.getText().toString().trim().equals(""))
            {
                ToastUtils.show(MineAddBankCardActivity.this, "请输入银行卡号");
            }
            else if (etBankPhone.getText().toString().trim().equals(""))
            {
                ToastUtils.show(MineAddBankCardActivity.this, "请输入银行预留号码");
            }
            else
            {
                // The guard is keyed by the button id; a repeat it flags shows a toast and sends
                // nothing.
                if (!DoubleClickGuard.isFastDoubleClick(R.id.btnConfirmAdd))
                {
                    addBankCard();
                }
                else
                {
                    ToastUtils.show(MineAddBankCardActivity.this, "请不要重复操作...");
                }
            }
        }

    }

    public void addBankCard()
    {
        String userId = userEntity.getUserid();

        if (!TextUtils.isEmpty(userId))
        {
            // Every value is the trimmed field text; bankid receives the branch name typed in
            // etSubBranchBankName.
            ProcRequest request = new ProcRequest("Modify", "USP_ADD_BANKCARD_APP");

            request.addParam("userid", userId);// userId
            request.addParam("bankman", etName.getText().toString().trim());// 姓名
            request.addParam("bankcode", etBankCode.getText().toString().trim());// 银行卡号
            request.addParam("bankname", etBankName.getText().toString().trim());// 银行名称
            request.addParam("bankid", etSubBranchBankName.getText().toString().trim());// 开户支行
            request.addParam("cardid", etCardId.getText().toString().trim());// 身份证号码
            request.addParam("phonenumber", etBankPhone.getText().toString().trim());// 银行预留号码


            new HttpRequestTask<String>(request)
            {
                @Override
                public void onResult(List<String> returnList, String msg, boolean isSuccess)
                {
                    if (isSuccess)
                    {
                        // The screen closes only when msg is exactly 保存成功; any other success
                        // message leaves it open with no toast.
                        if (msg.equals("保存成功"))
                        {
                            ToastUtils.show(MineAddBankCardActivity.this, "添加银行卡成功");
                            finish();
                        }
                    }
                    else
                    {
                        ToastUtils.show(MineAddBankCardActivity.this, msg);
                    }
                }
            };
        }
        else
        {
            ToastUtils.show(this, "您的账号缺少userid值请联系管理员");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK is handled, and super.onActivityResult is called only in this branch; a
        // cancelled picker leaves the bank name as it was.
        if (resultCode == RESULT_OK)
        {
            String bankName = data.getExtras().getString("result");
            etBankName.setText(bankName);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
