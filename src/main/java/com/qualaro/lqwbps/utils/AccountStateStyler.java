/*
 * Styles an account list item by its numeric state: states 0 and 1 each map to a background image
 * and a text color resource. Any other value leaves the view unchanged.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualaro.lqwbps.R;

public class AccountStateStyler {
    public static void setStateBackground(int state, View asi) {
        if (state == 0)
        {
            asi.setBackgroundResource(R.mipmap.account_item_image_001);
        }
        else if (state == 1)
        {
            asi.setBackgroundResource(R.mipmap.account_item_image_003);
        }
    }

    /**
     * Uses the same 0/1 state codes as setStateBackground, so a new state needs a branch in both
     * methods to style the item consistently.
     */
    public static void setStateTextColor(Context context, int state, TextView account_item_state) {
        if (state == 0)
        {
            account_item_state.setTextColor(context.getResources().getColor(R.color.account_item_state_one));
        }
        else if (state == 1)
        {
            account_item_state.setTextColor(context.getResources().getColor(R.color.account_item_state_Two));
        }
    }
}
