/*
 * Lists goods with their product and package labels and an editable quantity. Every edit writes
 * the trimmed text back into the item and recomputes the total shown on the dialog. The
 * constructor also computes the total once, so the dialog shows it before any edit.
 */
package com.qualaro.lqwbps.adapter.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.GoodsEntity;
import com.qualaro.lqwbps.widget.TruckLoadingDialog;

import java.util.List;

/**
 * 装车货物列表：每行可改装车件数，合计件数显示在对话框上
 */
public class TruckLoadAdapter extends BaseAdapter {
    private final TruckLoadingDialog dialog;
    private final Context context;
    private final List<GoodsEntity> goods;

    public TruckLoadAdapter(TruckLoadingDialog dialog, Context context, List<GoodsEntity> goods) {
        this.dialog = dialog;
        this.context = context;
        this.goods = goods;
        updateTotal();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so each row
        // carries exactly one text watcher; a reused row would keep its old watchers.
        View view = LayoutInflater.from(context).inflate(R.layout.item_truck_load, parent, false);
        final GoodsEntity item = goods.get(position);
        ((TextView) view.findViewById(R.id.tvProduct)).setText(item.getProduct());
        ((TextView) view.findViewById(R.id.tvPackages)).setText(item.getPackages());
        EditText etQty = (EditText) view.findViewById(R.id.etQty);
        // The text is set before the watcher is added, so filling the row neither writes back nor
        // recounts.
        etQty.setText(item.getQty());
        etQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The item is updated on every keystroke, so the list always holds the current
                // text even when it is not a number.
                item.setQty(s.toString().trim());
                updateTotal();
            }
        });
        return view;
    }

    private void updateTotal() {
        double sum = 0;
        for (GoodsEntity item : goods) {
            try {
                // An empty, null or non-numeric quantity throws here and is left out of the sum;
                // e.g. "3", "" and "2.5" total 5.5.
                sum += Double.parseDouble(item.getQty());
            } catch (Exception e) {
                // 未填或非数字的件数不计入合计
            }
        }
        // Whole sums print without a decimal point, so 12.0 shows as 12 while 2.5 stays 2.5.
        dialog.setheji(sum == Math.floor(sum) ? String.valueOf((long) sum) : String.valueOf(sum));
    }
}
