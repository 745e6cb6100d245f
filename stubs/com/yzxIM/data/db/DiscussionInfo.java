// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.data.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscussionInfo {
    private final String discussionId;
    String discussionName;
    final List<String> members = new ArrayList<String>();

    public DiscussionInfo(String discussionId, String discussionName, List<String> members) {
        this.discussionId = discussionId;
        this.discussionName = discussionName;
        this.members.addAll(members);
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public String getDiscussionName() {
        return discussionName;
    }

    /** Member ids, comma separated. */
    public String getDiscussionMembers() {
        return TextUtils.join(",", members);
    }

}
