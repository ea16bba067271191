/*
 * Carries the full record of a single order as string properties plus three double values. The
 * getters and setters mostly just read and write their field. Most strings default to empty, three
 * flag fields default to the word 否, and the doubles default to 0. Two methods do more than store:
 * getProductStr strips backslashes on read, and toString builds a name='value' dump of most, but
 * not all, fields. The class is Serializable, and every field is a String or a double, so default
 * serialization handles it.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class DetailOrder implements Serializable {
    /**
     * With empty-string defaults, a freshly built order never yields null from a getter until a
     * setter is given null. Code that parses numeric-looking strings still has to handle the empty
     * case.
     */
    private String id="";
    private String orderno="";
    private String consignee="";
    private String consigneemb="";
    private String shipper="";
    private String shippermb="";
    private String shippercompany="";
    private String weight="";
    private String volumn="";
    private String product="";
    private String qty="";
    private String packages="";
    private String accarrived="";
    private String accdaishou="";
    private String orderstate="";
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
    /**
     * These four coordinates are kept as strings, separate from the double lat and lng below. A
     * caller must parse them before doing any math, and must first handle the empty default, which
     * Double.parseDouble rejects with NumberFormatException.
     */
    private String blng="";
    private String blat="";
    private String elng="";
    private String elat="";
    private String unit="";
    private String qsman="";
    private String qsmancode="";
    private String qsdate="";
    private String downdate="";
    private String remark="";
    private String account="";
    private String gls="";
    private String mainid="";
    private String imagepid="";
    private String rowid="";
    private String gid="";
    private String tmsqs="";
    private String fktype="";
    private String outcygs="";
    private String outcyweb="";
    private String backqty="";
    /**
     * These three flags are the only strings that do not start empty: each defaults to 否. A new
     * order therefore reports that literal value until a setter replaces it, and a check for
     * emptiness will not detect an unset flag.
     */
    private String unload="否";
    private String upstairs="否";
    private String urgent="否";
    private String ordersource="";
    private String companyid="";
    private String productStr="";//商品信息
    private String orderType="";//订单类别

    /**
     * esite, billno and bsite default to empty like the other strings, but toString leaves them
     * out.
     */
    private String esite="";//末级网点
    private String billno="";
    private String bsite="";

    /**
     * These are primitive doubles, so an unset value reads as 0 and cannot be told apart from a
     * real zero. None of the three appears in toString.
     */
    private double lat=0;
    private double lng=0;
    private double distance=0;

    public String getBsite() {
        return bsite;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public String getEsite() {
        return esite;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * No code here computes distance. It holds whatever a caller last set, and it stays 0 until
     * then.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getOrdersource() {
        return ordersource;
    }

    public void setOrdersource(String ordersource) {
        this.ordersource = ordersource;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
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

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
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

    public String getBlng() {
        return blng;
    }

    public void setBlng(String blng) {
        this.blng = blng;
    }

    public String getBlat() {
        return blat;
    }

    public void setBlat(String blat) {
        this.blat = blat;
    }

    public String getElng() {
        return elng;
    }

    public void setElng(String elng) {
        this.elng = elng;
    }

    public String getElat() {
        return elat;
    }

    public void setElat(String elat) {
        this.elat = elat;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getQsman() {
        return qsman;
    }

    /**
     * Removes every backslash from the stored text on each read. The Java literal "\\" is one
     * backslash character, and replace drops all occurrences. For example, a stored [{\"a\":1}]
     * comes back as [{"a":1}]. The field itself keeps the backslashes. setProductStr must not be
     * given null, because this getter calls replace on the field and would throw
     * NullPointerException.
     */
    public String getProductStr() {
        return productStr.replace("\\","");
    }

    /**
     * Stores the text raw, backslashes included. The stripping happens only in getProductStr, so
     * repeated reads of the same stored value give the same result.
     */
    public void setProductStr(String productStr) {
        this.productStr = productStr;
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

    public String getDowndate() {
        return downdate;
    }

    public void setDowndate(String downdate) {
        this.downdate = downdate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the raw field with no zero fallback, unlike CapitalManagementModel.getAccount. Here
     * an unset account reads as "", not "0".
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGls() {
        return gls;
    }

    public void setGls(String gls) {
        this.gls = gls;
    }

    public String getMainid() {
        return mainid;
    }

    public void setMainid(String mainid) {
        this.mainid = mainid;
    }

    public String getImagepid() {
        return imagepid;
    }

    public void setImagepid(String imagepid) {
        this.imagepid = imagepid;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTmsqs() {
        return tmsqs;
    }

    public void setTmsqs(String tmsqs) {
        this.tmsqs = tmsqs;
    }

    public String getFktype() {
        return fktype;
    }

    public void setFktype(String fktype) {
        this.fktype = fktype;
    }

    public String getOutcygs() {
        return outcygs;
    }

    public void setOutcygs(String outcygs) {
        this.outcygs = outcygs;
    }

    public String getOutcyweb() {
        return outcyweb;
    }

    public void setOutcyweb(String outcyweb) {
        this.outcyweb = outcyweb;
    }

    public String getBackqty() {
        return backqty;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
    }

    /**
     * Returns 否 unless setUnload has replaced it. getUpstairs and getUrgent behave the same way
     * for their own defaults.
     */
    public String getUnload() {
        return unload;
    }

    public void setUnload(String unload) {
        this.unload = unload;
    }

    public String getUpstairs() {
        return upstairs;
    }

    public void setUpstairs(String upstairs) {
        this.upstairs = upstairs;
    }

    public String getUrgent() {
        return urgent;
    }

    public void setUrgent(String urgent) {
        this.urgent = urgent;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getShippermb() {
        return shippermb;
    }

    public void setShippermb(String shippermb) {
        this.shippermb = shippermb;
    }

    public String getShippercompany() {
        return shippercompany;
    }

    public void setShippercompany(String shippercompany) {
        this.shippercompany = shippercompany;
    }

    /**
     * Builds a name='value' listing of 48 fields, from id through companyid, wrapping each value
     * in single quotes. A null field prints as null. Eleven fields are left out: shipper,
     * shippermb, shippercompany, productStr, orderType, esite, billno, bsite, lat, lng and
     * distance. When you add a field, extend this method too if it should show up in the output.
     */
    @Override
    public String toString() {
        return "DetailOrder{" +
                "id='" + id + '\'' +
                ", orderno='" + orderno + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consigneemb='" + consigneemb + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", product='" + product + '\'' +
                ", qty='" + qty + '\'' +
                ", packages='" + packages + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", orderstate='" + orderstate + '\'' +
                ", bsheng='" + bsheng + '\'' +
                ", bcity='" + bcity + '\'' +
                ", barea='" + barea + '\'' +
                ", btown='" + btown + '\'' +
                ", baddress='" + baddress + '\'' +
                ", esheng='" + esheng + '\'' +
                ", ecity='" + ecity + '\'' +
                ", earea='" + earea + '\'' +
                ", etown='" + etown + '\'' +
                ", eaddress='" + eaddress + '\'' +
                ", blng='" + blng + '\'' +
                ", blat='" + blat + '\'' +
                ", elng='" + elng + '\'' +
                ", elat='" + elat + '\'' +
                ", unit='" + unit + '\'' +
                ", qsman='" + qsman + '\'' +
                ", qsmancode='" + qsmancode + '\'' +
                ", qsdate='" + qsdate + '\'' +
                ", downdate='" + downdate + '\'' +
                ", remark='" + remark + '\'' +
                ", account='" + account + '\'' +
                ", gls='" + gls + '\'' +
                ", mainid='" + mainid + '\'' +
                ", imagepid='" + imagepid + '\'' +
                ", rowid='" + rowid + '\'' +
                ", gid='" + gid + '\'' +
                ", tmsqs='" + tmsqs + '\'' +
                ", fktype='" + fktype + '\'' +
                ", outcygs='" + outcygs + '\'' +
                ", outcyweb='" + outcyweb + '\'' +
                ", backqty='" + backqty + '\'' +
                ", unload='" + unload + '\'' +
                ", upstairs='" + upstairs + '\'' +
                ", urgent='" + urgent + '\'' +
                ", ordersource='" + ordersource + '\'' +
                ", companyid='" + companyid + '\'' +
                '}';
    }
}
