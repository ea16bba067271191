package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class WT_Order implements Serializable {
    private String car_type = "";
    private String goodsname = "";
    private String paymodth = "";
    private String pickdate1 = "";
    private String pickdate2 = "";
    private String r_addr = "";
    private String r_name = "";
    private String r_phone = "";
    private String s_addr = "";
    private String s_name = "";
    private String s_phone = "";
    private String totalfreight = "";
    private String volume = "";
    private String weight = "";
    private String wt_number = "";

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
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

    public String getR_addr() {
        return r_addr;
    }

    public void setR_addr(String r_addr) {
        this.r_addr = r_addr;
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

    public String getS_addr() {
        return s_addr;
    }

    public void setS_addr(String s_addr) {
        this.s_addr = s_addr;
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

    public String getTotalfreight() {
        return totalfreight;
    }

    public void setTotalfreight(String totalfreight) {
        this.totalfreight = totalfreight;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWt_number() {
        return wt_number;
    }

    public void setWt_number(String wt_number) {
        this.wt_number = wt_number;
    }
}
