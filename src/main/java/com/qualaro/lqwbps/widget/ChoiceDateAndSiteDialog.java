/*
 * Shows a dialog for choosing a date range in one of two ways: tapping one of five preset labels
 * in a three-column grid, or tapping a start or end date field to open a DoubleDatePickerDialog. A
 * preset computes both dates from the current Calendar and finishes at once. Picker results are
 * written into the two EditTexts and kept in the mstart/mend fields, so the next picker opens on
 * the last choice. Both the preset path and the OK button end in onFinish, which passes the range
 * and two empty strings to the registered listener and then dismisses. Cancel dismisses and then
 * calls a separate cancel listener.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The dialog is itself the handler for grid item clicks, button clicks and touches on the date
 * fields, so each callback tells its sources apart by comparing the view reference.
 */
public class ChoiceDateAndSiteDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private GridView gvMenu;
    private TextView labCancel,labOK,labTitle;
    private EditText tbStartDate,tbEndDate;

    private Context mContext;
    private LinearLayout llStartDate,llEndDate;
    private DateDialog dateDialog;
    /**
     * mstartYear == -1 marks that no picker has been opened yet. The first open seeds all six
     * fields from the current Calendar, and later opens reuse whatever onDateSet stored.
     */
    int mstartYear=-1,mstartMonthOfYear, mstartDayOfMonth;
    int mendYear, mendMonthOfYear,mendDayOfMonth;

    /**
     * onItemClick switches on the label text rather than the position. Renaming a label here means
     * the matching case string in onItemClick must change with it.
     */
    private String[] srtdata ={"今天","昨天","前三日","本月","本年"};
    private Boolean mIshowBsite = true;

    /**
     * Zero-padded year-month-day in the device locale, used for the initial field text and for
     * every preset range.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * This is the nested two-date OnClickListener declared at the bottom of this class, not
     * View.OnClickListener, which is the type of the cancel listener below.
     */
    private OnClickListener Listener;

    private View.OnClickListener calcelListener;
    private SearchDialog bseiteDialog=null,eseiteDialog=null;
    private EditText mSelectView = null;
    private LinearLayout mSelectllView = null;


    /**
     * The content view must be set before InitUI, because InitUI looks up every child view by id.
     */
    public ChoiceDateAndSiteDialog(Context context, int theme){
        super(context, theme);
        mContext = context;
        setContentView(R.layout.layout_choicedate_site_dialog);
        InitUI();
    }
    public ChoiceDateAndSiteDialog(Context context) {
        this(context,R.style.DateDialog);
    }
    public ChoiceDateAndSiteDialog(Context context,Boolean ishowbsite){
        this(context);
        mContext = context;
        mIshowBsite = ishowbsite;
        setContentView(R.layout.layout_choicedate_site_dialog);
        InitUI();
    }
    private void InitUI(){

        gvMenu =(GridView)findViewById(R.id.gv_menu);
        labCancel=(TextView)findViewById(R.id.labCacel);
        labOK = (TextView)findViewById(R.id.labOK);
        labTitle=(TextView)findViewById(R.id.labTitle);

        tbStartDate=(EditText)findViewById(R.id.tbStartDate);
        tbEndDate=(EditText)findViewById(R.id.tbEndDate);

        llStartDate=(LinearLayout)findViewById(R.id.llStartDate);
        llEndDate=(LinearLayout)findViewById(R.id.llEndDate);

        gvMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉黄色框
        dateDialog = new DateDialog(mContext);
        gvMenu.setNumColumns(3);

        ArrayAdapter<String> listAdapter ;
        // Each grid cell inflates layout_search_list_item and shows its label in the
        // android.R.id.text1 view inside it.
        listAdapter = new ArrayAdapter<>(mContext, R.layout.layout_search_list_item, android.R.id.text1,srtdata);
        gvMenu.setAdapter(listAdapter);
        gvMenu.setOnItemClickListener(this);

        labOK.setOnClickListener(this);
        labCancel.setOnClickListener(this);

        // Touch listeners go on both the row containers and the EditTexts, so a tap on the field
        // or on the area around it opens the picker.
        llStartDate.setOnTouchListener(this);
        llEndDate.setOnTouchListener(this);
        tbStartDate.setOnTouchListener(this);
        tbEndDate.setOnTouchListener(this);

        // Both fields start at today's date, so pressing OK without changing anything returns a
        // single-day range.
        Calendar calendar = Calendar.getInstance();
        tbStartDate.setText(sdf.format(calendar.getTime()));
        tbEndDate.setText(sdf.format(calendar.getTime()));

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
        if(v==labOK)
        {
            // OK sends whatever text the fields hold now, whether it came from the initial value
            // or from the picker.
            onFinish(tbStartDate.getText().toString(),tbEndDate.getText().toString());
        }else if(v==labCancel)
        {
            // The dialog is dismissed before the cancel listener runs, so that listener sees it
            // already closed.
            dismiss();
            if (calcelListener!=null){calcelListener.onClick(v);}
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String sstartdate="",senddate="";
        Calendar date= Calendar.getInstance();
        // Only the five labels in srtdata can reach this switch. Any case missing from it leaves
        // both strings empty.
        switch (srtdata[position])
        {
            case "今天":
                senddate=sdf.format(date.getTime());
                sstartdate =  senddate;
                break;
            case "昨天":
                date.add(Calendar.DATE,-1);
                senddate=sdf.format(date.getTime());
                sstartdate = sdf.format(date.getTime());
                break;
            // The end is taken before the three-day subtraction. If today is the 10th, the end is
            // the 10th and the start is the 7th.
            case "前三日":
                senddate=sdf.format(date.getTime());
                date.add(Calendar.DATE,-3);
                sstartdate = sdf.format(date.getTime());
                break;
            case "本月":

                date.setTime(new Date());
                date.set(Calendar.MONTH, date.get(Calendar.MONTH));
                // With the day set to 1 and getActualMaximum taken for the same month, February in
                // a leap year yields the 1st through the 29th.
                date.set(Calendar.DATE, 1);
                sstartdate = sdf.format(date.getTime());
                date.set(Calendar.DATE, date.getActualMaximum(Calendar.DATE));
                senddate = sdf.format(date.getTime());
                break;
            case "前三月":
            case "前六月":
                break;
            case "本年":
                date.set(Calendar.MONTH, Calendar.JANUARY);
                date.set(Calendar.DATE, 1);
                sstartdate = sdf.format(date.getTime());
                // The month is moved to December while the day is still 1, so getActualMaximum
                // reads December and the end is always the 31st.
                date.set(Calendar.MONTH, Calendar.DECEMBER);//getActualMaximum(int field)  返回当前日期所在月份的最小值，或最大值
                date.set(Calendar.DATE, date.getActualMaximum(Calendar.DATE));//设置为当月的最后一天
                senddate = sdf.format(date.getTime());
                break;
        }
        onFinish(sstartdate,senddate);

    }

    private void onFinish(String sstartdate,String senddate){
        if(Listener != null)
            Listener.OnClick(sstartdate,senddate+" 23:59:59","","");
            // dismiss is outside the if despite the indentation, so it runs even when no listener
            // is registered.
            dismiss();
    }

    /**
     * These hold the ACTION_DOWN coordinates, which are compared against ACTION_UP to tell a tap
     * from a drag.
     */
    private float x = -1,y = -1;

    /**
     * Down and other actions return true, so the touch is consumed and never reaches the EditText.
     * A tap counts only if up lands within the touch slop of the down coordinates.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                x = event.getX();
                y = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:{
                // Movement beyond the touch slop between down and up falls through to return false
                // and opens nothing.
                int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                if(Math.abs(event.getX() - x) <= slop && Math.abs(event.getY() - y) <= slop){
                    if((v == llStartDate || v == llEndDate || v ==tbStartDate || v == tbEndDate)){
                        if(dateDialog != null && (!dateDialog.isShowing())){
                                Calendar calendar = Calendar.getInstance();
                                if(mstartYear == -1){//默认开始日期为上个月，便于跨月选择
                                    mendYear = calendar.get(Calendar.YEAR);
                                    mendMonthOfYear = calendar.get(Calendar.MONTH);
                                    mendDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                                    mstartYear = calendar.get(Calendar.YEAR);
                                    mstartMonthOfYear = calendar.get(Calendar.MONTH)-1;
                                    mstartDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                                }

                                // Tapping any of the four views opens the same two-date picker,
                                // seeded with the stored start and end values, and it sets both
                                // fields together.
                                DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(mContext, 0,
                                        new DoubleDatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker startDatePicker,int startyear,int startmonthOfYear,int startdayOfMonth,DatePicker endDatePicker,int endyear,int endmonthOfYear,int enddayOfMonth) {
                                                mstartYear = startyear;
                                                mstartMonthOfYear = startmonthOfYear;
                                                mstartDayOfMonth = startdayOfMonth;
                                                mendYear = endyear;
                                                mendMonthOfYear = endmonthOfYear;
                                                mendDayOfMonth = enddayOfMonth;
                                                // Months from the picker are zero-based, hence the
                                                // +1. %d does not zero-pad, so month index 2 with
                                                // day 5 gives year-3-5, unlike the yyyy-MM-dd text
                                                // the fields start with.
                                                String startdate = String.format("%d-%d-%d", startyear, startmonthOfYear + 1, startdayOfMonth);
                                                String enddate = String.format("%d-%d-%d", endyear, endmonthOfYear + 1, enddayOfMonth);
                                                tbStartDate.setText(startdate);
                                                tbEndDate.setText(enddate);
                                            }
                                        }, mstartYear, mstartMonthOfYear, mstartDayOfMonth, mendYear, mendMonthOfYear, mendDayOfMonth, true);
                                dialog.show();
                            }
                    }
                    break;
                }

                return false;
            }
        }
        return true;
    }
    public interface OnClickListener {
        void OnClick(String StartDate,String EndDate,String BSextrasn,String ESextrasn);
    }
}
