/*
 * Shows a driver's carriage records for a chosen time range, which starts as today, together with
 * three money totals: all, signed and unsigned. initListener sets up the title bar, queries
 * today's range and attaches an adapter over mPdFlagData. The search icon opens a date dialog, and
 * the bounds chosen there run the same query again. getDriverAcceptRecord sends the request and,
 * on success, fills mAcceptRecordData. setListViewData then groups those rows by order number into
 * mPdFlagData and recomputes the totals. The adapter shares mPdFlagData, so that list is changed
 * in place and then announced with notifyDataSetChanged.
 */
package com.qualaro.lqwbps.activity.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.account.AcceptRecordAdapter;
import com.qualaro.lqwbps.entity.AcceptRecordEntity;
import com.qualaro.lqwbps.entity.DriverDetailOrderEntity;
import com.qualaro.lqwbps.entity.PdFlag;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.DateSelectorDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriverAcceptRecordActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView lvAcceptRecord;

    private LinearLayout llAll, llOk, llNook;

    private TextView tvMoney, tvOkMoney, tvNookMoney;

    /**
     * Running sums shown in tvMoney, tvOkMoney and tvNookMoney; setListViewData zeroes all three
     * before each rebuild, so they only ever reflect the latest set of records.
     */
    private float mAllMoney = 0.00f, mNookMoney = 0.00f, mOkMoney = 0.00f;

    private AcceptRecordAdapter mAcceptRecordAdapter;// 承运记录适配器

    /**
     * Raw rows from the latest query; cleared at the start of each getDriverAcceptRecord call and
     * refilled in its callback before setListViewData reads them.
     */
    private List<AcceptRecordEntity> mAcceptRecordData = new ArrayList<AcceptRecordEntity>();

    /**
     * Grouped rows backing the adapter, one PdFlag per distinct order number, each holding its
     * detail orders; the adapter is built over this same list object, so it must be cleared and
     * refilled rather than replaced.
     */
    private ArrayList<PdFlag> mPdFlagData = new ArrayList<PdFlag>();

    /**
     * The initial load sets t1 to today's date string only and leaves t2 unset; the date dialog
     * later stores both bounds here.
     */
    private String t1;

    private String t2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_accept_record;
    }

    @Override
    protected void initView() {
        try{
            tvMoney = (TextView) obtainView(R.id.tvMoney);
            tvOkMoney = (TextView) obtainView(R.id.tvOkMoney);
            tvNookMoney = (TextView) obtainView(R.id.tvNookMoney);
            llAll = (LinearLayout) obtainView(R.id.llAll);
            llOk = (LinearLayout) obtainView(R.id.llOk);
            llNook = (LinearLayout) obtainView(R.id.llNook);
            lvAcceptRecord = (ExpandableListView) obtainView(R.id.list_view);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        try{
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("承运记录");
            setRightTitleImage(R.mipmap.order_search);
            setLeftTitleImageClick(this);
            setRightTitleImageClick(this);

            // The first range spans the whole of today, built by appending fixed start and end
            // clock times to the yyyy-MM-dd date string.
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            t1 = df.format(date);
            getDriverAcceptRecord(t1 + " 00:00:00", t1 + " 23:59:59");

            // Group indicator is set to null so the list draws no default expand arrow beside each
            // order group.
            mAcceptRecordAdapter = new AcceptRecordAdapter(this, mPdFlagData, lvAcceptRecord);
            lvAcceptRecord.setGroupIndicator(null);
            lvAcceptRecord.setAdapter(mAcceptRecordAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == ivLeftImage) { // 返回
            finish();
        } else if (v == ivRightImage) { // 搜索

            // The dialog's start and end strings are stored in the fields and passed on unchanged
            // as the query range, without the clock times added for the initial load.
            new DateSelectorDialog(this).builder().setButtonListener(new DateSelectorDialog.ButtonListener() {
                @Override
                public void positiveButtonListener(String t1, String t2) {
                    DriverAcceptRecordActivity.this.t1 = t1;
                    DriverAcceptRecordActivity.this.t2 = t2;

                    getDriverAcceptRecord(t1,t2);
                }

                @Override
                public void negativeButtonListener() {

                }
            }).show();
        }
    }

    /**
     * @param t1 开始时间
     * @param t2 结束时间
     * @action 获取承运记录信息
     */
    public void getDriverAcceptRecord(String t1, String t2) {
        // Clearing first means an empty or failed response leaves no raw rows; on failure
        // setListViewData is not called, so the groups and totals on screen keep the previous
        // result.
        mAcceptRecordData.clear();
        String userid = userEntity.getUserid();
        if (!TextUtils.isEmpty(userid)) {
            String jsonStr;

            // The isIstms flag picks the request form: a company-scoped request keyed by the
            // stored current company id and serialized with toJsonString, or a plain Query request
            // serialized with toJson; both name the same procedure with userid, t1 and t2, and the
            // same flag is handed to HttpRequestTask.
            if(userEntity.isIstms()) {
                CompanyProcRequest request = new CompanyProcRequest(
                        AppConfig.getString3(this, "CURRENT_COMPANYID_KEY"), "USP_driver_ok_detailorder_APP");
                request.addParam("userid", userid);
                request.addParam("t1", t1);
                request.addParam("t2", t2);
                jsonStr = request.toJsonString();
            }else {
                ProcRequest request = new ProcRequest("Query",
                        "USP_driver_ok_detailorder_APP");
                request.addParam("userid", userid);
                request.addParam("t1", t1);
                request.addParam("t2", t2);
                jsonStr = request.toJson();
            }

            new HttpRequestTask<AcceptRecordEntity>(jsonStr, userEntity.isIstms()) {

                @Override
                public void onResult(List<AcceptRecordEntity> result, String error,
                                     boolean isSuccess) {
                    // A successful but empty reply still runs setListViewData, which then clears
                    // the groups and shows all three totals as zero.
                    if (isSuccess) {
                        if (result != null && result.size() > 0) {
                            mAcceptRecordData.addAll(result);
                        } else {
                            ToastUtils.showToast(DriverAcceptRecordActivity.this, "暂无新数据");
                        }

                        setListViewData();
                    } else {
                        ToastUtils.showToast(DriverAcceptRecordActivity.this, error);
                    }
                }
            };
        }else {
            // Without a userid no request is sent; the raw list is already cleared but the screen
            // is not rebuilt.
            ToastUtils.showToast(this, "您的账号缺少userid值请联系管理员");
        }

    }

    /**
     * @action 封装承运记录数据
     */
    public void setListViewData() {
        // Each raw row becomes a DriverDetailOrderEntity; its account amount counts toward the
        // totals unless its state is 10, 101, 102 or 999, and ishx equal to 1 sends it to the
        // signed total, anything else to the unsigned one. Example: rows (50, fktype 1, state 20),
        // (30, fktype empty, state 20) and (20, fktype 1, state 999) give all 80.0, signed 50.0,
        // unsigned 30.0.
        try{
            mAllMoney = 0.00f;
            mOkMoney = 0.00f;
            mNookMoney = 0.00f;

            mPdFlagData.clear();
            for (int i = 0; i < mAcceptRecordData.size(); i++) {
                try {
                // This pdFlag is kept only if no group exists yet for the order number; otherwise
                // it is dropped and only the detail order joins the existing group. Both companyid
                // and pdflag take the order number.
                PdFlag pdFlag = new PdFlag();
                pdFlag.setGid(mAcceptRecordData.get(i).getGid());
                pdFlag.setCompanyid(mAcceptRecordData.get(i).getOrderno());
                pdFlag.setPddate(mAcceptRecordData.get(i).getOrderdate());
                pdFlag.setSumaccsf(mAcceptRecordData.get(i).getSumaccsf());
                pdFlag.setPdflag(mAcceptRecordData.get(i).getOrderno());

                DriverDetailOrderEntity detailOrder = new DriverDetailOrderEntity();
                detailOrder.setId(mAcceptRecordData.get(i).getId());
                detailOrder.setGid(mAcceptRecordData.get(i).getGid());
                detailOrder.setUnit(mAcceptRecordData.get(i).getUnit());
                detailOrder.setDate(mAcceptRecordData.get(i).getOrderdate());
                detailOrder.setAccsf(mAcceptRecordData.get(i).getAccount());
                detailOrder.setQsdate(mAcceptRecordData.get(i).getQsdate());
                String fktype = mAcceptRecordData.get(i).getFktype();
                // A null or empty fktype counts as 0, which is unsigned. A non-numeric value
                // throws NumberFormatException. That record is skipped, and the rest are still
                // rebuilt.
                if (fktype != null && !fktype.equals("")) {
                    detailOrder.setIshx(Integer.parseInt(fktype));
                } else {
                    detailOrder.setIshx(0);
                }
                // A null order state throws NullPointerException in the checks below; the inner
                // catch handles only NumberFormatException, so the outer catch ends the whole
                // rebuild before the totals are shown or the adapter is notified.
                detailOrder.setState(mAcceptRecordData.get(i).getOrderstate());

                // 没有签单
                if (detailOrder.getIshx() != 1
                        && !detailOrder.getState().equals("10") && !detailOrder.getState().equals("101")
                        && !detailOrder.getState().equals("102") && !detailOrder.getState().equals("999")) {

                    // All three totals parse the same account string, so a non-numeric amount
                    // throws on the first parse; none of the totals takes it, and the row is also
                    // left out of the groups.
                    mNookMoney += Float.parseFloat(detailOrder.getAccsf());
                }

                // 已签单
                if (detailOrder.getIshx() == 1
                        && !detailOrder.getState().equals("10") && !detailOrder.getState().equals("101")
                        && !detailOrder.getState().equals("102") && !detailOrder.getState().equals("999")) {

                    mOkMoney += Float.parseFloat(detailOrder.getAccsf());
                }
                // 总承运
                if (!detailOrder.getState().equals("10") && !detailOrder.getState().equals("101")
                        && !detailOrder.getState().equals("102") && !detailOrder.getState().equals("999")) {

                    mAllMoney += Float.parseFloat(detailOrder.getAccsf());
                }

                // 按单号归组
                boolean flag = false;
                // A linear search for an existing group with this order number keeps groups in
                // order of first appearance; for example, rows with order numbers A, B, A give two
                // groups, with A holding two details.
                int index = -1;
                for (int j = 0; j < mPdFlagData.size(); j++) {
                    if (mPdFlagData.get(j).getPdflag()
                            .equals(mAcceptRecordData.get(i).getOrderno())) {
                        flag = true;
                        index = j;
                        break;
                    }
                }
                if (!flag) {
                    pdFlag.getDetailOrders().add(detailOrder);
                    mPdFlagData.add(pdFlag);
                } else {
                    mPdFlagData.get(index).getDetailOrders().add(detailOrder);
                }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            // The floats are shown through String.valueOf, so a sum of 80 appears as 80.0 rather
            // than as a two-decimal amount.
            tvMoney.setText(String.valueOf(mAllMoney));
            tvOkMoney.setText(String.valueOf(mOkMoney));
            tvNookMoney.setText(String.valueOf(mNookMoney));

            // Because the adapter holds mPdFlagData itself, notifying it is enough to redraw with
            // the rebuilt groups.
            mAcceptRecordAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
