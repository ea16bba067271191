/*
 * Builds a dialog from a fixed layout with a title label, a message label, a content area and a
 * button bar. The constructor installs the layout and then looks up its views, so every other
 * method depends on that order. Views passed to setContentView are added into the content area
 * rather than replacing the layout. Each button is a plain text view appended to the bar, with a
 * thin divider between buttons; a click reports the button text to an optional listener and then
 * dismisses the dialog.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.AppConfig;

/**
 * 封装Dialog
 * */
public class UIDialog extends Dialog {

    private Context mContext;

    private TextView labTitle;
    private TextView labMessage;
    private LinearLayout llContent;
    private LinearLayout llbottom;

    private boolean isCancelable = true;

    public UIDialog(Context context) {
        this(context, R.style.DateDialog);
    }

    //设置title
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        labTitle.setText(title);
    }

    //设置message
    public void setMessage(String message) {
        // A null message shows a fixed placeholder text instead of an empty label.
        labMessage.setText(message == null ? "未知的显示..." : message);
    }
    public void setMessV(boolean m){
        if(m){
            labMessage.setVisibility(View.VISIBLE);
        }else{
            labMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView(View view) {
        // Adds to the content area and keeps earlier children, so repeated calls stack views.
        llContent.addView(view);
    }

    @Override
    public void setCancelable(boolean isCancelable) {
        super.setCancelable(isCancelable);
        this.isCancelable = isCancelable;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        llContent.addView(view, params);
    }

    public void AddButton(String text) {
        AddButton(text, null);
    }

    /**
     * Each divider's shape is chosen from the orientation when AddButton runs, so dividers added
     * earlier keep their old shape; call this before adding buttons.
     */
    public void setButtonOrientation(int orientation) {
        llbottom.setOrientation(orientation);
    }

    public void AddButton(final String text, final OnClickListener listener) {

        Resources mRes = mContext.getResources();

        int padding = mRes.getDimensionPixelSize(R.dimen.button_padding);

        int color = mRes.getColor(android.R.color.black);

        TextView button = new TextView(mContext);

        // Equal weights of 1 make the buttons split the bar evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        button.setPadding(padding, padding, padding, padding);
        button.setLayoutParams(params);

        button.setText(text);
        button.setTextSize(AppConfig.textSizeMedium);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnClick(UIDialog.this, text);
                }
                // Dismisses after every click, with or without a listener.
                dismiss();
            }
        });
        // A divider goes before every button except the first. Its negative margins equal the
        // button padding and lengthen it by that much at both ends, for example 12 px each way for
        // a 12 px padding.
        if (llbottom.getChildCount() > 0) {

            View view = new View(mContext);

            if (llbottom.getOrientation() == LinearLayout.HORIZONTAL) {

                params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = params.bottomMargin = (-padding);
                view.setLayoutParams(params);
            } else {

                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = params.rightMargin = (-padding);
                view.setLayoutParams(params);
            }
            view.setBackgroundResource(android.R.color.darker_gray);
            llbottom.addView(view);
        }
        llbottom.addView(button);
    }

    private void InitUI() {

        labTitle = (TextView) findViewById(R.id.labTitle);
        labMessage = (TextView) findViewById(R.id.labMessage);

        llContent = (LinearLayout) findViewById(R.id.llContent);
        llbottom = (LinearLayout) findViewById(R.id.llbottom);

        // New dialogs start non-cancelable by back key and by outside touch. A later
        // setCancelable(true) restores only the back key.
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);
    }

    public UIDialog(Context context, int theme) {
        super(context,theme);
        mContext = context;
        // The int overload is not overridden here, so it installs the whole layout. InitUI must
        // follow it because it looks up views inside that layout.
        setContentView(R.layout.layout_uidialog);

        InitUI();
    }

    public interface OnClickListener {
        void OnClick(UIDialog dialog, String btnText);
    }
}
