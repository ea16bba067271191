/*
 * Feeds an expandable list where each group is a PdFlag and its children are that flag's detail
 * orders. The group row totals the amounts of children whose state is not one of four exception
 * codes. It also works out a settlement label from the children's ishx values, stores the label
 * back into the PdFlag and picks a badge from it. Child rows show the unit, the amount, settled or
 * not, a normal or exception marker and a formatted sign time. Expanding a group collapses every
 * other group.
 */
package com.qualaro.lqwbps.adapter.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.PdFlag;

import java.util.ArrayList;

public class AcceptRecordAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list itself, so both share the
     * same PdFlag objects, and the group view writes settlement labels into them.
     */
    private ArrayList<PdFlag> mPdFlagData = new ArrayList<>();
    /**
     * Kept so onGroupExpanded can check and collapse groups of the list.
     */
    private ExpandableListView mLvAcceptRecord;

    public AcceptRecordAdapter(Context context, ArrayList<PdFlag> pdFlagData, ExpandableListView lvAcceptRecord) {
        mContext = context;
        mPdFlagData = pdFlagData;
        mLvAcceptRecord = lvAcceptRecord;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mPdFlagData.get(groupPosition).getDetailOrders().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are all 0 and hasStableIds returns false, so rows are never told
        // apart by id.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the child layout and caches its views in a holder; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shifu_zijing, parent, false);
            viewHolder.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
            viewHolder.viewYc = convertView.findViewById(R.id.viewYc);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvIsOk = (TextView) convertView.findViewById(R.id.tvIsOk);
            viewHolder.tvIsHx = (TextView) convertView.findViewById(R.id.tvIsHx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An exception while filling the row is printed and the row is returned as filled so far,
        // which can leave values from its earlier use.
        try {
            String name = mPdFlagData.get(groupPosition).getDetailOrders().get(childPosition).getUnit();
            if (name != null && !TextUtils.isEmpty(name))
                viewHolder.tvUnit.setText(name);
            else
                viewHolder.tvUnit.setText("");
            String sf = mPdFlagData.get(groupPosition).getDetailOrders().get(childPosition).getAccsf();
            if (sf != null && !TextUtils.isEmpty(sf))
                viewHolder.tvMoney.setText(sf);
            else
                viewHolder.tvMoney.setText("");
            // ishx is compared as text, so 0 shows unsettled and any other value shows settled.
            String ishx = String.valueOf(mPdFlagData.get(groupPosition).getDetailOrders().get(childPosition).getIshx());
            viewHolder.tvIsHx.setText(ishx.equals("0") ? "未结" : "已结");
            String state = mPdFlagData.get(groupPosition).getDetailOrders().get(childPosition).getState();
            if (state != null && !TextUtils.isEmpty(state)) {
                // These four state codes mark the order as an exception, with ycColor text and
                // viewYc shown; any other non-empty state is normal with viewYc hidden, and an
                // empty state clears the text.
                if (state.equals("10") || state.equals("101") || state.equals("102") || state.equals("999")) {
                    viewHolder.tvIsOk.setText("异常");
                    viewHolder.viewYc.setVisibility(View.VISIBLE);
                    viewHolder.tvIsOk.setTextColor(mContext.getResources().getColor(R.color.ycColor));
                } else {
                    viewHolder.tvIsOk.setText("正常");
                    viewHolder.viewYc.setVisibility(View.GONE);
                    viewHolder.tvIsOk.setTextColor(mContext.getResources().getColor(R.color.textOK));
                }
            } else {
                viewHolder.tvIsOk.setText("");
                viewHolder.viewYc.setVisibility(View.GONE);
            }
            String time = mPdFlagData.get(groupPosition).getDetailOrders().get(childPosition).getQsdate();
            if (time != null && !TextUtils.isEmpty(time)) {
                // Values with a "T" separator become plain date-time text, e.g.
                // "yyyy-MM-ddT14:05:09.123" becomes "yyyy-MM-dd 14:05:09": the T turns into a
                // space and everything from the first dot is cut. With no dot the whole string
                // stays; values without a T are shown after a "时间:" prefix.
                if (time.contains("T")) {
                    String strstr = mPdFlagData.get(groupPosition).getDetailOrders().get(childPosition).getQsdate();
                    String str = strstr.replace("T", " ");
                    int m = str.indexOf(".");
                    if (m > 0) {
                        str = str.substring(0, m);
                    }
                    viewHolder.tvTime.setText(String.valueOf(str));
                } else
                    viewHolder.tvTime.setText("时间" + ":" + time);
            } else {
                viewHolder.tvTime.setText("未签收");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mPdFlagData.get(groupPosition).getDetailOrders().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mPdFlagData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mPdFlagData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shifu_flag_zijing, parent, false);
            viewHolder.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
            viewHolder.viewDivider = convertView.findViewById(R.id.viewDivider);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvIsOk = (TextView) convertView.findViewById(R.id.tvIsOk);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            String unit = mPdFlagData.get(groupPosition).getPdflag();
            if (unit != null && !TextUtils.isEmpty(unit)) {
                viewHolder.tvUnit.setText(unit);
            } else {
                viewHolder.tvUnit.setText("");
            }
            // Children with an empty state or an exception state are left out, e.g. amounts "100"
            // (normal), "50" (state "10") and "30" (normal) give 130.0. A non-numeric amount
            // throws into the catch, and the rest of this row is then not filled.
            float allMoney = 0;
            for (int j = 0; j < mPdFlagData.get(groupPosition).getDetailOrders().size(); j++) {
                String state = mPdFlagData.get(groupPosition).getDetailOrders().get(j).getState();
                if (state != null && !TextUtils.isEmpty(state) && !(state.equals("10") || state.equals("101") || state.equals("102") || state.equals("999"))) {
                    String sf = mPdFlagData.get(groupPosition).getDetailOrders().get(j).getAccsf();
                    if (sf != null && !TextUtils.isEmpty(sf))
                        allMoney += Float.parseFloat(sf);
                }
            }
            // String.valueOf on a float always prints a decimal part, e.g. "130.0".
            viewHolder.tvMoney.setText(String.valueOf(allMoney));
            String time = mPdFlagData.get(groupPosition).getPddate();
            if (time != null && !TextUtils.isEmpty(time)) {
                if (time.contains("T")) {
                    String strstr = mPdFlagData.get(groupPosition).getPddate();
                    String str = strstr.replace("T", " ");
                    int m = str.indexOf(".");
                    if (m > 0) {
                        str = str.substring(0, m);

                    }
                    viewHolder.tvTime.setText(String.valueOf(str));
                } else
                    viewHolder.tvTime.setText("时间" + ":" + time);
            } else {
                // Unlike a child row, a group with no date shows a blank time.
                viewHolder.tvTime.setText("");
            }
            String type = mPdFlagData.get(groupPosition).getType();
            // The label is worked out only while the PdFlag has no type. Once setType stores it,
            // later calls reuse the stored text, so it is not updated if ishx values change
            // afterwards. A type the caller set beforehand is used as it is.
            if (TextUtils.isEmpty(type)) {
                // ishxAll starts true and stays true only if every counted child has ishx 1, and
                // ishxBf notes whether at least one does; children with a null or exception state
                // are skipped. Example: normal children with ishx 1 and 0 give "部分已结", and a group
                // with no counted children comes out "已结".
                boolean ishxAll = true;
                boolean ishxBf = false;
                for (int i = 0; i < mPdFlagData.get(groupPosition).getDetailOrders().size(); i++) {
                    String state = mPdFlagData.get(groupPosition).getDetailOrders().get(i).getState();
                    if (state == null || state.equals("10") || state.equals("101") || state.equals("102") || state.equals("999")) {
                    } else {
                        ishxAll = (ishxAll && (mPdFlagData.get(groupPosition).getDetailOrders().get(i).getIshx() == 1));
                        if ((mPdFlagData.get(groupPosition).getDetailOrders().get(i).getIshx() == 1)) {
                            ishxBf = true;
                        }
                    }
                }
                if (ishxAll) {
                    mPdFlagData.get(groupPosition).setType("已结");
                } else if (ishxBf) {
                    mPdFlagData.get(groupPosition).setType("部分已结");
                } else if (!ishxBf) {
                    mPdFlagData.get(groupPosition).setType("未结");
                }
                type = mPdFlagData.get(groupPosition).getType();
            }
            // A type other than these three labels leaves the badge background the view already
            // had.
            if ("已结".equals(type)) {
                viewHolder.tvIsOk.setBackgroundResource(R.mipmap.yj);
            } else if ("部分已结".equals(type)) {
                viewHolder.tvIsOk.setBackgroundResource(R.mipmap.bf);
            } else if ("未结".equals(type)) {
                viewHolder.tvIsOk.setBackgroundResource(R.mipmap.wj);
            }
            //展开收起变色
            if (isExpanded) {
                convertView.setBackgroundResource(R.color.expand);
                viewHolder.viewDivider.setVisibility(View.GONE);
            } else {
                convertView.setBackgroundResource(R.color.white);
                viewHolder.viewDivider.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can never be selected.
        return false;
    }

    /**
     * Shared by group and child rows: group rows fill viewDivider, child rows fill viewYc and
     * tvIsHx, and the unused fields stay null.
     */
    class ViewHolder {
        TextView tvUnit, tvMoney, tvTime, tvIsOk, tvIsHx;
        View viewDivider, viewYc;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Collapses every group other than the one just opened, as long as that group reports
        // itself expanded.
        for (int i = 0; i < mPdFlagData.size(); i++) {
            if (groupPosition != i) {
                if (mLvAcceptRecord.isGroupExpanded(groupPosition)) {
                    mLvAcceptRecord.collapseGroup(i);

                }
            }
        }
    }
}
