/*
 * Marks the tapped background row as the selection by writing its position into the owning
 * activity's selectedIndex, then redraws the adapter so the highlight moves.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

//聊天背景条目点击事件
final class BgItemClickListener implements View.OnClickListener {

	final IMSelectBgActivity.BgAdapter holder;
	private final int position;

	BgItemClickListener(IMSelectBgActivity.BgAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		holder.activity.selectedIndex = position;
		holder.notifyDataSetChanged();
	}

}
