/*
 * Shows a page in a WebView with JavaScript enabled and uses the "title" extra as the title. The
 * address comes from the "Url" extra, else from "url", and goes through RequestConfig.url before
 * loading.
 */
package com.qualaro.lqwbps.activity.more;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.request.RequestConfig;

/**
 * 网页：显示 Url（或 url）所指的页面，标题为 title
 */
public class WebViewActivity extends BaseActivity {
    private String url;
    private String title;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {
        // When both keys are present, the capitalised one wins.
        url = getIntent().getStringExtra("Url");
        if (url == null) {
            url = getIntent().getStringExtra("url");
        }
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        webView = obtainView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // With no address, the page stays blank.
        if (url != null) {
            webView.loadUrl(RequestConfig.url(url));
        }
    }

    @Override
    protected void initListener() {
        setCenterTitle(title);
        setLeftTitleImage(R.mipmap.back);
        setLeftTitleImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
