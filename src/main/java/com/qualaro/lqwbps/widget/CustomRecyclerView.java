/*
 * A RecyclerView that holds header and footer views in two lists and wraps the adapter given to
 * setAdapter in a HeaderViewRecyclerAdapter whenever either list is non-empty. mAdapter keeps
 * whatever adapter was last chosen, either the plain one or the wrapper. Headers and footers
 * should be added before setAdapter, since that is the only place the wrapper is handed to the
 * view.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.qualaro.lqwbps.adapter.account.HeaderViewRecyclerAdapter;

import java.util.ArrayList;

public class CustomRecyclerView extends RecyclerView {
    public Adapter mAdapter;
    public ArrayList<View> mHeaderViews = new ArrayList();
    public ArrayList<View> mFooterViews = new ArrayList();

    public CustomRecyclerView(Context paramContext) {
        super(paramContext);
    }

    public CustomRecyclerView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CustomRecyclerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public void setLayoutManager(LayoutManager paramLayoutManager) {
        super.setLayoutManager(paramLayoutManager);
    }

    public void addHeaderView(View paramView) {
        mHeaderViews.add(paramView);
        // With an unwrapped adapter already set, a wrapper is built and stored in mAdapter only;
        // the RecyclerView keeps showing its current adapter until setAdapter runs again.
        if ((mAdapter != null) && (!(mAdapter instanceof HeaderViewRecyclerAdapter)))
            mAdapter = new HeaderViewRecyclerAdapter(mHeaderViews, mFooterViews, mAdapter, getLayoutManager());
    }

    public void addFooterView(View paramView) {
        mFooterViews.add(paramView);
        // Same wrapping rule as addHeaderView, applied after the footer is appended.
        if ((mAdapter != null) && (!(mAdapter instanceof HeaderViewRecyclerAdapter)))
            mAdapter = new HeaderViewRecyclerAdapter(mHeaderViews, mFooterViews, mAdapter, getLayoutManager());
    }

    public void setAdapter(Adapter paramAdapter) {
        // With no headers and no footers the adapter is set as is, so mAdapter then holds the
        // caller's own adapter.
        if ((this.mHeaderViews.isEmpty()) && (this.mFooterViews.isEmpty())) {
            super.setAdapter(paramAdapter);
        } else {
            HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(this.mHeaderViews, this.mFooterViews, paramAdapter, getLayoutManager());
            super.setAdapter(headerViewRecyclerAdapter);
            // mAdapter then refers to the wrapper rather than the adapter passed in, which is why
            // addHeaderView's instanceof check skips rewrapping it.
            paramAdapter = headerViewRecyclerAdapter;
        }
        this.mAdapter = paramAdapter;
    }


}
