/*
 * Serializable bill summary holding a creation date, goods name, two addresses, freight, volume,
 * weight, distinct and a wt_number, all as strings that start empty. WT_Order extends this class,
 * so any field or accessor added or changed here also applies to every WT_Order.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class PlatformBill implements Serializable {
    private String createdate = "";
    private String distinct = "";
    private String goodsname = "";
    private String r_addr = "";
    private String s_addr = "";
    /**
     * Freight, volume and weight are text, so callers must parse them before totals or
     * comparisons.
     */
    private String totalfreight = "";
    private String volume = "";
    private String weight = "";
    /**
     * Underscore names such as wt_number, r_addr and s_addr produce accessors like getWt_number,
     * and any name-based mapping has to match them.
     */
    private String wt_number = "";

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDistinct() {
        return distinct;
    }

    public void setDistinct(String distinct) {
        this.distinct = distinct;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getR_addr() {
        return r_addr;
    }

    public void setR_addr(String r_addr) {
        this.r_addr = r_addr;
    }

    public String getS_addr() {
        return s_addr;
    }

    public void setS_addr(String s_addr) {
        this.s_addr = s_addr;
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
