/*
 * Shows the agreement_pop layout full-screen at the centre of a given anchor view. The constructor
 * only stores the activity and anchor, and builder() inflates, creates and shows a separate
 * PopupWindow that it returns.
 */
package com.qualaro.lqwbps.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.qualaro.lqwbps.R;

public class ArgeementPopWindow extends PopupWindow {
    private Activity mActivity;
    private View mView;
    private PopupWindow mPw = null;

    public ArgeementPopWindow(Activity acActivity,View view){
        mActivity = acActivity;
        mView = view;
    }
    public PopupWindow builder(){
        try {
            LayoutInflater inflater=LayoutInflater.from(mActivity);
            View layout=inflater.inflate(R.layout.agreement_pop, null);

            // Width and height of -1 are MATCH_PARENT, and true makes the window focusable.
            mPw = new PopupWindow(layout,-1, -1, true);
            mPw.setOutsideTouchable(true);
            mPw.update();
            mPw.showAtLocation(mView, Gravity.CENTER,0,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if the failure came before the window was created.
        return mPw;
    }

}
