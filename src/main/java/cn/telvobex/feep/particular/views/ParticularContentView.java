/*
 * Shows a detail page's body in a WebView, with two lists of text entries below it for supplements
 * and edit trails. The WebView's callbacks are forwarded to an optional WebViewWatcher, which is
 * read at each callback, so it can be set or replaced at any time. With no watcher, page events
 * are dropped and links load inside the view. Content arrives either as HTML, loaded after a post
 * to the view's queue, or as a URL, loaded at once.
 */
package cn.telvobex.feep.particular.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.SupplyContent;
import cn.telvobex.android.protocol.model.TrailContent;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.Logger;

import java.util.List;

/**
 * 详情正文: 网页内容, 其下为补充说明和修改痕迹
 */
public class ParticularContentView extends LinearLayout {

    /** 网页加载的过程; shouldOverrideUrlLoading 返回 true 表示链接已另行处理 */
    public interface WebViewWatcher {
        void onPageStarted();

        void onPageFinished();

        boolean shouldOverrideUrlLoading(String url);

        void onProgressChanged(int progress);
    }

    /** 延后到界面线程执行的动作 */
    public interface Action {
        void execute();
    }

    private final WebView webView;
    private final LinearLayout supplementLayout;
    private final LinearLayout modifyLayout;
    private WebViewWatcher watcher;

    public ParticularContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_particular_content, this, true);
        webView = (WebView) findViewById(R.id.wvParticularContent);
        supplementLayout = (LinearLayout) findViewById(R.id.llSupplement);
        modifyLayout = (LinearLayout) findViewById(R.id.llModify);
        // JavaScript is enabled so the page's scripts run and the title can be read after loading.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (watcher != null) {
                    watcher.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (watcher != null) {
                    watcher.onPageFinished();
                }
                // evaluateJavascript exists only from API level 19, so older devices skip reading
                // the page title.
                if (Build.VERSION.SDK_INT >= 19) {
                    view.evaluateJavascript("document.title", SingletonValueCallback.getInstance());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; the result is true only
                // when a watcher reports that it handled the link.
                return watcher != null && watcher.shouldOverrideUrlLoading(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (watcher != null) {
                    watcher.onProgressChanged(newProgress);
                }
            }
        });
    }

    /** 网页脚本的返回值 */
    static void handleResult(String value) {
        // Only logs the value at debug level.
        Logger.debug("ParticularContentView", "page: " + value);
    }

    public void setWebViewWatcher(WebViewWatcher watcher) {
        this.watcher = watcher;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * @param content        HTML 正文
     * @param loadStatistic  true 时正文是片段, 按手机宽度显示
     */
    public void setParticularContent(final String server, String content, boolean loadStatistic) {
        // With loadStatistic true, a null content becomes an empty body inside a viewport wrapper
        // that fits the device width; with false, content is loaded as is.
        final String html = loadStatistic
                ? "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/></head><body>"
                + (content == null ? "" : content) + "</body></html>" : content;
        // server becomes the base URL, so relative links and images in the HTML resolve against
        // it; the load is posted to run later on the view's message queue.
        post(ActionRunnable.create(() -> webView.loadDataWithBaseURL(server, html, "text/html", "utf-8", null)));
    }

    public void setParticularContentByUrl(String url) {
        // Loads at once, without the post used for HTML content.
        webView.loadUrl(url);
    }

    public void setContentSupplement(List<SupplyContent> supplyContents) {
        // Old entries are removed first, and a null list leaves the section empty.
        supplementLayout.removeAllViews();
        if (supplyContents != null) {
            for (SupplyContent supply : supplyContents) {
                addEntry(supplementLayout, R.string.particular_supplement, supply.getSendUser(), supply.getSendTime(), supply.getContent());
            }
        }
    }

    public void setContentModify(List<TrailContent> trailContents) {
        // The same replace-then-fill rule as the supplements: a null list clears the section.
        modifyLayout.removeAllViews();
        if (trailContents != null) {
            for (TrailContent trail : trailContents) {
                addEntry(modifyLayout, R.string.particular_modify, trail.getSendUser(), trail.getSendTime(), trail.getContent());
            }
        }
    }

    private void addEntry(LinearLayout layout, int label, String user, String time, String content) {
        TextView entry = new TextView(getContext());
        // Each entry shows the label, user and time on one line, with the content on the line
        // below.
        entry.setText(getContext().getString(label) + " " + user + " " + time + "\n" + content);
        entry.setPadding(24, 8, 24, 8);
        layout.addView(entry);
    }
}
