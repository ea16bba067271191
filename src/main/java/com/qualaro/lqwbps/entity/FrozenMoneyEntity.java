/*
 * Serializable record of a frozen amount with its date, state and unit. All four are plain strings
 * that start empty, so the amount and date are stored exactly as set, and callers must parse them.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class FrozenMoneyEntity implements Serializable {
    private String frozenacc = "";
    private String frozendate = "";
    private String state = "";
    private String unit = "";

    public String getFrozenacc() {
        return frozenacc;
    }

    public void setFrozenacc(String frozenacc) {
        this.frozenacc = frozenacc;
    }

    public String getFrozendate() {
        return frozendate;
    }

    public void setFrozendate(String frozendate) {
        this.frozendate = frozendate;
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
}
