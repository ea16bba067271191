/*
 * Renders company accounts in a recycler list through CommonRecyclerAdapter, filling in the name
 * and id of each row. A check icon is shown only on the row of the current account. A row counts
 * as current only when its company id equals the id stored under CURRENT_COMPANYID_KEY and its
 * company name equals the logged-in user's company name.
 */
package com.qualaro.lqwbps.adapter.user;

import android.content.Context;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.adapter.base.CommonRecyclerAdapter;
import com.qualaro.lqwbps.adapter.base.ViewHolder;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.CompanyAccount;
import com.qualaro.lqwbps.utils.AppConfig;

import java.util.List;

public class SwitchAccountAdapter extends CommonRecyclerAdapter<CompanyAccount> {

    public SwitchAccountAdapter(Context context, int layoutId, List<CompanyAccount> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CompanyAccount account, int position) {
        holder.setText(R.id.companyNameTv, account.getCompanyname());
        holder.setText(R.id.companyIdTv, account.getCompanyid());

        // 当前登录的公司账户显示选中标记
        if (account.getCompanyid().equals(AppConfig.getString3(this.mContext, "CURRENT_COMPANYID_KEY"))
                && account.getCompanyname().equals(WbApplication.getUserEntity().getCompanyname())) {
            holder.setVisible(R.id.currentAccountIv, true);
        } else {
            // The icon is hidden explicitly because a reused holder keeps the visibility it had
            // for its previous row.
            holder.setVisible(R.id.currentAccountIv, false);
        }
    }
}
