package com.lanlevio.mydefineview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Reports height changes (the soft keyboard opening or closing) as onSizeChange(newHeight, oldHeight). */
public class ResizeRelativeLayout extends RelativeLayout {
	public interface OnSizeChangeListener {
		/** newHeight greater than oldHeight: the layout grew, the keyboard closed. */
		void onSizeChange(int newHeight, int oldHeight);
	}

	private OnSizeChangeListener listener;

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmOnSizeChangeListener(OnSizeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null && oldh != 0 && h != oldh) {
			listener.onSizeChange(h, oldh);
		}
	}
}
