/*
 * Click handler for one member cell of the discussion-info screen. It rereads the discussion's
 * comma-separated member list from the IM manager and checks the cell's position against it. If
 * the position is in range, it records the member being deleted, shows a progress dialog, arms a
 * 30-second DeleteMemberTimeoutTask and asks the IM manager to remove that single member.
 */
package com.lanlevio.im_UIdemo;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

final class DeleteMemberClickListener implements android.view.View.OnClickListener {
	final IMDiscussInfoActivity.MemberAdapter outer;
	private final int position;
	private final String memberId;

	DeleteMemberClickListener(IMDiscussInfoActivity.MemberAdapter adapter, int i, String s) {
		outer = adapter;
		position = i;
		memberId = s;
	}

	@Override
	public final void onClick(View view) {
		List list = new ArrayList();
		// Refreshes discussionInfo first, so the range check below uses the current member string
		// rather than an earlier copy.
		outer.activity.discussionInfo = outer.activity.imManager.getDiscussionInfo(outer.activity.conversationInfo.getTargetId());
		String members[] = outer.activity.discussionInfo.getDiscussionMembers().split(",");
		String memberText = "";
		String memberArray[] = members;
		int i = memberArray.length;
		// Rebuilds the members with a trailing comma only for the log line below; for example,
		// members a and b give "a,b,".
		for (int j = 0; j < i; j++) {
			String member = memberArray[j];
			memberText = (new StringBuilder(String.valueOf(memberText))).append(member).append(",").toString();
		}

		Log.i("IMDiscussInfoActivity", (new StringBuilder("\u8ba8\u8bba\u7ec4\u6210\u5458=")).append(memberText).toString());
		// A position past the last member, such as position 3 with 3 members, posts what-code 4
		// (the same code the timeout sends) instead of deleting anything.
		if (position > members.length - 1) {
			outer.activity.handler.sendEmptyMessage(4);
		} else {
			outer.activity.deletingMemberId = memberId;
			outer.activity.deletingMemberName = outer.activity.memberNames.get(position);
			Log.i("IMDiscussInfoActivity", (new StringBuilder("\u6B63\u5728\u5220\u9664=")).append(members[position]).toString());
			// The removal request holds exactly one id, the member at this position in the freshly
			// read list.
			list.add(members[position]);
			outer.activity.showProgressDialog("\u6B63\u5728\u5220\u9664");
			// A new Timer is stored on the activity, and the timeout task fires after 30000 ms
			// unless the timer is cancelled first.
			outer.activity.timer = new Timer();
			outer.activity.timer.schedule(new DeleteMemberTimeoutTask(this), 30000L);
			outer.activity.imManager.delDiscussionGroupMember(outer.activity.discussionId, list);
		}
	}
}
