// Stands in for the yzx IM SDK (com.yzxIM): a small local replacement, written from the app's calls.
package com.yzxIM.listener;

import com.yzxIM.data.db.DiscussionInfo;

/** Result of a discussion operation (IMManager.CREATE/DEL_MEMBER/QUIT/RENAME). */
public interface DiscussionListener {
    void onDiscussionResult(int op, DiscussionInfo info, boolean success);
}
