/*
 * Shows one consignment bill passed in through the Intent and lets a driver call either party or
 * accept the bill. initData reads the bill, initView finds the views, and initListener attaches
 * listeners and then fills the views through DataToUI, so the views must already be found when it
 * runs. The bill held in mOrder feeds the display, both call buttons and the accept request.
 * Accepting posts the driver's details with the bill number; a response code of 1 shows a toast
 * and sets an OK result for the screen that opened this one.
 */
package com.qualaro.lqwbps.activity.wttx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.ListCallback;
import com.qualaro.lqwbps.request.ApiResult;
import com.qualaro.lqwbps.request.AppConfig;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.entity.WT_Order;
import com.qualaro.lqwbps.widget.ObservableScrollView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 托运委托详情界面
 */

public class PlatfromBillDetailActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    private ObservableScrollView sv_vehicle; //主滚动界面
    private RelativeLayout rl_title;  // 头部标题条
    private TextView tvBsite;  //起始站点
    private TextView tvEsite;  //目的站点
    private TextView tvS_name;  //托运人名
    private TextView tvS_phone;  //托运人手机号
    private TextView tvProduct;  //货品名
    private TextView tv_CarType;  //车型
    private TextView tvWeight;  //货物重量
    private TextView tvAccty_type; //付款方式
    private TextView tv_GoodInfo; //提货时间
    private ImageView ivS_phone; //托运人电话
    private ImageView ivR_phone; //收货人电话
    private TextView tvR_name;  //收货人名
    private TextView tvR_phone;  //收货人手机号
    private TextView tvFreight; //运费总计
    private TextView tvSure; // 接受

    /**
     * Bill read from the "Order" extra; when the extra is missing it stays null and initData
     * closes the screen.
     */
    private WT_Order mOrder=null;
    /**
     * The three patterns work together in DataToUI: sdf1 reads and prints the day, sdf2 reads a
     * full day-and-time value, and sdf prints only the HH:mm part of it.
     */
    private  SimpleDateFormat sdf =new SimpleDateFormat("HH:mm") ;
    private  SimpleDateFormat sdf1 =new SimpleDateFormat("yyyy-MM-dd") ;
    private  SimpleDateFormat sdf2 =new SimpleDateFormat("yyyy-MM-dd HH:mm") ;
    private  boolean isOper =false;


    @Override
    protected int getLayoutId() {
        return R.layout.wt_order_detail_activity;
    }

    @Override
    protected void initData() {
        // getSerializableExtra gives null when no "Order" extra was put, and the cast then also
        // yields null.
        mOrder= (WT_Order) getIntent().getSerializableExtra("Order");
        isOper= getIntent().getBooleanExtra("OperType",false);
        if(mOrder==null)
        {
          // finish() only asks for the screen to close and the code after it still runs, which is
          // why DataToUI checks mOrder again.
          finish();
        }
    }

    @Override
    protected void initView() {
        sv_vehicle = (ObservableScrollView) findViewById(R.id.sv_vehicle);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // Tapping the title bar closes the screen.
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvBsite = (TextView) findViewById(R.id.tvBsite);
        tvEsite = (TextView) findViewById(R.id.tvEsite);
        tvS_name = (TextView) findViewById(R.id.tvS_name);
        tvS_phone = (TextView) findViewById(R.id.tvS_phone);
        tvProduct = (TextView) findViewById(R.id.tvProduct);
        tv_CarType = (TextView) findViewById(R.id.tv_CarType);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvAccty_type = (TextView) findViewById(R.id.tvAccty_type);
        tv_GoodInfo = (TextView) findViewById(R.id.tv_GoodInfo);
        ivS_phone = (ImageView) findViewById(R.id.ivS_phone);
        ivR_phone = (ImageView) findViewById(R.id.ivR_phone);
        tvR_name = (TextView) findViewById(R.id.tvR_name);
        tvR_phone = (TextView) findViewById(R.id.tvR_phone);
        tvFreight = (TextView) findViewById(R.id.tvFreight);
        tvSure = (TextView) findViewById(R.id.tvSure);

    }

    @Override
    protected void initListener() {

        sv_vehicle.setScrollViewListener(this);
        ivS_phone.setOnClickListener(this);
        ivR_phone.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // Filled here, after initView has found every view, so each setText below has a view to
        // write to.
        DataToUI();

    }

    private void DataToUI() {
        if (mOrder == null) {
            // initData has finished the screen: there is no bill to show
            return;
        }
        tvBsite.setText(mOrder.getS_addr());
        tvEsite.setText(mOrder.getR_addr());
        tvS_name.setText(mOrder.getS_name());
        tvProduct.setText(mOrder.getGoodsname());
        // Weight and volume share one line, e.g. 12 and 0.5 give "12kg 0.5m³".
        tvWeight.setText(mOrder.getWeight()+"kg "+mOrder.getVolume()+"m³");
        // A pay method of "0" shows that the shipper pays; any other value shows that the
        // consignee pays.
        tvAccty_type.setText(mOrder.getPaymodth().equals("0")?"发货人付款":"收货人付款");
        tv_CarType.setText(mOrder.getCar_type());
        tvR_name.setText(mOrder.getR_name());
        tvFreight.setText("¥"+mOrder.getTotalfreight());
        tvR_phone.setText(mOrder.getR_phone());

        tv_GoodInfo.setText("");
        tvS_phone.setText(mOrder.getS_phone());
        tvR_phone.setText(mOrder.getR_phone());
        // Fallback text: the two raw pickup values joined by a dash, kept if the reformatting
        // below throws.
        String p=String.format("%s-%s",mOrder.getPickdate1(),mOrder.getPickdate2());
        // On success the text is the pickup day followed by a start-end time range, e.g.
        // "yyyy/MM/dd 08:00" and "yyyy/MM/dd 10:30" give "yyyy-MM-dd 08:00-10:30". sdf1 ignores
        // the time that follows the day. A value with no time part makes sdf2.parse throw, and a
        // null value also throws, so p keeps the fallback.
        try {
            // Slashes are turned into dashes first, so slash-separated dates also match the
            // yyyy-MM-dd and yyyy-MM-dd HH:mm patterns.
            p= String.format("%s %s-%s", sdf1.format(sdf1.parse(mOrder.getPickdate1().replace("/","-"))),
                sdf.format(sdf2.parse(mOrder.getPickdate1().replace("/","-"))), sdf.format(sdf2.parse(mOrder.getPickdate2().replace("/","-"))));
        }
        catch (Exception e)
        {
        }
        tv_GoodInfo.setText(p);



    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        if (scrollView == sv_vehicle) {
            // Scrolled past 200 the title bar is removed, below 200 it is shown again, and at
            // exactly 200 it keeps its current state.
            if (y > 200) {
                rl_title.setVisibility(View.GONE);
            } else if (y < 200) {
                rl_title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivR_phone) {
            Intent myIntentDial = new Intent();
            // ACTION_CALL places the call at once instead of opening the dialer, and it needs the
            // phone-call permission.
            myIntentDial.setAction("android.intent.action.CALL");
            myIntentDial.setData(Uri.parse("tel:" + mOrder.getR_phone()));
            startActivity(myIntentDial);
        } else if (v == ivS_phone) {
            Intent myIntentDial = new Intent();
            myIntentDial.setAction("android.intent.action.CALL");
            myIntentDial.setData(Uri.parse("tel:" + mOrder.getS_phone()));
            startActivity(myIntentDial);
        } else if (v == tvSure) {
            //司机接单
            UserEntity entity = WbApplication.getUserEntity();
            HashMap<String, String> param = new HashMap<>();
            // The driver is identified by the logged-in user's id, vehicle number, name and phone,
            // and wt_number ties the request to this bill.
            param.put("sjid", entity.getUserid());
            param.put("vehicleno", entity.getVehicleno());
            param.put("vehiclename", entity.getUsername());
            param.put("vehiclephone", entity.getUsermb());
            param.put("wt_number",mOrder.getWt_number());

            AppConfig.getInstance2().postRequest("ChaufferCatchOrder", param, new ListCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(ApiResult<List<String>> result) {
                    // Only the first data item is read, as a JSON string with an integer "code"; a
                    // missing or empty list shows the server's error message instead.
                    if (result.data != null && result.data.size() > 0) {
                        String flag = result.data.get(0);
                        try {
                            JSONObject jsonObject = new JSONObject(flag);
                            int code = jsonObject.getInt("code");
                            // Only code 1 counts as accepted; any other code, or a parse error
                            // caught below, leaves the screen as it is with no message.
                            if (code == 1) {
                                Toast toast= Toast.makeText(PlatfromBillDetailActivity.this, "已受理", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, -20);
                                ImageView imageCodeProject = new ImageView(PlatfromBillDetailActivity.this);
                                imageCodeProject.setImageResource(R.mipmap.pic_w_success);
                                // getView can return null for plain-text toasts on newer Android
                                // versions; the success image is then skipped and only the text
                                // shows.
                                LinearLayout toastView = (LinearLayout) toast.getView();
                                if (toastView != null) {
                                    toastView.addView(imageCodeProject, 0);
                                }
                                toast.show();
                                // Reports the acceptance to the screen that opened this one; this
                                // screen itself stays open.
                                setResult(Activity.RESULT_OK);
                            }
                        } catch (Exception ex) {

                        }
                    } else {
                        Toast.makeText(PlatfromBillDetailActivity.this, result.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
    }

}
