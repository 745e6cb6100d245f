/*
 * Image button with two looks, add or checked, set through setSwitchState. The caller holds the
 * state and decides it, and clicks are passed on through OnEventClickListener.
 */
package cn.telvobex.feep.form.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.telvobex.feep.R;

/**
 * 添加 / 已选 两种状态的按钮; 点击交给 OnEventClickListener, 状态由调用方设置
 */
public class SwitchStateButton extends ImageView {

    public interface OnEventClickListener {
        void onEventClick(View view);
    }

    public SwitchStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param addState true 显示添加, false 显示已选 */
    public void setSwitchState(boolean addState) {
        // Nothing is stored, so each call only swaps the image. The button never works out its own
        // state.
        setImageResource(addState ? R.drawable.form_node_add : R.drawable.form_node_checked);
    }

    public void setOnEventClickListener(final OnEventClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wrapper captures the listener, so it must not be null when a click arrives.
                listener.onEventClick(v);
            }
        });
    }
}
