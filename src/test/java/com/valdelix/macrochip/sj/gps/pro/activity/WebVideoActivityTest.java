/*
 * Robolectric tests of WebVideoActivity built for one embed address. Each test gets a fresh
 * instance, so the fields build a new activity and take its shadow WebView and WebViewClient. The
 * client's callbacks are called directly with proxy requests from request, to check the URL filter
 * and the switch between the web view and the error layout.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdelix.macrochip.sj.gps.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebVideoActivityTest {

    static final String URL = "https://video.example/embed/1";

    /**
     * intent carries the address, and setup runs the activity through create, start and resume
     * before the fields below read its web view.
     */
    WebVideoActivity a = Robolectric.buildActivity(WebVideoActivity.class,
            WebVideoActivity.intent(RuntimeEnvironment.getApplication(), URL)).setup().get();
    ShadowWebView web = shadowOf(a.webView);
    WebViewClient client = web.getWebViewClient();

    /** A main-frame request for the address, as the WebView hands it to its client. */
    static WebResourceRequest request(String url) {
        // A dynamic proxy stands in for the request: getUrl returns the parsed address,
        // isForMainFrame is true only for URL itself, and every other method returns null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : m.getName().equals("isForMainFrame")
                        ? (Object) url.equals(URL) : null);
    }

    @Test
    public void loadsOnlyItsAddressWithJavaScriptAndNoCache() {
        assertEquals(URL, web.getLastLoadedUrl());
        WebSettings settings = a.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        // false lets the WebView load the page itself, while true for any other address keeps it
        // from leaving its own page.
        assertFalse(client.shouldOverrideUrlLoading(a.webView, request(URL)));
        assertTrue(client.shouldOverrideUrlLoading(a.webView, request("https://video.example/other")));
    }

    @Test
    public void aFailedPageShowsTheErrorLayoutUntilAReloadLoadsIt() {
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "no host";
            }
        };
        // a failed part of the page (an image) leaves the page shown
        client.onReceivedError(a.webView, request("https://video.example/a.png"), error);
        client.onPageFinished(a.webView, URL);
        assertEquals(View.GONE, a.errorLayout.getVisibility());

        // A main-frame error followed by onPageFinished hides the web view and shows the error
        // layout.
        client.onReceivedError(a.webView, request(URL), error);
        client.onPageFinished(a.webView, URL);
        assertEquals(View.VISIBLE, a.errorLayout.getVisibility());
        assertEquals(View.GONE, a.webView.getVisibility());

        // Tapping the error area is expected to call reload exactly once, and the next error-free
        // finish restores the web view.
        a.findViewById(R.id.error_ll).performClick();
        assertEquals(1, web.getReloadInvocations());
        client.onPageFinished(a.webView, URL);
        assertEquals(View.GONE, a.errorLayout.getVisibility());
        assertEquals(View.VISIBLE, a.webView.getVisibility());
    }
}
