/*
 * Binds a list of Order objects to list rows, inflating the row layout only when no recycled view
 * is supplied and caching its TextViews in a ViewHolder stored as the view's tag. getView reads
 * each field of the order at the given position. It turns null or empty values into blank text,
 * shortens timestamps that contain a T to the minute, and maps state codes 2, 3 and 4 to status
 * labels. Which address text is shown depends on the logged-in user's tmscode from WbApplication.
 * setOrders only swaps the backing list, so the list redraws only after a separate
 * notifyDataSetChanged call.
 */
package com.qualaro.lqwbps.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.Order;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
    public Context mContext;
    public List<Order> mOrders;

    public TaskAdapter(Context mContext, List<Order> mOrders) {
        this.mOrders = mOrders;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mOrders.size();
    }

    @Override
    public Object getItem(int i) {
        return mOrders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot and not the order when the
        // list changes.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // findViewById runs only for a newly inflated row. A recycled row gets its holder back
        // from the tag set below, and that lookup would return null without setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_new, parent, false);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.tvState = convertView.findViewById(R.id.tvState);
            holder.tvUnit = convertView.findViewById(R.id.tvUnit);
            holder.tvAddress = convertView.findViewById(R.id.tvAddress);
            holder.tvMoney = convertView.findViewById(R.id.tvMoney);
            holder.tvCount = convertView.findViewById(R.id.tvCount);

            holder.icQs = convertView.findViewById(R.id.icQs);
            holder.tvOrderType = convertView.findViewById(R.id.tvOrderType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            String time = mOrders.get(position).getOrderdate();
            // The text is cleared first because a recycled row still holds the previous order's
            // text, and a null or empty time sets nothing else.
            holder.tvTime.setText("");
            if (time != null && !TextUtils.isEmpty(time)) {
                // 形如 yyyy-MM-ddTHH:mm:ss 时只显示到分钟
                if (time.contains("T")) {
                    // For a value like dT12:34:56 the row shows d, a space, 12:34, then the
                    // publish suffix. Math.min keeps substring in range when the time part is
                    // shorter than five characters. A value ending in T splits to one element,
                    // since split drops trailing empty strings, so only the date part is shown.
                    String[] arr = time.split("T");
                    String times = arr[0] + " ";
                    if (arr.length > 1)
                        times += arr[1].substring(0, Math.min(5, arr[1].length()));
                    holder.tvTime.setText(String.format("%s 发布", times));
                } else {
                    holder.tvTime.setText(String.format("%s 发布", time));
                }
            }


            String unit = mOrders.get(position).getOrderno();
            if (unit != null && !TextUtils.isEmpty(unit))
                holder.tvUnit.setText(String.format("%s", unit));
            else
                holder.tvUnit.setText(String.format("%s", ""));


            String address;
            // For this one tmscode value the row shows a route built from bsite and esite joined
            // by a hyphen, instead of the order's address.
            if ("88455".equals(WbApplication.getUserEntity().getTmscode()))
                address = mOrders.get(position).getBsite() + "-" + mOrders.get(position).getEsite();
            else
                address = mOrders.get(position).getAddress();
            if (address != null && !TextUtils.isEmpty(address))
                holder.tvAddress.setText(String.format("%s", address));
            else
                holder.tvAddress.setText(String.format("%s", ""));


            String type = mOrders.get(position).getOrdertype();
            if (type != null && !TextUtils.isEmpty(type))
                holder.tvOrderType.setText(String.format("%s", type));
            else
                holder.tvOrderType.setText(String.format("%s", ""));

            String money = mOrders.get(position).getAccount();
            if (money != null && !TextUtils.isEmpty(money))
                holder.tvMoney.setText(String.format("%s", money));
            else
                holder.tvMoney.setText(String.format("%s", ""));
            // A null count is shown as 0, so both numbers always appear in this line.
            holder.tvCount.setText(String.format("回单票数:%s 共:%s票",
                    mOrders.get(position).getHdnum() == null ? "0" : mOrders.get(position).getHdnum(),
                    mOrders.get(position).getDetailnum() == null ? "0" : mOrders.get(position).getDetailnum()));


            String state = mOrders.get(position).getMainstate();
            // The label is cleared first because any code other than 2, 3 or 4, and a null or
            // empty state, sets no new text.
            holder.tvState.setText("");
            if (state != null && !TextUtils.isEmpty(state)) {
                if (state.equals("2")) {
                    holder.tvState.setText("待完成");
                } else if (state.equals("3")) {
                    holder.tvState.setText("未完成");
                } else if (state.equals("4")) {
                    holder.tvState.setText("已完成");
                }
            }

        } catch (Exception e) {
            // A failure while binding is only logged. Fields set before the failure keep their new
            // text, and later fields keep whatever the recycled row held.
            e.printStackTrace();
        }
        return convertView;
    }


    public void setOrders(List<Order> mOrders) {
        this.mOrders = mOrders;
    }

    /**
     * Holds the row's TextViews so each lookup is done once per inflated view rather than on every
     * bind.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvState;
        TextView tvAddress;
        TextView tvMoney;
        TextView tvUnit;
        TextView tvCount;
        TextView icQs;
        TextView tvOrderType;
    }
}
