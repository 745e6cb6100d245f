/*
 * Builds and immediately shows a dialog with copy and delete actions for one chat message. The
 * constructor inflates a layout and looks up its views by resource name through ResourceTools. It
 * then attaches click listeners to the buttons, each of which receives this object and the dialog.
 * For message types 1 and 2, the copy button and its divider are hidden. Callers attach an
 * IMessageHandlerListener with setSendMsgListener after construction.
 */
package com.lanlevio.mydefineview;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;

/**
 * <p>标题:消息 Dialog </p>
 * <p>描述：用于消息复制，删除操作</p>
 */

public class MessageDialog {
    ConversationInfo conversation = null;
    ChatMessage message = null;
    IMessageHandlerListener listener;
    Context context;
    private LayoutInflater inflater;
    private View view;
    private int msgType;

    public MessageDialog(Context context, ConversationInfo conversation, ChatMessage msg, int type) {

        Dialog msgDialog = new Dialog(context, ResourceTools.getStyleId(context, "msgView"));
        inflater = LayoutInflater.from(context);
        this.conversation = conversation;
        this.context = context;
        message = msg;
        msgType = type;

        view = ResourceTools.getLayout(context, "yzx_msgoperate_view", null, inflater);
        Button copyBtn = (Button) ResourceTools.getViewFromID(this.context, "msg_copy", view);
        Button delBtn = (Button) ResourceTools.getViewFromID(this.context, "msg_delete", view);
        View divider = ResourceTools.getViewFromID(this.context, "msg_divider", view);
        // 类型为1或2时不提供复制
        if (msgType == 1
                || msgType == 2) {
            copyBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            copyBtn.setOnClickListener(new CopyClickListener(this, msgDialog));
        }

        delBtn.setOnClickListener(new DeleteClickListener(this, msgDialog));
        // 设置Dialog最小宽度为250dp
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        float density = display.density;
        // Converts 250 dp to pixels with rounding; at density 3.0, 250 * 3.0 + 0.5 = 750.5, which
        // is cast to 750.
        view.setMinimumWidth((int) (250 * density + 0.5f));
        msgDialog.setCanceledOnTouchOutside(true);
        msgDialog.setContentView(view);
        msgDialog.show();
    }

    /**
     * The dialog is already showing when this runs, so call it right after construction, before
     * the user can tap a button.
     */
    public void setSendMsgListener(IMessageHandlerListener listener) {
        this.listener = listener;
    }

    public interface IMessageHandlerListener {
        void msgHandle(ChatMessage message, int operation);
    }

}
