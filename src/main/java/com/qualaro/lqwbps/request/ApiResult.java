/*
 * Reply body parsed by fastjson; AppConfig fills data with a list of strings.
 */
package com.qualaro.lqwbps.request;

/**
 * T9 接口的应答
 */
public class ApiResult<T> {
    public T data;
    public int code;
    public String description;
    public String message;
    public String errorMessage;
}
