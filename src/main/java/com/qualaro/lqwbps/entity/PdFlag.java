/*
 * Groups a list of orders under one record with seven string fields, and provides a copy method.
 * Unlike the other records, it is Cloneable rather than Serializable. clone builds a fresh
 * instance field by field through the setters, copying the strings and the list reference.
 */
package com.qualaro.lqwbps.entity;

import java.util.ArrayList;
import java.util.List;

public class PdFlag implements Cloneable {
    private String gid="";//传上来，传回去
    private String pdflag="";//页面绑定字段
    private String companyid="";
    private String companyname="";//网点名称
    private String pddate="";
    private String sumaccsf="";//应收总数
    private String type="";//类型
    /**
     * Starts as an empty ArrayList, so getDetailOrders returns non-null until setDetailOrders is
     * given null. The setter keeps the caller's list object itself, not a copy of it.
     */
    private List<DriverDetailOrderEntity> detailOrders=new ArrayList<>();
    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPdflag() {
        return pdflag;
    }

    public void setPdflag(String pdflag) {
        this.pdflag = pdflag;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getPddate() {
        return pddate;
    }

    public void setPddate(String pddate) {
        this.pddate = pddate;
    }

    public String getSumaccsf() {
        return sumaccsf;
    }

    public void setSumaccsf(String sumaccsf) {
        this.sumaccsf = sumaccsf;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<DriverDetailOrderEntity> getDetailOrders() {
        return detailOrders;
    }

    public void setDetailOrders(List<DriverDetailOrderEntity> detailOrders) {
        this.detailOrders = detailOrders;
    }

    /**
     * Builds a new PdFlag through setters instead of calling super.clone, so it never throws
     * CloneNotSupportedException. All eight fields are copied. The list is shared by reference, so
     * adding or removing orders on the clone's list changes the original's list too. The method is
     * protected and returns Object, so callers must be in this package or a subclass, and they
     * must cast the result.
     */
    @Override
    protected Object clone() {
        PdFlag pdFlag=new PdFlag();
        pdFlag.setCompanyid(this.getCompanyid());
        pdFlag.setCompanyname(this.getCompanyname());
        pdFlag.setPddate(this.getPddate());
        pdFlag.setPdflag(this.getPdflag());
        pdFlag.setType(this.getType());
        pdFlag.setSumaccsf(this.getSumaccsf());
        pdFlag.setGid(this.getGid());
        pdFlag.setDetailOrders(this.getDetailOrders());
        return pdFlag;
    }
}
