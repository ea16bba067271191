package com.qualaro.lqwbps.print.enums;

/**
 * 图片显示类型
 */
public enum Picture_TYPE {
    /**
     * Declaration order sets ordinal(), so insert new kinds at the end.
     */
    BankCode,    //普通code条形码显示
    QRCode,    //二维码显示
    Image    //图片显示
}
