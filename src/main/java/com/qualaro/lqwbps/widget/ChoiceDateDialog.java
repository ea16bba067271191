/*
 * Shows a dialog for choosing a date range in one of two ways: tapping one of five preset labels
 * in a three-column grid, or tapping the start or end text to open a DoubleDatePickerDialog. The
 * picker writes both texts with " 00:00:00" and " 23:59:59" suffixes and keeps the chosen values
 * in the mstart/mend fields for the next open. Presets compute the range from the current Calendar
 * and finish at once, while OK sends the current field text. onFinish passes the start and end
 * strings unchanged to the nested listener and then dismisses, and Cancel dismisses and then calls
 * a separate cancel listener.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.qualaro.lqwbps.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChoiceDateDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gvMenu;
    private TextView labCancel,labOK,labTitle,tbStartDate,tbEndDate;

    private Context mContent;
    private DateDialog dateDialog;
    /**
     * -1 in mstartYear means the picker has not been opened yet. The first open seeds both dates
     * with today, and later opens reuse the last values from onDateSet.
     */
    int mstartYear=-1,mstartMonthOfYear, mstartDayOfMonth;
    int mendYear, mendMonthOfYear,mendDayOfMonth;

    private OnClickListener Listener;
    private View.OnClickListener calcelListener;

    /**
     * onItemClick matches on these exact strings, so the labels and the switch cases must stay in
     * step.
     */
    private String[] srtdata ={"今天","昨天","前三日","本月","本年"};

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    /**
     * InitUI sets the content view itself, so it can be called straight after super without an
     * earlier setContentView.
     */
    public ChoiceDateDialog(Context content, int theme){
        super(content, theme);
        mContent = content;
        InitUI();
    }
    public ChoiceDateDialog(Context context) {
        this(context,R.style.DateDialog);
    }

    private void InitUI(){
        setContentView(R.layout.layout_choicedate_dialog);
        dateDialog = new DateDialog(mContent);

        gvMenu =(GridView)findViewById(R.id.gv_menu);

        labCancel=(TextView)findViewById(R.id.labCacel);
        labOK = (TextView)findViewById(R.id.labOK);
        labTitle=(TextView)findViewById(R.id.labTitle);


        tbStartDate=(TextView)findViewById(R.id.tbStartDate);
        tbEndDate=(TextView)findViewById(R.id.tbEndDate);

        gvMenu.setNumColumns(3);
        gvMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉黄色框
        ArrayAdapter<String> listAdapter ;
        listAdapter = new ArrayAdapter<>(mContent, R.layout.layout_search_list_item, android.R.id.text1,srtdata);
        gvMenu.setAdapter(listAdapter);
        gvMenu.setOnItemClickListener(this);

        labOK.setOnClickListener(this);
        labCancel.setOnClickListener(this);
        // Here the date fields are plain TextViews with click listeners, not touch listeners, so
        // an ordinary click opens the picker.
        tbStartDate.setOnClickListener(this);
        tbEndDate.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // The initial range spans the whole of today, from midnight to the last second, and OK
        // sends these strings as they are.
        tbStartDate.setText(sdf.format(calendar.getTime())+" 00:00:00");
        tbEndDate.setText(sdf.format(calendar.getTime())+" 23:59:59");
    }

    public void setOnClickListener(OnClickListener listener){
        Listener = listener;
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        this.calcelListener = listener;
    }

    public void setTitle(String value){labTitle.setText(value);}

    @Override
    public void onClick(View v) {
        if(v==labOK) {
            onFinish(tbStartDate.getText().toString(), tbEndDate.getText().toString());
        }else if (v==tbStartDate || v == tbEndDate){
            // A click is ignored while dateDialog is showing. The picker opened below is a
            // separate DoubleDatePickerDialog.
            if(dateDialog != null && !dateDialog.isShowing()){
                Calendar calendar = Calendar.getInstance();
                if(mstartYear == -1){
                    mendYear = calendar.get(Calendar.YEAR);
                    mendMonthOfYear = calendar.get(Calendar.MONTH);
                    mendDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    mstartYear = calendar.get(Calendar.YEAR);
                    mstartMonthOfYear = calendar.get(Calendar.MONTH);
                    mstartDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(mContent, 0,
                        new DoubleDatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker startDatePicker,int startyear,int startmonthOfYear,int startdayOfMonth,DatePicker endDatePicker,int endyear,int endmonthOfYear,int enddayOfMonth) {
                                mstartYear = startyear;
                                mstartMonthOfYear = startmonthOfYear;
                                mstartDayOfMonth = startdayOfMonth;
                                mendYear = endyear;
                                mendMonthOfYear = endmonthOfYear;
                                mendDayOfMonth = enddayOfMonth;
                                // Picker months are zero-based, hence the +1, and %d leaves
                                // single-digit months and days unpadded, so month index 0 with day
                                // 3 gives year-1-3 plus the time suffix.
                                String startdate = String.format("%d-%d-%d", startyear, startmonthOfYear + 1, startdayOfMonth);
                                String enddate = String.format("%d-%d-%d", endyear, endmonthOfYear + 1, enddayOfMonth);
                                tbStartDate.setText(startdate+" 00:00:00");
                                tbEndDate.setText(enddate+" 23:59:59");
                            }
                        }, mstartYear, mstartMonthOfYear, mstartDayOfMonth, mendYear, mendMonthOfYear, mendDayOfMonth, true);
                dialog.show();
            }
        }else if (v==labCancel) {
            // Dismissing comes first, so the cancel listener runs after the dialog has closed.
            dismiss();
            if (calcelListener!=null){calcelListener.onClick(v);}
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String sstartdate="",senddate="";
        Calendar date= Calendar.getInstance();
        switch (srtdata[position])
        {
            case "今天":
                sstartdate =  sdf.format(date.getTime());
                // Preset starts carry no time suffix, but every preset end gets " 23:59:59". This
                // differs from the field text, where the start has " 00:00:00".
                senddate=sstartdate+" 23:59:59";
                break;
            case "昨天":
                date.add(Calendar.DATE,-1);
                sstartdate = sdf.format(date.getTime());
                senddate=sdf.format(date.getTime())+" 23:59:59";
                break;
            // The end is captured before subtracting, so the range covers four calendar days: from
            // three days ago through today.
            case "前三日":
                senddate=sdf.format(date.getTime())+" 23:59:59";
                date.add(Calendar.DATE,-3);
                sstartdate = sdf.format(date.getTime());
                break;
            case "本月":

                date.setTime(new Date());
                date.set(Calendar.MONTH, date.get(Calendar.MONTH));
                date.set(Calendar.DATE, 1);
                sstartdate = sdf.format(date.getTime());
                // After the day is set to 1, getActualMaximum returns the current month's length,
                // such as 30 for April, which becomes the end day.
                date.set(Calendar.DATE, date.getActualMaximum(Calendar.DATE));
                senddate = sdf.format(date.getTime())+" 23:59:59";
                break;
            case "前三月":
            case "前六月":
                break;
            case "本年":
                date.set(Calendar.MONTH, Calendar.JANUARY);
                date.set(Calendar.DATE, 1);
                sstartdate = sdf.format(date.getTime());
                // December is set while the day is still 1, so the maximum read is December's 31.
                date.set(Calendar.MONTH, Calendar.DECEMBER);//getActualMaximum(int field)  返回当前日期所在月份的最小值，或最大值
                date.set(Calendar.DATE, date.getActualMaximum(Calendar.DATE));//设置为当月的最后一天
                senddate = sdf.format(date.getTime())+" 23:59:59";
                break;
        }
        // Labels without a matching case would leave both strings empty, but onFinish still
        // reports them and dismisses.
        onFinish(sstartdate,senddate);

    }
    /**
     * The strings go to the listener exactly as built, so the caller receives whatever suffix
     * convention produced them.
     */
    private void onFinish(String sstartdate,String senddate){
        if(Listener != null)
            Listener.OnClick(sstartdate,senddate);
        dismiss();
    }


    public interface OnClickListener {
        /**
         * Called once per confirmed range, with the start and end strings, before the dialog is
         * dismissed.
         */
        void OnClick(String StartDate,String EndDate);
    }

}
