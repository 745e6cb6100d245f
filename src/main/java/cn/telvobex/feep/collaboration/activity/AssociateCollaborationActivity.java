/*
 * Fetches an HTML page for an associated collaboration and shows it in a WebView. The page path
 * comes from the "ACTION_ASSOCIATE_URL" extra and is appended to the session's server address. A
 * loading dialog is shown until a callback arrives.
 */
package cn.telvobex.feep.collaboration.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.StringCallback;

public class AssociateCollaborationActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collaboration_associate_content);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.associate_collaboration_title);
    }

    @Override
    public void bindView() {
        webView = (WebView) findViewById(R.id.content);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setUseWideViewPort(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    public void bindData() {
        String baseUrl = UserSession.getInstance().getServerAddress();
        // The extra is joined to the address as it is; if the extra is absent, Java string
        // concatenation appends the text "null".
        String url = baseUrl + getIntent().getStringExtra("ACTION_ASSOCIATE_URL");
        LoadingDialog.show(this);
        NetworkManager.getInstance().request(url, null, new StringCallback(this) {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismiss();
                // Passing the server address as the base URL lets relative links and resources in
                // the HTML resolve against the server.
                webView.loadDataWithBaseURL(baseUrl, response, "text/html", "UTF-8", null);
            }

            @Override
            public void onResult(NetworkResult result) {
                LoadingDialog.dismiss();
            }
        });
    }
}
