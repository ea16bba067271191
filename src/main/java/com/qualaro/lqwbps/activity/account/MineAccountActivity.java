/*
 * Shows the user's total account balance and opens related account screens. onResume queries the
 * account through a stored procedure each time the screen comes back, choosing a company request
 * or a plain request based on the user's flag. The first row returned replaces mAccountEntity, and
 * its available and frozen amounts are summed for display. The click handler reads mAccountEntity
 * to pass amounts and the account id onward, so until a reply arrives those screens receive the
 * fallback values.
 */
package com.qualaro.lqwbps.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.activity.more.DriverAcceptRecordActivity;
import com.qualaro.lqwbps.entity.AccountEntity;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.NumberUtils;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.List;

/**
 * 项目名称：我的账户
 */
public class MineAccountActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout rlMineAccountBalance;
    private LinearLayout llSalaryExtract;
    private LinearLayout llBankCard;
    private TextView tvMineAccountBalance;
    /**
     * Starts as a new entity so onClick never dereferences null before the first reply arrives.
     */
    private AccountEntity mAccountEntity = new AccountEntity();

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_mine_account;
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
            rlMineAccountBalance = obtainView(R.id.rlMineAccountBalance);
            llSalaryExtract = obtainView(R.id.llSalaryExtract);
            llBankCard = obtainView(R.id.llBankCard);
            tvMineAccountBalance = obtainView(R.id.tvMineAccountBalance);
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
            setLeftTitleImageClick(this);

            setCenterTitle("我的账户");

            setRightTitle("承运记录");
            setRightTitleSize(14);
            setRightTitleColor(getResources().getColor(R.color.mineAccountRightTitleColor));
            setRightTitleTextClick(this);

            rlMineAccountBalance.setOnClickListener(this);
            llSalaryExtract.setOnClickListener(this);
            llBankCard.setOnClickListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume runs on the UI thread, so the Runnable runs at once; the balance reloads on
        // every resume, including returns from the screens opened below.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getAccount();
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        if (view == ivLeftImage)
        {
            finish();
        }
        else if (view == tvRightTitle)
        {
            startActivity(new Intent(this, DriverAcceptRecordActivity.class));
        }
        else if (view == rlMineAccountBalance)
        {
            Intent intent = new Intent(this, AccountBalanceActivity.class);

            // Null or empty values fall back to "0" for the amounts and "" for the id.
            intent.putExtra("acc", (mAccountEntity.getAcc() != null && !mAccountEntity.getAcc().equals("")) ? mAccountEntity.getAcc() : "0");
            intent.putExtra("frozenAcc", (mAccountEntity.getFrozenacc() != null && !mAccountEntity.getFrozenacc().equals("")) ? mAccountEntity.getFrozenacc() : "0");
            intent.putExtra("id", (mAccountEntity.getId() != null && !mAccountEntity.getId().equals("")) ? mAccountEntity.getId() : "");

            startActivity(intent);
        }
        else if (view == llSalaryExtract)
        {
            Intent intent = new Intent(this, SalaryExtractActivity.class);
            intent.putExtra("acc", (mAccountEntity.getAcc() != null && !mAccountEntity.getAcc().equals("")) ? mAccountEntity.getAcc() : "0");
            startActivity(intent);
        }
        else if (view == llBankCard)
        {
            Intent intent = new Intent(this, MineBankCardActivity.class);
            intent.putExtra("inComeType", "1");
            startActivity(intent);
        }
    }

    private void getAccount()
    {
        try
        {
            String userid = userEntity.getUserid();

            if (userid != null && !TextUtils.isEmpty(userid))
            {
                String requestJson;

                // isIstms picks the request form: a CompanyProcRequest using the company id stored
                // under CURRENT_COMPANYID_KEY, or else a "Query" ProcRequest. Both call
                // QSP_GET_ACCOUNT_APP with the userid, and the same flag is handed to
                // HttpRequestTask.
                if (userEntity.isIstms())
                {
                    CompanyProcRequest companyRequest = new CompanyProcRequest(AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"), "QSP_GET_ACCOUNT_APP");
                    companyRequest.addParam("userid", userid);
                    requestJson = companyRequest.toJsonString();
                }
                else
                {
                    ProcRequest request = new ProcRequest("Query", "QSP_GET_ACCOUNT_APP");
                    request.addParam("userid", userid);
                    requestJson = request.toJsonString();
                }

                new HttpRequestTask<AccountEntity>(requestJson, userEntity.isIstms())
                {

                    @Override
                    public void onResult(List<AccountEntity> returnList, String msg, boolean isSuccess)
                    {
                        if (isSuccess)
                        {
                            // An empty reply shows "0" but keeps the previous mAccountEntity, so
                            // later clicks still pass the earlier values.
                            if (returnList == null || returnList.size() == 0)
                            {
                                tvMineAccountBalance.setText("0");
                            }
                            else
                            {
                                // Only the first row is used; any further rows are ignored.
                                mAccountEntity = returnList.get(0);
                                showAccountView();
                            }
                        }
                        else
                        {
                            // On failure the server message is toasted and the balance text is
                            // left as it was.
                            ToastUtils.show(MineAccountActivity.this, msg);
                        }
                    }
                };
            }
            else
            {
                ToastUtils.show(this, "您的账号缺少userid值请联系管理员");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void showAccountView()
    {
        try
        {
            String acc = mAccountEntity.getAcc();//可用余额
            String frozenAcc = mAccountEntity.getFrozenacc();//冻结余额

            // Null or empty amounts count as 0. A non-numeric string makes parseDouble throw
            // NumberFormatException, which the catch prints, leaving the balance text unchanged.
            // For example, acc "100.5" and frozenAcc "20.25" sum to 120.75, which is passed to
            // round with 2 places.
            double dAcc = (acc != null && !TextUtils.isEmpty(acc)) ? Double.parseDouble(acc) : 0d;
            double dFrozenAcc = (frozenAcc != null && !TextUtils.isEmpty(frozenAcc)) ? Double.parseDouble(frozenAcc) : 0d;

            double dFinalAcc = NumberUtils.round(NumberUtils.add(dAcc, dFrozenAcc), 2);// 总余额 = 可用余额 + 冻结余额

            tvMineAccountBalance.setText(String.valueOf(dFinalAcc));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
