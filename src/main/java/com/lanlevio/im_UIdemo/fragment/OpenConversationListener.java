/*
 * Handles a click on a conversation row by starting the matching chat activity and handing it the
 * conversation under the "conversation" extra. Only a BROADCAST category leads to
 * IMBroadcastActivity; every other category opens IMMessageActivity.
 */
package com.lanlevio.im_UIdemo.fragment;

import android.content.Intent;
import android.view.View;

import com.lanlevio.im_UIdemo.IMBroadcastActivity;
import com.lanlevio.im_UIdemo.IMMessageActivity;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.db.ConversationInfo;

final class OpenConversationListener implements View.OnClickListener {
    final ConversationFragment.ConversationListAdapter adapter;
    private final ConversationInfo conversation;

    OpenConversationListener(ConversationFragment.ConversationListAdapter adapter, ConversationInfo conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public final void onClick(View view) {
        // Before navigating, the clicked row gets the press selector drawable as its background.
        view.setBackgroundResource(ResourceTools.getResourceDrawable(this.adapter.fragment.getActivity(), "yzx_item_press_selector"));
        // Broadcast conversations open in their own activity
        Intent intent = new Intent(this.adapter.fragment.getActivity(),
                CategoryId.BROADCAST != this.conversation.getCategoryId() ? IMMessageActivity.class : IMBroadcastActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conversation", this.conversation);
        // The launch goes through the fragment's startActivity using the intent built above.
        this.adapter.fragment.startActivity(intent);
    }
}
