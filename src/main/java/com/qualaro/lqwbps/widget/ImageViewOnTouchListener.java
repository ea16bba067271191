/*
 * Pans and pinch-zooms an ImageView by editing a matrix and applying it to the image after every
 * touch event. Each gesture starts from a saved copy of the matrix and rebuilds the change from
 * that copy, so moves never compound. Mode 0 is idle, 1 is a one-finger drag and 2 is a two-finger
 * zoom.
 */
package com.qualaro.lqwbps.widget;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片预览的手势：单指拖动，双指缩放
 */
public class ImageViewOnTouchListener implements View.OnTouchListener {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Matrix saved = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startDistance;
    private int mode;

    public ImageViewOnTouchListener(ImageView imageView) {
        this.imageView = imageView;
        // Matrix scale type is required for setImageMatrix to take effect; the current image
        // matrix seeds the first gesture.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix.set(imageView.getImageMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                saved.set(matrix);
                start.set(event.getX(), event.getY());
                mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // A second finger closer than 10 pixels to the first is ignored, which keeps the
                // scale divisor away from zero.
                if (startDistance > 10f) {
                    saved.set(matrix);
                    // Zoom is centred on the midpoint between the two fingers at the moment the
                    // second one touches.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.set(saved);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == 2 && event.getPointerCount() > 1) {
                    // Scale is the ratio of the current finger distance to the starting one; 100
                    // pixels growing to 150 gives 1.5.
                    float scale = distance(event) / startDistance;
                    matrix.set(saved);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; a remaining finger does nothing until a new
                // first touch.
                mode = 0;
                break;
        }
        imageView.setImageMatrix(matrix);
        // Consuming every event keeps the gesture stream coming to this listener.
        return true;
    }

    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
