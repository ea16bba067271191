/*
 * Return reasons; request.AppConfig.returnReasons points at this same mutable array.
 */
package com.qualaro.lqwbps.request;

public class OrderConstants {
    public static String[] returnReasons = {"货物破损", "货物短少", "收货人拒收", "收货人联系不上", "地址错误", "其他"};
}
