/*
 * Shows a two-tab message center. initData fills the tab titles, initView binds the tab strip and
 * the pager, and initListener sets up the title bar and then connects a pager adapter built from
 * those titles to the tabs. showMessageViewPaper therefore needs both initData and initView to
 * have run first. The back image in the title bar finishes the activity.
 */
package com.qualaro.lqwbps.activity.message;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.message.MessageCenterPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心Activity
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tlMessageCategory;
    private ViewPager vpMessage;
    private List<String> mTitleList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.message_center_activity;
    }

    @Override
    protected void initData() {
        try {
            // Clearing first keeps exactly two titles even if initData runs more than once.
            mTitleList.clear();
            mTitleList.add("公告");
            mTitleList.add("消息");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            tlMessageCategory = (TabLayout) obtainView(R.id.tlMessageCategory);
            vpMessage = (ViewPager) obtainView(R.id.vpMessage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        try {
            setCenterTitle("消息中心");
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(this);
            showMessageViewPaper();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == ivLeftImage) {
            this.finish();
        }
    }


    /**
     * 消息页面ViewPaper填充
     */
    public void showMessageViewPaper() {
        // The title list is passed as it stands, so its order, "公告" then "消息", is the order of the
        // pages; setupWithViewPager then takes the tab labels from the adapter and keeps tab and
        // page selection in step.
        MessageCenterPagerAdapter mMessageCenterPaperAdapter = new MessageCenterPagerAdapter(getSupportFragmentManager(), mTitleList);
        vpMessage.setAdapter(mMessageCenterPaperAdapter);
        tlMessageCategory.setupWithViewPager(vpMessage);
    }
}
