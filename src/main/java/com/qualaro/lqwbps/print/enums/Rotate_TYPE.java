/*
 * Four rotations in clockwise order, so ordinal() times 90 gives degrees: 顺时针旋转180 has ordinal 2.
 */
package com.qualaro.lqwbps.print.enums;

/**
 * 旋转类型
 */

public enum Rotate_TYPE {
    正常,
    顺时针旋转90,
    顺时针旋转180,
    顺时针旋转270
}
