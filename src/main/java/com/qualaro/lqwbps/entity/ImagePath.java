/*
 * Pairs an image path with an optional in-memory Bitmap and an isdef flag. Unlike the other
 * entities it is not Serializable; the bitmap starts null and the flag starts false.
 */
package com.qualaro.lqwbps.entity;

import android.graphics.Bitmap;

public class ImagePath {
    private Bitmap bitmap;
    private boolean isdef;
    private String path = "";

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean getIsdef() {
        return isdef;
    }

    public void setIsdef(boolean isdef) {
        this.isdef = isdef;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
