package com.qualaro.lqwbps.print.enums;

/**
 * 表格单元类型
 */

public enum CELL_TYPE {
    /**
     * Constant order fixes ordinal(), so reordering changes any stored ordinal.
     */
    TOP,    // 上边框
    LEFT,    // 左边框
    RIGHT,    // 右边框
    BUTTOM,  //下边框
    TITLE,  //  表头标题
    NONE    //  这个单元不显示
}
