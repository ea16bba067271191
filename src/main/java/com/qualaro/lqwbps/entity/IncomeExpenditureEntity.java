/*
 * Holds one account entry as nine string fields, all defaulting to empty, with plain accessors and
 * Serializable support. toString renders every field as name='value' in declaration order, so its
 * output covers the whole object, and a field set to null prints as the word null.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class IncomeExpenditureEntity implements Serializable {
    private String id="";
    /**
     * accfs, baccfs and eaccfs are all plain strings. No code here relates their values, so any
     * rule linking them has to be kept by callers.
     */
    private String accfs="";
    private String acctype="";
    private String xmtype="";
    private String remark="";
    private String baccfs="";
    private String eaccfs="";
    private String userid="";
    /**
     * billdate is stored as text with no format check. Sorting or comparing entries by date
     * requires parsing it first.
     */
    private String billdate="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccfs() {
        return accfs;
    }

    public void setAccfs(String accfs) {
        this.accfs = accfs;
    }

    public String getAcctype() {
        return acctype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public String getXmtype() {
        return xmtype;
    }

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBaccfs() {
        return baccfs;
    }

    public void setBaccfs(String baccfs) {
        this.baccfs = baccfs;
    }

    public String getEaccfs() {
        return eaccfs;
    }

    public void setEaccfs(String eaccfs) {
        this.eaccfs = eaccfs;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    /**
     * Unlike DetailOrder.toString, this lists every declared field, so adding a field here means
     * extending this method as well.
     */
    @Override
    public String toString() {
        return "IncomeExpenditureEntity{" +
                "id='" + id + '\'' +
                ", accfs='" + accfs + '\'' +
                ", acctype='" + acctype + '\'' +
                ", xmtype='" + xmtype + '\'' +
                ", remark='" + remark + '\'' +
                ", baccfs='" + baccfs + '\'' +
                ", eaccfs='" + eaccfs + '\'' +
                ", userid='" + userid + '\'' +
                ", billdate='" + billdate + '\'' +
                '}';
    }
}
