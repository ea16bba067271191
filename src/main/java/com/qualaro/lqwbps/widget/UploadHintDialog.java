/*
 * Shows a popup with a caller-supplied image, a close button and an action button. The constructor
 * stores the image resource and the callback, and they are applied when onCreate installs the
 * layout. Closing only dismisses; the action button dismisses first and then runs the callback if
 * one was given.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.qualaro.lqwbps.R;

/**
 * 上传提示弹窗
 */

public class UploadHintDialog extends Dialog implements View.OnClickListener{
    private Context mContext;

    /*弹窗图片*/
    private int mImgID;
    /*登录点击事件*/
    private UploadHintDialogReturnClick mUploadHintDialogReturnClick;

    public UploadHintDialog(Context context, int imgID, UploadHintDialogReturnClick uploadHintDialogReturnClick) {
        super(context,R.style.ShareDialog);
        mContext = context;
        // Kept until initView, because the image view does not exist before the layout is set in
        // onCreate.
        mImgID = imgID;
        mUploadHintDialogReturnClick = uploadHintDialogReturnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_hint);
        initView();
    }

    /*初始化视图*/
    private void initView() {
        ImageButton id_dialog_tips_close = (ImageButton) findViewById(R.id.id_dialog_tips_close);
        ImageView id_dialog_tips_image = (ImageView) findViewById(R.id.id_dialog_tips_image);
        Button id_btn_login = (Button) findViewById(R.id.id_btn_login);
        /*设置监听*/
        id_dialog_tips_close.setOnClickListener(this);
        id_btn_login.setOnClickListener(this);
    /*设置图片*/
        id_dialog_tips_image.setImageResource(mImgID);
    }

    public interface UploadHintDialogReturnClick {
        public void ReturnClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_dialog_tips_close:
            dismiss();
            break;
        case R.id.id_btn_login:
            // Dismissal comes before the callback, so the callback runs while the popup is already
            // closing.
            dismiss();
            if(mUploadHintDialogReturnClick != null){
                mUploadHintDialogReturnClick.ReturnClick();
            }
            break;
        }

    }
}
