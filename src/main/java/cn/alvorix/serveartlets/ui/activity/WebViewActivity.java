package cn.alvorix.serveartlets.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;

/**
 * Shows the page of the "url" extra. The bar shows the "title" extra, or the page's own title
 * when none is sent. The bar's back closes the screen; the back key goes back in the page history
 * first.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final ActivityMineBar bar = findViewById(R.id.bar);
        final String title = getIntent().getStringExtra("title");
        bar.setTitle(title);
        bar.setBackClickListener(new ActivityMineBar.BackClickListener() {
            @Override
            public void backClick() {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    bar.setTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
