/*
 * Lists income and expenditure entries as RecyclerView rows in the item_account_record layout.
 * Each row shows the entry's xmtype, amount and bill date, plus a plus or minus sign whose
 * background comes from AccountStateStyler. Clicks go through the adapter's single onClick, which
 * reads the row position stored in the view tag during binding and hands it to the
 * OnItemClickListener. refreshDataChange replaces the rows in place, inside the list the adapter
 * was built with, and redraws them.
 */
package com.qualaro.lqwbps.adapter.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.IncomeExpenditureEntity;
import com.qualaro.lqwbps.utils.AccountStateStyler;

import java.util.ArrayList;
import java.util.List;

public class IncomeExpenditureAdapter extends RecyclerView.Adapter<IncomeExpenditureAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Null until setOnItemClickListener is called; onClick skips the callback while it is null.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The constructor keeps the caller's list itself. Because refreshDataChange clears and refills
     * that same object, the caller's list changes along with the adapter.
     */
    private List<IncomeExpenditureEntity> mIncomeExpenditureData = new ArrayList<>();

    public IncomeExpenditureAdapter(Context context, List<IncomeExpenditureEntity> data) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mIncomeExpenditureData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the adapter as its click listener, so the row's identity comes only from
        // the tag written at bind time.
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
        // An exception part-way through, such as an index past the end or a null entry, is printed
        // only. Views not yet reached keep what they showed for the holder's previous row.
        try {

            // xmtype goes into the view the layout calls tvBankCode. A null or empty value clears
            // the view's text, as for every field below.
            String xmtype = mIncomeExpenditureData.get(position).getXmtype();
            if (xmtype != null && !TextUtils.isEmpty(xmtype)) {
                holder.tvBankCode.setText(xmtype);
            } else {
                holder.tvBankCode.setText("");
            }

            String accfs = mIncomeExpenditureData.get(position).getAccfs();
            if (accfs != null && !TextUtils.isEmpty(accfs)) {
                holder.tvMoney.setText(accfs);
            } else {
                holder.tvMoney.setText("");
            }

            String billdate = mIncomeExpenditureData.get(position).getBilldate();
            if (billdate != null && !TextUtils.isEmpty(billdate)) {
                holder.tvBillDate.setText(billdate);
            } else {
                holder.tvBillDate.setText("");
            }

            String acctype = mIncomeExpenditureData.get(position).getAcctype();
            // The sign and background are reset before the branches because holders are reused. A
            // row with an unmatched acctype would otherwise inherit the "+" or "-" and background
            // of whatever row the holder showed before.
            holder.tvAddSubtract.setText("");
            holder.llImageBg.setBackgroundDrawable(holder.defaultImageBg);
            if (acctype != null && !TextUtils.isEmpty(acctype)) {
                // acctype must match these exact strings. Income gets "+" with style 1, and
                // expenditure gets "-" with style 0. Any other value gets no sign and the
                // layout's own background. No text colour is set, and tvState is never written here.
                if (acctype.equals("收入")) {
                    holder.tvAddSubtract.setText("+");
                    AccountStateStyler.setStateBackground(1,holder.llImageBg);
                } else if (acctype.equals("支出")){
                    holder.tvAddSubtract.setText("-");
                    AccountStateStyler.setStateBackground(0,holder.llImageBg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list live; a null list from the constructor would throw
        // here.
        return mIncomeExpenditureData.size();
    }

    /**
     * 添加点击事件的监听
     */
    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer position stored by onBindViewHolder before the row was
        // shown.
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
     * 刷新adapter
     */
    public void refreshDataChange(List<IncomeExpenditureEntity> list){
        // Copying first matters when the argument is the very list this adapter holds. Clearing
        // would otherwise empty the source before addAll runs. For example, passing back the
        // constructor's list of 3 entries keeps 3 rows rather than 0.
        List<IncomeExpenditureEntity> copy = new ArrayList<>(list);
        mIncomeExpenditureData.clear();
        mIncomeExpenditureData.addAll(copy);
        // notifyDataSetChanged rebinds every visible row, which also rewrites the position tags
        // that onClick reads.
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout llImageBg;
        private TextView tvBankCode;
        private TextView tvAddSubtract;
        private TextView tvMoney;
        private TextView tvBillDate;
        private TextView tvState;
        private Drawable defaultImageBg;

        public ViewHolder(View itemView) {
            super(itemView);
            llImageBg = (LinearLayout) itemView.findViewById(R.id.llImageBg);
            // The background is captured right after lookup, before any bind alters it, so each
            // bind can first restore the layout's own background.
            defaultImageBg = llImageBg.getBackground();
            tvBankCode = (TextView) itemView.findViewById(R.id.tvBankCode);
            tvAddSubtract = (TextView) itemView.findViewById(R.id.tvAddSubtract);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvBillDate = (TextView) itemView.findViewById(R.id.tvBillDate);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
        }

    }

}
