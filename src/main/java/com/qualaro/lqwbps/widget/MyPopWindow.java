/*
 * Builds and shows a bottom popup with three buttons: take a photo, pick from the gallery, or
 * cancel. Each choice first dismisses the popup. The first two start an activity for result from
 * the given activity, whose onActivityResult tells them apart by request code. Nothing is shown
 * until builder is called, and each call creates and shows a new popup.
 */
package com.qualaro.lqwbps.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.order.ImageSelectActivity;
import com.qualaro.lqwbps.entity.ImagePath;

import java.io.File;
import java.util.List;

/**
 * 上传图片时的拍照/相册菜单：拍照存到 wbPhoto/fileName（经 FileProvider 交给相机），请求码 0；相册多选，请求码 1，以结果码 2 和 imageList 返回
 */
public class MyPopWindow {
    private final Activity activity;
    private final View anchor;
    /**
     * Name of the file the camera writes into; the same name on a later call points the camera at
     * the same file.
     */
    private final String fileName;

    public MyPopWindow(Activity activity, View anchor, List<ImagePath> images, String fileName) {
        this.activity = activity;
        this.anchor = anchor;
        this.fileName = fileName;
    }

    public MyPopWindow builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_select_pic_popup, null);
        // Focusable so the popup takes key input while it is shown.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Semi-transparent dark backdrop behind the buttons.
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                File dir = new File(Environment.getExternalStorageDirectory(), "wbPhoto");
                // The result of mkdirs is not checked, so an existing directory does not stop the
                // capture.
                dir.mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is handed over as a content URI from the app's FileProvider authority
                // rather than as a file path, and the write grant lets the camera app save into
                // it.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.qualaro.lqwbps.fileprovider", new File(dir, fileName)));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, 0);
            }
        });
        view.findViewById(R.id.pickPhotoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                Intent intent = new Intent(activity, ImageSelectActivity.class);
                activity.startActivityForResult(intent, 1);
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Shown at the bottom of the anchor's window with no offset.
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return this;
    }
}
