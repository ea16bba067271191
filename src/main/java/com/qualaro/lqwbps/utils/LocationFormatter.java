/*
 * Type 1 gives three comma-separated fields, e.g. "0,116.4,39.9"; any other type adds address and
 * error info as a fourth and fifth field.
 */
package com.qualaro.lqwbps.utils;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果转为文本："错误码,经度,纬度"，type 不为 1 时再附上地址与错误信息
 */
public class LocationFormatter {
    public static String format(AMapLocation location, int type) {
        String text = location.getErrorCode() + "," + location.getLongitude() + "," + location.getLatitude();
        if (type != 1) {
            text += "," + location.getAddress() + "," + location.getErrorInfo();
        }
        return text;
    }
}
