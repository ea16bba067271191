/*
 * Binds a list of DetailOrder records to rows of an Android list, one item_order_detail_new_2
 * layout per row, reused through a ViewHolder kept in each view's tag. getView fills the route,
 * shipper, consignee, fee, date, address and goods text from the order at that position. It then
 * picks whether the action row shows, and its label, from the order state, the logged-in user's
 * tms code and the order type given to the constructor, and finally attaches click listeners. The
 * shipper and call rows dial a phone through PrinterUtils2. The exception, navigation, action and
 * print rows go to an optional ControlOnClick callback with a type string and the order.
 */
package com.qualaro.lqwbps.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.entity.GoodsEntity;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.utils.PrinterUtils2;

import java.util.List;

public class DetailOrderAdapter extends BaseAdapter {
    /**
     * Assigned straight from the constructor argument, not copied, so getCount, getItem and every
     * click listener read the caller's list as it is at that moment.
     */
    private List<DetailOrder> mOrders;
    private Context mContext;
    /**
     * Compared in getView against the literals 提货, 中转出库 and 接货; the only constructor replaces this
     * default with its argument.
     */
    private String mOrderType = "送货";
    private final static String TAG = "DetailOrderAdapter";
    /**
     * Optional receiver for the exception, navigation, action and print rows; while it is null,
     * taps on those rows do nothing.
     */
    private ControlOnClick controlOnClick;

    public DetailOrderAdapter(Context context, List<DetailOrder> orders, String orderType) {
        this.mOrders = orders;
        this.mContext = context;
        this.mOrderType = orderType;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list, so a change the caller makes to it shows up on
        // the next query of the adapter.
        return mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id tracks a slot in the list rather than a
        // particular order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById; the holder is stored as the
        // tag so a recycled convertView skips all of these lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params while leaving the list to add the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_new_2, parent, false);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            holder.tvAccokpress = (TextView) convertView.findViewById(R.id.tvAccokpress);
            holder.tvAccdaishou = (TextView) convertView.findViewById(R.id.tvAccdaishou);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvUnitState = (TextView) convertView.findViewById(R.id.tvUnitState);
            holder.tvMark = (TextView) convertView.findViewById(R.id.tvMark);
            holder.tvBsite = (TextView) convertView.findViewById(R.id.tvBsite);
            holder.tvEsite = (TextView) convertView.findViewById(R.id.tvEsite);
            holder.tvDrxh = (TextView) convertView.findViewById(R.id.tvDrxh);
            holder.tvSl = (TextView) convertView.findViewById(R.id.tvSl);
            holder.tvJj = (TextView) convertView.findViewById(R.id.tvJj);
            holder.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.llCall = (LinearLayout) convertView.findViewById(R.id.ll_call);
            holder.llBtn = (LinearLayout) convertView.findViewById(R.id.llBtn);
            holder.llException = (LinearLayout) convertView.findViewById(R.id.llException);
            holder.llNav = (LinearLayout) convertView.findViewById(R.id.llNav);
            holder.tvOver = (TextView) convertView.findViewById(R.id.tvOver);
            holder.llOver = (LinearLayout) convertView.findViewById(R.id.llOver);
            holder.llPrint = (LinearLayout) convertView.findViewById(R.id.llPrint);
            holder.tvConsigneemb = (TextView) convertView.findViewById(R.id.tvConsigneemb);
            holder.tvSite = (TextView) convertView.findViewById(R.id.tvSite);
            holder.tvShipper = (TextView) convertView.findViewById(R.id.tvShipper);
            holder.tvShipperMb = (TextView) convertView.findViewById(R.id.tvShipperMb);
            holder.llShipper = (LinearLayout) convertView.findViewById(R.id.llShipper);
            holder.tvShippercompany = (TextView) convertView.findViewById(R.id.tvShippercompany);
            holder.labDupproduct = (LinearLayout) convertView.findViewById(R.id.labDupproduct);
            holder.tvProduct = (TextView) convertView.findViewById(R.id.tvProduct);
            holder.tvPack = (TextView) convertView.findViewById(R.id.tvPack);
            holder.tvQTY = (TextView) convertView.findViewById(R.id.tvQTY);
            holder.tvWeight = (TextView) convertView.findViewById(R.id.tvWeight);
            holder.tvVolume = (TextView) convertView.findViewById(R.id.tvVolume);
            holder.tvQTY_total = (TextView) convertView.findViewById(R.id.tvQTY_total);
            holder.tvWeight_total = (TextView) convertView.findViewById(R.id.tvWeight_total);
            holder.tvVolume_total = (TextView) convertView.findViewById(R.id.tvVolume_total);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // All binding sits in one try, so an exception on any field is printed and the row keeps
        // whatever text and visibility it already had. Examples are a null tms code or order type,
        // or product JSON that fails to parse. The click listeners after the catch are still
        // attached either way.
        try {


            // The route line is bsite-esite, e.g. bsite A and esite B give A-B; it is blanked only
            // when both ends are empty.
            if (TextUtils.isEmpty(mOrders.get(position).getBsite()) && TextUtils.isEmpty(mOrders.get(position).getEsite())) {
                holder.tvSite.setText("");
            } else {
                holder.tvSite.setText(mOrders.get(position).getBsite() + '-' + mOrders.get(position).getEsite());
            }
            // Shipper name and phone show only when the start site is known; this same block is
            // the tap target that dials the shipper's phone.
            if (!TextUtils.isEmpty(mOrders.get(position).getBsite())) {
                holder.llShipper.setVisibility(View.VISIBLE);
                holder.tvShipper.setText(mOrders.get(position).getShipper());//发货人名字
                holder.tvShipperMb.setText(mOrders.get(position).getShippermb());//发货人电话

            } else {
                holder.llShipper.setVisibility(View.GONE);
            }
            holder.tvShippercompany.setText(mOrders.get(position).getShippercompany());
            String order_state = mOrders.get(position).getOrderstate();
            // The action labels depend on the logged-in user's tms code, read from the
            // application-wide user entity on every bind.
            UserEntity userEntity = WbApplication.getUserEntity();

            // For tms code 50729 the action row is hidden first, then shown only for state 3
            // (label 装车), or state 4 with order type 提货 (入库) or 中转出库 (完成). Every other non-empty
            // state, including 0, 10, 101, 102 and 999, leaves it hidden. An empty state leaves
            // the row's visibility as the recycled view had it.
            if ("50729".equals(userEntity.getTmscode())) {
                if (order_state != null && !TextUtils.isEmpty(order_state)) {
                    holder.llBtn.setVisibility(View.GONE);
                    if ("0".equals(order_state)) {


                    } else if ("3".equals(order_state)) {

                        holder.tvOver.setText("装车");
                        holder.llBtn.setVisibility(View.VISIBLE);
                    } else if ("4".equals(order_state) && mOrderType.equals("提货")) {
                        holder.tvOver.setText("入库");
                        holder.llBtn.setVisibility(View.VISIBLE);
                    } else if ("4".equals(order_state)&&mOrderType.equals("中转出库")) {
                        holder.tvOver.setText("完成");
                        holder.llBtn.setVisibility(View.VISIBLE);
                    } else if ("10".equals(order_state) ||
                            "101".equals(order_state) ||
                            "102".equals(order_state)) {
                    } else if ("999".equals(order_state)) {

                    } else {

                    }

                }

                // The print row is shown only for tms code 50729 with order type 接货 or 提货, and
                // hidden otherwise.
                if (userEntity.getTmscode().equals("50729")&&(mOrderType.equals("接货")||mOrderType.equals("提货"))){
                    holder.llPrint.setVisibility(View.VISIBLE);


                }else {
                    holder.llPrint.setVisibility(View.GONE);
                }

            } else {
                // For any other tms code, state 6 shows 装货, state 3 shows 到达 and state 4 shows 签收.
                // Code 88455 gets 已装货 and 已卸货 for states 6 and 3 instead. Every other non-empty
                // state hides the action row.
                if (order_state != null && !TextUtils.isEmpty(order_state)) {
                    holder.llBtn.setVisibility(View.GONE);
                    if ("0".equals(order_state)) {


                    } else if ("6".equals(order_state)) {
                        if ("88455".equals(userEntity.getTmscode())) {
                            holder.tvOver.setText("已装货");
                        } else {
                            holder.tvOver.setText("装货");
                        }
                        holder.llBtn.setVisibility(View.VISIBLE);

                    } else if ("3".equals(order_state)) {
                        if ("88455".equals(userEntity.getTmscode())) {
                            holder.tvOver.setText("已卸货");
                        } else {
                            holder.tvOver.setText("到达");
                        }

                        holder.llBtn.setVisibility(View.VISIBLE);
                    } else if ("4".equals(order_state)) {
                        holder.tvOver.setText("签收");
                        holder.llBtn.setVisibility(View.VISIBLE);
                    } else if ("10".equals(order_state) ||
                            "101".equals(order_state) ||
                            "102".equals(order_state)) {
                    } else if ("999".equals(order_state)) {

                    } else {

                    }


                }
            }


            // Unit U with no bill number shows just U; with bill number B it shows "U  货号: B:". An
            // empty unit blanks the line even when a bill number exists.
            String unit = mOrders.get(position).getUnit();
            String billno = mOrders.get(position).getBillno();
            if (!TextUtils.isEmpty(unit)) {

                if (TextUtils.isEmpty(billno)) {
                    holder.tvUnit.setText(String.format("%s", unit));
                } else {
                    holder.tvUnit.setText(String.format("%s  货号: %s:", unit, billno));
                }
            } else {
                holder.tvUnit.setText(String.format("%s", ""));
            }
            // A null product, qty or packages field becomes a single space, and a weight or volume
            // that is null or exactly "0" is dropped. For example, product 纸箱, qty 5, packages 木箱,
            // weight 12, volume 0 gives "纸箱 5件 木箱 12kg ".
            holder.tvMessage.setText(String.format("%s %s件 %s %s %s"
                    , mOrders.get(position).getProduct() == null ? " " : mOrders.get(position).getProduct()
                    , mOrders.get(position).getQty() == null ? " " : mOrders.get(position).getQty()
                    , mOrders.get(position).getPackages() == null ? " " : mOrders.get(position).getPackages()

                    , mOrders.get(position).getWeight() != null && !mOrders.get(position).getWeight().equals("0") ? mOrders.get(position).getWeight() + "kg" : ""
                    , mOrders.get(position).getVolumn() != null && !mOrders.get(position).getVolumn().equals("0") ? mOrders.get(position).getVolumn() + "m³" : ""));

            // tvAccokpress is filled from getAccarrived; this field and the three after it show
            // the value when present, otherwise an empty string.
            String accokpress = mOrders.get(position).getAccarrived();
            if (!TextUtils.isEmpty(accokpress)) {
                holder.tvAccokpress.setText(String.format("%s", accokpress));
            } else {
                holder.tvAccokpress.setText(String.format("%s", ""));
            }


            String accdaishou = mOrders.get(position).getAccdaishou();
            if (!TextUtils.isEmpty(accdaishou)) {
                holder.tvAccdaishou.setText(String.format("%s", accdaishou));
            } else {
                holder.tvAccdaishou.setText(String.format("%s", ""));
            }

            String date = mOrders.get(position).getQsdate();
            if (!TextUtils.isEmpty(date)) {
                holder.tvDate.setText(String.format("%s", date));
            } else {
                holder.tvDate.setText(String.format("%s", ""));
            }

            // tvMark is filled from getBackqty.
            String baqty = mOrders.get(position).getBackqty();
            if (!TextUtils.isEmpty(baqty)) {
                holder.tvMark.setText(String.format("%s", baqty));
            } else {
                holder.tvMark.setText(String.format("%s", ""));
            }

            // 地址中缺少的省、市、区、镇部分由对应字段补全
            String baddress = mOrders.get(position).getBaddress();
            // Pieces are prepended according to which markers the address lacks, checked from
            // finest to coarsest. No 区/县/镇/街 prepends province, city, area and town; 街 without
            // 区/县/镇 prepends province, city and area. Any of 区/县/镇 but no 市 prepends province and
            // city; 市 but no 省 prepends province only; otherwise the address is used as is. Null
            // pieces add nothing, so 中山路1号 with 广东省, 广州市, 天河区 and a null town becomes
            // 广东省广州市天河区中山路1号.
            if (!TextUtils.isEmpty(baddress)) {

                if (!baddress.contains("区") & !baddress.contains("县") & !baddress.contains("镇") & !baddress.contains("街")) {
                    String address = new StringBuilder()
                            .append(mOrders.get(position).getBsheng() == null ? "" : mOrders.get(position).getBsheng())
                            .append(mOrders.get(position).getBcity() == null ? "" : mOrders.get(position).getBcity())
                            .append(mOrders.get(position).getBarea() == null ? "" : mOrders.get(position).getBarea())
                            .append(mOrders.get(position).getBtown() == null ? "" : mOrders.get(position).getBtown())
                            .append(baddress == null ? "" : baddress)
                            .toString();
                    holder.tvBsite.setText(String.format("%s", address));
                } else if (!baddress.contains("区") & !baddress.contains("县") & !baddress.contains("镇")) {
                    String address = new StringBuilder()
                            .append(mOrders.get(position).getBsheng() == null ? "" : mOrders.get(position).getBsheng())
                            .append(mOrders.get(position).getBcity() == null ? "" : mOrders.get(position).getBcity())
                            .append(mOrders.get(position).getBarea() == null ? "" : mOrders.get(position).getBarea())
                            .append(baddress == null ? "" : baddress)
                            .toString();
                    holder.tvBsite.setText(String.format("%s", address));
                } else if (!baddress.contains("市")) {
                    String address = new StringBuilder()
                            .append(mOrders.get(position).getBsheng() == null ? "" : mOrders.get(position).getBsheng())
                            .append(mOrders.get(position).getBcity() == null ? "" : mOrders.get(position).getBcity())
                            .append(baddress == null ? "" : baddress)
                            .toString();
                    holder.tvBsite.setText(String.format("%s", address));
                } else if (!baddress.contains("省")) {
                    String address = new StringBuilder()
                            .append(mOrders.get(position).getBsheng() == null ? "" : mOrders.get(position).getBsheng())
                            .append(baddress == null ? "" : baddress)
                            .toString();
                    holder.tvBsite.setText(String.format("%s", address));
                } else {
                    holder.tvBsite.setText(String.format("%s", baddress == null ? "" : baddress));
                }
            } else {
                holder.tvBsite.setText(String.format("%s", ""));
            }

            // The destination address is completed from the e-prefixed province, city, area and
            // town fields, using the same marker order as the start address above.
            String eaddress = mOrders.get(position).getEaddress();
            if (eaddress != null && !TextUtils.isEmpty(eaddress)) {
                if (!eaddress.contains("区") & !eaddress.contains("县") & !eaddress.contains("镇") & !eaddress.contains("街")) {
                    String address = new StringBuilder()
                            .append(mOrders.get(position).getEsheng() == null ? "" : mOrders.get(position).getEsheng())
                            .append(mOrders.get(position).getEcity() == null ? "" : mOrders.get(position).getEcity())
                            .append(mOrders.get(position).getEarea() == null ? "" : mOrders.get(position).getEarea())
                            .append(mOrders.get(position).getEtown() == null ? "" : mOrders.get(position).getEtown())
                            .append(eaddress == null ? "" : eaddress)
                            .toString();
                    holder.tvEsite.setText(String.format("%s", address));
                } else if (!eaddress.contains("区") & !eaddress.contains("县") & !eaddress.contains("镇")) {
                    String address = new StringBuilder()
                            .append(mOrders.get(position).getEsheng() == null ? "" : mOrders.get(position).getEsheng())
                            .append(mOrders.get(position).getEcity() == null ? "" : mOrders.get(position).getEcity())
                            .append(mOrders.get(position).getEarea() == null ? "" : mOrders.get(position).getEarea())
                            .append(eaddress == null ? "" : eaddress)
                            .toString();
                    holder.tvEsite.setText(String.format("%s", address));
                } else if (!eaddress.contains("市")) {
                    String address = new StringBuilder()
                            .append(mOrders.get(position).getEsheng() == null ? "" : mOrders.get(position).getEsheng())
                            .append(mOrders.get(position).getEcity() == null ? "" : mOrders.get(position).getEcity())
                            .append(eaddress == null ? "" : eaddress)
                            .toString();
                    holder.tvEsite.setText(String.format("%s", address));
                } else if (!eaddress.contains("省")) {
                    String address = new StringBuilder()
                            .append(mOrders.get(position).getEsheng() == null ? "" : mOrders.get(position).getEsheng())
                            .append(eaddress == null ? "" : eaddress)
                            .toString();
                    holder.tvEsite.setText(String.format("%s", address));
                } else {
                    holder.tvEsite.setText(String.format("%s", eaddress == null ? "" : eaddress));
                }
            } else {
                holder.tvEsite.setText(String.format("%s", ""));
            }


            String consignee = mOrders.get(position).getConsignee();
            if (!TextUtils.isEmpty(consignee)) {
                holder.tvName.setText(String.format("%s", consignee));
            } else {
                holder.tvName.setText(String.format("%s", ""));
            }

            // The consignee phone is set without an empty check; the call row further down dials
            // this same field.
            holder.tvConsigneemb.setText(mOrders.get(position).getConsigneemb());

            // The multi-item goods table is hidden unless getProductStr holds a JSON array that
            // parses into at least one GoodsEntity.
            if (TextUtils.isEmpty(mOrders.get(position).getProductStr())) {

                holder.labDupproduct.setVisibility(View.GONE);
            } else {
                holder.labDupproduct.setVisibility(View.GONE);
                List<GoodsEntity> products =
                        JSONArray.parseArray(mOrders.get(position).getProductStr(), GoodsEntity.class);
                if (products == null || products.size() == 0) {
                    holder.labDupproduct.setVisibility(View.GONE);
                } else {
                    holder.labDupproduct.setVisibility(View.VISIBLE);
                    // Each column starts with its header line and gains one line per item, so all
                    // five columns keep the same line count and stay aligned. For two items with
                    // qty 3 and 2, the qty column reads 件数, 3, 2 on separate lines.
                    String productStr = "品名\n";
                    String packagesStr = "包装\n";
                    String qtyStr = "件数\n";
                    String weightStr = "重量\n";
                    String volumnStr = "体积\n";
                    for (int i = 0; i < products.size(); i++) {
                        productStr += products.get(i).getProduct() + "\n";
                        packagesStr += products.get(i).getPackages() + "\n";
                        qtyStr += products.get(i).getQty() + "\n";
                        weightStr += products.get(i).getWeight() + "\n";
                        volumnStr += products.get(i).getVolumn() + "\n";
                    }
                    holder.tvProduct.setText(productStr);
                    holder.tvPack.setText(packagesStr);
                    holder.tvQTY.setText(qtyStr);
                    holder.tvWeight.setText(weightStr);
                    holder.tvVolume.setText(volumnStr);

                    // The totals come from the order's own qty, weight and volume fields, not from
                    // summing the item lines above.
                    holder.tvQTY_total.setText(mOrders.get(position).getQty());
                    holder.tvWeight_total.setText(mOrders.get(position).getWeight());
                    holder.tvVolume_total.setText(mOrders.get(position).getVolumn());
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
            // Listeners are set again on every bind because the view may be recycled from another
            // position. Each captures this bind's position and reads the list only when tapped.
            holder.llShipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrinterUtils2.dialPhone(mContext, mOrders.get(position).getShippermb());
                }
            });
            //拨打电话
            holder.llCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the consignee phone and the whole order list each time the call row is
                    // tapped, before dialing.
                    Log.e(TAG, "DetailOrderAdapter callPhone consigneemb = " + mOrders.get(position).getConsigneemb() + ",mOrders = " + mOrders.toString());
                    PrinterUtils2.dialPhone(mContext, mOrders.get(position).getConsigneemb());

                }
            });

            // 异常
            holder.llException.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (controlOnClick != null) {
                        controlOnClick.control("异常", mOrders.get(position));
                    }
                }
            });
            // 导航
            holder.llNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (controlOnClick != null) {
                        controlOnClick.control("导航", mOrders.get(position));
                    }
                }
            });
            // 完成
            holder.llOver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (controlOnClick != null) {
                        // The type sent is whatever label the state logic wrote into tvOver. For
                        // example, a state 3 order sends 装车 under tms code 50729, 已卸货 under code
                        // 88455, and 到达 under any other code.
                        controlOnClick.control(holder.tvOver.getText().toString(), mOrders.get(position));
                    }
                }
            });
            // 打印
            holder.llPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (controlOnClick != null) {
                        controlOnClick.control("打印", mOrders.get(position));
                    }
                }
            });
        return convertView;
    }

    /**
     * Holds the row's child views after the single lookup in getView; it lives in the row's tag so
     * a recycled view reuses the same instance.
     */
    class ViewHolder {
        TextView tvAccokpress;
        TextView tvBsite;
        TextView tvDate;
        TextView tvUnit;
        TextView tvMessage;
        TextView tvTel;
        TextView tvAccdaishou;
        TextView tvMark;
        TextView tvUnitState;
        TextView tvEsite;
        TextView tvDrxh;
        TextView tvSl;
        TextView tvJj;
        TextView tvName;
        TextView tvOver;
        TextView tvShipper;
        TextView tvShipperMb;
        TextView tvShippercompany;
        LinearLayout labDupproduct;
        TextView tvProduct;

        TextView tvPack;
        TextView tvQTY;
        TextView tvWeight;
        TextView tvVolume;
        TextView tvQTY_total;
        TextView tvWeight_total;
        TextView tvVolume_total;

        LinearLayout llShipper;


        LinearLayout llBtn;
        LinearLayout llException;
        LinearLayout llNav;
        LinearLayout llOver;
        LinearLayout llPrint;
        LinearLayout llCall;


        TextView tvConsigneemb;
        TextView tvSite;
    }

    public ControlOnClick getControlOnClick() {
        return controlOnClick;
    }

    /**
     * Can be called at any time; the listeners read the field when tapped, so a new callback also
     * applies to rows already shown.
     */
    public void setControlOnClick(ControlOnClick controlOnClick) {
        this.controlOnClick = controlOnClick;
    }

    /**
     * Receives row actions: type is 异常, 导航, 打印 or the action label currently shown, and
     * detailOrder is the order at the tapped position when the tap happens.
     */
    public interface ControlOnClick {
        void control(String type, DetailOrder detailOrder);
    }
}
