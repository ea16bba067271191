/*
 * Saves a bitmap as a JPEG at quality 90 under a per-second folder photo/<yyyyMMddHHmmss>/ on
 * external storage. It returns the file's path, or the empty string if anything fails.
 */
package com.qualaro.lqwbps.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {


    public static String saveBitmap(String name, Bitmap bm) {

        String fileFullName = "";
        try {
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            Date curDates = new Date(System.currentTimeMillis());// 获取当前时间
            String builds = sdfs.format(curDates);
            // Two saves within the same second share a folder, and a second file with the same
            // name there overwrites the first.
            String fileAddress = Environment.getExternalStorageDirectory() + "/photo/" + builds + "/";
            File file1 = new File(fileAddress);
            if (!file1.exists()) {
                //创建以当前时间命名的文件夹
                file1.mkdirs();
            }
            File f = new File(fileAddress, name);
            fileFullName = f.getPath();
            FileOutputStream out = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the path is reset to empty, so callers can test for an empty string.
            fileFullName = "";
        }
        return fileFullName;
    }


}
