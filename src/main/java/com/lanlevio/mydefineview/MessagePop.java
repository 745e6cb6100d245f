/*
 * A PopupWindow built from an inflated layout and sized to its measured content. Copy writes to
 * the clipboard either the text given through setText or the message content. Delete removes the
 * message from the conversation, reports it to the listener and then dismisses.
 */
package com.lanlevio.mydefineview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;

import java.util.Collections;

/**
 * The bubble over a long-pressed message: copy (type 2, text messages) and delete. Delete removes the
 * message from its conversation and hands it to the listener.
 */
public class MessagePop extends PopupWindow {
	public interface IMessageHandlerListener {
		void msgHandle(ChatMessage message);
	}

	private String text;

	public MessagePop(final Context context, final IMessageHandlerListener listener, final ConversationInfo conversation,
			final ChatMessage message, int type) {
		super(context);
		View view = ResourceTools.getLayout(context, "yzx_msgoperate_view", null, LayoutInflater.from(context));
		View copy = ResourceTools.getViewFromID(context, "msg_copy", view);
		// Copy and its divider are shown only for type 2.
		if (type != 2) {
			copy.setVisibility(View.GONE);
			ResourceTools.getViewFromID(context, "msg_divider", view).setVisibility(View.GONE);
		}
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
						.setPrimaryClip(ClipData.newPlainText("message", text != null ? text : message.getContent()));
				dismiss();
			}
		});
		ResourceTools.getViewFromID(context, "msg_delete", view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is deleted before the listener hears of it, so the listener sees the
				// conversation without it.
				conversation.deleteMessages(Collections.singletonList(message));
				listener.msgHandle(message);
				dismiss();
			}
		});
		// Measured with no limits so the popup takes the content's natural width and height.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setContentView(view);
		setWidth(view.getMeasuredWidth());
		setHeight(view.getMeasuredHeight());
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background, set together with outside-touchable and focusable, so a tap
		// outside the popup dismisses it.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/** The text copy puts on the clipboard. */
	public void setText(String text) {
		this.text = text;
	}
}
