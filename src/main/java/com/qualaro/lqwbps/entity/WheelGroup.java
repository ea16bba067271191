/*
 * Node of a selection tree: an item label and a child list, both set once in the constructor and
 * never changed, since there are no setters.
 */
package com.qualaro.lqwbps.entity;

import java.util.List;

/**
 * 滚轮选择的一项；list 为下一级的选项，为 null 时没有下一级
 */
public class WheelGroup {
    private String item;
    private List<WheelGroup> list;

    public WheelGroup(String item, List<WheelGroup> list) {
        this.item = item;
        this.list = list;
    }

    public String getItem() {
        return item;
    }

    public List<WheelGroup> getList() {
        return list;
    }
}
