package cn.telvobex.android.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cn.telvobex.feep.R;

/**
 * 删除按钮. The first click arms it ("确认删除", selected state); only a click on the armed button
 * reaches the listener, and the button is disarmed again before the call.
 */
public class DeleteButton extends Button {

    public interface OnConfirmClickListener {
        void onConfirmClick(View view);
    }

    private OnConfirmClickListener confirmClickListener;

    public DeleteButton(Context context) {
        this(context, null);
    }

    public DeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.library_delete_button_bg);
        setTextColor(0xFFFFFFFF);
        reset();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelected()) {
                    setSelected(true);
                    setText(R.string.library_delete_confirm);
                    return;
                }
                reset();
                if (confirmClickListener != null) confirmClickListener.onConfirmClick(v);
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmClickListener = listener;
    }

    /**
     * Back to the unarmed state; adapters call it when a row is bound again.
     */
    public void reset() {
        setSelected(false);
        setText(R.string.library_delete);
    }
}
