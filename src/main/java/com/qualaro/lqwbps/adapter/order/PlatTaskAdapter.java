/*
 * Binds platform bills to task rows that show creation time, start and end addresses, freight, a
 * goods summary and an optional distance with a grab button. Time and distance are reformatted
 * where they parse and are otherwise shown as received. Clicking the grab button hands the row
 * position to whatever listener sits in the public field at that moment.
 */
package com.qualaro.lqwbps.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.PlatformBill;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlatTaskAdapter extends BaseAdapter {
    public Context mContext;
    public List<PlatformBill> mOrders;
    /**
     * One pattern both parses and formats the time, after slashes are turned into dashes. Parsing
     * reads from the start and ignores trailing text, so a value that also carries seconds comes
     * out without them.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Allows at most one fraction digit and adds a literal km suffix: 3.46 becomes 3.5km and 12.0
     * becomes 12km.
     */
    private DecimalFormat df = new DecimalFormat("#.#km");

    public PlatTaskAdapter(Context context, List<PlatformBill> platformBills) {
        mOrders = platformBills;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plat_task, arg2, false);
            holder.labUnit = (TextView) convertView.findViewById(R.id.labUnit);
            holder.labAccount = (TextView) convertView.findViewById(R.id.labAccount);
            holder.labBsite = (TextView) convertView.findViewById(R.id.labBsite);
            holder.labESite = (TextView) convertView.findViewById(R.id.labESite);
            holder.labInfo = (TextView) convertView.findViewById(R.id.labInfo);
            holder.labDistance = (TextView) convertView.findViewById(R.id.labDistance);
            holder.v_space = convertView.findViewById(R.id.v_space);
            holder.llOK = (LinearLayout) convertView.findViewById(R.id.llOK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlatformBill platformBill = mOrders.get(position);
        String time = platformBill.getCreatedate();
        // A null or unparseable time throws here, and the caught exception leaves the raw value in
        // place, null included.
        try {
            Date date = sd.parse(time.replace("/", "-"));
            time = sd.format(date);
        } catch (Exception e) {

        }

        String distance = platformBill.getDistinct();
        // A null or empty distance hides both the grab button and its spacer, so such rows cannot
        // be grabbed.
        int visibility = TextUtils.isEmpty(distance) ? View.GONE : View.VISIBLE;
        holder.llOK.setVisibility(visibility);
        holder.v_space.setVisibility(visibility);
        // A distance that is not a number keeps its raw text.
        try {
            distance = df.format(Double.parseDouble(distance));
        } catch (Exception e) {

        }

        holder.labUnit.setText(time);
        holder.labBsite.setText(platformBill.getS_addr());
        holder.labESite.setText(platformBill.getR_addr());
        holder.labAccount.setText(platformBill.getTotalfreight());
        holder.labDistance.setText(distance);
        // Joins name, weight with ㎏ and volume with m³. For example, goods Cement, weight 2 and
        // volume 1.5 give "Cement 2㎏ 1.5m³". A null field prints as null.
        holder.labInfo.setText(String.format("%s %s㎏ %sm³", platformBill.getGoodsname(), platformBill.getWeight(), platformBill.getVolume()));
        holder.llOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the row position captured at bind time and an empty message.
                    listener.OnItemClick(position, "");
                }
            }
        });
        return convertView;
    }

    /**
     * Callers assign this directly. While it is null, grab clicks do nothing.
     */
    public OnItemClickListener listener = null;

    class ViewHolder {
        TextView labUnit; //任务时间
        TextView labBsite; //起始地址
        TextView labESite; //终点地址
        TextView labAccount; //金额
        TextView labInfo; //任务简介
        TextView labDistance; //距离
        View v_space;
        LinearLayout llOK; //抢单
    }

    public interface OnItemClickListener {
        void OnItemClick(int i, String msg);

    }
}
