/*
 * Binds CapitalManagementModel rows to the item_waybill_detail2 layout through
 * BaseRecyclerAdapter, which calls convert once per visible row with a holder for that row and the
 * row's model; convert looks up nine label views by id from the holder.
 */
package com.qualaro.lqwbps.adapter.account;

import android.content.Context;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.CapitalManagementModel;

import java.util.ArrayList;

public class CapitalManagementAdapter2 extends BaseRecyclerAdapter<CapitalManagementModel> {

    private int type = 0;

    /**
     * Hands the row layout and the list to the base adapter and keeps the type flag given by the
     * caller.
     */
    public CapitalManagementAdapter2(Context context, ArrayList<CapitalManagementModel> datas, int type) {
        super(context,R.layout.item_waybill_detail2,datas);
        this.type = type;
    }

    @Override
    public void convert(BaseRecyclerHolder viewHolder, CapitalManagementModel item, int position) {

        TextView labBillNo = viewHolder.getView(R.id.labBillNo);
        TextView labTime = viewHolder.getView(R.id.labTime);
        TextView labPrice = viewHolder.getView(R.id.labPrice);
        TextView labInfo1 = viewHolder.getView(R.id.labInfo1);
        TextView labcontent = viewHolder.getView(R.id.labcontent);
        TextView labOkprocess = viewHolder.getView(R.id.labOkprocess);
        TextView labConsignee = viewHolder.getView(R.id.labConsignee);
        TextView labConsigneeMb = viewHolder.getView(R.id.labConsigneeMb);
        TextView labaddress = viewHolder.getView(R.id.labaddress);
    }
}
