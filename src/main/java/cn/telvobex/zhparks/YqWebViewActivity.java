/*
 * Hosts one web page in a WebView with a styled toolbar and a JavaScript bridge exposed as
 * "androidJS". createIntent stores the URL and title. onCreate configures the WebView and loads
 * that URL. ViewClient sends each navigation through loadOrOpen, which loads links on the start
 * page's host in the view and hands other links to external apps. Through the bridge, pages can
 * open YqWebViewLandsActivity, route to native screens through ActivityRouter, or log out.
 * loadOrOpen is also used by the landscape activity, so any change to its trust rule affects both
 * screens.
 */
package cn.telvobex.zhparks;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

public class YqWebViewActivity extends BaseActivity {

    /**
     * Public, unlike the other keys.
     */
    public static String ContentUrlKey = "Content_url";
    private static String TitleKey = "title";
    private static String HiddenToolbarKey = "hidden_toolbar";
    private static String MessagePageKey = "message_page";

    public static Intent createIntent(Context context, String contentUrl, String title){
        Intent intent = new Intent(context, YqWebViewActivity.class);
        intent.putExtra(ContentUrlKey, contentUrl);
        intent.putExtra(TitleKey, title);
        // With SINGLE_TOP, if this activity is already on top, Android delivers the intent to that
        // instance instead of creating a new one. onCreate does not run for it, so the new URL is
        // not loaded there.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(getIntent().getStringExtra(TitleKey));
        // Below KitKat only the title is set, and the default colours stay.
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
        // configureWebView runs first, and the settings below run after it, so they win. Zoom
        // support ends up false even though configureWebView enables it.
        configureWebView(webView);
        webView.setWebViewClient(new ViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(ContentUrlKey));
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The listener returns true on both key down and key up, so the whole back press
                // is consumed and onBackPressed does not run. goBack runs only on ACTION_DOWN, so
                // one press goes back one history step. With no history left, the key falls
                // through and closes the activity.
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
        // With multiple windows off, links and window.open calls that would open a new window load
        // in this same WebView.
        settings.setSupportMultipleWindows( false );
        settings.setNeedInitialFocus(false);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        // App cache is disabled and the cache mode is LOAD_NO_CACHE, so each load goes to the
        // network.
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
        // Pages reach JsInteration as window.androidJS. Only methods marked @JavascriptInterface
        // can be called from script.
        webView.addJavascriptInterface(new JsInteration(), "androidJS");
    }

    @Override
    public void onBackPressed() {
        // A caller that sets this extra to true gets RESULT_OK when the user leaves with back.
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
            // The alert is confirmed immediately and true is returned, so script alert() calls
            // show no dialog and the script continues.
            result.confirm();
            return true;
        }
    }

    public class ViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Trust is judged against the URL the activity was launched with, not the page
            // currently shown. Returning true means the WebView never loads a link by itself.
            loadOrOpen(YqWebViewActivity.this, view, getIntent().getStringExtra(ContentUrlKey), url);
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

    /** Loads url in view when it is on startUrl's host, else hands it to another app. */
    static void loadOrOpen(Context context, WebView view, String startUrl, String url) {
        // A trusted link loads in place, and the method returns before any external launch.
        if (isTrustedUrl(startUrl, url)) {
            view.loadUrl(url);
            return;
        }
        try {
            // A link that no installed app can handle raises ActivityNotFoundException. It is only
            // logged, so the tap does nothing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.d("dd", "no activity for url");
        }
    }

    /**
     * Returns false if either URL is null. When the start URL has a host, only the host is
     * compared, ignoring case, and scheme and port are not checked, so an http link on the host of
     * an https start page counts as trusted.
     */
    private static boolean isTrustedUrl(String startUrl, String url) {
        if (startUrl == null || url == null) return false;
        Uri start = Uri.parse(startUrl);
        Uri target = Uri.parse(url);
        String trusted = start.getHost();
        if (trusted == null) {
            // A start URL with no host trusts only URLs that also have no host and use the same
            // scheme. TextUtils.equals treats two null schemes as equal.
            return target.getHost() == null && TextUtils.equals(target.getScheme(), start.getScheme());
        }
        return trusted.equalsIgnoreCase(target.getHost());
    }

    public class JsInteration{

        @JavascriptInterface
        public void runOnLandscapeScreen(String jump, String textKey, String extra) {
            // Bridge methods run on a WebView background thread, not the main thread. Arguments go
            // by position: jump becomes the landscape page URL, textKey its title, and extra its
            // add-host flag.
            startActivity(YqWebViewLandsActivity.createIntent(YqWebViewActivity.this, jump, textKey, extra));
        }

        @JavascriptInterface
        public void runOnLandscapeScreen(String jump, String textKey) {
            // "local" is not "REMOTE", so the landscape screen loads jump exactly as given.
            startActivity(YqWebViewLandsActivity.createIntent(YqWebViewActivity.this, jump, textKey, "local"));
        }

        @JavascriptInterface
        public void runOnAndroidJavaScript(String jump, String textKey) {
            // buildIntent returns null for LOGOUT and for unknown keywords, so the null check is
            // required before startActivity.
            Intent intent = ActivityRouter.buildIntent(YqWebViewActivity.this, jump, textKey);
            if (intent != null) startActivity(intent);
        }

        @JavascriptInterface
        public void onSumResult(int result) {
        }

        @JavascriptInterface
        public void appLogout(){
            // Uses the same session kick-out as the LOGOUT keyword.
            ActivityRouter.logout();
        }

    }

}
