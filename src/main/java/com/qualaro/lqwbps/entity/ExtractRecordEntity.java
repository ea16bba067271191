/*
 * Serializable record with an amount, an apply state, a bank code and a bill date. All four are
 * strings that start empty, and no parsing or validation happens here, so each value keeps
 * whatever format the setter receives.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class ExtractRecordEntity implements Serializable {
    private String acc = "";
    private String applystate = "";
    private String bankcode = "";
    private String billdate = "";

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getApplystate() {
        return applystate;
    }

    public void setApplystate(String applystate) {
        this.applystate = applystate;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }
}
