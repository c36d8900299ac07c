/*
 * Opens the web view screen with a URL under "voideUrl" and a token under "TK-AUTH-TOKEN". It
 * checks that the URL is loaded with the token sent as a header and with JavaScript enabled.
 */
package com.solrevio.controller.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.solrevio.AppTestBase;
import com.telreza.solrevio.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewoneActivityTest extends AppTestBase {

    @Test
    public void loadsChatUrlWithTokenHeaderAndJavaScript() {
        String url = com.telreza.network.ApiConfig.API_URL + "mobile/chat/1001";
        Intent i = new Intent(app, WebViewoneActivity.class).putExtra("voideUrl", url).putExtra("TK-AUTH-TOKEN", "tok");
        WebViewoneActivity a = Robolectric.buildActivity(WebViewoneActivity.class, i).setup().get();
        // The layout holds the SDK's web view wrapper, and getView returns the platform WebView
        // that Robolectric shadows.
        WebView w = (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webview)).getView();
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        assertEquals("tok", shadowOf(w).getLastAdditionalHttpHeaders().get("TK-AUTH-TOKEN"));
        assertTrue(w.getSettings().getJavaScriptEnabled());
    }
}
