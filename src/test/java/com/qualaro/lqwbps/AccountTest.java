/*
 * Drives the account screens in Robolectric against the stub backend that AppTestBase starts for
 * each test, after loginAs has saved a driver. Each test opens a screen, waits for its
 * asynchronous loads with waitUntil or waitForCall, acts on it, and then checks both what is shown
 * and what the backend received or stored. Screens opened for a result are started by hand with
 * startedForResult, and their result goes back to the caller through the shadow's receiveResult.
 * The helpers read RecyclerView rows, either bound directly or laid out so that they can be
 * tapped.
 */
package com.qualaro.lqwbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.activity.account.AccountBalanceActivity;
import com.qualaro.lqwbps.activity.account.BankAllActivity;
import com.qualaro.lqwbps.activity.account.CapitalManagementActivity1;
import com.qualaro.lqwbps.activity.account.ExtractRecordActivity;
import com.qualaro.lqwbps.activity.account.FrozenMoneyActivity;
import com.qualaro.lqwbps.activity.account.IncomeExpenditureActivity;
import com.qualaro.lqwbps.activity.account.IncomeExpenditureDateActivity;
import com.qualaro.lqwbps.activity.account.MineAccountActivity;
import com.qualaro.lqwbps.activity.account.MineAddBankCardActivity;
import com.qualaro.lqwbps.activity.account.MineBankCardActivity;
import com.qualaro.lqwbps.activity.account.SalaryExtractActivity;
import com.qualaro.lqwbps.activity.more.DriverAcceptRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountTest extends AppTestBase {

    /** The text of row position of a list, bound as the list binds it. */
    static String row(RecyclerView list, int position) {
        // Creates and binds a holder directly, with no layout pass, so any position the adapter
        // holds can be read, visible or not.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /**
     * Returns the first direct child of group whose visible texts contain text. If no child has
     * it, it throws an AssertionError carrying that text.
     */
    static View withText(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /** The row as the list lays it out, so that taps on it know their position. */
    static View rowView(RecyclerView list, int position) {
        // A fixed 480 x 2000 px layout attaches holders for the rows that fit, so
        // findViewHolderForAdapterPosition returns them. A row beyond that height would have no
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myAccountShowsTheBalanceAndItsParts() throws Exception {
        loginAs("13800000001");
        MineAccountActivity account = start(MineAccountActivity.class, new Intent());
        // The balance comes from the backend after start, so the test polls until the shown text
        // matches.
        waitUntil(() -> "12300.0".equals(((TextView) account.findViewById(R.id.tvMineAccountBalance)).getText().toString()));
        click(account.findViewById(R.id.rlMineAccountBalance));
        AccountBalanceActivity balance = (AccountBalanceActivity) next(account);
        assertTrue(texts(balance.getWindow().getDecorView()).contains("12000.0"));
    }

    @Test
    public void frozenMoneyIsListed() throws Exception {
        loginAs("13800000001");
        // The header shows "300.0" even though the extra is "300.00", while the row shows the
        // backend's "300.00".
        FrozenMoneyActivity frozen = start(FrozenMoneyActivity.class, new Intent().putExtra("frozenAcc", "300.00"));
        RecyclerView list = (RecyclerView) frozen.findViewById(R.id.rvFrozenMoney);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(row(list, 0).contains("300.00"));
        assertEquals("300.0", ((TextView) frozen.findViewById(R.id.tvFrozenMoney)).getText().toString());
    }

    @Test
    public void incomeAndExpenditureFollowTheChosenMonth() throws Exception {
        loginAs("13800000001");
        IncomeExpenditureActivity records = start(IncomeExpenditureActivity.class, new Intent());
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rvIncomeExpenditure);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The first load asks for the current month in yyyyMM form.
        assertEquals(new SimpleDateFormat("yyyyMM").format(new Date()), waitForCall("QSP_GET_ACCOUNT_DETAIL_APP").getString("yearmonth"));

        click(records.findViewById(R.id.ivRightImage));
        IncomeExpenditureDateActivity picker = startedForResult(records, IncomeExpenditureDateActivity.class);
        Intent month = new Intent().putExtra("result", "202001");
        // Hands the chosen month back to the records screen as if the picker had finished with
        // RESULT_OK.
        shadowOf(records).receiveResult(new Intent(records, IncomeExpenditureDateActivity.class), Activity.RESULT_OK, month);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // texts joins fields with " | ", so the row has a "-" field followed directly by "88".
        assertTrue(row(list, 0).contains("- | 88"));

        records.onRefresh();
        // Three calls are expected: the first load, the month change and the refresh. The last
        // call must keep the chosen month.
        waitUntil(() -> backend.callsOf("QSP_GET_ACCOUNT_DETAIL_APP").size() == 3);
        assertEquals("202001", waitForCall("QSP_GET_ACCOUNT_DETAIL_APP").getString("yearmonth"));
    }

    @Test
    public void withdrawalRecordsAreListed() throws Exception {
        loginAs("13800000001");
        ExtractRecordActivity records = start(ExtractRecordActivity.class, new Intent());
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rvExtractRecord);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(row(list, 0).contains("500.00"));
    }

    @Test
    public void withdrawingPicksACardAndKeepsWithinTheLimits() throws Exception {
        loginAs("13800000001");
        SalaryExtractActivity extract = start(SalaryExtractActivity.class, new Intent().putExtra("acc", "12000.00"));
        click(extract.findViewById(R.id.tvBankCode));
        MineBankCardActivity cards = startedForResult(extract, MineBankCardActivity.class);
        RecyclerView list = (RecyclerView) cards.findViewById(R.id.rvMineBankCard);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Tapping the first card sets the card screen's result, which is then forwarded to the
        // withdrawal screen.
        rowView(list, 0).performClick();
        shadowOf(extract).receiveResult(new Intent(extract, MineBankCardActivity.class), shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("6222020000000001", ((TextView) extract.findViewById(R.id.tvBankCode)).getText().toString());

        // A lone "." counts as no amount, and the screen asks for one.
        type(extract, R.id.etExtractMoney, ".");
        click(extract.findViewById(R.id.btnAffirm));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 6000 is over the 5000 limit named in the toast, so the screen sends nothing.
        type(extract, R.id.etExtractMoney, "6000");
        click(extract.findViewById(R.id.btnAffirm));
        assertEquals("提现金额不能超过5000", ShadowToast.getTextOfLatestToast());
        type(extract, R.id.etExtractMoney, "800");
        click(extract.findViewById(R.id.btnAffirm));
        waitUntil(extract::isFinishing);
        JSONObject withdrawal = waitForCall("USP_ADD_withdrawals");
        assertEquals("C1", withdrawal.getString("bankcardid"));
        // The driver's account drops from 12000.00 by the 800 withdrawn.
        assertEquals("11200.00", backend.find("accounts", "userid", "D1001").getString("acc"));
    }

    @Test
    public void bankCardIsAddedFromTheBankListAndDeleted() throws Exception {
        loginAs("13800000001");
        // The list counts one row more than the bankcards table: two rows at first and three after
        // the add, while the table reaches two entries.
        MineBankCardActivity cards = start(MineBankCardActivity.class, new Intent().putExtra("inComeType", "1"));
        RecyclerView list = (RecyclerView) cards.findViewById(R.id.rvMineBankCard);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        click(cards.findViewById(R.id.ivRightImage));
        MineAddBankCardActivity add = (MineAddBankCardActivity) next(cards);
        click(add.findViewById(R.id.etBankName));
        BankAllActivity banks = startedForResult(add, BankAllActivity.class);
        RecyclerView bankList = (RecyclerView) banks.findViewById(R.id.rvBankAll);
        // Bank row 5 is the bank whose name the add form must then show.
        rowView(bankList, 5).performClick();
        shadowOf(add).receiveResult(new Intent(add, BankAllActivity.class), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", ((TextView) add.findViewById(R.id.etBankName)).getText().toString());
        type(add, R.id.etCardId, "500101199001011234");
        type(add, R.id.etName, "张师傅");
        type(add, R.id.etBankCode, "6225880000000002");
        type(add, R.id.etSubBranchBankName, "渝北支行");
        type(add, R.id.etBankPhone, "13800000001");
        click(add.findViewById(R.id.btnConfirmAdd));
        waitUntil(() -> backend.table("bankcards").size() == 2);
        assertEquals("招商银行", backend.table("bankcards").getJSONObject(1).getString("bankname"));

        MineBankCardActivity again = start(MineBankCardActivity.class, new Intent().putExtra("inComeType", "1"));
        RecyclerView refreshed = (RecyclerView) again.findViewById(R.id.rvMineBankCard);
        waitUntil(() -> refreshed.getAdapter().getItemCount() == 3);
        rowView(refreshed, 0).performClick();
        // Deleting goes through a confirmation dialog, and its button is found by label inside
        // llbottom.
        click(withText((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llbottom), "确定"));
        // The first row was card C1, so confirming must remove it from the table.
        waitUntil(() -> backend.find("bankcards", "id", "C1") == null);
    }

    @Test
    public void capitalManagementListsATmsDriversBillsByDate() throws Exception {
        // A second seeded driver, whose account data is kept under a TMS company.
        loginAs("13800000002");
        CapitalManagementActivity1 capital = start(CapitalManagementActivity1.class, new Intent());
        click(capital.findViewById(R.id.ivRightImage));
        Dialog dates = ShadowDialog.getLatestDialog();
        ((GridView) dates.findViewById(R.id.gv_menu)).performItemClick(null, 0, 0);
        click(dates.findViewById(R.id.labOK));
        JSONObject query = waitForCall("QSP_GET_TASK_ACCOUNT_APP");
        assertEquals("13800000002", query.getString("usermb"));
        // Reads the first call, whose companyid comes from the saved login.
        assertEquals("50729", backend.callsOf("QSP_GET_TASK_ACCOUNT_APP").get(0).getString("companyid"));
        RecyclerView list = (RecyclerView) capital.findViewById(R.id.lvData);
        // The adapter is set only when data arrives, so it is null until then.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(row(list, 0).contains("YD0005"));
    }

    @Test
    public void acceptRecordsAreListedByDate() throws Exception {
        loginAs("13800000001");
        DriverAcceptRecordActivity records = start(DriverAcceptRecordActivity.class, new Intent());
        click(records.findViewById(R.id.ivRightImage));
        Dialog dates = ShadowDialog.getLatestDialog();
        click(dates.findViewById(R.id.one));
        click(dates.findViewById(R.id.btnOk));
        JSONObject query = waitForCall("USP_driver_ok_detailorder_APP");
        // A plain string comparison, which orders the dates when both are written in the same
        // fixed-width format.
        assertTrue(query.getString("t1").compareTo(query.getString("t2")) < 0);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) records.findViewById(R.id.list_view);
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
    }
}
