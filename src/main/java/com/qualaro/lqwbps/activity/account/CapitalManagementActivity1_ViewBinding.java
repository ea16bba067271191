/*
 * Connects CapitalManagementActivity1's annotated view fields to views found in its layout and
 * sends taps on its four tab layouts to onViewClicked. The constructor looks up each view by id in
 * a fixed order and assigns it to the target. The four clickable views are also kept in fields so
 * unbind can take their listeners off again. unbind nulls the target's view fields and removes
 * those listeners, and it may run only once per binding.
 */
package com.qualaro.lqwbps.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualaro.lqwbps.R;

public class CapitalManagementActivity1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private CapitalManagementActivity1 target;

  /**
   * The four clickable views are kept only so unbind can remove their click listeners.
   */
  private View viewAll;

  private View viewSettlementNum;

  private View viewUnsettled;

  private View viewAbnormal;

  @UiThread
  public CapitalManagementActivity1_ViewBinding(CapitalManagementActivity1 target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CapitalManagementActivity1_ViewBinding(final CapitalManagementActivity1 target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws, naming the field, when the id is missing or the
    // view has a different type.
    target.labTotalMoney = Utils.findRequiredViewAsType(source, R.id.labTotalMoney, "field 'labTotalMoney'", TextView.class);
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lvData, "field 'lvData'", RecyclerView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.labTotal = Utils.findRequiredViewAsType(source, R.id.labTotal, "field 'labTotal'", TextView.class);
    target.labSettlement = Utils.findRequiredViewAsType(source, R.id.labSettlement, "field 'labSettlement'", TextView.class);
    target.labUnsettled = Utils.findRequiredViewAsType(source, R.id.labUnsettled, "field 'labUnsettled'", TextView.class);
    target.labAbnormal = Utils.findRequiredViewAsType(source, R.id.labAbnormal, "field 'labAbnormal'", TextView.class);
    target.labAll = Utils.findRequiredViewAsType(source, R.id.labAll, "field 'labAll'", TextView.class);
    target.labAllNum = Utils.findRequiredViewAsType(source, R.id.labAllNum, "field 'labAllNum'", TextView.class);
    // The view is found and cast in separate steps because it is used both for the field and as
    // the click source kept in viewAll.
    view = Utils.findRequiredView(source, R.id.llAll, "field 'llAll' and method 'onViewClicked'");
    target.llAll = Utils.castView(view, R.id.llAll, "field 'llAll'", LinearLayout.class);
    viewAll = view;
    // DebouncingOnClickListener ignores further clicks that follow a handled one too quickly, so a
    // double tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSettlement = Utils.findRequiredViewAsType(source, R.id.tvSettlement, "field 'tvSettlement'", TextView.class);
    target.tvSettlementNum = Utils.findRequiredViewAsType(source, R.id.tvSettlementNum, "field 'tvSettlementNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSettlementNum, "field 'llSettlementNum' and method 'onViewClicked'");
    target.llSettlementNum = Utils.castView(view, R.id.llSettlementNum, "field 'llSettlementNum'", LinearLayout.class);
    viewSettlementNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUnsettled = Utils.findRequiredViewAsType(source, R.id.tvUnsettled, "field 'tvUnsettled'", TextView.class);
    target.tvUnsettledNUm = Utils.findRequiredViewAsType(source, R.id.tvUnsettledNUm, "field 'tvUnsettledNUm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llUnsettled, "field 'llUnsettled' and method 'onViewClicked'");
    target.llUnsettled = Utils.castView(view, R.id.llUnsettled, "field 'llUnsettled'", LinearLayout.class);
    viewUnsettled = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tvAbnormal, "field 'tvAbnormal'", TextView.class);
    target.tvAbnormalNum = Utils.findRequiredViewAsType(source, R.id.tvAbnormalNum, "field 'tvAbnormalNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAbnormal, "field 'llAbnormal' and method 'onViewClicked'");
    target.llAbnormal = Utils.castView(view, R.id.llAbnormal, "field 'llAbnormal'", LinearLayout.class);
    viewAbnormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CapitalManagementActivity1 target = this.target;
    // A second call fails here instead of trying to clear listeners on views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so this binding no longer holds a
    // reference to the activity.
    this.target = null;

    target.labTotalMoney = null;
    target.lvData = null;
    target.appbar = null;
    target.labTotal = null;
    target.labSettlement = null;
    target.labUnsettled = null;
    target.labAbnormal = null;
    target.labAll = null;
    target.labAllNum = null;
    target.llAll = null;
    target.tvSettlement = null;
    target.tvSettlementNum = null;
    target.llSettlementNum = null;
    target.tvUnsettled = null;
    target.tvUnsettledNUm = null;
    target.llUnsettled = null;
    target.tvAbnormal = null;
    target.tvAbnormalNum = null;
    target.llAbnormal = null;

    // Removing the listeners drops the anonymous classes that reference the target through the
    // views.
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewSettlementNum.setOnClickListener(null);
    viewSettlementNum = null;
    viewUnsettled.setOnClickListener(null);
    viewUnsettled = null;
    viewAbnormal.setOnClickListener(null);
    viewAbnormal = null;
  }
}
