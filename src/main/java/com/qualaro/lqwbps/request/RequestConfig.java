/*
 * Keeps process-wide request settings as mutable statics. server starts from the lqwbps.server
 * system property, and url() sends fixed addresses to it instead.
 */
package com.qualaro.lqwbps.request;

import com.qualaro.lqwbps.utils.AppConfig;

/**
 * 请求设置。server 为空时按代码中写定的地址访问；设为 "http://主机:端口" 时，所有写定的地址都改发到该服务器
 */
public class RequestConfig {
    private static final RequestConfig instance = new RequestConfig();

    public static String server = System.getProperty("lqwbps.server");
    public static String companyId;
    public static String baseDir = AppConfig.storageDir;

    public static RequestConfig getInstance() {
        return instance;
    }

    public static String url(String address) {
        if (server == null || server.isEmpty()) {
            return address;
        }
        int start = address.indexOf("://");
        // Keeps everything from the first slash after the scheme, so path and query survive; an
        // address with no path maps to server alone.
        int path = address.indexOf('/', start < 0 ? 0 : start + 3);
        return server + (path < 0 ? "" : address.substring(path));
    }
}
