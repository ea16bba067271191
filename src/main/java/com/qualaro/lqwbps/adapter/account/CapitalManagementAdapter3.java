/*
 * Fills the item_order_detail_new_3 rows of a RecyclerView from CapitalManagementModel entries:
 * for each row, BaseRecyclerAdapter calls convert, which looks up the row's views, hides several
 * fields, writes order, goods, date, remark, consignee and address text, and attaches click
 * handlers. Sender and receiver addresses are completed from the model's separate province, city,
 * area and town fields when the address text lacks those levels. The call, exception, navigation
 * and status areas each hand an action label and the row's model to the ControlOnClick set through
 * setControlOnClick, except the call area, which dials the consignee's mobile through
 * PrinterUtils2. All binding runs inside one try block, so a failure stops that row's binding part
 * way.
 */
package com.qualaro.lqwbps.adapter.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.CapitalManagementModel;
import com.qualaro.lqwbps.utils.PrinterUtils2;

import java.util.ArrayList;
import java.util.List;

public class CapitalManagementAdapter3 extends BaseRecyclerAdapter<CapitalManagementModel> {
    public List<CapitalManagementModel> mOrders;
    public Context mContext;
    private int type = 0;
    /**
     * Receiver for row actions; read at click time, so it can be set after the rows are bound, and
     * while it is null the exception, navigation and status clicks do nothing.
     */
    private ControlOnClick controlOnClick;

    /**
     * Passes the row layout to the base adapter and keeps the context, which the call handler
     * needs to dial.
     */
    public CapitalManagementAdapter3(Context context, ArrayList<CapitalManagementModel> datas, int type) {
        super(context, R.layout.item_order_detail_new_3, datas);
        this.type = type;
        this.mContext = context;
    }

    @Override
    public void convert(BaseRecyclerHolder viewHolder, CapitalManagementModel mode, int position) {
        final TextView tvUnit = viewHolder.getView(R.id.tvUnit);
        final TextView tvMessage = viewHolder.getView(R.id.tvMessage);
        final TextView tvAccokpress = viewHolder.getView(R.id.tvAccokpress);
        final TextView tvAccdaishou = viewHolder.getView(R.id.tvAccdaishou);
        final TextView tvDate = viewHolder.getView(R.id.tvDate);
        final TextView tvUnitState = viewHolder.getView(R.id.tvUnitState);
        final TextView tvMark = viewHolder.getView(R.id.tvMark);
        final TextView tvBsite = viewHolder.getView(R.id.tvBsite);
        final TextView tvEsite = viewHolder.getView(R.id.tvEsite);
        final TextView tvDrxh = viewHolder.getView(R.id.tvDrxh);
        final TextView tvTf = viewHolder.getView(R.id.tvTf);
        final TextView tvDs = viewHolder.getView(R.id.tvDs);
        final TextView tv2 = viewHolder.getView(R.id.tv2);
        final TextView tvSl = viewHolder.getView(R.id.tvSl);
        final TextView tvJj = viewHolder.getView(R.id.tvJj);
        final TextView tvTel = viewHolder.getView(R.id.tvTel);
        final TextView tvName = viewHolder.getView(R.id.tvName);
        final LinearLayout llCall = viewHolder.getView(R.id.ll_call);
        final LinearLayout llBtn = viewHolder.getView(R.id.llBtn);
        final LinearLayout llException = viewHolder.getView(R.id.llException);
        final LinearLayout llNav = viewHolder.getView(R.id.llNav);
        final TextView tvOver = viewHolder.getView(R.id.tvOver);//状态按钮
        final LinearLayout llOver = viewHolder.getView(R.id.llOver);//状态按钮
        final TextView tvConsigneemb = viewHolder.getView(R.id.tvConsigneemb);

        final LinearLayout labDupproduct = viewHolder.getView(R.id.labDupproduct);
        final TextView tvProduct = viewHolder.getView(R.id.tvProduct);//商品
        final TextView tvPack = viewHolder.getView(R.id.tvPack);//包装
        final TextView tvQTY = viewHolder.getView(R.id.tvQTY);//件数

        final TextView tvWeight = viewHolder.getView(R.id.tvWeight);
        final TextView tvVolume = viewHolder.getView(R.id.tvVolume);
        final TextView tvQTY_total = viewHolder.getView(R.id.tvQTY_total);
        final TextView tvWeight_total = viewHolder.getView(R.id.tvWeight_total);
        final TextView tvVolume_total = viewHolder.getView(R.id.tvVolume_total);
        final TextView tvorder = viewHolder.getView(R.id.tvorder);
        final LinearLayout llorder = viewHolder.getView(R.id.llorder);

        // Visibility is reset on every bind because holders are recycled; tvAccokpress gets text
        // further down but stays hidden by this step.
        tvTf.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tvAccokpress.setVisibility(View.GONE);
        tvDs.setVisibility(View.GONE);
        llorder.setVisibility(View.VISIBLE);

        try {
            String carstate = mode.getOrderstate();
            // State "3" labels the status button 到达 and "4" labels it 签收; other states leave
            // tvOver's text as it was, which on a recycled holder is the label from the row bound
            // before.
            if (carstate != null && !TextUtils.isEmpty(carstate)) {
                llBtn.setVisibility(View.GONE);
                if (!"0".equals(carstate)) {
                    if ("3".equals(carstate)) {
                        tvOver.setText("到达");
                        llBtn.setVisibility(View.VISIBLE);
                    } else if ("4".equals(carstate)) {
                        tvOver.setText("签收");
                        llBtn.setVisibility(View.VISIBLE);
                    } else if ("10".equals(carstate)) {
                    } else if ("101".equals(carstate)) {
                    } else if ("102".equals(carstate)) {
                    } else if ("999".equals(carstate)) {
                    }
                }
            }
            // The button row is hidden again here after the state check, whatever state was found;
            // the label chosen above remains and is what the status click passes on.
            llBtn.setVisibility(View.GONE);


            // tvUnit shows the model's order number and tvorder shows its unit value; a null or
            // empty value becomes an empty string so a recycled row doesn't keep old text.
            String orderStr = mode.getOrderno();
            if (!TextUtils.isEmpty(orderStr)) {
                tvUnit.setText(String.format("%s", orderStr));
            } else {
                tvUnit.setText(String.format("%s", ""));
            }

            String orderno = mode.getUnit();
            if (!TextUtils.isEmpty(orderno)) {
                tvorder.setText(String.format("%s", orderno));
            } else {
                tvorder.setText(String.format("%s", ""));
            }

            // Builds one goods line, with null parts replaced by a space and a weight or volume of
            // null or "0" left out. For example, product "A", qty "2", packages "箱", weight "0"
            // and volume "1.5" give "A 2件 箱  1.5m³", with a double space where the weight would
            // be.
            String product = (mode.getProduct() == null ? " " : mode.getProduct());
            String qty = (mode.getQty() == null ? " " : mode.getQty());
            String packages = (mode.getPackages() == null ? " " : mode.getPackages());
            String Weight = (mode.getWeight() == null || mode.getWeight().equals("0") ? "" : mode.getWeight() + "kg");
            String Volume = (mode.getVolumn() == null || mode.getVolumn().equals("0") ? "" : mode.getVolumn() + "m³");
            tvMessage.setText(String.format("%s %s件 %s %s %s", product, qty, packages, Weight, Volume));

            String acarrived = mode.getAccarrived();
            if (!TextUtils.isEmpty(acarrived)) {
                tvAccokpress.setText(String.format("%s", acarrived));
            } else {
                tvAccokpress.setText(String.format("%s", ""));
            }
            String baccount = mode.getAccount();
            if (!TextUtils.isEmpty(baccount)) {
                tvAccdaishou.setText(String.format("%s", baccount));
            } else {
                tvAccdaishou.setText(String.format("%s", ""));
            }
            String esitesenddate = mode.getEsitesenddate();
            if (!TextUtils.isEmpty(esitesenddate)) {
                tvDate.setText(String.format("%s", esitesenddate));
            } else {
                tvDate.setText(String.format("%s", ""));
            }
            String remark = mode.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                tvMark.setText(String.format("%s", remark));
            } else {
                tvMark.setText(String.format("%s", ""));
            }
            // 地址中缺少的行政区划用省、市、区、镇字段补全
            String baddress = mode.getBaddress();
            if (!TextUtils.isEmpty(baddress)) {

                // Checks run from the most missing levels to the fewest. With no 区, 县, 镇 or 街, the
                // province, city, area and town are all put in front. With 街 but none of 区, 县 or
                // 镇, the town is left out. With one of those but no 市, only province and city are
                // added. With 市 but no 省, only the province is added. Otherwise the text is kept.
                // For example, "新华区中山路" with province "河北省" and city "石家庄市" becomes
                // "河北省石家庄市新华区中山路".
                if (!(baddress.contains("区")) & !(baddress.contains("县")) & !(baddress.contains("镇")) & !(baddress.contains("街"))) {
                    baddress = ((mode.getBsheng() == null ? "" : mode.getBsheng()) + (mode.getBcity() == null ? "" : mode.getBcity())
                            + (mode.getBarea() == null ? "" : mode.getBarea())
                            + (mode.getBtown() == null ? "" : mode.getBtown())
                            + (baddress == null ? "" : baddress));
                } else if (!(baddress.contains("区")) & !(baddress.contains("县")) & !(baddress.contains("镇"))) {
                    baddress = ((mode.getBsheng() == null ? "" : mode.getBsheng()) + (mode.getBcity() == null ? "" : mode.getBcity())
                            + (mode.getBarea() == null ? "" : mode.getBarea())
                            + (baddress == null ? "" : baddress));
                } else if (!(baddress.contains("市"))) {
                    baddress = ((mode.getBsheng() == null ? "" : mode.getBsheng())
                            + (mode.getBcity() == null ? "" : mode.getBcity()) + (baddress == null ? "" : baddress));
                } else if (!(baddress.contains("省"))) {
                    baddress = ((mode.getBsheng() == null ? "" : mode.getBsheng())
                            + (baddress == null ? "" : baddress));
                } else {
                    baddress = (baddress == null ? "" : baddress);
                }
                tvBsite.setText(String.format("%s", baddress));
            } else {
                tvBsite.setText(String.format("%s", ""));
            }
            String eaddress = mode.getEaddress();
            if (eaddress != null && !TextUtils.isEmpty(eaddress)) {

                // Same completion rules as the sender address, using the receiver's province,
                // city, area and town fields.
                if (!(eaddress.contains("区")) & !(eaddress.contains("县")) & !(eaddress.contains("镇")) & !(eaddress.contains("街"))) {
                    eaddress = ((mode.getEsheng() == null ? "" : mode.getEsheng()) + (mode.getEcity() == null ? "" : mode.getEcity())
                            + (mode.getEarea() == null ? "" : mode.getEarea())
                            + (mode.getEtown() == null ? "" : mode.getEtown())
                            + (eaddress == null ? "" : eaddress));
                } else if (!(eaddress.contains("区")) & !(eaddress.contains("县")) & !(eaddress.contains("镇"))) {
                    eaddress = ((mode.getEsheng() == null ? "" : mode.getEsheng()) + (mode.getEcity() == null ? "" : mode.getEcity())
                            + (mode.getEarea() == null ? "" : mode.getEarea())
                            + (eaddress == null ? "" : eaddress));
                } else if (!(eaddress.contains("市"))) {
                    eaddress = ((mode.getEsheng() == null ? "" : mode.getEsheng())
                            + (mode.getEcity() == null ? "" : mode.getEcity()) + (eaddress == null ? "" : eaddress));
                } else if (!(eaddress.contains("省"))) {
                    eaddress = ((mode.getEsheng() == null ? "" : mode.getEsheng())
                            + (eaddress == null ? "" : eaddress));
                } else {
                    eaddress = (eaddress == null ? "" : eaddress);
                }
                tvEsite.setText(String.format("%s", eaddress));
            } else {
                tvEsite.setText(String.format("%s", ""));
            }
            String consignee = mode.getConsignee();
            if (!TextUtils.isEmpty(consignee)) {
                tvName.setText(String.format("%s", consignee));
            } else {
                tvName.setText(String.format("%s", ""));
            }
            tvConsigneemb.setText(mode.getConsigneemb());
            labDupproduct.setVisibility(View.GONE);

            // The listener reads the model's mobile number when tapped, so it dials the number of
            // the row this holder was last bound to.
            llCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrinterUtils2.dialPhone(mContext, mode.getConsigneemb());
                }
            });
            // Sends the fixed label "异常" with this row's model.
            llException.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controlOnClick != null) {
                        controlOnClick.control("异常", mode);
                    }
                }
            });
            // Sends the fixed label "导航" with this row's model.
            llNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controlOnClick != null) {
                        controlOnClick.control("导航", mode);
                    }
                }
            });
            // Sends whatever text tvOver shows at tap time, so the receiver tells the status
            // actions apart by that label.
            llOver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controlOnClick != null) {
                        controlOnClick.control(tvOver.getText().toString(), mode);
                    }
                }
            });
        } catch (Exception ex) {
            // Any failure while binding is printed and swallowed; steps after it are skipped, so
            // views and listeners not yet reached keep what a previous bind left on the recycled
            // holder.
            ex.printStackTrace();
        }
    }

    public ControlOnClick getControlOnClick() {
        return controlOnClick;
    }

    /**
     * Replaces the action receiver for every row at once, because the row listeners look up this
     * field when clicked.
     */
    public void setControlOnClick(ControlOnClick controlOnClick) {
        this.controlOnClick = controlOnClick;
    }

    /**
     * Callback for row actions; type is "异常", "导航" or the status button's current label, and mode
     * is the model of the row that was tapped.
     */
    public interface ControlOnClick {
        void control(String type, CapitalManagementModel mode);
    }

    /**
     * Groups fields named after the row views that convert looks up.
     */
    class ViewHolder {
        LinearLayout labDupproduct;
        TextView tvUnit;
        TextView tvMessage;
        TextView tvAccokpress;
        TextView tvAccdaishou;
        TextView tvDate;
        TextView tvUnitState;
        TextView tvMark;
        TextView tvBsite;
        TextView tvEsite;
        TextView tvDrxh;
        TextView tvName;
        TextView tvTel;
        TextView tvProduct;
        TextView tvPack;
        TextView tvQTY;//件数
        TextView tvWeight;
        TextView tvVolume;
        TextView tvQTY_total;
        TextView tvWeight_total;
        TextView tvVolume_total;
        TextView tvSl;
        TextView tvJj;
        LinearLayout llCall;
        LinearLayout llBtn;
        LinearLayout llException;
        LinearLayout llNav;
        LinearLayout llOver;
        TextView tvOver;
        TextView tvConsigneemb;
    }
}
