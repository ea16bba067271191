/*
 * Carries a flat record of 52 values, all strings except the boolean istms, as a mutable
 * serializable bean. Each field is public and has a getter and setter that read or write it
 * without checks, so code may use either route with the same effect. No constructor is declared,
 * so instances come from the implicit no-argument one with the field defaults, and callers fill
 * them by setters or direct assignment. toString joins every field into one line in declaration
 * order.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

/**
 * 用户信息
 */


public class UserEntity implements Serializable {
    /**
     * Each String field starts as "" rather than null, so a getter on a fresh instance returns an
     * empty string, and only a stored null makes it return null; for example new
     * UserEntity().getUsermb().length() is 0.
     */
    public String usermb = "";//用户名
    public String pwd = "";//密码
    public String username = "";//真实姓名
    public String usertype = "";//用户类型
    public String msgcode = "";
    /**
     * id, trueid and userid are independent fields; this class never copies one into another, so
     * setting userid leaves id and trueid as they were.
     */
    public String id = "";
    public String trueid = "";
    public String idcode = "";
    public String jszcode = "";
    /**
     * Date-named fields such as this one are plain strings; no format or validity check happens in
     * this class, so whatever text a caller stores is returned unchanged.
     */
    public String jszenddate = "";
    public String chaufferstate = "";
    public String vehicleno = "";
    public String vehicletypeid = "";
    public String vehiclebrand = "";
    /**
     * weight, volumn, lng, lat, freeweight and freevolumn are Strings as well, so no parsing or
     * numeric range is enforced here; "abc" is stored and returned as is.
     */
    public String weight = "";
    /**
     * Shared by two accessor pairs, getVolumn/setVolumn and getVolume/setVolume, which both read
     * and write this one field, so renaming it means updating both pairs.
     */
    public String volumn = "";
    public String lng = "";
    public String lat = "";
    public String sheng = "";
    public String city = "";
    public String area = "";
    public String town = "";
    public String addr = "";
    public String imagepid = "";
    public String yycode = "";
    public String xszcode = "";
    public String clsbzcode = "";
    public String pc = "";
    public String zc = "";
    public String gls = "";
    public String earea = "";
    public String checkstate = "";
    public String checkremark = "";
    public String loadstate = "";
    public String freeweight = "";
    public String freevolumn = "";
    public String headimepath = "";
    public String ystype = "";
    public String companyid = "";
    /**
     * Token, CapitalAccount and WTTXAccount begin with a capital letter; their setters rely on the
     * parameter name differing only in case to assign without this.
     */
    public String Token = "";
    public String CapitalAccount = "";
    public String WTTXAccount = "";
    public String userid = "";
    public String gid = "";
    public String safeno = "";
    public String idcodedate = "";
    public String xszcodedate = "";
    public String yycodedate = "";
    public String safenodate = "";
    /**
     * The only non-String field; it defaults to false, and toString prints it without quotes, as
     * istms=false.
     */
    public boolean istms = false;
    public String companyname = "";

    /**
     * These accessors sit above the field they use, which Java allows because instance fields are
     * in scope across the whole class body.
     */
    public String getTmscode() {
        return tmscode;
    }

    public void setTmscode(String tmscode) {
        this.tmscode = tmscode;
    }

    /**
     * Declared last, so its initializer runs after all the others; that would matter only if an
     * earlier initializer read it, and every initializer here is a literal.
     */
    public String tmscode = "";

    /**
     * Reads the same field as getVolume, so it returns whatever the latest call to setVolumn or
     * setVolume stored.
     */
    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    /**
     * Uses the is prefix for a boolean, so bean tools see the property as istms; the doubled "is"
     * comes from the field name already starting with it.
     */
    public boolean isIstms() {
        return istms;
    }

    public void setIstms(boolean istms) {
        this.istms = istms;
    }

    public String getIdcodedate() {
        return idcodedate;
    }

    public void setIdcodedate(String idcodedate) {
        this.idcodedate = idcodedate;
    }

    public String getXszcodedate() {
        return xszcodedate;
    }

    public void setXszcodedate(String xszcodedate) {
        this.xszcodedate = xszcodedate;
    }

    public String getYycodedate() {
        return yycodedate;
    }

    public void setYycodedate(String yycodedate) {
        this.yycodedate = yycodedate;
    }

    public String getSafenodate() {
        return safenodate;
    }

    public void setSafenodate(String safenodate) {
        this.safenodate = safenodate;
    }

    public String getSafeno() {
        return safeno;
    }

    public void setSafeno(String safeno) {
        this.safeno = safeno;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUsermb() {
        return usermb;
    }

    public void setUsermb(String usermb) {
        this.usermb = usermb;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrueid() {
        return trueid;
    }

    public void setTrueid(String trueid) {
        this.trueid = trueid;
    }

    public String getIdcode() {
        return idcode;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public String getJszcode() {
        return jszcode;
    }

    public void setJszcode(String jszcode) {
        this.jszcode = jszcode;
    }

    public String getJszenddate() {
        return jszenddate;
    }

    public void setJszenddate(String jszenddate) {
        this.jszenddate = jszenddate;
    }

    public String getChaufferstate() {
        return chaufferstate;
    }

    public void setChaufferstate(String chaufferstate) {
        this.chaufferstate = chaufferstate;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getVehicletypeid() {
        return vehicletypeid;
    }

    public void setVehicletypeid(String vehicletypeid) {
        this.vehicletypeid = vehicletypeid;
    }

    public String getVehiclebrand() {
        return vehiclebrand;
    }

    public void setVehiclebrand(String vehiclebrand) {
        this.vehiclebrand = vehiclebrand;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Alias of getVolumn: after setVolumn("2.5"), getVolume() returns "2.5".
     */
    public String getVolume() {
        return volumn;
    }

    /**
     * Writes volumn, overwriting any value stored through setVolumn, since both setters target
     * that one field.
     */
    public void setVolume(String volumn) {
        this.volumn = volumn;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getImagepid() {
        return imagepid;
    }

    public void setImagepid(String imagepid) {
        this.imagepid = imagepid;
    }

    public String getYycode() {
        return yycode;
    }

    public void setYycode(String yycode) {
        this.yycode = yycode;
    }

    public String getXszcode() {
        return xszcode;
    }

    public void setXszcode(String xszcode) {
        this.xszcode = xszcode;
    }

    public String getClsbzcode() {
        return clsbzcode;
    }

    public void setClsbzcode(String clsbzcode) {
        this.clsbzcode = clsbzcode;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getGls() {
        return gls;
    }

    public void setGls(String gls) {
        this.gls = gls;
    }

    public String getEarea() {
        return earea;
    }

    public void setEarea(String earea) {
        this.earea = earea;
    }

    public String getCheckstate() {
        return checkstate;
    }

    public void setCheckstate(String checkstate) {
        this.checkstate = checkstate;
    }

    public String getCheckremark() {
        return checkremark;
    }

    public void setCheckremark(String checkremark) {
        this.checkremark = checkremark;
    }

    public String getLoadstate() {
        return loadstate;
    }

    public void setLoadstate(String loadstate) {
        this.loadstate = loadstate;
    }

    public String getFreeweight() {
        return freeweight;
    }

    public void setFreeweight(String freeweight) {
        this.freeweight = freeweight;
    }

    public String getFreevolumn() {
        return freevolumn;
    }

    public void setFreevolumn(String freevolumn) {
        this.freevolumn = freevolumn;
    }

    public String getHeadimepath() {
        return headimepath;
    }

    public void setHeadimepath(String headimepath) {
        this.headimepath = headimepath;
    }

    public String getYstype() {
        return ystype;
    }

    public void setYstype(String ystype) {
        this.ystype = ystype;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getToken() {
        return Token;
    }

    /**
     * Assigns without this because the parameter token differs in case from the field Token;
     * renaming the parameter to Token would make this line assign the parameter to itself and
     * leave the field unchanged.
     */
    public void setToken(String token) {
        Token = token;
    }

    public String getCapitalAccount() {
        return CapitalAccount;
    }

    /**
     * Same case-based naming as setToken: capitalAccount is the parameter and CapitalAccount the
     * field.
     */
    public void setCapitalAccount(String capitalAccount) {
        CapitalAccount = capitalAccount;
    }

    public String getWTTXAccount() {
        return WTTXAccount;
    }

    /**
     * The parameter wttxAccount differs from the field WTTXAccount in case, so the bare name on
     * the left resolves to the field.
     */
    public void setWTTXAccount(String wttxAccount) {
        WTTXAccount = wttxAccount;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    /**
     * Concatenates every field with its name, wrapping each String in single quotes; a null field
     * appears as the text null, so after setCity(null) the output contains city='null'.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "usermb='" + usermb + '\'' +
                ", pwd='" + pwd + '\'' +
                ", username='" + username + '\'' +
                ", usertype='" + usertype + '\'' +
                ", msgcode='" + msgcode + '\'' +
                ", id='" + id + '\'' +
                ", trueid='" + trueid + '\'' +
                ", idcode='" + idcode + '\'' +
                ", jszcode='" + jszcode + '\'' +
                ", jszenddate='" + jszenddate + '\'' +
                ", chaufferstate='" + chaufferstate + '\'' +
                ", vehicleno='" + vehicleno + '\'' +
                ", vehicletypeid='" + vehicletypeid + '\'' +
                ", vehiclebrand='" + vehiclebrand + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", sheng='" + sheng + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", town='" + town + '\'' +
                ", addr='" + addr + '\'' +
                ", imagepid='" + imagepid + '\'' +
                ", yycode='" + yycode + '\'' +
                ", xszcode='" + xszcode + '\'' +
                ", clsbzcode='" + clsbzcode + '\'' +
                ", pc='" + pc + '\'' +
                ", zc='" + zc + '\'' +
                ", gls='" + gls + '\'' +
                ", earea='" + earea + '\'' +
                ", checkstate='" + checkstate + '\'' +
                ", checkremark='" + checkremark + '\'' +
                ", loadstate='" + loadstate + '\'' +
                ", freeweight='" + freeweight + '\'' +
                ", freevolumn='" + freevolumn + '\'' +
                ", headimepath='" + headimepath + '\'' +
                ", ystype='" + ystype + '\'' +
                ", companyid='" + companyid + '\'' +
                ", Token='" + Token + '\'' +
                ", CapitalAccount='" + CapitalAccount + '\'' +
                ", WTTXAccount='" + WTTXAccount + '\'' +
                ", userid='" + userid + '\'' +
                ", gid='" + gid + '\'' +
                ", safeno='" + safeno + '\'' +
                ", idcodedate='" + idcodedate + '\'' +
                ", xszcodedate='" + xszcodedate + '\'' +
                ", yycodedate='" + yycodedate + '\'' +
                ", safenodate='" + safenodate + '\'' +
                ", istms=" + istms +
                ", companyname='" + companyname + '\'' +
                ", tmscode='" + tmscode + '\'' +
                '}';
    }
}
