/*
 * Three border line styles; the trailing numbers match each constant's ordinal() value.
 */
package com.qualaro.lqwbps.print.enums;

/**
 * 表格边框样式
 */

public enum LINE_STYLE {
    实线,   //0
    虚线,   //1
    无      //2
}
