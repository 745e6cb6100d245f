/*
 * Binds reply rows for a RelativeElegantLayout: sender name and avatar, time, tips, attachment
 * count, an optional reply button, text content, an optional handwriting image and nested
 * sub-replies. Clicks on attachments and on the reply button go to listeners set by the owner.
 * Sub-replies are shown by inflating a ViewStub that holds another RelativeElegantLayout, fed by a
 * new ReplyAdapter with the same row layout, so nesting repeats at any depth.
 */
package cn.telvobex.feep.particular.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.android.protocol.model.Reply;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.List;

public class ReplyAdapter extends ElegantAdapter<Reply> {

    /**
     * Read once when the adapter is created and used for avatars; the handwriting image reads the
     * server address again at bind time.
     */
    private final String serverUrl = UserSession.getInstance().getServerAddress();

    private boolean showReplyButton;

    private OnAttachmentClickListener attachmentListener;
    private OnReplyClickListener replyListener;

    public ReplyAdapter(Context context, int layoutResId, List<Reply> items) {
        super(context, layoutResId, items);
    }

    public void setShowReplyButton(boolean showReplyButton) {
        this.showReplyButton = showReplyButton;
    }

    public void setAttachmentListener(OnAttachmentClickListener l) {
        attachmentListener = l;
    }

    public void setReplyListener(OnReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public void bindView(View view, int position, final Reply reply) {
        // head visual
        String sendUserID = reply.getSendUserID();
        String sendUser = reply.getSendUser();
        TextView userName = (TextView) view.findViewById(R.id.tvUserName);

        userName.setText(TextUtils.isEmpty(sendUser) ? context.getResources().getString(R.string.admin) : sendUser);
        loadAvatar((ImageView) view.findViewById(R.id.ivAvatar), sendUserID, sendUser, reply);

        ((TextView) view.findViewById(R.id.tvReplyTime)).setText(reply.getSendTime());

        TextView repalyTips = (TextView) view.findViewById(R.id.tvReplyTips);
        repalyTips.setText(reply.getTips());
        repalyTips.setVisibility(TextUtils.isEmpty(reply.getTips()) ? View.GONE : View.VISIBLE);

        TextView attachment = (TextView) view.findViewById(R.id.tvReplyAttachment);
        // The label reads like "<attachment label>(3)" for three attachments and is hidden when
        // there are none. A click passes the reply's attachment list to the listener.
        int attachSize = CommonUtils.isCollectionEmpty(reply.getAttachments()) ? 0 : reply.getAttachments().size();
        attachment.setVisibility(attachSize == 0 ? View.GONE : View.VISIBLE);
        attachment.setText(context.getString(R.string.collaboration_attachment) + "(" + attachSize + ")");
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentListener != null)
                    attachmentListener.onAttachmentClick(v, reply.getAttachments());
            }
        });

        View replyLin = view.findViewById(R.id.layoutReply);
        // Listener fields are read at click time, so they may be set after binding.
        replyLin.setVisibility(showReplyButton ? View.VISIBLE : View.GONE);
        replyLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null)
                    replyListener.onReplyClick(reply.getId());
            }
        });

        EditText content = (EditText) view.findViewById(R.id.etReplyContent);
        content.setText(replaceBreaks(reply.getContent()));
        // Selection is enabled on the first long press. Returning false leaves the event to the
        // default long-click handling.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((EditText) v).setTextIsSelectable(true);
                return false;
            }
        });

        ImageView handWriting = (ImageView) view.findViewById(R.id.ivHandWritting);
        // Only the first handwriting entry is shown, and getWrittenContentHref must not be null.
        // If the first href is empty, the image keeps its inflated visibility.
        if (reply.getWrittenContentHref().size() > 0) {
            String imageHref = reply.getWrittenContentHref().get(0).getHref();
            if (!TextUtils.isEmpty(imageHref)) {
                handWriting.setVisibility(View.VISIBLE);
                String serverUrl = UserSession.getInstance().getServerAddress();
                ImageLoader.load(context, handWriting, serverUrl + imageHref);
            }
        } else {
            handWriting.setVisibility(View.GONE);
        }

        List<Reply> subReplies = reply.getSubReplies();
        if (CommonUtils.isCollectionNotEmpty(subReplies)) {
            // getView inflates a fresh row each time, because this adapter does not override
            // newItemView, so the stub is inflated at most once per row. The nested adapter hides
            // the reply button and shares the attachment listener, but it gets no reply listener.
            View subReplyLayoutView = ((ViewStub) view.findViewById(R.id.viewStubSubReply)).inflate();
            subReplyLayoutView.findViewById(R.id.tvParticularLabel).setVisibility(View.GONE);
            RelativeElegantLayout subReplyLayout = (RelativeElegantLayout) subReplyLayoutView.findViewById(R.id.relativeElegantLayout);
            ReplyAdapter subReplyAdapter = new ReplyAdapter(context, layoutResId, subReplies);
            subReplyAdapter.setShowReplyButton(false);
            subReplyAdapter.setAttachmentListener(attachmentListener);
            subReplyLayout.setAdapter(subReplyAdapter);
        }

        LinearLayout bottomLay = (LinearLayout) view.findViewById(R.id.layoutReplyItemBottom);
        // The bottom area is hidden only when there are neither tips nor attachments.
        if (TextUtils.isEmpty(reply.getTips()) && attachSize == 0) {
            bottomLay.setVisibility(View.GONE);
        }

        // Replies with no sender id get different name and content colors.
        if (TextUtils.isEmpty(sendUserID)) {
            userName.setTextColor(context.getResources().getColor(R.color.text_menu_text_color));
            content.setTextColor(context.getResources().getColor(R.color.text_bright_color));
        }

        if (TextUtils.isEmpty(reply.getContent())) {
            content.setVisibility(View.GONE);
        }
    }

    /**
     * An empty id hides the avatar. Ids that parse to 0 or 1 show the administrator icon, and so
     * do non-integer ids, because the value stays 0; for example "abc" gives the icon. Otherwise
     * an empty name also gives the icon. In all other cases the image path is
     * getSendUserImageHref, or getSendUserImg when that is null, prefixed with the server address,
     * and the name is cut at its first "(".
     */
    private void loadAvatar(ImageView avatarView, String userId, String userName, Reply reply) {
        int intUserId = 0;
        if (!TextUtils.isEmpty(userId) && CommonUtils.isInteger(userId))
            intUserId = Integer.valueOf(userId);

        if (TextUtils.isEmpty(userId)) {
            avatarView.setVisibility(View.GONE);
        } else if (intUserId == 0 || intUserId == 1) {
            avatarView.setImageResource(R.drawable.administrator_icon);
        } else {
            String trimmedName = trimAfterParenthesis(userName);
            if (TextUtils.isEmpty(userName)) {
                avatarView.setImageResource(R.drawable.administrator_icon);
            } else {
                String imageHref = reply.getSendUserImageHref() == null ? reply.getSendUserImg() : reply.getSendUserImageHref();
                ImageLoader.loadAvatar(context, avatarView, serverUrl + imageHref, userId, trimmedName);
            }
        }
    }

    /**
     * Each "<br>" becomes a newline, so "a<br>b" becomes "a\nb". Matching is case-sensitive, so
     * "<BR>" is kept. Null, empty, or text without "<br>" comes back unchanged.
     */
    private String replaceBreaks(String text) {
        if (!TextUtils.isEmpty(text)) {
            String str = "";
            if (text.contains("<br>")) {
                str = text.replaceAll("<br>", "\n");
            }
            if (!TextUtils.isEmpty(str)) {
                text = str;
            }
        }
        return text;
    }

    /**
     * Keeps the part before the first "(", so "abc(def)" becomes "abc". Null or empty input gives
     * "", and text without "(" is returned whole.
     */
    private String trimAfterParenthesis(String src) {
        String result = "";
        if (TextUtils.isEmpty(src)) {
            result = "";
        } else if (src.contains("(")) {
            result = src.substring(0, src.indexOf("("));
        } else {
            result = src;
        }
        return result;
    }

    public interface OnAttachmentClickListener {
        void onAttachmentClick(View view, List<Attachment> items);
    }

    public interface OnReplyClickListener {
        void onReplyClick(String replyId);
    }
}
