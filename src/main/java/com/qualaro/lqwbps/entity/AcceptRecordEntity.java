/*
 * Holds one order record entirely as strings: pickup and delivery places with coordinates, order
 * and delivery numbers, signing details, package counts, weight, volume and fee amounts. Every
 * field is public and starts as an empty string, and each has a matching getter and setter, so
 * direct field access and the accessors read and write the same value. The class is Serializable,
 * and toString prints every field in declaration order.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives the serial version from the class's shape.
 * Adding, removing or retyping a field changes it, and earlier serialized copies will then fail to
 * read back.
 */
public class AcceptRecordEntity implements Serializable {
    /**
     * Fields start as empty strings rather than null, so a new object can be printed or
     * concatenated at once. A setter can still store null, since none of them check their
     * argument.
     */
    public String eaddress = "";                //物品送达地址
    public String orderno = "";              //订单号
    public String bsheng = "";              //起始地址始发省份
    public String qsdate = "";               //签收时间
    public String volumn = "";               //体积
    /**
     * Coordinates are stored as text. Any numeric use must parse them first and must handle the
     * empty default, which does not parse as a number.
     */
    public String elng = "";                  //目的地经度
    public String rowid = "";                //序号
    public String orderno1 = "";            //送货单号
    public String imagepid = "";          //上传的影像件对应的流水号
    public String qsman = "";                //签收人
    public String baddress = "";            //物品提货地址
    /**
     * Nothing here checks this value, so any string is accepted and callers compare text rather
     * than a boolean.
     */
    public String unload = "";               //是否卸货1是0否
    public String id = "";                       //id号
    public String mainid = "";                //mainid号
    /**
     * The joined names and the id in gid are set independently; this class defines no separator
     * and does not keep the two in step.
     */
    public String gid1 = "";                  //配置商品名称，拼接
    /**
     * Counts such as backqty, packages and qty are strings too, so arithmetic on them needs
     * parsing, and an empty value must be treated by the caller.
     */
    public String backqty = "";               //返回箱数
    public String consignee = "";          //收货人
    public String packages = "";           //总箱数
    public String weight = "";               //总重量
    public String tmsqs = "";               //tms签收
    public String orderstate = "";          //订单状态
    public String blng = "";                //提货地址经度
    /**
     * Mileage is text as well; its unit and number format are whatever the setter was given.
     */
    public String gls = "";                //运送里程
    /**
     * etown and earea carry the same kind of value but are separate fields, so setting one leaves
     * the other unchanged.
     */
    public String etown = "";             //目的地区
    public String unit = "";             //箱数单位
    public String consigneemb = "";           //收货人手机号
    public String elat = "";                //目的地纬度
    public String qty = "";                //箱数
    /**
     * Money values are strings. allmoney is not computed from accdaishou and sumaccsf here, so any
     * sum has to be kept consistent by whoever sets them.
     */
    public String accdaishou = "";                 //代收货款费用
    public String outcygs = "";              //外运车运输公司
    public String gid = "";                  //配置商品id
    public String qsmancode = "";              //签收人所属公司
    public String downdate = "";              //保存时间
    public String remark = "";                //卸货备注
    public String sumaccsf = "";               //运费总金额
    public String orderdate = "";              //下单日期
    public String allmoney = "";               //代收货款+运输费用
    public String earea = "";                   //目的地区
    public String accarrived = "";                //到付金额
    public String blat = "";                 //提货地址纬度
    public String upstairs = "";              //是否上楼运费
    public String fktype = "";                //回单形式
    public String urgent = "";            //加急程度
    public String bcity = "";                //起运地城市
    public String product = "";                //货物类型（普货）
    public String outcyweb = "";            //外运车官网公司
    public String ecity = "";             //目的地城市
    public String btown = "";       //起运地区
    public String esheng = "";               //目的地省
    public String barea = "";              //起始地址始发县市
    public String account = "";         //订单提交运费

    /**
     * The accessors below are plain pass-throughs with no validation or conversion. They follow
     * getXxx/setXxx naming, so JavaBeans-style tools can map each pair to its field.
     */
    public String getEaddress() {
        return eaddress;
    }

    public void setEaddress(String eaddress) {
        this.eaddress = eaddress;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getBsheng() {
        return bsheng;
    }

    public void setBsheng(String bsheng) {
        this.bsheng = bsheng;
    }

    public String getQsdate() {
        return qsdate;
    }

    public void setQsdate(String qsdate) {
        this.qsdate = qsdate;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getElng() {
        return elng;
    }

    public void setElng(String elng) {
        this.elng = elng;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getOrderno1() {
        return orderno1;
    }

    public void setOrderno1(String orderno1) {
        this.orderno1 = orderno1;
    }

    public String getImagepid() {
        return imagepid;
    }

    public void setImagepid(String imagepid) {
        this.imagepid = imagepid;
    }

    public String getQsman() {
        return qsman;
    }

    public void setQsman(String qsman) {
        this.qsman = qsman;
    }

    public String getBaddress() {
        return baddress;
    }

    public void setBaddress(String baddress) {
        this.baddress = baddress;
    }

    public String getUnload() {
        return unload;
    }

    public void setUnload(String unload) {
        this.unload = unload;
    }

    /**
     * id, rowid and mainid are three independent values with no link enforced between them in this
     * class.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainid() {
        return mainid;
    }

    public void setMainid(String mainid) {
        this.mainid = mainid;
    }

    public String getGid1() {
        return gid1;
    }

    public void setGid1(String gid1) {
        this.gid1 = gid1;
    }

    public String getBackqty() {
        return backqty;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTmsqs() {
        return tmsqs;
    }

    public void setTmsqs(String tmsqs) {
        this.tmsqs = tmsqs;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getBlng() {
        return blng;
    }

    public void setBlng(String blng) {
        this.blng = blng;
    }

    public String getGls() {
        return gls;
    }

    public void setGls(String gls) {
        this.gls = gls;
    }

    public String getEtown() {
        return etown;
    }

    public void setEtown(String etown) {
        this.etown = etown;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getConsigneemb() {
        return consigneemb;
    }

    public void setConsigneemb(String consigneemb) {
        this.consigneemb = consigneemb;
    }

    public String getElat() {
        return elat;
    }

    public void setElat(String elat) {
        this.elat = elat;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public String getOutcygs() {
        return outcygs;
    }

    public void setOutcygs(String outcygs) {
        this.outcygs = outcygs;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getQsmancode() {
        return qsmancode;
    }

    public void setQsmancode(String qsmancode) {
        this.qsmancode = qsmancode;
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

    public String getSumaccsf() {
        return sumaccsf;
    }

    public void setSumaccsf(String sumaccsf) {
        this.sumaccsf = sumaccsf;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getEarea() {
        return earea;
    }

    public void setEarea(String earea) {
        this.earea = earea;
    }

    public String getAccarrived() {
        return accarrived;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public String getBlat() {
        return blat;
    }

    public void setBlat(String blat) {
        this.blat = blat;
    }

    public String getUpstairs() {
        return upstairs;
    }

    public void setUpstairs(String upstairs) {
        this.upstairs = upstairs;
    }

    public String getFktype() {
        return fktype;
    }

    public void setFktype(String fktype) {
        this.fktype = fktype;
    }

    public String getUrgent() {
        return urgent;
    }

    public void setUrgent(String urgent) {
        this.urgent = urgent;
    }

    public String getBcity() {
        return bcity;
    }

    public void setBcity(String bcity) {
        this.bcity = bcity;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getOutcyweb() {
        return outcyweb;
    }

    public void setOutcyweb(String outcyweb) {
        this.outcyweb = outcyweb;
    }

    public String getEcity() {
        return ecity;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public String getBtown() {
        return btown;
    }

    public void setBtown(String btown) {
        this.btown = btown;
    }

    public String getEsheng() {
        return esheng;
    }

    public void setEsheng(String esheng) {
        this.esheng = esheng;
    }

    public String getBarea() {
        return barea;
    }

    public void setBarea(String barea) {
        this.barea = barea;
    }

    public String getAccount() {
        return account;
    }

    /**
     * This is the last accessor pair. toString below is written by hand, so a new field must be
     * added there too or it will not be printed.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Builds the text by concatenation, wrapping each value in single quotes. An empty field
     * prints as '' and a null field prints as 'null', which looks the same as the string "null".
     * For example, orderno "A1" with qty left at its default gives orderno='A1' and qty=''.
     */
    @Override
    public String toString() {
        return "AcceptRecordEntity{" +
                "eaddress='" + eaddress + '\'' +
                ", orderno='" + orderno + '\'' +
                ", bsheng='" + bsheng + '\'' +
                ", qsdate='" + qsdate + '\'' +
                ", volumn='" + volumn + '\'' +
                ", elng='" + elng + '\'' +
                ", rowid='" + rowid + '\'' +
                ", orderno1='" + orderno1 + '\'' +
                ", imagepid='" + imagepid + '\'' +
                ", qsman='" + qsman + '\'' +
                ", baddress='" + baddress + '\'' +
                ", unload='" + unload + '\'' +
                ", id='" + id + '\'' +
                ", mainid='" + mainid + '\'' +
                ", gid1='" + gid1 + '\'' +
                ", backqty='" + backqty + '\'' +
                ", consignee='" + consignee + '\'' +
                ", packages='" + packages + '\'' +
                ", weight='" + weight + '\'' +
                ", tmsqs='" + tmsqs + '\'' +
                ", orderstate='" + orderstate + '\'' +
                ", blng='" + blng + '\'' +
                ", gls='" + gls + '\'' +
                ", etown='" + etown + '\'' +
                ", unit='" + unit + '\'' +
                ", consigneemb='" + consigneemb + '\'' +
                ", elat='" + elat + '\'' +
                ", qty='" + qty + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", outcygs='" + outcygs + '\'' +
                ", gid='" + gid + '\'' +
                ", qsmancode='" + qsmancode + '\'' +
                ", downdate='" + downdate + '\'' +
                ", remark='" + remark + '\'' +
                ", sumaccsf='" + sumaccsf + '\'' +
                ", orderdate='" + orderdate + '\'' +
                ", allmoney='" + allmoney + '\'' +
                ", earea='" + earea + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", blat='" + blat + '\'' +
                ", upstairs='" + upstairs + '\'' +
                ", fktype='" + fktype + '\'' +
                ", urgent='" + urgent + '\'' +
                ", bcity='" + bcity + '\'' +
                ", product='" + product + '\'' +
                ", outcyweb='" + outcyweb + '\'' +
                ", ecity='" + ecity + '\'' +
                ", btown='" + btown + '\'' +
                ", esheng='" + esheng + '\'' +
                ", barea='" + barea + '\'' +
                ", account='" + account + '\'' +
                '}';
    }
}
