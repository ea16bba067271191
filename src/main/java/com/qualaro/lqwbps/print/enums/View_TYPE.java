/*
 * Ten control kinds with no attached data; None is last, with ordinal 9.
 */
package com.qualaro.lqwbps.print.enums;

/**
 * 控件类型
 */

public enum View_TYPE {
    Point,
    Line,
    Rect,
    Circle,
    Label,
    ImageView,
    Formula,
    LQTable,
    TableCell,
    None
}
