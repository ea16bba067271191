/*
 * Shows one image, decoded by PrinterUtils2.decodeScaledBitmap from the path in the "img_path"
 * extra, in an ImageView with a touch listener, under a title bar whose back icon finishes the
 * activity.
 */
package com.qualaro.lqwbps.activity.order;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.utils.PrinterUtils2;
import com.qualaro.lqwbps.widget.ImageViewOnTouchListener;

public class PhotoBigActivity extends BaseActivity {
    private String path;
    private ImageView ivPhoto;
    private Bitmap bitmap;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_big;
    }

    @Override
    protected void initData() {
        try {
            path = getIntent().getStringExtra("img_path");
            // If reading or decoding throws, bitmap stays null and the view is given no image.
            bitmap = PrinterUtils2.decodeScaledBitmap(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            ivPhoto = (ImageView) obtainView(R.id.ivPhoto);
            ivPhoto.setOnTouchListener(new ImageViewOnTouchListener(ivPhoto));
            ivPhoto.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // Each setup step catches its own exceptions and only logs them, so the screen still
        // opens.
        try {
            setCenterTitle("图片预览");
            setLeftTitleImage(R.mipmap.back);
            setLeftTitleImageClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
