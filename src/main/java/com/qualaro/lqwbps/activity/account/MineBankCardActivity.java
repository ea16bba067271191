/*
 * Lists the signed-in user's bank cards and acts on a tapped card according to the "inComeType"
 * extra: "1" asks for confirmation and deletes the card, and "2" returns the card to the caller.
 * The list mBankCardInfoData is shared by reference with the adapter. getBankCardInfo clears and
 * refills it, and deleteBankCard removes one entry. Each change is followed by
 * notifyDataSetChanged. onResume and pull-to-refresh both reload the list, so a card added on the
 * add screen appears when the user comes back. initListener uses views that initView looks up, so
 * initView must run first.
 */
package com.qualaro.lqwbps.activity.account;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.account.MineBankCardItemAdapter;
import com.qualaro.lqwbps.entity.BankCardInfoEntity;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.CustomRecyclerView;
import com.qualaro.lqwbps.widget.UIDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
public class MineBankCardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout mRefreshLayout;
    private CustomRecyclerView rvMineBankCard;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Same instance the adapter reads, so it is changed in place and never replaced.
     */
    private List<BankCardInfoEntity> mBankCardInfoData = new ArrayList<>();
    private MineBankCardItemAdapter mMineBankCardItemAdapter;
    private View mFootView;
    private LinearLayout llAddBankCard;
    /**
     * Index of the last tapped card, read later by the confirm button and by deleteBankCard's
     * success callback; stays -1 until the first tap.
     */
    private int selectedPosition = -1;

    private String mInComeType = "";//判断页面来源,1为我的银行卡,2为工资提现

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_bank_card;
    }

    @Override
    protected void initData() {
        try {
            // SalaryExtractActivity passes "2"; any value other than "1" or "2" makes item taps do
            // nothing.
            mInComeType = getIntent().getStringExtra("inComeType");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            mRefreshLayout = (SwipeRefreshLayout) obtainView(R.id.swipeRefreshTask);
            rvMineBankCard = (CustomRecyclerView) obtainView(R.id.rvMineBankCard);
            // Inflated with the list's parent only for layout parameters and not attached here
            // (false); initAdapter adds it to the list as a footer.
            mFootView = getLayoutInflater().inflate(R.layout.footview_bank_card, (ViewGroup) rvMineBankCard.getParent(), false);
            llAddBankCard = (LinearLayout) mFootView.findViewById(R.id.llAddBankCard);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(this);
            setCenterTitle("我的银行卡");
            setRightTitleImage(R.mipmap.black_add);
            setRightTitleImageClick(this);
            mRefreshLayout.setColorSchemeResources(R.color.swipe_blue_bright, R.color.swipe_green_light, R.color.swipe_orange_light, R.color.swipe_red_light);
            mRefreshLayout.setOnRefreshListener(this);
            mLinearLayoutManager = new LinearLayoutManager(this);
            rvMineBankCard.setLayoutManager(mLinearLayoutManager);
            llAddBankCard.setOnClickListener(this);
            // Must come after the layout manager and llAddBankCard are set up, because the adapter
            // and footer depend on both.
            initAdapter();
            initRecyclerListener();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first showing and on every return to this screen, which brings in cards
        // added in MineAddBankCardActivity.
        getBankCardInfo();
    }

    private void initAdapter() {
        mMineBankCardItemAdapter = new MineBankCardItemAdapter(this, mBankCardInfoData);
        // Footer is added before setAdapter, so the add-card row sits below the card items.
        rvMineBankCard.addFooterView(mFootView);
        rvMineBankCard.setAdapter(mMineBankCardItemAdapter);
        mMineBankCardItemAdapter.setOnItemClickListener(new MineBankCardItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                if (mInComeType.equals("1")) {
                    UIDialog dialog = new UIDialog(MineBankCardActivity.this);
                    dialog.setMessage("确定删除该银行卡");
                    dialog.AddButton("取消", new UIDialog.OnClickListener() {
                        @Override
                        public void OnClick(UIDialog dialog, String text) {

                        }
                    });
                    dialog.AddButton("确定", new UIDialog.OnClickListener() {
                        @Override
                        public void OnClick(UIDialog dialog, String text) {
                            // Reads selectedPosition when "确定" is tapped, not when the dialog
                            // opens, so a tap on another card in between changes which card is
                            // deleted.
                            deleteBankCard(mBankCardInfoData.get(selectedPosition).getId());
                        }
                    });
                    dialog.show();
                } else if (mInComeType.equals("2")) {
                    try {
                        String bankCode = mBankCardInfoData.get(position).getBankcode();
                        String bankCardId = mBankCardInfoData.get(position).getId();
                        Intent it = new Intent();
                        it.putExtra("bankCode", bankCode);
                        it.putExtra("bankCardId", bankCardId);
                        setResult(RESULT_OK, it);
                        MineBankCardActivity.this.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    private void initRecyclerListener() {
        rvMineBankCard.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Allows pull-to-refresh only while the first item is at the top, so scrolling
                // back up through the list does not start a reload. For example, if the first
                // visible index is 3, refresh is turned off.
                mRefreshLayout.setEnabled(mLinearLayoutManager.findFirstVisibleItemPosition() == 0);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Back and add buttons in the title bar; the add icon and the footer row both open the
        // same add-card screen.
        if (v == ivLeftImage) {
            finish();
        } else if (v == ivRightImage) {
            startActivity(new Intent(this, MineAddBankCardActivity.class));
        } else if (v == llAddBankCard) {
            startActivity(new Intent(this, MineAddBankCardActivity.class));
        }
    }

    //获取银行卡信息
    public void getBankCardInfo() {
        // Cleared before the request, so the response replaces the old rows instead of adding to
        // them.
        mBankCardInfoData.clear();
        try {
            String userId = userEntity.getUserid();
            if (!TextUtils.isEmpty(userId)) {
                // Queries the stored procedure for this user's cards, passing the user id as the
                // only parameter.
                ProcRequest mProcRequest = new ProcRequest("Query", "QSP_GET_BANKCARD_APP");
                mProcRequest.addParam("userid", userId);
                new HttpRequestTask<BankCardInfoEntity>(mProcRequest) {

                    @Override
                    public void onStart() {
                        // Shows the spinner for both initial loads and pull-to-refresh loads;
                        // onResult turns it off.
                        mRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onResult(List<BankCardInfoEntity> data, String errorCode, boolean success) {
                        if (success) {
                            if (data != null && data.size() > 0) {
                                mBankCardInfoData.addAll(data);
                            }
                            // Notifies even when data is empty, so a user with no cards sees an
                            // empty list rather than stale rows.
                            rvMineBankCard.getAdapter().notifyDataSetChanged();
                        } else {
                            rvMineBankCard.getAdapter().notifyDataSetChanged();
                            // On failure the errorCode string is shown to the user as the toast
                            // text.
                            ToastUtils.show(MineBankCardActivity.this, errorCode);
                        }
                        mRefreshLayout.setRefreshing(false);
                    }
                };
            } else {
                ToastUtils.show(this, "您的账号缺少userid值请联系管理员");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //删除银行卡
    public void deleteBankCard(String id) {
        try {
            // Deletes by the card's id only; the user id is not sent.
            ProcRequest mProcRequest = new ProcRequest("Modify", "USP_DELETE_BACKAPP");
            mProcRequest.addParam("id", id);
            new HttpRequestTask<String>(mProcRequest) {
                @Override
                public void onResult(List<String> data, String errorCode, boolean success) {
                    if (success) {
                        // A success flag is not enough here; the server message must equal the
                        // save-success text before the card counts as deleted.
                        if (errorCode.equals("保存成功")) {
                            // Removes the row locally instead of reloading, which relies on
                            // selectedPosition still matching the card that was sent.
                            mBankCardInfoData.remove(selectedPosition);
                            rvMineBankCard.getAdapter().notifyDataSetChanged();
                            ToastUtils.show(MineBankCardActivity.this, "删除成功");
                        } else {
                            ToastUtils.show(MineBankCardActivity.this, "操作失败...");
                        }
                    } else {
                        ToastUtils.show(MineBankCardActivity.this, errorCode);
                    }
                }
            };
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the same load path as onResume.
        getBankCardInfo();
    }
}
