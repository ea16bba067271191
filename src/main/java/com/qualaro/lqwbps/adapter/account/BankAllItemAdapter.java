/*
 * Shows a list of banks, each row an icon and a name, and reports row taps by position. The
 * adapter itself is the click listener of every row. onBindViewHolder stores the row's position as
 * the view tag, and onClick reads it back and passes it to the listener given through
 * setOnItemClickListener.
 */
package com.qualaro.lqwbps.adapter.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.BankAllEntity;

import java.util.ArrayList;
import java.util.List;

public class BankAllItemAdapter extends RecyclerView.Adapter<BankAllItemAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this with the caller's list itself, not a copy.
     */
    private List<BankAllEntity> mBankAllData = new ArrayList<>();

    public BankAllItemAdapter(Context context, List<BankAllEntity> bankAllData) {
        mInflater = LayoutInflater.from(context);
        mBankAllData = bankAllData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_bank_all, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // One listener serves all rows; the tapped row is found from its tag.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is rewritten on each bind, so a recycled view carries the position it was last
        // bound to.
        holder.itemView.setTag(position);
        try {
            // The entity holds a drawable resource id, which is set directly as the image.
            int bankImage = mBankAllData.get(position).getBankImage();
            holder.ivBankImage.setImageResource(bankImage);
            String bankName = mBankAllData.get(position).getBankName();
            if (bankName != null && !TextUtils.isEmpty(bankName))
                holder.tvBankName.setText(bankName);
            else
                holder.tvBankName.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mBankAllData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivBankImage;
        private TextView tvBankName;

        public ViewHolder(View view) {
            super(view);
            ivBankImage = (ImageView) view.findViewById(R.id.ivBankImage);
            tvBankName = (TextView) view.findViewById(R.id.tvBankName);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    //设置回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
