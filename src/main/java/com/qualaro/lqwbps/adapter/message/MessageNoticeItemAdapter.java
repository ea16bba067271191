/*
 * Shows notice entities as rows of a recycler list, loading an optional picture per row, and
 * reports row taps. Each row inflated here uses this adapter as its click listener. Binding saves
 * the row's position as the view tag, and onClick returns it to the listener given to
 * setOnItemClickListener. Pictures are fetched through the shared Universal Image Loader instance.
 */
package com.qualaro.lqwbps.adapter.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.MessageNoticeEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeItemAdapter extends RecyclerView.Adapter<MessageNoticeItemAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The constructor swaps in the caller's list, which the adapter then reads directly for count
     * and binding; a null list makes getItemCount throw.
     */
    private List<MessageNoticeEntity> mMessageNoticeList = new ArrayList<>();
    private LayoutInflater mInflater;

    public MessageNoticeItemAdapter(Context context, List<MessageNoticeEntity> messageNoticeList) {
        mInflater = LayoutInflater.from(context);
        this.mMessageNoticeList = messageNoticeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.message_center_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Refreshed on every bind because holders are recycled, and set before the try so clicks
        // report the right position even if later steps throw.
        holder.itemView.setTag(position);
        try {
            String title = mMessageNoticeList.get(position).getNoticetitle();
            if (title != null && !TextUtils.isEmpty(title))
                holder.itemTitle.setText(title);
            String time = mMessageNoticeList.get(position).getNoticedate();
            if (time != null && !TextUtils.isEmpty(time)) {
                // Only the part before the first "T" is kept: "dayTtime" shows as "day", while a
                // value with no "T" is shown whole.
                if (time.contains("T")) {
                    String[] splitTime = time.split("T");
                    holder.itemTime.setText(splitTime[0]);
                } else
                    holder.itemTime.setText(time);
            }
            String content = mMessageNoticeList.get(position).getNoticecontent();
            if (content != null && !TextUtils.isEmpty(content))
                holder.itemContent.setText(content);
            // 图片显示
            String image = mMessageNoticeList.get(position).getNoticeimg();
            // With no image address the loader is not called, and the image view is left as it is
            // rather than hidden as in message rows.
            if (image != null && !TextUtils.isEmpty(image)) {
                // The same placeholder covers loading, failure and an empty address; results are
                // cached in memory and on disk, and RGB_565 stores two bytes per pixel instead of
                // four.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.message_center_image_bg)
                        .showImageOnFail(R.mipmap.message_center_image_bg) // 加载失败图片
                        .showImageForEmptyUri(R.mipmap.message_center_image_bg)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                // The loader singleton must already hold a configuration, as the library requires,
                // before this call works.
                ImageLoader.getInstance().displayImage(image, holder.itemImage, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mMessageNoticeList.size();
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
