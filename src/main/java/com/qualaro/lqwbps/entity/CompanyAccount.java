/*
 * Serializable company entry with an id, a name and an istms flag. The flag is a string rather
 * than a boolean, so callers compare its text; like the other two fields, it starts empty.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class CompanyAccount implements Serializable {
    private String companyid = "";
    private String companyname = "";
    private String istms = "";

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

    public String getIstms() {
        return istms;
    }

    public void setIstms(String istms) {
        this.istms = istms;
    }
}
