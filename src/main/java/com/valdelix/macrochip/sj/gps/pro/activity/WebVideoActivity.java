/*
 * Displays a single web page, given as a URL, full screen in a WebView with JavaScript on and
 * caching off. The WebViewClient keeps navigation to that starting URL, and it swaps the WebView
 * for an error layout when the starting page itself fails; tapping the error layout reloads. The
 * WebChromeClient shows a progress bar until loading passes 80 percent. isError links the error
 * callbacks to onPageFinished, so a failed load keeps the error layout while the next successful
 * one brings the page back.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.macrochip.sj.gps.pro.R;

public class WebVideoActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.progress_pb)
    ProgressBar progressBar;

    @BindView(R.id.error_ll)
    LinearLayout errorLayout;


    private String url;

    /**
     * Builds the launching intent rather than starting the activity; onCreate reads the URL back
     * from the VIDEO_URL extra.
     */
    public static Intent intent(Context context, String url) {
        Intent intent = new Intent(context, WebVideoActivity.class);
        intent.putExtra("VIDEO_URL", url);
        return intent;
    }

    private boolean isSuccess = false;
    /**
     * Set by either onReceivedError when the starting URL fails, and cleared at the end of every
     * onPageFinished, so it only describes the current load.
     */
    private boolean isError = false;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_web_video);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("VIDEO_URL");
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
    }



    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // For example, 80 keeps the bar visible and 81 hides it; a later value at or below 80,
            // as on a reload, shows it again.
            if (newProgress > 80) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only a request for the exact starting URL is left to the WebView; any other link
                // returns true, which cancels it.
                if (url.equals(request.getUrl().toString())) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                return true;
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只允许加载初始页面，其他链接全部拦截
            if (WebVideoActivity.this.url.equals(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Errors for sub-resources such as images are ignored; only a failure of the
                // starting URL replaces the page with the error layout.
                if (url.equals(request.getUrl().toString())) {
                    //主页面加载失败时显示错误布局
                    view.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    isError = true;
                    isSuccess = false;
                }
            }

        }

        /**
         * 此方法只适用于低版本
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (url.equals(failingUrl)) {
                view.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                isError = true;
                isSuccess = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The url parameter shadows the field, so this logs the page that finished, not
            // necessarily the starting one.
            LogUtils.i("--onPageFinished--", url);
            if (!isError) {
                isSuccess = true;
                // After a failed load and a reload from the error layout, the error layout is
                // still visible; a clean finish hides it and shows the WebView again.
                if (ViewUtils.isVisible(errorLayout)) {
                    errorLayout.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }
            // Reset after each finish so that an error from one load does not block recovery on
            // the next.
            isError = false;
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }
    }


}
