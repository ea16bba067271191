/*
 * A dialog around a CalendarView with a title and OK and Cancel labels that reports a picked date
 * through its own OnClickListener interface. The constructor sets the layout and binds all views,
 * so the setters work right after construction. When isCancel is true, which is the default, every
 * day tapped in the calendar is sent to the listener at once and the dialog stays open. When it is
 * false, taps are ignored and only OK sends the calendar's current date and dismisses.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;

import java.util.Date;

public class DateDialog extends Dialog implements android.view.View.OnClickListener,
	CalendarView.OnDateChangeListener {
	public interface OnClickListener {
		void OnSelectDate(Date date);
	}

	private boolean isCancel = true;// 点击日历后是否直接回调所选日期
	private LinearLayout llbottom ;
	private TextView labTitle;
	private TextView labOK;
	private TextView labCancel;
	private CalendarView mCalendar;
	private DateDialog.OnClickListener listener;
	private View view_space;
	private Context mContext = null;

	public DateDialog(Context context) {
		this(context, R.style.DateDialog);
	}

	/**
	 * The content view must be set before InitUI, because findViewById looks in that layout.
	 */
	public DateDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.setContentView(R.layout.layout_date_dialog);
		mContext = context;
		InitUI();
	}

	private void InitUI() {
		labTitle = (TextView) findViewById(R.id.labTitle);
		labCancel = (TextView) findViewById(R.id.labCacel);
		labOK = (TextView) findViewById(R.id.labOK);
		mCalendar = (CalendarView) findViewById(R.id.calendarView);
		view_space = (View)findViewById(R.id.view_space);
		llbottom = (LinearLayout)findViewById(R.id.llbottom) ;
		labOK.setOnClickListener(this);
		labCancel.setOnClickListener(this);
		mCalendar.setOnDateChangeListener(this);
	}

	public void setOnClickListener(DateDialog.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		labTitle.setText(title);
	}

	/**
	 * 设置默认日期
	 */
	public void setDate(@NonNull int year, @NonNull int month, @NonNull int dayOfMonth) {
		// Date(int, int, int) counts the year from 1900 and the month from 0, as in onSelectedDayChange.
		setDate(new Date(year - 1900, month, dayOfMonth));
	}

	/**
	 * 设置默认日期
	 */
	public void setDate(Date date) {
		setDate(date.getTime());
	}

	/**
	 * 设置默认日期
	 */
	public void setDate(long date) {
		// Takes milliseconds since the epoch, the form both the Date and int overloads end up
		// passing.
		mCalendar.setDate(date);
	}

	/**
	 * 选择日期后是否直接回调，为true时隐藏底部按钮
	 */
	public void setCanceled(boolean isCancel) {
		this.isCancel = isCancel;
		// Visibility changes only when this is called, so until then the spacer and the bottom
		// buttons look as the layout defines them.
		view_space.setVisibility(isCancel ? View.GONE : View.VISIBLE);
		llbottom.setVisibility(isCancel ? View.GONE : View.VISIBLE);
	}

	/**
	 * 获取当前日期
	 */
	public Date getDate() {
		// getDate1 returns the same value as raw milliseconds.
		return new Date(mCalendar.getDate());
	}

	public long getDate1(){
		return mCalendar.getDate();
	}

	@Override
	public void onClick(View v) {
		if (v == labOK) {
			// With no listener, OK just closes the dialog.
			if (listener != null)
				listener.OnSelectDate(new Date(mCalendar.getDate()));
			dismiss();
		} else if (v == labCancel) {
			dismiss();
		}
	}

	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month,
			int dayOfMonth) {
		// Nothing happens in the confirm mode; the date is read later from the calendar when OK is
		// clicked.
		if (isCancel) {
			// A change of 2020, month 0, day 15 becomes Date(120, 0, 15), which is January 15,
			// 2020 at local midnight.
			if (listener != null)
				listener.OnSelectDate(new Date(year - 1900, month, dayOfMonth));
		}
	}
}
