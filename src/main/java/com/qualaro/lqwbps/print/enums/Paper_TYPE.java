package com.qualaro.lqwbps.print.enums;

/**
 * 表格纸张样式
 */

public enum Paper_TYPE {

    /**
     * valueOf matches only the exact Chinese name, and ordinal follows declaration order.
     */
    普通纸张, //连续纸或者隔行纸
    标签纸, //连续标签纸//切口标签纸
    佳博切纸
}
