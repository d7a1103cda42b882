/*
 * Stand-in for the web view library's activity: shows the builder's page in a WebView and asks
 * shouldOverrideUrlLoading (which subclasses override) before each navigation.
 */
package deeplink;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FinestWebViewActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinestWebViewBuilder builder = (FinestWebViewBuilder) getIntent().getSerializableExtra("FinestWebView");
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return FinestWebViewActivity.this.shouldOverrideUrlLoading(view, url);
            }
        });
        setContentView(webView);
        if (builder != null && builder.webViewUrl != null) webView.loadUrl(builder.webViewUrl);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
