/*
 * A bottom popup that sends both photo buttons to one caller-supplied listener and closes itself
 * only for Cancel.
 */
package com.qualaro.lqwbps.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualaro.lqwbps.R;

/**
 * 底部弹出的拍照/从相册选择菜单，两个按钮的点击交给调用方
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_pic_popup, null);
        // The caller tells the two buttons apart by the clicked view's id and must dismiss the
        // popup itself.
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events while it is shown.
        setFocusable(true);
        // Semi-transparent dark backdrop under the buttons.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
