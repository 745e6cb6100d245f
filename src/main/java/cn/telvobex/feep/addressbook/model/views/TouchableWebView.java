/*
 * On every touch-down, asks the parent to stop intercepting for the rest of that gesture, so the
 * whole gesture reaches the WebView; the event itself is still handled by WebView.
 */
package cn.telvobex.feep.addressbook.model.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在可滚动页面里的 WebView: 按下后滑动和缩放由它自己处理, 父容器不再拦截
 */
public class TouchableWebView extends WebView {

    public TouchableWebView(Context context) {
        super(context);
    }

    public TouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
