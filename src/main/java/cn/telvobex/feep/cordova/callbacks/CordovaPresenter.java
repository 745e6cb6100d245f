/*
 * Connects a form web page to the app. The constructor enables JavaScript and exposes
 * JavascriptBridge to the page as FEControl. Messages the page posts are parsed, moved to the main
 * thread and routed by type to the control listener, while sendControlInfo queues a call to the
 * page's receiveControlInfo on the main thread.
 */
package cn.telvobex.feep.cordova.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.telvobex.feep.commonality.bean.JSControlInfo;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.cordova.view.CordovaControlView;

/**
 * 表单网页与客户端互传控件信息: 网页调用 FEControl.postControlInfo(json), 客户端调用网页的 receiveControlInfo
 */
public class CordovaPresenter {

    private final WebView webView;
    /**
     * A main-thread handler: bridge calls arrive on a WebView background thread, but view work
     * must run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final JavascriptBridge bridge = new JavascriptBridge();
    private CordovaControlView.CordovaControlListener listener;
    /**
     * Kept so that reload can load the same address again.
     */
    private String url;

    public CordovaPresenter(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, "FEControl");
    }

    public void load(String url) {
        this.url = url;
        reload();
    }

    public void reload() {
        webView.loadUrl(url);
    }

    public void setControlListener(CordovaControlView.CordovaControlListener listener) {
        this.listener = listener;
    }

    public void sendControlInfo(String properties) {
        // properties is inserted as the text of the call's argument; for example, {"a":1} gives
        // receiveControlInfo({"a":1}).
        handler.post(SendJsRunnable.create(bridge, "receiveControlInfo(" + properties + ")"));
    }

    void onControlInfo(JSControlInfo info) {
        // Messages without a type, or that arrive before a listener is set, are dropped, and so
        // are unknown types.
        if (listener == null || info.getType() == null) {
            return;
        }
        switch (info.getType()) {
            case "new":
                listener.onNewForm(info);
                break;
            case "cancel":
                listener.onCancel(info);
                break;
            case "send":
                listener.onSend(info);
                break;
            case "close":
                listener.onClose(info);
                break;
            default:
        }
    }

    public class JavascriptBridge {

        /** 网页线程调用, 交给主线程 */
        @JavascriptInterface
        public void postControlInfo(String json) {
            final JSControlInfo info = JsonParser.getInstance().fromJson(json, JSControlInfo.class);
            handler.post(() -> onControlInfo(info));
        }

        void send(String script) {
            webView.evaluateJavascript(script, LogValueCallback.getInstance());
        }
    }
}
