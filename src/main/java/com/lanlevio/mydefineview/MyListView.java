package com.lanlevio.mydefineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that loads older rows when pulled down at its top: with top refresh on and the first row
 * shown (onIsRefresh(true)), a downward drag of 60dp calls the refresh listener once, until
 * onRefreshComplete.
 */
public class MyListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean topRefresh;
	private boolean atTop;
	private boolean refreshing;
	private float downY = -1;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTopRefresh(boolean topRefresh) {
		this.topRefresh = topRefresh;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onIsRefresh(boolean atTop) {
		this.atTop = atTop;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (topRefresh && atTop && !refreshing && listener != null && downY >= 0
					&& getFirstVisiblePosition() == 0
					&& event.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
				refreshing = true;
				listener.onRefresh();
			}
			break;
		default:
			downY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}
}
