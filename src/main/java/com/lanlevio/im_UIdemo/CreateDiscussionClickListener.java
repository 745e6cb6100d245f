/*
 * Opens the friend list to start a discussion group from a chat's info screen, then finishes the
 * info activity. It passes only those current members whose name equals a contact's name, together
 * with the conversation's target id and title and a fixed screen title.
 */
package com.lanlevio.im_UIdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlevio.model.SortModel;
import com.lanlevio.tools.ContactTools;

import java.util.ArrayList;
import java.util.List;

// 创建讨论组
final class CreateDiscussionClickListener implements View.OnClickListener {

	final IMMessageInfoActivity.InfoHolder holder;

	CreateDiscussionClickListener(IMMessageInfoActivity.InfoHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(holder.activity, IMFriendListActivity.class);
		Bundle bundle = new Bundle();
		ArrayList<String> arrayList = new ArrayList<String>();
		List<SortModel> sourceDateList = new ArrayList<SortModel>();
		sourceDateList.addAll(ContactTools.getSourceDateList());
		// Each member is added at most once, at its first matching contact, and members with no
		// match are dropped; for example members [A, B] with contacts [A, C] give [A].
		for (String name : holder.activity.members) {
			for (SortModel sortModel : sourceDateList) {
				if (name.equals(sortModel.getName())) {
					arrayList.add(name);
					break;
				}
			}
		}
		bundle.putStringArrayList("members", arrayList);
		bundle.putString("memberid", holder.activity.conversation.getTargetId());
		bundle.putString("memberName", holder.activity.conversation.getConversationTitle());
		bundle.putString("title", "创建讨论组");
		intent.putExtras(bundle);
		holder.activity.startActivity(intent);
	
		holder.activity.finish();
	}

}
