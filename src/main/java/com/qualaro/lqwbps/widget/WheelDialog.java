/*
 * Lets the user pick from up to three levels of nested choices using three linked wheels, where
 * each entry's child list feeds the next wheel. onCreate builds the first wheel from the given
 * list and the second and third wheels from the first entry's children. A wheel whose list is null
 * or empty is hidden. Change listeners rebuild the next wheel's adapter when a higher wheel moves
 * and keep the selected texts and indexes in fields. The confirm button hands those fields to the
 * registered listener before dismissing. Other clicks dismiss, except clicks on the inner panel. A
 * shared helper enlarges the matching item text and shrinks the rest.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.WheelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择Dialog
 */
public class WheelDialog extends Dialog implements View.OnClickListener {
	/**
	 * Sizes for the highlighted item and for all others. They are passed to every adapter and used
	 * by setTextViewSize.
	 */
	private int maxTextSize = 24;
	private int minTextSize = 14;
	/**
	 * Current pick per level, starting at index 0 with empty text.
	 */
	private int selectYearIndex = 0,selectMonthIndex = 0,selectDayIndex = 0;
	private String selectYear = "",selectMonth = "",selectDay = "";

	private View vChangeBirth, vChangeBirthChild;
	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;

	private TextView btnSure,btnCancel;

	private CalendarTextAdapter mYearAdapter;
	private CalendarTextAdapter mMonthAdapter;
	private CalendarTextAdapter mDaydapter;

	private Context context;
	private OnWheelDialogListener onBirthListener;
	private String title;
	/**
	 * list2 and list3 hold the child lists shown on the second and third wheels; the change
	 * listeners index into them.
	 */
	private List<WheelGroup> list;
	private List<WheelGroup> list2;
	private List<WheelGroup> list3;
	/**
	 * The list needs at least one entry, because onCreate reads its first item.
	 */
	public WheelDialog(Context ctx,List<WheelGroup> list,String title) {
		super(ctx, R.style.ShareDialog);
		this.context = ctx;
		this.list = list;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_dialog_wheel);
		wvYear = (WheelView) findViewById(R.id.wv_birth_year);
		wvMonth = (WheelView) findViewById(R.id.wv_birth_month);
		wvDay = (WheelView) findViewById(R.id.wv_birth_day);

		vChangeBirth = findViewById(R.id.ly_myinfo_changebirth);
		vChangeBirthChild = findViewById(R.id.ly_myinfo_changebirth_child);

		btnSure = (TextView) findViewById(R.id.btn_myinfo_sure);
		btnCancel = (TextView) findViewById(R.id.btn_myinfo_cancel);

		TextView tvTitle = (TextView)findViewById(R.id.tv_share_title);
		tvTitle.setText(title);

		vChangeBirth.setOnClickListener(this);
		vChangeBirthChild.setOnClickListener(this);

		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		selectYearIndex = 0;
		// Preselects the first entry, so confirming without scrolling returns it.
		selectYear = list.get(0).getItem();
		// 年
		mYearAdapter = new CalendarTextAdapter(context, list, 0, maxTextSize, minTextSize);
		wvYear.setVisibleItems(5);
		wvYear.setViewAdapter(mYearAdapter);
		wvYear.setCurrentItem(0);
		//选择年发生变化
		wvYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectYearIndex = wheel.getCurrentItem();
				selectYear = list.get(selectYearIndex).getItem();
				list2 = list.get(wheel.getCurrentItem()).getList();
				// With no children under the new entry, both lower wheels are hidden and their
				// picks cleared. The listener returns before building a month adapter.
				if(list2 == null || list2.size() <= 0) {
					wvMonth.setVisibility(View.GONE);
					wvDay.setVisibility(View.GONE);
					selectMonthIndex = 0;
					selectMonth = "";
					selectDayIndex = 0;
					selectDay = "";
					return;
				}else{
					wvMonth.setVisibility(View.VISIBLE);
				}
				// Moving the first wheel restarts the second wheel at its first child; for
				// example, moving to entry 2 selects entry 2's child 0.
				selectMonthIndex = 0;
				selectMonth = list2.get(0).getItem();
				// 月
				mMonthAdapter = new CalendarTextAdapter(context, list2, 0, maxTextSize, minTextSize);
				wvMonth.setVisibleItems(5);
				wvMonth.setViewAdapter(mMonthAdapter);
				wvMonth.setCurrentItem(0);
			}
		});
		// 添加文字改变监听,年
		wvYear.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				// Only scroll end resizes labels on the first and second wheels; the change
				// listeners there do not.
				String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
				setTextViewSize(currentText, mYearAdapter);
			}
		});

		// The second and third wheels are built from the first entry's children when the dialog
		// opens. Their listeners are always added, so later entries with children also work.
		list2 = list.get(0).getList();
		if(list2 == null || list2.size() <= 0) {
			wvMonth.setVisibility(View.GONE);
		}else{
			wvMonth.setVisibility(View.VISIBLE);
			selectMonth = list2.get(0).getItem();
			// 月
			mMonthAdapter = new CalendarTextAdapter(context, list2, 0, maxTextSize, minTextSize);
			wvMonth.setVisibleItems(5);
			wvMonth.setViewAdapter(mMonthAdapter);
			wvMonth.setCurrentItem(0);
		}
		wvMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectMonthIndex = wheel.getCurrentItem();
				// Indexes into the list2 set by the last first-level change, so the two wheels
				// stay consistent.
				selectMonth = list2.get(selectMonthIndex).getItem();
				list3 = list2.get(selectMonthIndex).getList();
				// Hides the day wheel but leaves selectDay and selectDayIndex as they were.
				if(list3 == null || list3.size() <= 0){
					wvDay.setVisibility(View.GONE);
					return;
				}else{
					wvDay.setVisibility(View.VISIBLE);
				}
				selectDayIndex = 0;
				selectDay = list3.get(0).getItem();
				// 日
				mDaydapter = new CalendarTextAdapter(context, list3, 0, maxTextSize, minTextSize);
				wvDay.setVisibleItems(5);
				wvDay.setViewAdapter(mDaydapter);
				wvDay.setCurrentItem(0);
			}
		});
		wvMonth.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
				setTextViewSize(currentText, mMonthAdapter);
			}
		});


		// Guarded because list2 may be null or empty, in which case there is no second-level entry
		// to take children from.
		list3 = (list2 == null || list2.size() <= 0) ? null : list2.get(0).getList();
		if(list3 == null || list3.size() <= 0){
			wvDay.setVisibility(View.GONE);
		}else{
			wvDay.setVisibility(View.VISIBLE);
			selectDayIndex = 0;
			selectDay = list3.get(0).getItem();
			// 日
			mDaydapter = new CalendarTextAdapter(context, list3, 0, maxTextSize, minTextSize);
			wvDay.setVisibleItems(5);
			wvDay.setViewAdapter(mDaydapter);
			wvDay.setCurrentItem(0);
		}
		wvDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The day wheel takes its text from the adapter rather than from list3, and
				// resizes labels on every change as well as at scroll end.
				selectDayIndex = wheel.getCurrentItem();
				String currentText = (String) mDaydapter.getItemText(selectDayIndex);
				setTextViewSize(currentText, mDaydapter);
				selectDay = currentText;
			}
		});
		wvDay.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mDaydapter.getItemText(wheel.getCurrentItem());
				setTextViewSize(currentText, mDaydapter);
			}
		});
	}

	public void setBirthdayListener(OnWheelDialogListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		// Confirm reports the stored picks as they are, including empty text for levels that were
		// cleared.
		if (v == btnSure) {
			if(this.onBirthListener != null){
				this.onBirthListener.onClick(selectYear,selectMonth,selectDay,selectYearIndex,selectMonthIndex,selectDayIndex);
			}
		}else if (v == vChangeBirthChild) {
			return;
		}
		dismiss();

	}



	public interface OnWheelDialogListener {
		void onClick(String year, String month, String day, int selectYearIndex,int selectMonthIndex,int selectDayIndex);
	}

	/** 
	 * 设置字体大小
	 * @param curriteItemText
	 * @param adapter
	 */  
	public void setTextViewSize(String curriteItemText, CalendarTextAdapter adapter) {
		// Compares each cached label with the given text: matches get maxTextSize (24) and all
		// others get minTextSize (14), so duplicate texts are all enlarged.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textview = (TextView) arrayList.get(i);
			currentText = textview.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textview.setTextSize(maxTextSize);
			} else {
				textview.setTextSize(minTextSize);
			}
		}
	}
	/** 
	 * 滚轮文字适配器
	 */  
	private class CalendarTextAdapter extends AbstractWheelTextAdapter {
		List<WheelGroup> list;

		protected CalendarTextAdapter(Context context, List<WheelGroup> list, int currentItem, int maxsize, int minsize) {  
			super(context, R.layout.item_birth_year,0, currentItem, maxsize, minsize); 
			this.list = list;
			setItemTextResource(R.id.tempValue); 
		}  

		@Override  
		public View getItem(int index, View cachedView, ViewGroup parent) {  
			View view = super.getItem(index, cachedView, parent);  
			return view;  
		}  

		@Override
		public int getItemsCount() {  
			// Count and labels come straight from the given list, so the wheel shows exactly its
			// entries in order.
			return list.size();
		}  

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index).getItem();
		}
	}  
}
