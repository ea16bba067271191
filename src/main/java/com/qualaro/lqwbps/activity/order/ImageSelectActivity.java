/*
 * Walks the DCIM and Pictures folders recursively for .jpg, .jpeg and .png files and shows them in
 * a grid. Taps toggle a file in or out of the selection. The confirm button returns the selected
 * paths as the "imageList" extra with result code 2, while the back button returns no data.
 * Selected cells get a blue background, and each tap redraws the whole grid so the highlight
 * follows the selection list.
 */
package com.qualaro.lqwbps.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.utils.PrinterUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册多选：列出相册与图片目录中的照片，点选后确定，以结果码 2 和 imageList（路径列表）返回
 */
public class ImageSelectActivity extends BaseActivity {
    /**
     * Paths in discovery order; a grid position indexes this list.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Keeps paths in the order they were picked, each at most once because a second tap removes
     * it.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private GridView gvImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initData() {
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    @Override
    protected void initView() {
        gvImage = obtainView(R.id.gvImage);
        gvImage.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled ImageView when the grid offers one, else creates one; the
                // layout, scale type and padding are reset on every bind.
                ImageView view = convertView == null ? new ImageView(ImageSelectActivity.this) : (ImageView) convertView;
                view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setPadding(6, 6, 6, 6);
                // Each bind decodes the file again through decodeScaledBitmap; nothing is cached
                // here.
                view.setImageBitmap(PrinterUtils2.decodeScaledBitmap(images.get(position)));
                // Highlight colour is rgb(33, 150, 243) for selected paths; all others are
                // transparent.
                view.setBackgroundColor(selected.contains(images.get(position)) ? Color.rgb(33, 150, 243) : Color.TRANSPARENT);
                return view;
            }
        });
    }

    @Override
    protected void initListener() {
        setCenterTitle("选择图片");
        setLeftTitleImage(R.mipmap.back);
        setLeftTitleImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightTitle("确定");
        setRightTitleTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("imageList", selected);
                // The code is 2 rather than RESULT_OK (-1), so the caller must test for 2.
                setResult(2, data);
                finish();
            }
        });
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // remove returns false when the path was not selected, so one call both deselects
                // and detects the add case. For example, tapping a cell twice leaves the selection
                // as it was.
                if (!selected.remove(path)) {
                    selected.add(path);
                }
                ((BaseAdapter) gvImage.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the extension test ignore case, so IMG_1.JPG matches.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Recurses into every subfolder.
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
