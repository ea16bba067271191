/*
 * Enumerates six expression kinds; ordinal() follows declaration order, with 默认 as 0.
 */
package com.qualaro.lqwbps.print.enums;

/**
 * 表达式类型
 */

public enum Formula_TYPE {
    默认,
    函数,
    条件式,
    枚举式,
    自定义,
    统计内容
}
