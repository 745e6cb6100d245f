/*
 * Applies conversation-list changes to a ConversationFragment on the handler's thread, chosen by
 * message code. Code 1 refreshes the adapter and toggles the empty view, and 2 shows or hides the
 * loading view for connectivity. Code 4 removes a conversation by target id, 5 merges a batch of
 * incoming conversations, and 6 only refreshes the adapter. Codes 4 and 5 rewrite
 * fragment.conversations under a lock on that list and then queue code 1, so the empty view is
 * re-checked after each change. Other codes are ignored.
 */
package com.lanlevio.im_UIdemo.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lanlevio.model.GroupBean;
import com.lanlevio.tools.ContactTools;
import com.lanlevio.tools.RestTools;
import com.yzxIM.IMManager;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.DiscussionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表更新
 */
final class ConversationHandler extends Handler {

    /**
     * Shared with the fragment: the handler reads and writes its conversations, adapter, views and
     * topCount directly.
     */
    final ConversationFragment fragment;

    ConversationHandler(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 刷新最新显示
                fragment.adapter.notifyDataSetChanged();
                if (fragment.conversations.size() == 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.invalidate();
                    // With no conversations left there are no pinned rows, so topCount returns to
                    // 0 and later new conversations are inserted at the head.
                    fragment.topCount = 0;
                } else {
                    fragment.emptyView.setVisibility(View.GONE);

                }
                break;
            case 2:
                // 网络连接状态
                boolean connectFlag = (Boolean) msg.obj;
                if (connectFlag) {
                    fragment.loadingView.setVisibility(View.GONE);
                } else {
                    fragment.loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // 删除会话
                ConversationInfo conInfo = (ConversationInfo) msg.obj;
                List<ConversationInfo> tempLis = new ArrayList<ConversationInfo>();
                // Matching runs on a snapshot but the index found is removed from the live list,
                // relying on both having the same order; only the first entry with that target id
                // is removed.
                tempLis.addAll(fragment.conversations);
                synchronized (fragment.conversations) {
                    for (int i = 0; i < tempLis.size(); i++) {
                        if (tempLis.get(i).getTargetId()
                                .equals(conInfo.getTargetId())) {
                            fragment.conversations.remove(i);
                            break;
                        }
                    }
                }
                fragment.mHandler.sendEmptyMessage(1);
                break;
            case 5:
                // 转换为会话类
                List<ConversationInfo> muliConversation = (List<ConversationInfo>) msg.obj;
                List<ConversationInfo> tmpConversationList = new ArrayList<ConversationInfo>();
                // The merge builds a working copy so the shared list is swapped only once, at the
                // end.
                if (fragment.conversations != null
                        && fragment.conversations.size() > 0)
                    tmpConversationList.addAll(fragment.conversations);

                for (ConversationInfo conversationInfo : muliConversation) {
                    // 查找已有的会话记录
                    ConversationInfo existConversation = fragment
                            .findConversation(conversationInfo);

                    // 新会话，插入到置顶会话之后
                    if (existConversation == null) {
                        // 刷新群组会话名称
                        if (conversationInfo.getCategoryId() == CategoryId.GROUP) {
                            List<GroupBean> groupList = RestTools.getGroupInfo();
                            if (groupList != null) {
                                for (GroupBean g : groupList) {
                                    if (conversationInfo.getTargetId().equals(g.getGroupID())) {
                                        // A conversation is renamed only by the group whose id
                                        // equals its target id, and only when the server name
                                        // differs.
                                        if (!g.getGroupName().equals(conversationInfo.getConversationTitle()))
                                            conversationInfo.setConversationTitle(g.getGroupName());
                                    }
                                }
                            }
                        } else if (conversationInfo.getCategoryId() == CategoryId.PERSONAL) {
                            String defaultDisplayName = ContactTools.getConTitle(conversationInfo.getTargetId());
                            if (!TextUtils.isEmpty(defaultDisplayName)) {
                                conversationInfo.setConversationTitle(defaultDisplayName);
                            }
                        }
                        // New entries go at index topCount, just after the pinned ones: with
                        // topCount 2 a new conversation lands at index 2. topCount must not exceed
                        // the list size or add throws IndexOutOfBoundsException.
                        tmpConversationList.add(fragment.topCount,
                                conversationInfo);
                    } else {
                        if (conversationInfo.getCategoryId() == CategoryId.DISCUSSION) {
                            DiscussionInfo disInfo = IMManager.getInstance(fragment.getActivity()).getDiscussionInfo(conversationInfo.getTargetId());
                            if (disInfo != null) {
                                conversationInfo.setConversationTitle(disInfo.getDiscussionName());
                            }
                        }
                        // Existing entries are passed with the working copy to the fragment's
                        // updateConversation, so any change it makes lands in the list swapped in
                        // below.
                        ConversationFragment.updateConversation(fragment, tmpConversationList,
                                conversationInfo, existConversation);
                    }
                }
                // Clearing and refilling under the lock keeps code that synchronizes on the list
                // from seeing it half-built.
                synchronized (fragment.conversations) {
                    fragment.conversations.clear();
                    fragment.conversations.addAll(tmpConversationList);
                    fragment.adapter.notifyDataSetChanged();
                }

                this.sendEmptyMessage(1);

                break;
            case 6:
                // 点击后刷新
                fragment.adapter.notifyDataSetChanged();
                break;
        }


    }
}
