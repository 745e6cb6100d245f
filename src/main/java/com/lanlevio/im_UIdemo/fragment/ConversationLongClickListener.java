/*
 * Handles a long press on one conversation row by opening a two-item dialog: the first item pins
 * or unpins the conversation and the second deletes it. The dialog is stored on the adapter's
 * fragment so that the runnables started from either item can dismiss it later.
 */
package com.lanlevio.im_UIdemo.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.db.ConversationInfo;

final class ConversationLongClickListener implements View.OnLongClickListener {
    final ConversationFragment.ConversationListAdapter adapter;
    private final int position;
    private final ConversationInfo conversation;

    ConversationLongClickListener(ConversationFragment.ConversationListAdapter adapter, ConversationInfo conversation, int position) {
        this.adapter = adapter;
        this.conversation = conversation;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.fragment.dialog = new AlertDialog.Builder(adapter.fragment.getActivity()).create();
        adapter.fragment.dialog.show();
        // The layout is set on the window after show(), so it replaces the content AlertDialog
        // builds while being shown.
        adapter.fragment.dialog.getWindow().setContentView(ResourceTools.getLayoutID(adapter.fragment.getActivity(), "yzx_dialog_base1"));
        TextView topView = (TextView) ResourceTools.getViewFromID(adapter.fragment.getActivity(), "dialog_tv1", adapter.fragment.dialog.getWindow().getDecorView());
        TextView deleteView = (TextView) ResourceTools.getViewFromID(adapter.fragment.getActivity(), "dialog_tv2", adapter.fragment.dialog.getWindow().getDecorView());
        Boolean isTop = conversation.getIsTop();
        if (isTop) {
            topView.setText("取消置顶");
        } else {
            topView.setText("置顶聊天");
        }

        // The pin state is read once here and passed along, so the toggle flips this captured
        // value rather than a later reading.
        topView.setOnClickListener(new TopToggleClickListener(this, position, isTop));
        deleteView.setOnClickListener(new DeleteClickListener(this, conversation, position));
        // Returning false reports the long press as not consumed.
        return false;
    }
}
