/*
 * A second WebView screen set up like YqWebViewActivity, with an extra launch flag. When the flag
 * is "REMOTE", the URL extra is treated as a path and appended to the NetworkManager server
 * address. Its navigation check compares each link with the WebView's current URL rather than the
 * launch URL. Its bridge, also exposed as "androidJS", offers routing to native screens through
 * ActivityRouter but not logout or opening another screen.
 */
package cn.telvobex.zhparks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.network.NetworkManager;

public class YqWebViewLandsActivity extends BaseActivity {

    public static String ContentUrlKey = "Content_url";
    private static String TitleKey = "title";
    private static String HiddenToolbarKey = "hidden_toolbar";
    private static String MessagePageKey = "message_page";
    /**
     * Holds the add-host flag. The value "REMOTE" makes the URL extra server-relative, and
     * YqWebViewActivity passes "local" when the page gives no flag.
     */
    private static String AddHostKey = "isaddhost";

    public static Intent createIntent(Context context, String contentUrl, String title, String addHost){
        Intent intent = new Intent(context, YqWebViewLandsActivity.class);
        intent.putExtra(ContentUrlKey, contentUrl);
        intent.putExtra(TitleKey, title);
        intent.putExtra(AddHostKey, addHost);
        // With SINGLE_TOP, a relaunch while this screen is on top goes to the existing instance,
        // and onCreate does not load the new URL.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(getIntent().getStringExtra(TitleKey));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.yq_toolbar_text_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.yq_primary));
            toolbar.setLineVisibility(View.GONE);
        }
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yq_webview_activity);
        webView = (WebView)findViewById(R.id.webview);
        configureWebView(webView);
        webView.setWebViewClient(new ViewClient());
        // As in YqWebViewActivity, these calls run after configureWebView and override it, leaving
        // zoom support false.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        // "REMOTE" urls are relative to the server address
        if ("REMOTE".equals(getIntent().getStringExtra(AddHostKey))) {
            // Plain concatenation, so a path such as "/page.html" must start with "/". A full URL
            // sent with "REMOTE" would end up after the server address.
            String url = NetworkManager.getInstance().getServerAddress() + getIntent().getStringExtra(ContentUrlKey);
            webView.loadUrl(url);
        } else {
            // Any other flag, or a missing flag, loads the extra exactly as given.
            webView.loadUrl(getIntent().getStringExtra(ContentUrlKey));
        }
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // One back press goes back one WebView history step and consumes the key. The
                // activity closes only when there is no history left.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键时的操作
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        webView.goBack(); // 后退
                    }
                    return true; // 已处理
                }
                return false;
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void configureWebView(WebView webView){
        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows( false );
        settings.setNeedInitialFocus(false);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setJavaScriptEnabled(true);
        settings.setLightTouchEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(false);
        webView.setVerticalScrollbarOverlay(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new ViewClient());
        // JsBridge exposes only runOnAndroidJavaScript and onSumResult, so scripts here cannot
        // call runOnLandscapeScreen or appLogout.
        webView.addJavascriptInterface(new JsBridge(), "androidJS");
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK on back only when a caller set this extra to true.
        if (getIntent().getBooleanExtra(MessagePageKey, false)) {
            setResult(RESULT_OK, null);
        }
        super.onBackPressed();
    }

    public class ChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are confirmed at once without a dialog, so the script keeps running.
            result.confirm();
            return true;
        }
    }

    public class ViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Trust follows the page currently shown, so it moves as the user navigates. If
            // view.getUrl() is null, isTrustedUrl returns false and the link is handed to an
            // external app.
            YqWebViewActivity.loadOrOpen(YqWebViewLandsActivity.this, view, view.getUrl(), url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("dd", "网页加载成功！！！！！！");
        }
    }

    public class JsBridge{

        @JavascriptInterface
        public void runOnAndroidJavaScript(String jump, String textKey) {
            // Same routing as YqWebViewActivity. Null results from LOGOUT or unknown keywords are
            // skipped, and the call arrives on a WebView background thread.
            Intent intent = ActivityRouter.buildIntent(YqWebViewLandsActivity.this, jump, textKey);
            if (intent != null) startActivity(intent);
        }

        @JavascriptInterface
        public void onSumResult(int result) {
        }

    }
}
