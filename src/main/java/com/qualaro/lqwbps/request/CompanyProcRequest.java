/*
 * Passing a null method leaves the method key out; companyid is added after proc and pars.
 */
package com.qualaro.lqwbps.request;

/**
 * TMS 企业的存储过程请求：多带企业 ID，发往 T9ZxbApp.ashx
 */
public class CompanyProcRequest extends ProcRequest {

    public CompanyProcRequest(String companyId, String proc) {
        super(null, proc);
        json.put("companyid", companyId);
    }
}
