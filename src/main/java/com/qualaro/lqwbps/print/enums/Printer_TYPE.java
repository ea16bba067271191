/*
 * Lists ten printer kinds as constants; their names and ordinals are their only data.
 */
package com.qualaro.lqwbps.print.enums;

/**
 * 打印机类型
 */

public enum Printer_TYPE {
    芝柯,
    芝柯IPL,//IPL
    得实,
    济强,
    商米,
    汉印,
    佳博,
    富士通,
    启锐,
    芯烨

}
