/*
 * Five alignment constants with no attached data; center is last, with ordinal 4.
 */
package com.qualaro.lqwbps.print.enums;

/**
 * 文本对齐方式
 */

public enum Text_Align {
    left,
    top,
    right,
    bottom,
    center
}
