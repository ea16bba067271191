/*
 * Holds one order's record as plain string properties, each with a getter and setter and no logic
 * linking one field to another. Every field starts as an empty string, so a getter returns null
 * only if its setter was handed null. The class is Serializable, and since all its fields are
 * Strings, default Java serialization covers it without extra handling. getAccount is the one
 * getter that alters what it returns: it substitutes a zero string for an empty or null amount.
 */
package com.qualaro.lqwbps.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class CapitalManagementModel implements Serializable {
    /**
     * The empty-string defaults mean unset fields read as "" rather than null. Only account gets a
     * fallback value, so callers that parse any other of these strings must handle the empty case
     * themselves.
     */
    private String orderno="";
    private String unit="";
    private String consignee="";//收货人
    private String consigneemb="";
    private String weight="";
    private String volumn="";
    private String product="";
    private String qty="";
    private String packages="";
    private String accarrived="";
    private String accdaishou="";
    private String orderstate="";
    /**
     * The fields are in two parallel groups of five location values, one b-prefixed and one
     * e-prefixed, with the same sub-parts in the same order. Set each group as a whole, since
     * nothing here checks that the parts agree.
     */
    private String bsheng="";
    private String bcity="";
    private String barea="";
    private String btown="";
    private String baddress="";
    private String esheng="";
    private String ecity="";
    private String earea="";
    private String etown="";
    private String eaddress="";

    private String qsman="";
    private String qsmancode="";
    private String qsdate="";
    private String remark="";
    private String account="";
    private String backqty="";
    private String ordersource="";
    private String hxstate="";
    private String esitesenddate="";//配送日期


    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneemb() {
        return consigneemb;
    }

    public void setConsigneemb(String consigneemb) {
        this.consigneemb = consigneemb;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getAccarrived() {
        return accarrived;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getBsheng() {
        return bsheng;
    }

    public void setBsheng(String bsheng) {
        this.bsheng = bsheng;
    }

    public String getBcity() {
        return bcity;
    }

    public void setBcity(String bcity) {
        this.bcity = bcity;
    }

    public String getBarea() {
        return barea;
    }

    public void setBarea(String barea) {
        this.barea = barea;
    }

    public String getBtown() {
        return btown;
    }

    public void setBtown(String btown) {
        this.btown = btown;
    }

    public String getBaddress() {
        return baddress;
    }

    public void setBaddress(String baddress) {
        this.baddress = baddress;
    }

    public String getEsheng() {
        return esheng;
    }

    public void setEsheng(String esheng) {
        this.esheng = esheng;
    }

    public String getEcity() {
        return ecity;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public String getEarea() {
        return earea;
    }

    public void setEarea(String earea) {
        this.earea = earea;
    }

    public String getEtown() {
        return etown;
    }

    public void setEtown(String etown) {
        this.etown = etown;
    }

    public String getEaddress() {
        return eaddress;
    }

    public void setEaddress(String eaddress) {
        this.eaddress = eaddress;
    }

    public String getQsman() {
        return qsman;
    }

    public void setQsman(String qsman) {
        this.qsman = qsman;
    }

    public String getQsmancode() {
        return qsmancode;
    }

    public void setQsmancode(String qsmancode) {
        this.qsmancode = qsmancode;
    }

    public String getQsdate() {
        return qsdate;
    }

    public void setQsdate(String qsdate) {
        this.qsdate = qsdate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns "0" when account is null or empty, because TextUtils.isEmpty treats both cases
     * alike. Any other value is returned unchanged, including whitespace such as " ". For example,
     * after setAccount(null) this returns "0", and after setAccount("12.5") it returns "12.5".
     */
    public String getAccount() {
        if(TextUtils.isEmpty(account)){
            return "0";
        }
        return account;
    }

    /**
     * Stores the value as given, null included. The zero fallback happens only on read in
     * getAccount, so anything that reads the field directly, such as default serialization, sees
     * the raw value.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getBackqty() {
        return backqty;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
    }

    public String getOrdersource() {
        return ordersource;
    }

    public void setOrdersource(String ordersource) {
        this.ordersource = ordersource;
    }

    public String getHxstate() {
        return hxstate;
    }

    public void setHxstate(String hxstate) {
        this.hxstate = hxstate;
    }

    public String getEsitesenddate() {
        return esitesenddate;
    }

    public void setEsitesenddate(String esitesenddate) {
        this.esitesenddate = esitesenddate;
    }
}
