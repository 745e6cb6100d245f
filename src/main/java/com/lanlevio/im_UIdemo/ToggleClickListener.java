/*
 * Click handler that flips the discussion-info activity's deleteMode flag and calls
 * notifyDataSetChanged on its member adapter, so the member cells are drawn again under the new
 * flag.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class ToggleClickListener implements android.view.View.OnClickListener {
	final IMDiscussInfoActivity.MemberAdapter outer;

	ToggleClickListener(IMDiscussInfoActivity.MemberAdapter adapter) {
		outer = adapter;
	}

	@Override
	public final void onClick(View view) {
		outer.activity.deleteMode = !outer.activity.deleteMode;
		outer.activity.memberAdapter.notifyDataSetChanged();
	}
}
