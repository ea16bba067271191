/*
 * Shows a small dialog for a pushed event, titled by the orderType extra, whose button routes to
 * the matching screen. GetNewOrder_Receiver starts it with orderType and orderId; types 1 and 2
 * read as a new order, 3 a message, 4 a notice and 5 a completed withdrawal. Only types 1 and 5
 * act on the button, opening the order detail or the withdrawal record and closing the dialog.
 */
package com.qualaro.lqwbps.Receiver;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.account.ExtractRecordActivity;
import com.qualaro.lqwbps.activity.order.DetailOrderActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.utils.ActivityLifecycleTracker;

public class NewOrderDialogActivity extends AppCompatActivity {
    private TextView textView;
    private Button button;
    /**
     * Zero, also used when the intent lacks the extra, matches no title branch, so the layout's
     * own title text stays.
     */
    private int orderType = 0;
    private String orderId = "-1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neworderdialog);
        try {
            // Views are bound before the listener is set; an exception in either step is printed
            // and leaves the dialog showing with whatever was set so far.
            bindViews();
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        textView = (TextView) findViewById(R.id.tvTitle);
        button = (Button) findViewById(R.id.btOk);
        orderType = getIntent().getIntExtra("orderType", 0);
        // Null when the extra is missing, and then passed on as mainid unchanged.
        orderId = getIntent().getStringExtra("orderId");
    }

    private void setupViews() {


        if (1 == orderType || 2 == orderType) {

            textView.setText("您有新订单");

        } else if (3 == orderType) {

            textView.setText("您有新消息");

        } else if (4 == orderType) {

            textView.setText("您有新公告");

        } else if (5 == orderType) {

            textView.setText("提现已成功");

        }

        // 进入详情页面
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == orderType) {
                    // Types 2, 3 and 4 leave the dialog open when the button is pressed.
                    openOrderDetail();
                } else if (2 == orderType) {

                } else if (3 == orderType) {
                    //新消息

                } else if (4 == orderType) {
                    //新公告

                } else if (5 == orderType) {
                    //提现已成功
                    Intent extractRecord = new Intent(NewOrderDialogActivity.this, ExtractRecordActivity.class);
                    extractRecord.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(extractRecord);
                    finish();
                }

            }
        });
    }

    private void openOrderDetail() {
        try {
            // Same foreground flag update as the receiver's own openOrderDetail, so both paths set
            // it the same way.
            if (ActivityLifecycleTracker.isAppForeground()) {
                WbApplication.enabled = true;
            } else {
                WbApplication.enabled = false;
            }
            Intent newOrder = new Intent(NewOrderDialogActivity.this, DetailOrderActivity.class);
            newOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            newOrder.putExtra("mainid", orderId);
            newOrder.putExtra("type", "0");
            newOrder.putExtra("ordertype", "");
            startActivity(newOrder);
            // finish runs only after startActivity returns; if starting fails, the exception is
            // printed and the dialog stays.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
