/*
 * Shows a video call page in a WebView. BaseActivity's onCreate calls initParms first, which reads
 * voideUrl and the TK-AUTH-TOKEN value from the intent extras. It then calls initView, which sets
 * up the WebView, and finally initData, which loads voideUrl with the token sent as a
 * TK-AUTH-TOKEN request header. The webView field is assigned in initView and used by initData and
 * onDestroy, so the code depends on that order.
 */
package com.solrevio.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solrevio.controller.base.BaseActivity;
import com.telreza.solrevio.R;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频通话：在 X5 WebView 中打开 voideUrl，请求头带 TK-AUTH-TOKEN
 */
public class WebViewoneActivity extends BaseActivity {
    private WebView webView;
    private String voideUrl;
    private String token;

    @Override
    public View bindView() {
        // Returning null makes BaseActivity inflate the bindLayout resource instead.
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_webviewone;
    }

    @Override
    public void initParms(Bundle parms) {
        voideUrl = parms.getString("voideUrl");
        // A missing token becomes an empty string, so the header is still sent, only empty.
        // voideUrl has no default and is null when that extra is absent.
        token = parms.getString("TK-AUTH-TOKEN", "");
    }

    @Override
    public void initView(View view) {
        webView = $(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page start audio or video playback without a tap first.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 与 HttpNetWork 一样信任服务器证书
                handler.proceed();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 视频通话需要摄像头和麦克风
                request.grant(request.getResources());
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initData(Context mContext) {
        Map<String, String> headers = new HashMap<>();
        headers.put("TK-AUTH-TOKEN", token);
        webView.loadUrl(voideUrl, headers);
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity runs its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
