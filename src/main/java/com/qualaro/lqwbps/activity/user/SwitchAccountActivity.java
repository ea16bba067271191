/*
 * Lets the signed-in user pick one of several company accounts and then signs them in again under
 * the chosen company. The account list is fetched with the user id, and each row of the list is
 * clickable. A tap sends the switch request, and only a confirmed switch leads to a fresh login
 * with the stored mobile number and password. That login replaces the shared user entity in
 * WbApplication, saves its fields locally, sets the push alias and opens MainActivity. Each step
 * is started from the previous step's result callback, so the calls always run in that order.
 */
package com.qualaro.lqwbps.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.adapter.base.OnItemClickListener;
import com.qualaro.lqwbps.adapter.user.SwitchAccountAdapter;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.CompanyAccount;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.DensityUtils;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.RecycleViewDivider;
import com.qualaro.lqwbps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 切换账号
 */
public class SwitchAccountActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener<CompanyAccount> {
    private static final String TAG="SwitchAccountActivity";
    private RecyclerView accountRv;
    /**
     * Starts empty and is replaced, not merged, by the server list on each successful fetch, so
     * the adapter always shows the latest response.
     */
    private List<CompanyAccount> mCompanyAccountList = new ArrayList<>();
    /**
     * Stays null until the first successful fetch; createAdapterAndShow uses that null to decide
     * between building the adapter and refreshing it.
     */
    private SwitchAccountAdapter switchAccountAdapter;
    /**
     * Set in againLogin's onStart, and only dismissed when that request returns a result.
     */
    private ProgressDialog mPro;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_account;
    }

    @Override
    protected void initData() {
        // 获取账号列表
        obtainAccountListData();
    }

    @Override
    protected void initView() {
        accountRv = (RecyclerView) obtainView(R.id.accountRv);
        accountRv.setLayoutManager(new LinearLayoutManager(this));
        // The divider size is 10dp converted to pixels for this screen's density, drawn in the
        // grey page background colour.
        accountRv.addItemDecoration(new RecycleViewDivider(this, 1, DensityUtils.dip2px(this, 10.0F), this.getResources().getColor(R.color.global_background_grey)));
    }

    @Override
    protected void initListener() {
        // 设置标题等信息
        setLeftTitleImage(R.mipmap.back);
        setCenterTitle("切换账号");

        // This activity is the click listener, so onClick must tell the back image apart from any
        // other view.
        setLeftTitleImageClick(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title's back image is handled; clicks on any other view do nothing.
        if (v == ivLeftImage) {
            finish();
        }
    }

    /**
     * 获取公司账号列表
     */
    private void obtainAccountListData() {
        // Creating the task is the only step here that issues the request; the result arrives
        // later in onResult.
        ProcRequest pr = new ProcRequest("Query","QSP_GET_UNION_COMPANY");
        pr.addParam("userid", userEntity.getUserid());
        new HttpRequestTask<CompanyAccount>(pr) {
            @Override
            public void onResult(List<CompanyAccount> res, String msg, boolean isSuccess) {
                if (isSuccess){
                    // accountRv must already be set by initView before this callback runs, since
                    // createAdapterAndShow attaches the adapter to it.
                    mCompanyAccountList = res;
                    createAdapterAndShow();
                }else {
                    // On failure the list stays as it was, and the server message is shown as is.
                    Toast.makeText(SwitchAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, CompanyAccount companyAccount, int position) {
        // 切换账号
        Log.e(TAG, "onItemClick position = " + position + ", companyAccount = " + companyAccount.toString());
        // The company id, name and istms flag of the tapped row are passed on unchanged to the
        // switch request.
        changeDefaultCompany(companyAccount.getCompanyid(), companyAccount.getCompanyname(),companyAccount.getIstms());
    }

    /**
     * 切换公司 设置为自定公司 （默认公司）
     */
    private void changeDefaultCompany(final String id, final String name,final String istms) {
        // The user id comes from the inherited userEntity, while the later steps read the shared
        // entity in WbApplication.
        ProcRequest pr = new ProcRequest("Query","USP_CHANGE_CHAUFFER_DEFAULT_WBPS");
        pr.addParam("userid", userEntity.getUserid());
        pr.addParam("companyid",id);
        pr.addParam("companyname",name);
        pr.addParam("istms",istms);
        new HttpRequestTask<String>(pr) {
            @Override
            public void onResult(List<String> res, String msg, boolean isSuccess) {
                if (isSuccess) {
                    try {
                        JSONArray resArr = JSONArray.parseArray(msg);
                        // The server's answer arrives as JSON text in msg, not in res. Only a
                        // first element whose "num" is 1 counts as success; any other number shows
                        // the failure toast. An empty array, unparsable text or a missing "num"
                        // throws and shows the failure toast.
                        int status = ((JSONObject) resArr.get(0)).getInteger("num");
                        if (status == 1) {
                            // The shared user entity is updated before the new login runs, so the
                            // chosen company is in place even if that login fails.
                            WbApplication.getUserEntity().setCompanyid(id);
                            // Only the exact string "1" counts as a TMS company; any other value
                            // stores false.
                            WbApplication.getUserEntity().setIstms(istms.equals("1"));
                            Log.e(TAG, "changeDefaultCompany onSuccess to againLogin ");
                            // The id is written only after the server confirms the switch.
                            AppConfig.putPreference(SwitchAccountActivity.this, "CURRENT_COMPANYID_KEY", id);
                            // 再次登录
                            againLogin();
                        } else {
                            Toast.makeText(SwitchAccountActivity.this,"切换账号失败,请重试！",Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(SwitchAccountActivity.this,"切换账号失败,请重试！",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SwitchAccountActivity.this,"切换账号失败,请重试！",Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * 再次登录
     */
    private void againLogin(){
        ProcRequest pr = new ProcRequest("Query","QSP_GET_LOGIN_APP");
        pr.addParam("usermb", WbApplication.getUserEntity().getUsermb());
        // The password is read from the value saved under OLD_PASSWORD, so the user is not asked
        // to type it again.
        pr.addParam("pwd", AppConfig.getString3(SwitchAccountActivity.this, "OLD_PASSWORD"));
        // usertype is always sent as "0" for this login.
        pr.addParam("usertype", "0");
        new HttpRequestTask<UserEntity>(pr) {
            @Override
            public void onStart(){
                // The dialog cannot be cancelled by the user, so it stays up until onResult
                // dismisses it.
                mPro = ProgressDialog.show(SwitchAccountActivity.this, "", "正在切换账号中...", true, false);
            }
            @Override
            public void onResult(List<UserEntity> res, String msg, boolean isSuccess) {
                // The dialog is dismissed before the result is checked, so it closes on success
                // and on failure alike.
                if(mPro!=null) mPro.dismiss();

                if (isSuccess) {
                    if (res!=null&&res.size()>0){
                        // Only the first returned user is kept; it replaces the whole shared user
                        // entity, not single fields of it.
                        WbApplication.setUserEntity(res.get(0));
                        String gidStr=WbApplication.getUserEntity().getGid();
                        // When the login returns a non-empty gid, it becomes the user id, so the
                        // saved "userid" and the push alias below use the gid.
                        if(gidStr!=null && !TextUtils.isEmpty(gidStr))
                            WbApplication.getUserEntity().setUserid(gidStr);
                        Log.e(TAG, "againLogin onSuccess userid = " + WbApplication.getUserEntity().getUserid());
                        saveLoginUserAndOpenMain();
                    }else {
                        // A successful call with no user rows is treated as an unknown account and
                        // nothing is saved.
                        ToastUtils.show(SwitchAccountActivity.this, "无此账号信息不能登录");
                    }
                } else {
                    ToastUtils.show(SwitchAccountActivity.this, msg);
                }
            }
        };
    }

    /**
     * 保存用户信息到本地=>打开主界面MainActivity
     */
    private void saveLoginUserAndOpenMain() {
        try {
            // commit writes synchronously, so every field is on disk before MainActivity starts
            // and reads it.
            getSharedPreferences("userInfo", MODE_PRIVATE).edit()
                    .putString("usermb", WbApplication.getUserEntity().getUsermb())
                    .putString("usertype", WbApplication.getUserEntity().getUsertype())
                    .putString("msgcode", WbApplication.getUserEntity().getMsgcode())
                    .putString("id", WbApplication.getUserEntity().getId())
                    .putString("trueid", WbApplication.getUserEntity().getTrueid())
                    .putString("idcode", WbApplication.getUserEntity().getIdcode())
                    .putString("jszcode", WbApplication.getUserEntity().getJszcode())
                    .putString("jszenddate", WbApplication.getUserEntity().getJszenddate())
                    .putString("chaufferstate", WbApplication.getUserEntity().getChaufferstate())
                    .putString("vehicleno", WbApplication.getUserEntity().getVehicleno())
                    .putString("vehicletypeid", WbApplication.getUserEntity().getVehicletypeid())
                    .putString("vehiclebrand", WbApplication.getUserEntity().getVehiclebrand())
                    .putString("weight", WbApplication.getUserEntity().getWeight())
                    .putString("volumn", WbApplication.getUserEntity().getVolume())
                    .putString("lng", WbApplication.getUserEntity().getLng())
                    .putString("lat", WbApplication.getUserEntity().getLat())
                    .putString("sheng", WbApplication.getUserEntity().getSheng())
                    .putString("city", WbApplication.getUserEntity().getCity())
                    .putString("area", WbApplication.getUserEntity().getArea())
                    .putString("town", WbApplication.getUserEntity().getTown())
                    .putString("addr", WbApplication.getUserEntity().getAddr())
                    .putString("imagepid", WbApplication.getUserEntity().getImagepid())
                    .putString("yycode", WbApplication.getUserEntity().getYycode())
                    .putString("xszcode", WbApplication.getUserEntity().getXszcode())
                    .putString("clsbzcode", WbApplication.getUserEntity().getClsbzcode())
                    .putString("pc", WbApplication.getUserEntity().getPc())
                    .putString("zc", WbApplication.getUserEntity().getZc())
                    .putString("gls", WbApplication.getUserEntity().getGls())
                    .putString("earea", WbApplication.getUserEntity().getEarea())
                    .putString("checkstate", WbApplication.getUserEntity().getCheckstate())
                    .putString("checkremark", WbApplication.getUserEntity().getCheckremark())
                    .putString("loadstate", WbApplication.getUserEntity().getLoadstate())
                    .putString("freeweight", WbApplication.getUserEntity().getFreeweight())
                    .putString("freevolumn", WbApplication.getUserEntity().getFreevolumn())
                    .putString("headimepath", WbApplication.getUserEntity().getHeadimepath())
                    .putString("ystype", WbApplication.getUserEntity().getYstype())
                    .putString("Token", WbApplication.getUserEntity().getToken())
                    .putString("CapitalAccount", WbApplication.getUserEntity().getCapitalAccount())
                    .putString("WTTXAccount", WbApplication.getUserEntity().getWTTXAccount())
                    .putString("userid", WbApplication.getUserEntity().getUserid())
                    .putString("companyName", WbApplication.getUserEntity().getCompanyname())
                    .putBoolean("IsTmsLogin", WbApplication.getUserEntity().isIstms())
                    .commit();

            //极光推送设置别名
            try {
                // The alias is the user id with every hyphen removed; for example "ab-12-cd"
                // splits into "ab", "12", "cd" and joins to "ab12cd".
                String ids[] =WbApplication.getUserEntity().getUserid().split("-");
                String alas="";
                for (String s:ids){
                    alas+=s;
                }
                Log.e(TAG, "saveLoginUserAndOpenMain: 注册别名"+alas);
                // A failure here is only printed by the inner catch, so the switch still goes on
                // to MainActivity.
                JPushInterface.setAlias(this.getApplicationContext(), 1,alas);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Reached only when the preference writes succeeded; if the outer try throws, the user
            // stays on this screen with no message.
            Intent intent = new Intent(SwitchAccountActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not return to the account list.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, CompanyAccount companyAccount, int position) {
        // Long presses on a row have no action; only a normal tap switches the account.
        return false;
    }

    private void createAdapterAndShow() {
        // The adapter is built once with the first list; later fetches hand the new list to
        // refreshDate instead of replacing the adapter.
        if (switchAccountAdapter == null) {
            switchAccountAdapter = new SwitchAccountAdapter(this, R.layout.item_switch_account, mCompanyAccountList);
            switchAccountAdapter.setOnItemClickListener(this);
            accountRv.setAdapter(switchAccountAdapter);
        } else {
            switchAccountAdapter.refreshDate(mCompanyAccountList);
        }
    }
}
