/*
 * A bar of four buttons shown under a web page; the page that hosts the bar sets their click
 * handlers.
 */
package cn.telvobex.feep.commonality.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.telvobex.feep.R;

/**
 * 网页底部的按钮条: 后退, 前进, 刷新, 关闭
 */
public class CordovaButton extends LinearLayout {

    public CordovaButton(Context context) {
        super(context);
        // Attaching to this layout makes the inflated buttons children of the bar, which the
        // setters below look up by id.
        LayoutInflater.from(context).inflate(R.layout.view_cordova_button, this, true);
    }

    public void setLeftBtnClickListener(OnClickListener listener) {
        // Each setter replaces any earlier listener on that button.
        findViewById(R.id.button_left).setOnClickListener(listener);
    }

    public void setRightBtnClickListener(OnClickListener listener) {
        findViewById(R.id.button_right).setOnClickListener(listener);
    }

    public void setReloadBtnClickListener(OnClickListener listener) {
        findViewById(R.id.button_reload).setOnClickListener(listener);
    }

    public void setFinishBtnClickListener(OnClickListener listener) {
        findViewById(R.id.button_finish).setOnClickListener(listener);
    }
}
