/*
 * Serializable line of a driver's order detail: an amount, state, unit, two dates, a gid and an
 * id, plus the int ishx. Every string field starts empty, so unset values read as "" rather than
 * null.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class DriverDetailOrderEntity implements Serializable {
    private String accsf = "";
    /**
     * The only numeric field; being an int, it starts at 0 and can never be null, unlike the
     * string fields.
     */
    private int ishx;
    /**
     * qsdate and date are two separate date strings, kept exactly as given with no parsing.
     */
    private String qsdate = "";
    private String state = "";
    private String unit = "";
    private String date = "";
    private String gid = "";
    private String id = "";

    public String getAccsf() {
        return accsf;
    }

    public void setAccsf(String accsf) {
        this.accsf = accsf;
    }

    public int getIshx() {
        return ishx;
    }

    public void setIshx(int ishx) {
        this.ishx = ishx;
    }

    public String getQsdate() {
        return qsdate;
    }

    public void setQsdate(String qsdate) {
        this.qsdate = qsdate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
