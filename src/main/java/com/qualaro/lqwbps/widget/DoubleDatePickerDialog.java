/*
 * Shows two date pickers in one alert dialog and hands both chosen dates to the caller's listener
 * when the positive button is pressed. The dialog itself listens to both buttons. The pickers are
 * initialised once, in the constructor, from the given dates.
 */
package com.qualaro.lqwbps.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.qualaro.lqwbps.R;

/**
 * 选择起止两个日期的对话框，确定时回调两个日期（月份从 0 起）
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker startPicker;
    private final DatePicker endPicker;
    private final OnDateSetListener callBack;

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
                                  int startYear, int startMonth, int startDay,
                                  int endYear, int endMonth, int endDay, boolean isDayVisible) {
        super(context, theme);
        this.callBack = callBack;
        // Both buttons route to onClick below; only the positive one leads to a callback.
        setButton(BUTTON_POSITIVE, "确 定", this);
        setButton(BUTTON_NEGATIVE, "取 消", this);
        // Inflated with no parent because the dialog installs it as its own content view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_double_date_picker, null);
        setView(view);
        startPicker = (DatePicker) view.findViewById(R.id.datePickerStart);
        endPicker = (DatePicker) view.findViewById(R.id.datePickerEnd);
        // A null change listener means picker edits are read only when the positive button is
        // pressed.
        startPicker.init(startYear, startMonth, startDay, null);
        endPicker.init(endYear, endMonth, endDay, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel and a null listener both skip the callback; the alert dialog still closes on
        // either button. Months come from getMonth, which counts from 0, so March is passed as 2.
        if (which == BUTTON_POSITIVE && callBack != null) {
            callBack.onDateSet(startPicker, startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                    endPicker, endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
        }
    }
}
