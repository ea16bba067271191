/*
 * Sends named T9 calls as form POSTs through the shared ApiClient and hands the parsed reply back
 * on the main thread. postRequest calls onStart on the caller's thread, enqueues the call, and
 * then delivers exactly one onSuccess or onFailure through the main-thread handler. A network
 * error, a non-2xx status and a body that fails to parse all become failure text. The instance is
 * created eagerly and shared through getInstance2.
 */
package com.qualaro.lqwbps.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * T9 接口：以表单 POST 到 T9ZxbApp.ashx/方法名，应答为 ApiResult（data 为 JSON 字符串的列表），回调在主线程
 */
public class AppConfig {
    /**
     * Base address with the method name appended directly; ApiClient's interceptor may still send
     * it to another host through RequestConfig.
     */
    private static final String T9_URL = "https://api.example/T9ZxbApp.ashx/";
    private static final AppConfig instance = new AppConfig();

    public static float textSizeMedium = 16;
    /**
     * Holds the same array object as OrderConstants.returnReasons, so a change to an element shows
     * in both.
     */
    public static String[] returnReasons = OrderConstants.returnReasons;

    public String lastMessage = "";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AppConfig getInstance2() {
        return instance;
    }

    /**
     * Forwards unchanged to postRequest.
     */
    public void request(String apiMethod, HashMap<String, String> params, ListCallback<String> callback) {
        postRequest(apiMethod, params, callback);
    }

    public void postRequest(String apiMethod, HashMap<String, String> params, final ListCallback<String> callback) {
        callback.onStart();
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are sent as empty strings; fields follow HashMap iteration order.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request request = new Request.Builder().url(T9_URL + apiMethod).post(body.build()).build();
        ApiClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                fail("连接网络服务器超时，请检查网络是否畅通...");
            }

            @Override
            public void onResponse(Call call, Response response) throws java.io.IOException {
                if (!response.isSuccessful()) {
                    // Closed here because the body is not read on this path; the status code stays
                    // readable afterwards.
                    response.close();
                    fail(String.format("网络请求失败,请重新尝试连接(%s)...", response.code()));
                    return;
                }
                final ApiResult<List<String>> result;
                try {
                    // Any parse error, including a missing body, becomes a failure that carries
                    // the exception message.
                    result = JSON.parseObject(response.body().string(), new TypeReference<ApiResult<List<String>>>() {
                    });
                } catch (Exception e) {
                    fail("异常：" + e.getMessage());
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            private void fail(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(msg);
                    }
                });
            }
        });
    }
}
