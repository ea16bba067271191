/*
 * Binds a list of record entries into RecyclerView rows that all use the item_account_record
 * layout, filling the bank code, amount, bill date and an apply-state label. Each row view is
 * inflated in onCreateViewHolder with the adapter itself as its click listener. onBindViewHolder
 * stores the bound position in the view's tag so that onClick can pass it to the registered
 * OnItemClickListener. The state label's colours come from AccountStateStyler. Holders are reused
 * for different rows, so resetState puts back the background and text colours each ViewHolder
 * captured from its freshly inflated layout.
 */
package com.qualaro.lqwbps.adapter.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.ExtractRecordEntity;
import com.qualaro.lqwbps.utils.AccountStateStyler;

import java.util.ArrayList;
import java.util.List;

public class ExtractRecordItemAdapter extends RecyclerView.Adapter<ExtractRecordItemAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Null until setOnItemClickListener is called, and onClick does nothing while it stays null.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy. Binding
     * and counting therefore read whatever that list holds at the time.
     */
    private List<ExtractRecordEntity> mExtractRecordData = new ArrayList<>();

    public ExtractRecordItemAdapter(Context context, List<ExtractRecordEntity> data) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mExtractRecordData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_account_record, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        //将创建的view注册点击事件
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        // An exception while binding, such as a position past the list's end or a null entry, is
        // only printed. Fields not yet reached keep whatever the holder last showed.
        try {
            String bankcode = mExtractRecordData.get(position).getBankcode();
            // A null or empty field clears the view's text. The same applies to every field below.
            if (bankcode != null && !TextUtils.isEmpty(bankcode)) {
                holder.tvBankCode.setText(bankcode);
            } else {
                holder.tvBankCode.setText("");
            }
            String acc = mExtractRecordData.get(position).getAcc();
            if (acc != null && !TextUtils.isEmpty(acc)) {
                holder.tvMoney.setText(acc);
            } else {
                holder.tvMoney.setText("");
            }

            String billdate = mExtractRecordData.get(position).getBilldate();
            if (billdate != null && !TextUtils.isEmpty(billdate)) {
                holder.tvBillDate.setText(billdate);
            } else {
                holder.tvBillDate.setText("");
            }

            String applystate = mExtractRecordData.get(position).getApplystate();
            if (applystate != null && !TextUtils.isEmpty(applystate)) {
                // Only "0" and "1" are handled; any other applystate clears tvState text and
                // restores the layout's colours. "0" gets style 1 and "1" gets style 0, the reverse of the
                // mapping in FrozenMoneyItemAdapter.
                if (applystate.equals("0")) {
                    holder.tvState.setText("申请中");
                    AccountStateStyler.setStateBackground(1,holder.llImageBg);
                    AccountStateStyler.setStateTextColor(mContext,1,holder.tvState);
                } else if (applystate.equals("1")) {
                    holder.tvState.setText("已审核");
                    AccountStateStyler.setStateBackground(0,holder.llImageBg);
                    AccountStateStyler.setStateTextColor(mContext,0,holder.tvState);
                } else {
                    resetState(holder);
                }
            } else {
                resetState(holder);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles rows whose state is empty or unknown. It clears the label, restores the background,
     * and restores the text colours when some were captured, all from values the ViewHolder saved
     * at creation. Without this, a reused holder would keep the previous row's AccountStateStyler
     * styling.
     */
    private void resetState(ViewHolder holder) {
        holder.tvState.setText("");
        holder.llImageBg.setBackgroundDrawable(holder.defaultStateBg);
        if (holder.defaultStateColors != null) {
            holder.tvState.setTextColor(holder.defaultStateColors);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the stored list, so a caller that changes that list must
        // call a notify method itself. A null list given to the constructor makes this throw.
        return mExtractRecordData.size();
    }

    /**
     * 添加点击事件的监听
     */
    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer position that onBindViewHolder stored, which has already
        // run by the time the row is shown and tapped.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    //自定义一个回调接口来实现Click事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding a reused holder does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout llImageBg;
        private TextView tvBankCode;
        private TextView tvAddSubtract;
        private TextView tvMoney;
        private TextView tvBillDate;
        private TextView tvState;
        private Drawable defaultStateBg;
        private ColorStateList defaultStateColors;

        public ViewHolder(View itemView) {
            super(itemView);
            llImageBg = (LinearLayout) itemView.findViewById(R.id.llImageBg);
            tvBankCode = (TextView) itemView.findViewById(R.id.tvBankCode);
            tvAddSubtract = (TextView) itemView.findViewById(R.id.tvAddSubtract);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvBillDate = (TextView) itemView.findViewById(R.id.tvBillDate);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            // These are captured here, before any binding styles the row, so they hold the
            // layout's own background and text colours that resetState restores.
            defaultStateBg = llImageBg.getBackground();
            defaultStateColors = tvState.getTextColors();
        }

    }

}
