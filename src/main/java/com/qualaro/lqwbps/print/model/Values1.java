/*
 * Holds one waybill-style record as serializable string properties, each with a getter and a
 * setter. Many fields start with fixed sample values, so a new instance already carries text for
 * them; the rest start as null. LabelView resolves template fields by calling "get" + DBFieldName
 * through reflection. The getter names below are therefore the names a template's DBFieldName can
 * bind to, with the part after "get" written exactly as here, for example "Billno" or "Acctrans".
 */
package com.qualaro.lqwbps.print.model;

import java.io.Serializable;

public class Values1 implements Serializable  {

	/**
	 * An explicit serialVersionUID keeps previously serialized instances readable after
	 * recompiling. Changing it makes Java serialization reject those streams with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8417846810337509555L;
	/**
	 * Initial values are fixed sample text. They are returned until a setter replaces them.
	 */
	private String unit = "2000226";
	private String billno = "654321";
	private String billdate = "2016-7-27";
	private String bsite = "南宁";
	private String esite = "广州";
	private String middlesite = "玉林";
	private String okprocess = "12";
	/**
	 * This field has no initializer, so it is null until set. For such a field, LabelView.getValue
	 * returns "" and getDoubleValue returns "0": toString on the null result throws, and the
	 * fallback getField cannot see the private field.
	 */
	private String backqty;
	private String shipper = "测试发货人";
	private String shippertel = "1234567890";
	private String shippermb = "1234567";
	private String consignee = "测试收货人";
	private String consigneetel = "12345678900";
	private String consigneemb = "1234567";
	private String address = "示例市示例区示例路1号";
	private String product = "电脑";
	private String qty = "10";
	private String remainqty = "1111";
	private String packages = "纸箱";
	private String weight = "12345";
	private String volumn = "5232532";
	/**
	 * The fields from here down to xfqiantiao, and a few after it, also start as null and behave
	 * like backqty in LabelView lookups.
	 */
	private String createby;
	private String webid;
	private String content;
	private String acc;             //账号
	private String kxbilldate;      //客服建档时间
	private String kxcreateby;      //客服
	private String accsite;         //提货点
	private String xmtype;          //项目类型
	/**
	 * One of the few non-amount fields below that has a sample default; the others around it stay
	 * null.
	 */
	private String state = "5";            //开单类型
	private String acctype;         //帐目类型
	private String bankcode;        //代收货款银行账号
	private String bankname;        //代收货款银行
	private String xfqiantiao;      //销售签条
	private String yewuyuan;        //业务员
	private String accfetch;        //提货方式
	private String qtyprice;        //提货费
	private String accdaishoudt;    //代收货款单提货费
	/**
	 * Amounts are kept as text, such as "10.05". Nothing in this class parses or rounds them, and
	 * getDoubleValue passes them through unchanged.
	 */
	private String acctrans = "10.05";//对方运费
	private String accnow = "20";          //帐号现金
	private String accarrived= "0";       //到付金额
	private String accmonth= "2";         //月结
	private String acchuokuankou= "5";    //货款扣款
	private String hkyifan= "1" ;         //货款异返
	private String remark = "测试备注";
	private String accdaishou = "10";    //代收货款总费
	private String accsafe = "5";        //保险费
	private String accdeclare = "6";     //报关费
	private String accsend = "7";        //送货费
	
	/**
	 * A template binds to this property with DBFieldName "Unit". The lowercase "unit" finds no
	 * getter, and the field fallback also fails because the field is private, so the lookup yields
	 * "".
	 */
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getBillno() {
		return billno;
	}
	/**
	 * The parameter is capitalized, so the assignment can omit "this.". If the parameter were
	 * renamed to billno, the line would assign the parameter to itself and the field would never
	 * change.
	 */
	public void setBillno(String Billno) {
		billno = Billno;
	}
	public String getBilldate() {
		return billdate;
	}
	/**
	 * The same capitalized-parameter pattern as setBillno applies here.
	 */
	public void setBilldate(String Billdate) {
		billdate = Billdate;
	}
	public String getBsite() {
		return bsite;
	}
	public void setBsite(String bsite) {
		this.bsite = bsite;
	}
	public String getEsite() {
		return esite;
	}
	public void setEsite(String esite) {
		this.esite = esite;
	}
	public String getMiddlesite() {
		return middlesite;
	}
	public void setMiddlesite(String middlesite) {
		this.middlesite = middlesite;
	}
	public String getOkprocess() {
		return okprocess;
	}
	public void setOkprocess(String okprocess) {
		this.okprocess = okprocess;
	}
	
	

	/**
	 * Returns null until setBackqty is called, since the field has no default.
	 */
	public String getBackqty() {
		return backqty;
	}
	public void setBackqty(String backqty) {
		this.backqty = backqty;
	}
	public String getShipper() {
		return shipper;
	}
	public void setShipper(String shipper) {
		this.shipper = shipper;
	}
	public String getShippertel() {
		return shippertel;
	}
	public void setShippertel(String shippertel) {
		this.shippertel = shippertel;
	}
	public String getShippermb() {
		return shippermb;
	}
	public void setShippermb(String shippermb) {
		this.shippermb = shippermb;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getConsigneetel() {
		return consigneetel;
	}
	public void setConsigneetel(String consigneetel) {
		this.consigneetel = consigneetel;
	}
	public String getConsigneemb() {
		return consigneemb;
	}
	public void setConsigneemb(String consigneemb) {
		this.consigneemb = consigneemb;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public String getRemainqty() {
		return remainqty;
	}
	public void setRemainqty(String remainqty) {
		this.remainqty = remainqty;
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
	public String getVolumn() {
		return volumn;
	}
	public void setVolumn(String volumn) {
		this.volumn = volumn;
	}
	public String getCreateby() {
		return createby;
	}
	public void setCreateby(String createby) {
		this.createby = createby;
	}
	public String getWebid() {
		return webid;
	}
	public void setWebid(String webid) {
		this.webid = webid;
	}
	public String getContent() {
		return content;
	}
	/**
	 * Setters do no checks: a null or empty argument is stored as is. A later LabelView.getValue
	 * on null yields "".
	 */
	public void setContent(String content) {
		this.content = content;
	}
	public String getAcc() {
		return acc;
	}
	public void setAcc(String acc) {
		this.acc = acc;
	}
	public String getKxbilldate() {
		return kxbilldate;
	}
	public void setKxbilldate(String kxbilldate) {
		this.kxbilldate = kxbilldate;
	}
	public String getKxcreateby() {
		return kxcreateby;
	}
	public void setKxcreateby(String kxcreateby) {
		this.kxcreateby = kxcreateby;
	}
	public String getAccsite() {
		return accsite;
	}
	public void setAccsite(String accsite) {
		this.accsite = accsite;
	}
	public String getXmtype() {
		return xmtype;
	}
	public void setXmtype(String xmtype) {
		this.xmtype = xmtype;
	}
	/**
	 * Returns "5" for a new instance.
	 */
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getAcctype() {
		return acctype;
	}
	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}
	public String getBankcode() {
		return bankcode;
	}
	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getXfqiantiao() {
		return xfqiantiao;
	}
	public void setXfqiantiao(String xfqiantiao) {
		this.xfqiantiao = xfqiantiao;
	}
	public String getYewuyuan() {
		return yewuyuan;
	}
	public void setYewuyuan(String yewuyuan) {
		this.yewuyuan = yewuyuan;
	}
	public String getAccfetch() {
		return accfetch;
	}
	public void setAccfetch(String accfetch) {
		this.accfetch = accfetch;
	}
	public String getQtyprice() {
		return qtyprice;
	}
	public void setQtyprice(String qtyprice) {
		this.qtyprice = qtyprice;
	}
	public String getAccdaishoudt() {
		return accdaishoudt;
	}
	public void setAccdaishoudt(String accdaishoudt) {
		this.accdaishoudt = accdaishoudt;
	}
	
	public String getAccnow() {
		return accnow;
	}
	public void setAccnow(String accnow) {
		this.accnow = accnow;
	}
	public String getAccarrived() {
		return accarrived;
	}
	public void setAccarrived(String accarrived) {
		this.accarrived = accarrived;
	}
	public String getAccmonth() {
		return accmonth;
	}
	public void setAccmonth(String accmonth) {
		this.accmonth = accmonth;
	}
	public String getAcchuokuankou() {
		return acchuokuankou;
	}
	public void setAcchuokuankou(String acchuokuankou) {
		this.acchuokuankou = acchuokuankou;
	}
	public String getHkyifan() {
		return hkyifan;
	}
	public void setHkyifan(String hkyifan) {
		this.hkyifan = hkyifan;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Static, but a reflective lookup still finds it, and Method.invoke ignores the instance for
	 * static methods. DBFieldName "Serialversionuid" would therefore print this constant as text.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAccdaishou() {
		return accdaishou;
	}
	public void setAccdaishou(String accdaishou) {
		this.accdaishou = accdaishou;
	}
	public String getAccsafe() {
		return accsafe;
	}
	public void setAccsafe(String accsafe) {
		this.accsafe = accsafe;
	}
	public String getAccdeclare() {
		return accdeclare;
	}
	public void setAccdeclare(String accdeclare) {
		this.accdeclare = accdeclare;
	}
	public String getAccsend() {
		return accsend;
	}
	public void setAccsend(String accsend) {
		this.accsend = accsend;
	}
	/**
	 * Declared last but behaves like the other getters; reflection finds methods by name, not by
	 * position.
	 */
	public String getAcctrans() {
		return acctrans;
	}
	public void setAcctrans(String acctrans) {
		this.acctrans = acctrans;
	}
}
