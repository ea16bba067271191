/*
 * Shows frozen-money entries as RecyclerView rows in the shared item_account_record layout,
 * writing each entry's unit, frozen amount, date and a frozen or unfrozen label. The label's
 * background and text colour come from AccountStateStyler. Rows are inflated with the adapter as
 * their click listener. Binding stores each position in the row view's tag so onClick can report
 * it to the OnItemClickListener set by the caller.
 */
package com.qualaro.lqwbps.adapter.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.FrozenMoneyEntity;
import com.qualaro.lqwbps.utils.AccountStateStyler;

import java.util.ArrayList;
import java.util.List;

public class FrozenMoneyItemAdapter extends RecyclerView.Adapter<FrozenMoneyItemAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Stays null until setOnItemClickListener is called; while it is null, taps on rows are
     * ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The constructor swaps this empty list for the caller's own list, so later changes the caller
     * makes to that list show up on the next bind or count.
     */
    private List<FrozenMoneyEntity> mFrozenMoneyData = new ArrayList<>();

    public FrozenMoneyItemAdapter(Context context, List<FrozenMoneyEntity> data) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mFrozenMoneyData = data;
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
        // Any exception here, such as an index past the end or a null entry, is printed and
        // binding stops. The views not yet written keep the text from the holder's earlier use.
        try {
            String unit = mFrozenMoneyData.get(position).getUnit();
            // The unit goes into the view the layout calls tvBankCode. A null or empty field clears
            // the text; this holds for every field here.
            if (unit != null && !TextUtils.isEmpty(unit)) {
                holder.tvBankCode.setText(unit);
            } else {
                holder.tvBankCode.setText("");
            }
            String frozenacc = mFrozenMoneyData.get(position).getFrozenacc();
            if (frozenacc != null && !TextUtils.isEmpty(frozenacc)) {
                holder.tvMoney.setText(frozenacc);
            } else {
                holder.tvMoney.setText("");
            }

            String frozendate = mFrozenMoneyData.get(position).getFrozendate();
            if (frozendate != null && !TextUtils.isEmpty(frozendate)) {
                holder.tvBillDate.setText(frozendate);
            } else {
                holder.tvBillDate.setText("");
            }

            String state = mFrozenMoneyData.get(position).getState();
            // The label is cleared before the branches, so a reused holder never shows an earlier
            // row's label when this state is empty or unknown. Only the two matched branches call
            // AccountStateStyler.
            holder.tvState.setText("");
            if (state != null && !TextUtils.isEmpty(state)) {
                // "0" (frozen) gets style 0 and "1" (unfrozen) gets style 1, the reverse of
                // ExtractRecordItemAdapter's mapping. Any other state leaves tvState empty.
                if (state.equals("0")) {
                    holder.tvState.setText("冻结中");
                    AccountStateStyler.setStateBackground(0,holder.llImageBg);
                    AccountStateStyler.setStateTextColor(mContext,0,holder.tvState);
                } else if (state.equals("1")) {
                    holder.tvState.setText("已解冻");
                    AccountStateStyler.setStateBackground(1,holder.llImageBg);
                    AccountStateStyler.setStateTextColor(mContext,1,holder.tvState);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so a null list from the constructor throws
        // here. After the caller edits the list, a notify call is needed for the count to be used
        // again.
        return mFrozenMoneyData.size();
    }

    /**
     * 添加点击事件的监听
     */
    @Override
    public void onClick(View v) {
        // The position arrives as the Integer tag stored during binding and is unboxed by the
        // cast.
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
     * Unlike the holders in the other two adapters, this one saves no default background or
     * colours. It only caches the views found in the inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout llImageBg;
        private TextView tvBankCode;
        private TextView tvAddSubtract;
        private TextView tvMoney;
        private TextView tvBillDate;
        private TextView tvState;

        public ViewHolder(View itemView) {
            super(itemView);
            llImageBg = (LinearLayout) itemView.findViewById(R.id.llImageBg);
            tvBankCode = (TextView) itemView.findViewById(R.id.tvBankCode);
            tvAddSubtract = (TextView) itemView.findViewById(R.id.tvAddSubtract);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvBillDate = (TextView) itemView.findViewById(R.id.tvBillDate);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
        }

    }

}
