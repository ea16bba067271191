/*
 * Holds one shared OkHttp client with 15 s connect and 30 s read timeouts, created on the first
 * getInstance call. Its interceptor passes every outgoing URL through RequestConfig.url before the
 * request proceeds, so a server override applies to all calls made with this client.
 */
package com.qualaro.lqwbps.request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {
    private static ApiClient instance;
    private final OkHttpClient client;

    private ApiClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The rewrite happens per request, so a later change to
                        // RequestConfig.server affects the following calls on the existing client.
                        String url = RequestConfig.url(request.url().toString());
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
