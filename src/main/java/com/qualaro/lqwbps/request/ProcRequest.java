/*
 * Builds the JSON for a stored-procedure call: method and proc, then a pars array holding one
 * parameter object that addParam fills in place.
 */
package com.qualaro.lqwbps.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 存储过程请求：{"method":"Query|Modify|Sms","proc":...,"pars":[{参数名:值}]}，以表单字段 pars 发往 wbps.ashx
 */
public class ProcRequest {
    /**
     * Ordered objects (true), so keys serialize in insertion order.
     */
    protected final JSONObject json = new JSONObject(true);
    private final JSONObject params = new JSONObject(true);

    public ProcRequest(String method, String proc) {
        if (method != null) {
            json.put("method", method);
        }
        json.put("proc", proc);
        JSONArray pars = new JSONArray();
        pars.add(params);
        json.put("pars", pars);
    }

    public ProcRequest addParam(String name, Object value) {
        // Values are stored as strings and nulls as empty strings; a repeated name replaces the
        // earlier value.
        params.put(name, value == null ? "" : String.valueOf(value));
        return this;
    }

    public String toJson() {
        return json.toJSONString();
    }

    public String toJsonString() {
        return toJson();
    }
}
