/*
 * Shows a list of picked images plus an add tile. Each ImagePath is drawn either as the add icon,
 * when getIsdef is true, or as its bitmap with a remove button. The adapter works on the host
 * activity's own list, and a remove tap edits that list in place and redraws it. Before removing,
 * a tap may ask the host to put the add tile back, because the code treats the add tile as the
 * list's last entry.
 */
package com.qualaro.lqwbps.adapter.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.order.InputStorageUploadActivity;
import com.qualaro.lqwbps.activity.order.OrderErrorActivity;
import com.qualaro.lqwbps.activity.order.ZZCKUploadActivity;
import com.qualaro.lqwbps.activity.order.OrderExceptionActivity;
import com.qualaro.lqwbps.activity.order.OrderUpImageActivity;
import com.qualaro.lqwbps.activity.order.UploadActivity;
import com.qualaro.lqwbps.entity.ImagePath;

import java.util.List;

/**
 * 图片上传adapter
 */
public class ImageUploadAdapter extends BaseAdapter {
    /**
     * 所有的图片集合
     */
    private List<ImagePath> mImagePaths;
    /**
     * 上下文
     */
    private Activity mContext;

    /**
     * Keeps the list reference itself, not a copy. Entries the host adds or removes show up after
     * notifyDataSetChanged, and removals made here are visible to the host.
     */
    public ImageUploadAdapter(Activity context, List<ImagePath> imagePaths) {
        this.mImagePaths = imagePaths;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mImagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // A null convertView means there is nothing to recycle, so a new row is inflated and its
        // two views are cached in a ViewHolder tag. Otherwise the cached holder is reused.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, arg2, false);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.ivRemove = (ImageView) convertView.findViewById(R.id.ivRemove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding, such as an index past the end of the list, is printed and
        // the row is returned as it stands.
        try {
            ImagePath imagePath = mImagePaths.get(position);
            if (imagePath.getIsdef()) {
                holder.ivImage.setImageResource(R.mipmap.add);
            } else {
                holder.ivImage.setImageBitmap(imagePath.getBitmap());
            }
            // The add tile gets no remove button, so only real images can be removed from the
            // list.
            holder.ivRemove.setVisibility(imagePath.getIsdef() ? View.GONE : View.VISIBLE);

            // A new listener is set on every bind. It replaces the one a recycled row carried and
            // captures this row's position.
            holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the last item is not the placeholder, the host activity is asked through
                    // AddDefPic to restore one. Only these six activity types are handled; any
                    // other host gets nothing.
                    if (!mImagePaths.get(mImagePaths.size() - 1).getIsdef()) {
                        if (mContext instanceof UploadActivity) {
                            ((UploadActivity) mContext).AddDefPic();
                        } else if (mContext instanceof OrderExceptionActivity) {
                            ((OrderExceptionActivity) mContext).AddDefPic();
                        } else if (mContext instanceof OrderUpImageActivity) {
                            ((OrderUpImageActivity) mContext).AddDefPic();
                        } else if (mContext instanceof OrderErrorActivity) {
                            ((OrderErrorActivity) mContext).AddDefPic();
                        } else if (mContext instanceof InputStorageUploadActivity) {
                            ((InputStorageUploadActivity) mContext).AddDefPic();
                        } else if (mContext instanceof ZZCKUploadActivity) {
                            ((ZZCKUploadActivity) mContext).AddDefPic();
                        }
                    }
                    // Removal uses the position captured at bind time and runs after the host
                    // call. Example: with [photo, add tile], removing the photo skips the host
                    // call, since the last entry is the add tile, and leaves [add tile].
                    mImagePaths.remove(position);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Holds the row's image and remove views so getView looks them up only when a row is inflated.
     */
    class ViewHolder {
        ImageView ivImage;
        ImageView ivRemove;
    }
}
