/*
 * A LinearLayout that overrides setVisibility to notify its listener, but only when the value
 * really changes.
 */
package com.lanlevio.mydefineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** Tells its listener whenever its visibility is changed. */
public class YZXVisibleLinearLayout extends LinearLayout {
	public interface OnVisibilityChangedListener {
		void onVisibilityChanged(View view, int visibility);
	}

	private OnVisibilityChangedListener listener;

	public YZXVisibleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void setVisibility(int visibility) {
		// Compared before super changes the value. Setting the current visibility again sends no
		// notification.
		boolean changed = visibility != getVisibility();
		super.setVisibility(visibility);
		if (changed && listener != null) {
			listener.onVisibilityChanged(this, visibility);
		}
	}
}
