package com.qualaro.lqwbps.widget;

/**
 * 滚动的回调接口
 */
public interface OnWheelScrollListener {
    /**
     * 开始滚动
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 完成滚动
     */
    void onScrollingFinished(WheelView wheel);
}
