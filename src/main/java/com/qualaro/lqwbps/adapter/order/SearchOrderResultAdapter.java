/*
 * Binds order search results to RecyclerView rows. Each bind turns the state code into a label and
 * colour and fills text fields with blank, 0 or 否 when a value is null. It assembles start and end
 * addresses from the structured region fields plus the free-form address, and wires a call button
 * for the consignee. Row taps go through the adapter itself: it is the click listener of every
 * row, the bound position travels in the row view's tag, and onClick hands it to the listener
 * given to setOnItemClickListener.
 */
package com.qualaro.lqwbps.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.DetailOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询订单列表Adapter
 */
public class SearchOrderResultAdapter extends RecyclerView.Adapter<SearchOrderResultAdapter.ViewHolder> implements
        View.OnClickListener {
    /**
     * While this is null, row taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with its argument. The adapter then reads the
     * caller's list directly, so changes to that list need a notify call to show.
     */
    private List<DetailOrder> mSearchOrderList = new ArrayList<DetailOrder>();
    private Context mContext;

    public SearchOrderResultAdapter(Context context, List<DetailOrder> orders) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mSearchOrderList = orders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so RecyclerView adds the view itself
        // and the parent's layout params apply.
        View view = mInflater.inflate(R.layout.item_order_search_detail, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Set once per created holder, not per bind. The same adapter instance handles taps for
        // every row.
        view.setOnClickListener(this); // 设置点击监听
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rebinding a recycled holder overwrites this tag, so onClick reads the position this row
        // was last bound to.
        holder.itemView.setTag(position);

        // An exception anywhere in the binding is printed and ends the bind at that point.
        try {
            String orderState = mSearchOrderList.get(position).getOrderstate();
            String state = "";
            // A null or empty code leaves the label blank and the text colour unchanged. A
            // non-empty code outside the list below, such as 7, gets a blank label but the base
            // colour.
            if (orderState != null && !TextUtils.isEmpty(orderState)) {
                if (orderState.equals("0")) {
                    state = "待出发";
                } else if (orderState.equals("3")) {
                    state = "出发中";
                } else if (orderState.equals("4")) {
                    state = "待签收";
                } else if (orderState.equals("5")) {
                    state = "已签收";
                } else if (orderState.equals("10")) {
                    state = "异常";
                } else if (orderState.equals("101")) {
                    state = "货物退回";
                } else if (orderState.equals("102")) {
                    state = "退回确认";
                } else if (orderState.equals("999")) {
                    state = "订单取消";
                }
                // Only code 10, labelled 异常, is drawn in red. Every other non-empty code uses the
                // base colour.
                if (orderState.equals("10")) {
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.red_color));
                } else {
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.baseColor));
                }
            }
            holder.tvState.setText(String.format("%s", state));
            // Each %s gets a null-checked value, because format would print a null as the word
            // null.
            holder.tvUnit.setText(String.format("%s", mSearchOrderList.get(position).getUnit() != null ?
                    mSearchOrderList.get(position).getUnit() : ""));
            holder.tvMoney.setText(String.format("%s", mSearchOrderList.get(position).getAccount() != null ?
                    mSearchOrderList.get(position).getAccount() : ""));
            // Product, quantity and packages are joined with no separator, so Chair, 4 and boxes
            // show as Chair4boxes.
            holder.tvMessage.setText(String.format("%s%s%s", mSearchOrderList.get(position).getProduct() != null ?
                    mSearchOrderList.get(position).getProduct() : "", mSearchOrderList.get(position).getQty() != null ?
                    mSearchOrderList.get(position).getQty() : "", mSearchOrderList.get(position).getPackages() != null ?
                    mSearchOrderList.get(position).getPackages() : ""));
            holder.tvUnitState.setText(String.format("%s", mSearchOrderList.get(position).getOrdersource() != null ?
                    mSearchOrderList.get(position).getOrdersource() : ""));
            // Missing Accarrived and Accdaishou values show 0 rather than blank.
            holder.tvAccokpress.setText(String.format("%s", mSearchOrderList.get(position).getAccarrived() != null ?
                    mSearchOrderList.get(position).getAccarrived() : "0"));
            holder.tvAccdaishou.setText(String.format("%s", mSearchOrderList.get(position).getAccdaishou() != null ?
                    mSearchOrderList.get(position).getAccdaishou() : "0"));
            holder.tvMark.setText(String.format("%s", mSearchOrderList.get(position).getBackqty() != null ?
                    mSearchOrderList.get(position).getBackqty() : ""));
            // The region fields placed before the start address depend on which marker characters
            // the address contains. With none of 区, 县, 镇 or 街, it gets province, city, area and
            // town. With 街 but none of the other three, it gets province, city and area. Otherwise
            // it gets province and city when there is no 市, just province when there is no 省, and
            // nothing when both appear.
            String baddress = mSearchOrderList.get(position).getBaddress();
            if (baddress != null && !TextUtils.isEmpty(baddress)) {
                boolean flagQu = true;
                boolean flagXian = true;
                boolean flagZhen = true;
                boolean flagJie = true;
                flagQu = !baddress.contains("区");
                flagXian = !baddress.contains("县");
                flagZhen = !baddress.contains("镇");
                flagJie = !baddress.contains("街");
                String site = "";
                if (flagQu & flagXian & flagZhen & flagJie) {
                    // Null region fields count as empty strings in each prefix.
                    site = (mSearchOrderList.get(position).getBsheng() == null ? "" : mSearchOrderList.get(position).getBsheng()) +
                            (mSearchOrderList.get(position).getBcity() == null ? "" : mSearchOrderList.get(position).getBcity()) +
                            (mSearchOrderList.get(position).getBarea() == null ? "" : mSearchOrderList.get(position).getBarea()) +
                            (mSearchOrderList.get(position).getBtown() == null ? "" : mSearchOrderList.get(position).getBtown()) +
                            (baddress == null ? "" : baddress);
                } else if (flagQu & flagXian & flagZhen) {
                    site = (mSearchOrderList.get(position).getBsheng() == null ? "" : mSearchOrderList.get(position).getBsheng()) +
                            (mSearchOrderList.get(position).getBcity() == null ? "" : mSearchOrderList.get(position).getBcity()) +
                            (mSearchOrderList.get(position).getBarea() == null ? "" : mSearchOrderList.get(position).getBarea()) +
                            (baddress == null ? "" : baddress);
                } else if (!baddress.contains("市")) {
                    site = (mSearchOrderList.get(position).getBsheng() == null ? "" : mSearchOrderList.get(position).getBsheng()) +
                            (mSearchOrderList.get(position).getBcity() == null ? "" : mSearchOrderList.get(position).getBcity()) +
                            (baddress == null ? "" : baddress);
                } else if (!baddress.contains("省")) {
                    site = (mSearchOrderList.get(position).getBsheng() == null ? "" : mSearchOrderList.get(position).getBsheng()) +
                            (baddress == null ? "" : baddress);
                } else {
                    // Here one of 区, 县 or 镇 appears together with 市 and 省, so the address is shown
                    // with nothing added.
                    site = baddress == null ? "" : baddress;
                }
                holder.tvBsite.setText(String.format("%s", site));
            } else {
                // A null or empty address clears the field, so a recycled row shows no earlier
                // address.
                holder.tvBsite.setText(String.format("%s", ""));
            }
            // The end address follows the same marker rules as the start address, with the E fields.
            String esite = mSearchOrderList.get(position).getEaddress();
            if (esite != null && !TextUtils.isEmpty(esite)) {
                boolean flagQu = true;
                boolean flagXian = true;
                boolean flagZhen = true;
                boolean flagJie = true;
                flagQu = !esite.contains("区");
                flagXian = !esite.contains("县");
                flagZhen = !esite.contains("镇");
                flagJie = !esite.contains("街");
                String site = "";
                if (flagQu & flagXian & flagZhen & flagJie) {
                    site = (mSearchOrderList.get(position).getEsheng() == null ? "" : mSearchOrderList.get(position).getEsheng()) +
                            (mSearchOrderList.get(position).getEcity() == null ? "" : mSearchOrderList.get(position).getEcity()) +
                            (mSearchOrderList.get(position).getEarea() == null ? "" : mSearchOrderList.get(position).getEarea()) +
                            (mSearchOrderList.get(position).getEtown() == null ? "" : mSearchOrderList.get(position).getEtown()) +
                            (esite == null ? "" : esite);
                } else if (flagQu & flagXian & flagZhen) {
                    site = (mSearchOrderList.get(position).getEsheng() == null ? "" : mSearchOrderList.get(position).getEsheng()) +
                            (mSearchOrderList.get(position).getEcity() == null ? "" : mSearchOrderList.get(position).getEcity()) +
                            (mSearchOrderList.get(position).getEarea() == null ? "" : mSearchOrderList.get(position).getEarea()) +
                            (esite == null ? "" : esite);
                } else if (!esite.contains("市")) {
                    site = (mSearchOrderList.get(position).getEsheng() == null ? "" : mSearchOrderList.get(position).getEsheng()) +
                            (mSearchOrderList.get(position).getEcity() == null ? "" : mSearchOrderList.get(position).getEcity()) +
                            (esite == null ? "" : esite);
                } else if (!esite.contains("省")) {
                    site = (mSearchOrderList.get(position).getEsheng() == null ? "" : mSearchOrderList.get(position).getEsheng()) +
                            (esite == null ? "" : esite);
                } else {
                    site = esite == null ? "" : esite;
                }
                holder.tvEsite.setText(String.format("%s", site));
            } else {
                holder.tvEsite.setText(String.format("%s", ""));
            }
            // Missing unload, upstairs and urgent values show 否, meaning no.
            holder.tvDrxh.setText(String.format("%s", mSearchOrderList.get(position).getUnload() != null ?
                    mSearchOrderList.get(position).getUnload() : "否"));
            holder.tvSl.setText(String.format("%s", mSearchOrderList.get(position).getUpstairs() != null ?
                    mSearchOrderList.get(position).getUpstairs() : "否"));
            holder.tvJj.setText(String.format("%s", mSearchOrderList.get(position).getUrgent() != null ?
                    mSearchOrderList.get(position).getUrgent() : "否"));
            holder.tvName.setText(String.format("%s", mSearchOrderList.get(position).getConsignee() != null ?
                    mSearchOrderList.get(position).getConsignee() : ""));
            // Set on every bind. It captures this row's position, so a tap dials the Consigneemb
            // value of the order bound here.
            holder.llCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try {
                        Intent intent = new Intent();
                        // ACTION_CALL dials without asking and needs the CALL_PHONE permission.
                        // Without it the dialer opens with the number filled in; any other failure
                        // is only printed.
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + mSearchOrderList.get(position).getConsigneemb()));
                        mContext.startActivity(intent);
                    } catch (SecurityException e) {
                        try {
                            Intent dial = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + mSearchOrderList.get(position).getConsigneemb()));
                            mContext.startActivity(dial);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Size of the caller's list, read on every call.
        return mSearchOrderList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer stored in onBindViewHolder, and the cast unboxes it.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Read at tap time, so the listener can be set or replaced after rows exist. Setting null
     * turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds every row view once, when the holder is created, so binds only set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUnit;
        private TextView tvState;
        private TextView tvMoney;
        private TextView tvMessage;
        private TextView tvAccokpress;
        private TextView tvAccdaishou;
        private TextView tvUnitState;
        private TextView tvMark;
        private TextView tvBsite;
        private TextView tvEsite;
        private TextView tvDrxh;
        private TextView tvSl;
        private TextView tvJj;
        private TextView tvTel;
        private TextView tvName;
        private LinearLayout llCall;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUnit = (TextView) itemView.findViewById(R.id.tvUnit);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            tvAccokpress = (TextView) itemView.findViewById(R.id.tvAccokpress);
            tvAccdaishou = (TextView) itemView.findViewById(R.id.tvAccdaishou);
            tvUnitState = (TextView) itemView.findViewById(R.id.tvUnitState);
            tvMark = (TextView) itemView.findViewById(R.id.tvMark);
            tvBsite = (TextView) itemView.findViewById(R.id.tvBsite);
            tvEsite = (TextView) itemView.findViewById(R.id.tvEsite);
            tvDrxh = (TextView) itemView.findViewById(R.id.tvDrxh);
            tvSl = (TextView) itemView.findViewById(R.id.tvSl);
            tvJj = (TextView) itemView.findViewById(R.id.tvJj);
            tvTel = (TextView) itemView.findViewById(R.id.tvTel);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            llCall = (LinearLayout)itemView.findViewById(R.id.ll_call);
        }
    }
}
