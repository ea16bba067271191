package com.qualaro.lqwbps.activity.message;

import com.qualaro.lqwbps.activity.more.WebViewActivity;

/**
 * 公告详情页（extras title、url）
 */
public class MessageCenterWebViewActivity extends WebViewActivity {
}
