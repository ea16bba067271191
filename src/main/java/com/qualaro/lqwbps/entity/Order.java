/*
 * Serializable task order, listed by TaskControl and shown through TaskAdapter. Every field is a
 * string that starts empty, so a field that was never set reads as "".
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class Order implements Serializable {
    private String account = "";
    private String address = "";
    private String bsite = "";
    /**
     * detailnum and hdnum are kept as text, so they need parsing before any arithmetic.
     */
    private String detailnum = "";
    private String esite = "";
    private String hdnum = "";
    /**
     * TaskControl passes id to DetailOrderActivity as the "mainid" extra and refuses to open an
     * order whose id is empty.
     */
    private String id = "";
    /**
     * mainstate is text rather than a number or enum, so state checks compare strings.
     */
    private String mainstate = "";
    private String orderdate = "";
    private String orderno = "";
    /**
     * Also forwarded as the "ordertype" extra when the detail screen is opened.
     */
    private String ordertype = "";

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBsite() {
        return bsite;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public String getDetailnum() {
        return detailnum;
    }

    public void setDetailnum(String detailnum) {
        this.detailnum = detailnum;
    }

    public String getEsite() {
        return esite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public String getHdnum() {
        return hdnum;
    }

    public void setHdnum(String hdnum) {
        this.hdnum = hdnum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainstate() {
        return mainstate;
    }

    public void setMainstate(String mainstate) {
        this.mainstate = mainstate;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }
}
