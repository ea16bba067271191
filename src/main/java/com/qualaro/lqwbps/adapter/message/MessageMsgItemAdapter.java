/*
 * Shows message entities as rows of a recycler list and reports row taps. Every row inflated here
 * uses this adapter as its click listener. Binding stores the row's position as its view tag, and
 * onClick reads the tag back to hand that position to the listener set through
 * setOnItemClickListener.
 */
package com.qualaro.lqwbps.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.MessageMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageMsgItemAdapter extends RecyclerView.Adapter<MessageMsgItemAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The constructor replaces this with the caller's list, so count and binding read that list
     * itself; a null list makes getItemCount throw.
     */
    private List<MessageMsgEntity> mMessageMsgList = new ArrayList<>();
    private LayoutInflater mInflater;

    public MessageMsgItemAdapter(Context context, List<MessageMsgEntity> messageMsgList) {
        mInflater = LayoutInflater.from(context);
        this.mMessageMsgList = messageMsgList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.message_center_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener serves all rows, so the clicked position has to come from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set on each bind because holders are recycled, and before the try so the tag is current
        // even when filling the fields throws.
        holder.itemView.setTag(position);
        try {
            String title = mMessageMsgList.get(position).getMsgtitle();
            if (title != null && !TextUtils.isEmpty(title))
                holder.itemTitle.setText(title);
            String time = mMessageMsgList.get(position).getMsgdate();
            if (time != null && !TextUtils.isEmpty(time)) {
                // Only the text before the first "T" is shown, so a value like "dayTtime" displays
                // "day".
                if (time.contains("T")) {
                    String[] splitTime = time.split("T");
                    holder.itemTime.setText(splitTime[0]);
                } else
                    holder.itemTime.setText(time);
            }
            String content = mMessageMsgList.get(position).getMsgcontent();
            if (content != null && !TextUtils.isEmpty(content))
                holder.itemContent.setText(content);

            // The shared row layout has an image view, and message rows always hide it.
            holder.itemImage.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mMessageMsgList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null)
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle; // 标题
        private TextView itemTime; // 时间
        private ImageView itemImage; // 图片
        private TextView itemContent; // 内容
        public ViewHolder(View view) {
            super(view);
            itemTitle = (TextView)view.findViewById(R.id.tvItemMessageTitle);
            itemTime = (TextView)view.findViewById(R.id.tvItemMessageTime);
            itemImage = (ImageView)view.findViewById(R.id.ivItemMessageImage);
            itemContent = (TextView)view.findViewById(R.id.tvItemMessageContent);
        }
    }
}
