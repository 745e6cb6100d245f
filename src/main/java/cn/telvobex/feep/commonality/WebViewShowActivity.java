/*
 * Shows a web page in a WebView, taking the address from the "url" extra and the toolbar title
 * from "title"; the toolbar's right text closes the page.
 */
package cn.telvobex.feep.commonality;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;

/**
 * 显示网页: 地址为 "url", 标题为 "title"; 标题栏右侧关闭
 */
public class WebViewShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_show);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setRightText(R.string.webview_close);
        toolbar.setRightTextClickListener(WebViewShowClickListener.create(this));
    }

    @Override
    public void bindData() {
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    void onViewClick(View view) {
        finish();
    }
}
