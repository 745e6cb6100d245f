// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.listener;

import com.yzxIM.data.db.DiscussionInfo;

/** Result of a discussion operation (IMManager.CREATE/DEL_MEMBER/QUIT/RENAME). */
public interface DiscussionListener {
    void onDiscussionResult(int op, DiscussionInfo info, boolean success);
}
