/*
 * Carries one print job's settings as public int, String and JSONObject fields with accessors.
 * toString returns only Message, so concatenating or logging a command yields just its message
 * text.
 */
package com.qualaro.lqwbps.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PrintCommand implements Serializable {

    /**
     * The fields are public, so code can change them directly without going through the setters.
     * Count and FirstNum default to 1, and the others default to 0 or empty.
     */
    public int Type = 0;
    public int Count = 1;//份数
    public int FirstNum = 1;
    public String Message = "";
    /**
     * Template and kz have no accessors and are reached only by direct field access. kz starts
     * null.
     */
    public String Template="";
    public int current=0;
    public int State=0;//连接后退出状态
    //扩展字段
    public JSONObject kz;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getFirstNum() {
        return FirstNum;
    }

    public void setFirstNum(int firstNum) {
        FirstNum = firstNum;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    /**
     * Returns Message as is, so it returns null if setMessage was given null.
     */
    @Override
    public String toString() {
        return Message;
    }
}
