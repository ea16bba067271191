/*
 * Android screen where a driver sets how orders are received: new-order sound and vibration alerts
 * are kept only in local preferences, while the special-car and pooling-car flags, receive
 * distance and destination area are also sent to the server. initView restores switch states from
 * AppConfig and fills the text rows from userEntity. initListener then attaches switch and row
 * listeners, so initView must run first or the listeners would be attached to null views. The
 * car-type switches and both wheel dialogs end in orderSetting, which builds one request from the
 * two flag fields and the current text of tvReceiveRange and tvArea.
 */
package com.qualaro.lqwbps.activity.more;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.WheelGroup;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.service.AlertPlayer;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.ShSwitchView;
import com.qualaro.lqwbps.widget.WheelDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderSettingActivity";

    private ShSwitchView ssNewOrder, ssVibrator, ssSpecialCar, ssPoolingCar;
    private LinearLayout llReceiveRange, llArea;

    private TextView tvReceiveRange, tvReceiveRangeHint, tvArea;
    /**
     * Both flags follow the stored PC_KEY and ZC_KEY switches, then the switch listeners.
     */
    private String poolingCar = "1";
    /**
     * Sent as the zc parameter, "1" for on and "0" for off; it starts at "1" because ZC_KEY
     * defaults to true.
     */
    private String specialCar = "1";
    /**
     * Shared alert player used to give the driver immediate feedback when sound or vibration is
     * switched on.
     */
    private AlertPlayer insSound = AlertPlayer.getInstance();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        try {
            ssNewOrder = obtainView(R.id.ssNewOrder);
            ssVibrator = obtainView(R.id.ssVibrator);
            ssSpecialCar = obtainView(R.id.ssSpecialCar);
            ssPoolingCar = obtainView(R.id.ssPoolingCar);

            llReceiveRange = obtainView(R.id.llReceiveRange);
            llArea = obtainView(R.id.llArea);

            tvReceiveRange = obtainView(R.id.tvReceiveRange);
            tvReceiveRangeHint = obtainView(R.id.tvReceiveRangeHint);
            tvArea = obtainView(R.id.tvArea);

            // Every switch read here defaults to true, so with no stored preference all four
            // switches start on.
            if (AppConfig.getBoolean2(this, "SOUD_KEY", true)) {
                ssNewOrder.setOn(true);
            } else {
                ssNewOrder.setOn(false);
            }

            if (AppConfig.getBoolean2(this, "VIBRATE_KEY", true)) {
                ssVibrator.setOn(true);
            } else {
                ssVibrator.setOn(false);
            }

            // each switch reads the same key its listener writes
            if (AppConfig.getBoolean2(this, "ZC_KEY", true)) {
                ssSpecialCar.setOn(true);
            } else {
                ssSpecialCar.setOn(false);
                specialCar = "0";
            }

            if (AppConfig.getBoolean2(this, "PC_KEY", true)) {
                ssPoolingCar.setOn(true);
            } else {
                ssPoolingCar.setOn(false);
                poolingCar = "0";
            }

            // The distance value goes into tvReceiveRange only when gls is set; orderSetting later
            // reads gls back from this view's text, not from userEntity.
            String gls = userEntity.getGls();
            if (gls == null || TextUtils.isEmpty(gls)) {
                tvReceiveRangeHint.setText("未设置");
            } else {
                tvReceiveRange.setText(gls);
            }

            // With no area set, tvArea holds 未设置, and orderSetting sends an empty earea for it.
            String earea = userEntity.getEarea();
            if (earea == null || TextUtils.isEmpty(earea)) {
                tvArea.setText("未设置");
            } else {
                tvArea.setText(earea);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            setLeftTitleImage(R.mipmap.back);
            setCenterTitle("接单设置");
            setLeftTitleImageClick(this);

            llReceiveRange.setOnClickListener(this);
            llArea.setOnClickListener(this);

            ssNewOrder.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean on) {
                    if (on) {
                        AppConfig.putPreference(OrderSettingActivity.this, "SOUD_KEY", true);
                        // Enabling the alert loads the neworder raw sound into insSound; turning
                        // it off only stores false.
                        insSound.loadSound(OrderSettingActivity.this, R.raw.neworder);
                    } else {
                        AppConfig.putPreference(OrderSettingActivity.this, "SOUD_KEY", false);
                    }
                }
            });

            ssVibrator.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean on) {
                    if (on) {
                        AppConfig.putPreference(OrderSettingActivity.this, "VIBRATE_KEY", true);
                        // Calls insSound.vibrate2 right after enabling, so the driver feels the
                        // new setting.
                        insSound.vibrate2(OrderSettingActivity.this);
                    } else {
                        AppConfig.putPreference(OrderSettingActivity.this, "VIBRATE_KEY", false);
                    }
                }
            });

            ssSpecialCar.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean on) {
                    if (on) {
                        // The field must change before orderSetting runs, because the request
                        // reads specialCar rather than the switch state.
                        specialCar = "1";
                        AppConfig.putPreference(OrderSettingActivity.this, "ZC_KEY", true);
                    } else {
                        specialCar = "0";
                        AppConfig.putPreference(OrderSettingActivity.this, "ZC_KEY", false);
                    }
                    // Each toggle resends the whole setting set, including the current distance
                    // and area text.
                    orderSetting();
                }
            });

            ssPoolingCar.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean on) {
                    if (on) {
                        poolingCar = "1";
                        AppConfig.putPreference(OrderSettingActivity.this, "PC_KEY", true);
                    } else {
                        poolingCar = "0";
                        AppConfig.putPreference(OrderSettingActivity.this, "PC_KEY", false);
                    }
                    // Same as the special-car switch: poolingCar is updated first, then all
                    // settings are resent.
                    orderSetting();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // ivLeftImage comes from BaseActivity and is made clickable in initListener as the back
        // button.
        if (view == ivLeftImage) {
            finish();
        } else if (view == llReceiveRange) {

            // Distance choices are the strings 1, 5, 10 and 20; the dialog returns the chosen text
            // in its first callback argument.
            List<WheelGroup> groups = new ArrayList<>();
            WheelGroup day = new WheelGroup("1", null);
            WheelGroup week = new WheelGroup("5", null);
            WheelGroup week2 = new WheelGroup("10", null);
            WheelGroup week3 = new WheelGroup("20", null);
            groups.add(day);
            groups.add(week);
            groups.add(week2);
            groups.add(week3);

            WheelDialog dialog = new WheelDialog(this, groups, "接收距离");
            dialog.show();

            dialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String year, String month, String day, int flag1, int flag2, int flag3) {
                    Log.e(TAG, "mChangeAddressDialog year =" + year + ",month = " + month + ",day = " + day);

                    // Choosing 10 sets tvReceiveRange to "10" and the hint to 公里, so the row reads
                    // as 10 公里, and "10" is what orderSetting sends as gls.
                    tvReceiveRange.setText(year);
                    tvReceiveRangeHint.setText("公里");
                    // Keeps userEntity in step with the view; the request itself takes the value
                    // from tvReceiveRange.
                    userEntity.setGls(year);
                    orderSetting();
                }
            });
        } else if (view == llArea) {

            List<WheelGroup> groups = new ArrayList<>();
            // Only one destination option is offered, so choosing it always sets the area to 本市全境.
            WheelGroup week3 = new WheelGroup("本市全境", null);
            groups.add(week3);
            WheelDialog dialog = new WheelDialog(this, groups, "目的区域");
            dialog.show();

            dialog.setBirthdayListener(new WheelDialog.OnWheelDialogListener() {
                @Override
                public void onClick(String year, String month, String day, int flag1, int flag2, int flag3) {
                    //调用接口保存默认的区域
                    tvArea.setText(year);
                    // As with distance, userEntity is updated alongside the view, and orderSetting
                    // reads the area from tvArea.
                    userEntity.setEarea(year);
                    orderSetting();
                }
            });
        }
    }

    /**
     * 设置内容保存接口
     */
    public void orderSetting() {
        // An empty userid from the application's user entity stops the save and shows a toast
        // asking the driver to contact an administrator.
        if (!TextUtils.isEmpty(WbApplication.getUserEntity().getUserid())) {
            // Calls the USP_UPDATE_CHAUFFERINFO_EAREA_APP procedure through a Modify request; all
            // four settings travel together on every call.
            ProcRequest procRequest = new ProcRequest("Modify", "USP_UPDATE_CHAUFFERINFO_EAREA_APP");
            procRequest.addParam("userid", WbApplication.getUserEntity().getUserid());
            procRequest.addParam("pc", poolingCar);
            procRequest.addParam("zc", specialCar);
            procRequest.addParam("gls", tvReceiveRange.getText().toString().trim());
            String earea = tvArea.getText().toString().trim();
            // Maps the placeholder back to empty: if the area was never chosen, tvArea shows 未设置
            // and earea is sent as "".
            procRequest.addParam("earea", "未设置".equals(earea) ? "" : earea);
            // The request is handed to an anonymous HttpRequestTask, and its outcome arrives in
            // onResult.
            new HttpRequestTask<String>(procRequest) {
                @Override
                public void onResult(List<String> entities, String message, boolean success) {
                    if (success) {
                        // A success toast appears only when the server message is exactly 保存成功;
                        // any other successful reply is silent.
                        if (!TextUtils.isEmpty(message) && message.equals("保存成功")) {
                            ToastUtils.showToast(OrderSettingActivity.this, "设置成功");
                        }
                    } else {
                        // On failure the server's message is shown to the driver unchanged.
                        ToastUtils.showToast(OrderSettingActivity.this, message);
                    }
                }
            };
        } else {
            ToastUtils.showToast(this, "您的账号缺少userid值请联系管理员");
        }
    }
}
