package com.qualaro.lqwbps.widget;

/**
 * 当前选中的回调接口
 */
public interface OnWheelChangedListener {
    /**
     * 当前选中事件
     * @param wheel      控件
     * @param oldValue   旧值的索引
     * @param newValue   新值的索引
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
