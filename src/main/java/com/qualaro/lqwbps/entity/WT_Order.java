/*
 * Extends PlatformBill, so it is Serializable and carries every bill field, plus its own vehicle
 * type, payment, two pickup dates and the names and phones of two parties, all strings that start
 * empty.
 */
package com.qualaro.lqwbps.entity;

/**
 * 运单详情：工作台运单之外，还有收发货人、付款方式、车型与提货时间
 */
public class WT_Order extends PlatformBill {
    private String car_type = "";
    /**
     * The accessor name getPaymodth follows the field name exactly, so any name-based mapping must
     * use that spelling.
     */
    private String paymodth = "";
    /**
     * pickdate1 and pickdate2 are separate strings, and nothing here checks their order or format.
     */
    private String pickdate1 = "";
    private String pickdate2 = "";
    /**
     * r_name, r_phone, s_name and s_phone use the same r_ and s_ prefixes as the inherited address
     * fields.
     */
    private String r_name = "";
    private String r_phone = "";
    private String s_name = "";
    private String s_phone = "";

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getPaymodth() {
        return paymodth;
    }

    public void setPaymodth(String paymodth) {
        this.paymodth = paymodth;
    }

    public String getPickdate1() {
        return pickdate1;
    }

    public void setPickdate1(String pickdate1) {
        this.pickdate1 = pickdate1;
    }

    public String getPickdate2() {
        return pickdate2;
    }

    public void setPickdate2(String pickdate2) {
        this.pickdate2 = pickdate2;
    }

    public String getR_name() {
        return r_name;
    }

    public void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public String getR_phone() {
        return r_phone;
    }

    public void setR_phone(String r_phone) {
        this.r_phone = r_phone;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_phone() {
        return s_phone;
    }

    public void setS_phone(String s_phone) {
        this.s_phone = s_phone;
    }

}
