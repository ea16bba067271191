/*
 * Lets the user pick a year and a month on two wheel pickers and returns the pair as one string.
 * initData fills the year list with the last hundred years and the month list with twelve months,
 * and records the index of the current year and month. initView looks up the views. initListener
 * then builds the adapters from those lists and indexes, so both earlier steps must already have
 * run. Each wheel change stores the selected label in mYearStr or mMonthStr and rewrites tvDate.
 * The right title button sends the same string back as the "result" extra with RESULT_OK.
 */
package com.qualaro.lqwbps.activity.account;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.widget.AbstractWheelTextAdapter;
import com.qualaro.lqwbps.widget.OnWheelChangedListener;
import com.qualaro.lqwbps.widget.OnWheelScrollListener;
import com.qualaro.lqwbps.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class IncomeExpenditureDateActivity extends BaseActivity implements View.OnClickListener
{
    // 年份
    private WheelView mYearWheelView;
    /**
     * Index of the current year in mYearList, set by initYear and used as the year wheel's
     * starting position.
     */
    private int nowYearId = 0;
    private CalendarTextAdapter mYearAdapter;
    private String mYearStr;

    // 月份
    private WheelView mMonthWheelView;
    /**
     * Index of the current month in mMonthList; for current month m it is m - 1.
     */
    private int nowMonthId = 0;
    private CalendarTextAdapter mMonthAdapter;
    private String mMonthStr;

    /**
     * Wheel labels, each a number followed by 年 or 月; each adapter keeps a reference to the same
     * list object, not a copy.
     */
    private ArrayList<String> mYearList = new ArrayList<String>();
    private ArrayList<String> mMonthList = new ArrayList<String>();


    // 字体最大最小值
    private final int MAX_TEXT_SIZE = 24;
    private final int MIN_TEXT_SIZE = 16;
    private TextView tvDate;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_income_expenditure_date;
    }

    @Override
    protected void initData()
    {
        try
        {
            // 初始化年份数据
            initYear();
            // 初始化月份数据
            initMonth();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView()
    {
        try
        {
            tvDate = obtainView(R.id.tvDate);
            mYearWheelView = obtainView(R.id.wv_birth_year);
            mMonthWheelView = obtainView(R.id.wv_birth_month);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener()
    {
        // If any step throws, for example on an empty year list, the remaining steps are skipped,
        // including the adapters and the initial tvDate text, and the exception is only printed.
        try
        {
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(this);

            setCenterTitle("选择时间");

            setRightTitle("完成");
            setRightTitleColor(getResources().getColor(R.color.mineAccountRightTitleColor));
            setRightTitleTextClick(this);

            // 设置"年"的显示数据
            initYearAdapter();
            // 设置"月"的显示数据
            initMonthAdapter();
            // 设置"年"的监听
            initYearListener();
            // 设置"月"的监听
            initMonthListener();


            // 更新日期
            setDate(replaceYear(mYearStr), replaceMonth(mMonthStr));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == ivLeftImage)
        {
            finish();
        }
        else if (v == tvRightTitle)
        {
            // replaceMonth pads the month to two digits, so the result is the year digits followed
            // by a two-digit month; "5月" contributes "05".
            String yearAndMonth = replaceYear(mYearStr) + replaceMonth(mMonthStr);

            Log.e("yearAndMonth", yearAndMonth);

            Intent intent = new Intent();
            intent.putExtra("result", yearAndMonth);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 设置年份监听
     */
    private void initYearListener()
    {
        mYearWheelView.addChangingListener(new OnWheelChangedListener()
        {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // Enlarges the newly selected label, then rebuilds tvDate from the new year and
                // the last stored month, so the label always shows both parts.
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mYearAdapter);
                mYearStr = mYearList.get(wheel.getCurrentItem()) + "";
                String year = replaceYear(mYearStr);
                String month = replaceMonth(mMonthStr);
                setDate(year, month);
            }
        });

        mYearWheelView.addScrollingListener(new OnWheelScrollListener()
        {

            @Override
            public void onScrollingStarted(WheelView wheel)
            {
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {
                // Reapplies the large and small text sizes once scrolling stops, using the item
                // the wheel settled on.
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mYearAdapter);
            }
        });
    }

    /**
     * 设置月份监听
     */
    private void initMonthListener()
    {
        mMonthWheelView.addChangingListener(new OnWheelChangedListener()
        {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mMonthAdapter);
                // mMonthStr is what onClick returns, so it must follow every wheel change.
                mMonthStr = mMonthList.get(wheel.getCurrentItem());
                String year = replaceYear(mYearStr);
                String month = replaceMonth(mMonthStr);
                setDate(year, month);

            }
        });

        mMonthWheelView.addScrollingListener(new OnWheelScrollListener()
        {

            @Override
            public void onScrollingStarted(WheelView wheel)
            {
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mMonthAdapter);
            }
        });
    }

    /**
     * 初始化年
     */
    private void initYearAdapter()
    {
        // Needs initYear to have run, since the list and nowYearId come from there; with an empty
        // list the get below throws IndexOutOfBoundsException.
        mYearAdapter = new CalendarTextAdapter(this, mYearList, nowYearId, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        mYearWheelView.setVisibleItems(5);
        mYearWheelView.setViewAdapter(mYearAdapter);
        mYearWheelView.setCurrentItem(nowYearId);
        // Seeds mYearStr so setDate and onClick have a value before the wheel is ever moved.
        mYearStr = mYearList.get(nowYearId);
    }

    private void initMonthAdapter()
    {
        mMonthAdapter = new CalendarTextAdapter(this, mMonthList, nowMonthId, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        mMonthWheelView.setVisibleItems(5);
        mMonthWheelView.setViewAdapter(mMonthAdapter);
        mMonthWheelView.setCurrentItem(nowMonthId);
        mMonthStr = mMonthList.get(nowMonthId);
    }

    /**
     * 初始化年
     */
    private void initYear()
    {
        Calendar calendar = Calendar.getInstance();
        int currenYear = calendar.get(Calendar.YEAR);

        // 设置年份数据
        mYearList.clear();
        // Loop runs i = 0 to 99, giving 100 entries from the current year minus 99 up to the
        // current year; the match is the last entry, so nowYearId ends as 99.
        int COUNT = 99;
        for (int i = 0; i <= COUNT; i++)
        {
            int years = currenYear - COUNT + i;
            mYearList.add(years + "年");
            if (currenYear == years)
            {
                nowYearId = mYearList.size() - 1;
            }
        }
    }

    /**
     * 初始化月
     */
    private void initMonth()
    {
        // 设置月份数据
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, matching the labels built
        // below.
        int currenMonth = calendar.get(Calendar.MONTH) + 1;

        mMonthList.clear();
        for (int i = 1; i <= 12; i++)
        {
            mMonthList.add(i + "月");
            if (i == currenMonth)
            {
                nowMonthId = mMonthList.size() - 1;
            }
        }
    }

    /**
     * 计算字的大小
     *
     * @param curriteItemText 当前文字对象
     * @param adapter         当前适配器
     */
    public void setTextViewSize(String curriteItemText, CalendarTextAdapter adapter)
    {
        // Every view from getTestViews gets MIN_TEXT_SIZE except those whose text equals the
        // selected label, which get MAX_TEXT_SIZE; matching is by text, so equal labels would all
        // be enlarged.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++)
        {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText))
            {
                textvew.setTextSize(MAX_TEXT_SIZE);
            }
            else
            {
                textvew.setTextSize(MIN_TEXT_SIZE);
            }
        }
    }

    /**
     * Wheel adapter over a list of labels: the item count and item text come straight from the
     * list. The item layout, its tempValue text view, the starting item and both text sizes are
     * handed to AbstractWheelTextAdapter.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter
    {
        ArrayList<String> list;

        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize)
        {
            super(context, R.layout.item_birth_year, R.id.tempValue, currentItem, maxsize, minsize);
            this.list = list;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent)
        {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount()
        {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index)
        {
            return list.get(index);
        }
    }

    private String replaceYear(String str)
    {
        // Removes 年 from a year label, leaving only the digits; a null argument throws
        // NullPointerException.
        return str.replace("年", "");
    }

    private String replaceMonth(String str)
    {
        // Removes 月, then prefixes 0 when a single digit remains: "5月" gives "05" and "12月" gives
        // "12", so month labels built here always yield two characters.
        String temp = str.replace("月", "");

        if (temp.length() < 2)
        {
            temp = 0 +temp;
        }

        return temp;
    }

    private void setDate(String year, String month)
    {
        // Year and two-digit month are joined with no separator, the same string onClick returns.
        tvDate.setText(year + month);
    }

}
