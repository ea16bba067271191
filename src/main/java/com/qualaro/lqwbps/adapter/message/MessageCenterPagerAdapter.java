/*
 * Drives a view pager from the given title list: its size is the page count, each entry is a tab
 * title, and getItem picks the fragment for a position.
 */
package com.qualaro.lqwbps.adapter.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qualaro.lqwbps.activity.message.MessageMsgFragment;
import com.qualaro.lqwbps.activity.message.MessageNoticeFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitleList = new ArrayList<>();

    public MessageCenterPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.mTitleList = titles;
    }

    @Override
    public Fragment getItem(int i) {
        // Index 0 gives a notice fragment and 1 a message fragment; any later index, such as 2
        // with three titles, falls back to a notice fragment.
        if (i == 0)
            return MessageNoticeFragment.newInstance();
        else if (i == 1)
            return MessageMsgFragment.newInstance();
        else
            return MessageNoticeFragment.newInstance();
    }

    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }

}
