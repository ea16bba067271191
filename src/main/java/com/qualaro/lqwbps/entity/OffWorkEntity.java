/*
 * Serializable set of three string values, account, integral and num, each starting empty; callers
 * must parse the text before any counting or summing.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class OffWorkEntity implements Serializable {
    private String account = "";
    private String integral = "";
    private String num = "";

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
