/*
 * Shows each bank card's bank name and a masked card number. It adapts a simple (view, position)
 * listener onto the base adapter's listener field.
 */
package com.qualaro.lqwbps.adapter.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.BankCardInfoEntity;

import java.util.List;

/**
 * 我的银行卡列表：银行名称与隐去中间位数的卡号
 */
public class MineBankCardItemAdapter extends BaseRecyclerAdapter<BankCardInfoEntity> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MineBankCardItemAdapter(Context context, List<BankCardInfoEntity> datas) {
        super(context, R.layout.item_mine_bank_card, datas);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // The wrapper drops the holder and data arguments and passes on only the view and
        // position.
        mOnItemClickListener = new DefaultAdapter.OnItemClickListener<BankCardInfoEntity>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, BankCardInfoEntity data, int position) {
                listener.onItemClick(view, position);
            }
        };
    }

    @Override
    public void convert(BaseRecyclerHolder helper, BankCardInfoEntity item, int position) {
        ((TextView) helper.getView(R.id.tvBankName)).setText(item.getBankname());
        // A null card id shows as empty text. Ids longer than eight characters keep their first
        // and last four, e.g. 1234567890123456 shows as 1234 **** **** 3456. Shorter ids are shown
        // whole.
        String card = item.getCardid() == null ? "" : item.getCardid();
        ((TextView) helper.getView(R.id.tvCardId)).setText(card.length() > 8
                ? card.substring(0, 4) + " **** **** " + card.substring(card.length() - 4) : card);
    }
}
