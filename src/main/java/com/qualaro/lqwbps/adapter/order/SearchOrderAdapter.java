/*
 * Feeds a search box's suggestion list with one row per label in the search_order_content_list
 * string array. Each row pairs its label with the current query text set through setOrder.
 * Filtering narrows nothing. It refreshes the rows when the query is non-empty and invalidates
 * them when it is empty.
 */
package com.qualaro.lqwbps.adapter.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.qualaro.lqwbps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索订单提示Adapter
 */
public class SearchOrderAdapter extends BaseAdapter implements Filterable {
    private String mOrder = "";
    private SearchFilter mFilter;
    private List<String> mSearchList = new ArrayList<String>();
    private Context mContext;

    public SearchOrderAdapter(Context context) {
        this.mContext = context;
        // The row count is fixed by the resource, and the list from Arrays.asList cannot grow or
        // shrink.
        mSearchList = Arrays.asList(context.getResources().getStringArray(R.array.search_order_content_list));
    }

    @Override
    public int getCount() {
        return mSearchList.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position yields the query text, not its label, so whichever row is picked gives
        // back what was typed.
        return mOrder;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with no parent drops the root's layout parameters from the item layout.
            convertView = View.inflate(mContext, R.layout.item_search_prompt, null);
            viewHolder = new ViewHolder();
            viewHolder.itemSearchPrompt = (TextView) convertView.findViewById(R.id.tvItemSearchText);
            viewHolder.itemSearchOrder = (TextView) convertView.findViewById(R.id.tvItemSearchOrder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            viewHolder.itemSearchPrompt.setText(mSearchList.get(position) + " : ");
            viewHolder.itemSearchOrder.setText(mOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public String getOrder() {
        return mOrder;
    }

    /**
     * Does not refresh the rows by itself. New text shows once the filter publishes or the list
     * redraws.
     */
    public void setOrder(String order) {
        this.mOrder = order;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new SearchFilter();
        }
        return mFilter;
    }

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.count = mOrder.length();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }

    class ViewHolder {
        public TextView itemSearchPrompt;
        public TextView itemSearchOrder;
    }
}
