/*
 * A web view for forms that hands loading and messaging to a CordovaPresenter created with it, and
 * passes the page's new, cancel, send and close actions to a listener.
 */
package cn.telvobex.feep.cordova.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.telvobex.feep.commonality.bean.JSControlInfo;
import cn.telvobex.feep.cordova.callbacks.CordovaPresenter;

/**
 * 表单网页控件: 网页的新建, 取消, 发送, 关闭交给 CordovaControlListener
 */
public class CordovaControlView extends WebView {

    private final CordovaPresenter presenter;

    public CordovaControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Creating the presenter here turns on JavaScript and adds the FEControl bridge before any
        // page is loaded.
        presenter = new CordovaPresenter(this);
    }

    public void setUrl(String url) {
        // The presenter keeps the address for reload.
        presenter.load(url);
    }

    public void setControlListener(CordovaControlListener listener) {
        presenter.setControlListener(listener);
    }

    /** properties 为网页认得的控件信息 (JSON) */
    public void sendControlInfo(String properties) {
        presenter.sendControlInfo(properties);
    }

    public interface CordovaControlListener {

        void onNewForm(JSControlInfo controlInfo);

        void onCancel(JSControlInfo controlInfo);

        void onSend(JSControlInfo controlInfo);

        void onClose(JSControlInfo controlInfo);
    }
}
