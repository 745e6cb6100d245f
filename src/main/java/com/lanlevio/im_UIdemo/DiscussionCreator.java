package com.lanlevio.im_UIdemo;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.lanlevio.im_UIdemo.contact.ContactSelectionStore;
import com.lanlevio.model.SortModel;
import com.yzxIM.IMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The confirm button of the friend list: makes a discussion of the chat partner and the checked
 * contacts, named after them. The answer reaches the activity (onDiscussionResult); after 30 s
 * without one the timeout task reports failure.
 */
final class DiscussionCreator implements View.OnClickListener {
	final IMFriendListActivity activity;

	DiscussionCreator(IMFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		if (!TextUtils.isEmpty(activity.memberId)) {
			ids.add(activity.memberId);
			names.add(activity.memberName);
		}
		for (int i = 0; i < activity.contacts.size(); i++) {
			Integer state = ContactSelectionStore.getSelections().get(i);
			SortModel contact = activity.contacts.get(i);
			if (state != null && state == 1 && !ids.contains(contact.getId())) {
				ids.add(contact.getId());
				names.add(contact.getName());
			}
		}
		if (activity.selectedCount == 0) {
			return;
		}
		activity.progressDialog = ProgressDialog.show(activity, null, "正在创建讨论组");
		activity.timer = new Timer();
		activity.timer.schedule(new DiscussionCreateTimeoutTask(this), 30000L);
		IMManager.getInstance(activity).createDiscussionGroup(TextUtils.join("、", names), ids);
	}
}
