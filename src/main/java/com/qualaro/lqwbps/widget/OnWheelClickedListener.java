package com.qualaro.lqwbps.widget;

/**
 * 滚轮选项被单击
 */
public interface OnWheelClickedListener {
    /**
     * 项目单击
     *
     * @param wheel 控件
     * @param itemIndex 项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
