/*
 * Builds a dialog for choosing a time range. Preset buttons report a range that ends now, and two
 * text fields filled through a date picker report a custom range. builder() has to run before
 * show(), and setButtonListener before any button is clicked, since every path calls
 * buttonListener. Each result reaches positiveButtonListener as start and end strings. The shared
 * field ed tells the picker callback which text field to fill.
 */
package com.qualaro.lqwbps.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.qualaro.lqwbps.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelectorDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private Button btnOk;
    private Button btnCancel;
    private Button one,two,three,six,year,twoyear;
    private EditText t2,t1;
    private ButtonListener buttonListener;
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Which text field the open date picker fills: 1 for t1, 2 for t2.
     */
    int ed;



    public DateSelectorDialog(Context context) {
        this.context = context;
    }


    public DateSelectorDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.time_search_alterdialog_new, null);
        btnOk = (Button) view.findViewById(R.id.btnOk);
        btnCancel = (Button) view.findViewById(R.id.btnCancal);
        one = (Button) view.findViewById(R.id.one);
        two = (Button) view.findViewById(R.id.two);
        three = (Button) view.findViewById(R.id.three);
        six = (Button) view.findViewById(R.id.six);
        year = (Button) view.findViewById(R.id.year);
        twoyear = (Button) view.findViewById(R.id.twoyear);
        t2 = (EditText) view.findViewById(R.id.t2);
        t1 = (EditText) view.findViewById(R.id.t1);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        six.setOnClickListener(this);
        year.setOnClickListener(this);
        twoyear.setOnClickListener(this);
        t2.setOnClickListener(this);
        t1.setOnClickListener(this);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local names are crossed: t2Text holds t1's text, so the listener gets t1
                // first and t2 second, the same start-then-end order as the preset buttons, or
                // empty strings for unfilled fields.
                String t2Text = t1.getText().toString().trim();
                String t1Text = t2.getText().toString().trim();
                buttonListener.positiveButtonListener(t2Text, t1Text);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonListener.negativeButtonListener();
                dialog.dismiss();
            }
        });
        // The dialog is created after the listeners are attached, and show() relies on this
        // assignment.
        dialog = new Dialog(context, R.style.DateDialog1);
        dialog.setContentView(view);
        return this;
    }
    public DateSelectorDialog setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
        return this;
    }
    /** 显示对话框 */
    public void show() {
        dialog.show();
    }
    @Override
    public void onClick(View view) {
        // The current time, formatted once, is the end of every preset range, and a copy in cal is
        // shifted back to give the start.
        Date dNow = new Date();
        // Formats with the device's default locale and time zone.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = ft.format(dNow);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(dNow);
        if (one == view) {
            // The "one" button goes back one day and "two" goes back three days, as the add calls
            // show.
            cal.add(Calendar.DATE, -1);
            dNow = cal.getTime();
            String time = ft.format(dNow);
            buttonListener.positiveButtonListener(time, date);
            dialog.dismiss();
        } else if (two == view) {
            cal.add(Calendar.DATE, -3);
            dNow = cal.getTime();
            String time = ft.format(dNow);
            buttonListener.positiveButtonListener(time, date);
            dialog.dismiss();
        }
        else if (three == view) {
            // Subtracting months keeps the day of month when it can and clamps it otherwise, so
            // day 31 moved into a 30-day month becomes day 30.
            cal.add(Calendar.MONTH, -1);
            dNow = cal.getTime();
            String time = ft.format(dNow);
            buttonListener.positiveButtonListener(time, date);
            dialog.dismiss();
        }
        else if (six == view) {
            cal.add(Calendar.MONTH, -6);
            dNow = cal.getTime();
            String time = ft.format(dNow);
            buttonListener.positiveButtonListener(time, date);
            dialog.dismiss();
        }
        else if (year == view) {
            cal.add(Calendar.YEAR, -1);
            dNow = cal.getTime();
            String time = ft.format(dNow);
            buttonListener.positiveButtonListener(time, date);
            dialog.dismiss();
        }
        else if (twoyear == view) {
            cal.add(Calendar.YEAR, -2);
            dNow = cal.getTime();
            String time = ft.format(dNow);
            buttonListener.positiveButtonListener(time, date);
            dialog.dismiss();
        }
        else if (t1 == view){
            // Tapping a field opens a new picker, and ed records the field so the callback knows
            // where to write.
            onCreateDialog(1).show();
        }
        else if (t2 == view){
            onCreateDialog(2).show();
        }

    }


    /**
     * Each picker starts at today's date and stores the id in ed before returning, so the callback
     * fills the field that was tapped last.
     */
    protected Dialog onCreateDialog(int id) {
        this.ed = id;
        java.util.Calendar cal = java.util.Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(context, mDateListener, mYear, mMonth, mDay);

    }
    private DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String month1;
            String day;
            // The picker's month is zero-based, so it is incremented and padded: month 2 gives
            // "03", and day 5 gives "05".
            if ((month+1) < 10){
                month1 = "0"+(month+1);
            }
            else{
                month1 = ""+(month+1);
            }
            if ((dayOfMonth)< 10){
                day = "0"+(dayOfMonth);
            }
            else{
                day = ""+(dayOfMonth);
            }
            // The start field gets the first second of the picked day and the end field gets the
            // last, so a range through a single day covers all of it.
            if (ed == 1){
                t1.setText(year+"-"+month1+"-"+day+" 00:00:00");
            }
            if (ed == 2){
                t2.setText(year+"-"+month1+"-"+day+" 23:59:59");
            }
        }
    };
    /**
     * Both string arguments come from the ways shown above: the start then the end of the range,
     * each formatted as year-month-day hours:minutes:seconds.
     */
    public interface ButtonListener {
        /**
         * ok按钮点击事件
         */
        void positiveButtonListener(String t2,String t3);



        /**
         * Called when Cancel is clicked, just before the dialog is dismissed.
         */
        void negativeButtonListener();
    }

}
