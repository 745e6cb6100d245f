package cn.telvobex.feep.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.core.base.views.adapter.ListRecyclerAdapter;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.message.entity.MessageVO;

/**
 * Binds messages to message_item rows. The base URL is read once at construction, so a later
 * session change is not picked up.
 */
public class MessageRecyclerAdapter extends ListRecyclerAdapter<MessageVO> {
    private Context context;
    private String baseUrl;

    public MessageRecyclerAdapter(Context context) {
        this.context = context;
        baseUrl = UserSession.getInstance().getServerAddress();
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MessageVO messageVO = dataList.get(position);
        MessageViewHolder holder1 = (MessageViewHolder) holder;

        String title = messageVO.getTitle();
        String action = messageVO.getAction();
        String content = messageVO.getContent();
        String sendtime = messageVO.getSendTime();

        // Title, action and time are set only when non-empty. A recycled holder keeps the previous
        // item's text in those fields.
        if (!TextUtils.isEmpty(title))
            holder1.titleView.setText(title);

        if (!TextUtils.isEmpty(action))
            holder1.actionView.setText(action);

        if (!TextUtils.isEmpty(content)) {
            holder1.contentView.setVisibility(View.VISIBLE);
            // Two ideographic spaces (U+3000) indent the first line. String concatenation turns
            // the rendered HTML into plain text, so its styling is not kept.
            holder1.contentView.setText("\u3000\u3000" + Html.fromHtml(content));
        } else {
            holder1.contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sendtime)) {
            holder1.timeView.setText(sendtime);
        }

        String readed = messageVO.getReaded();
        // Only the exact string "false" shows the badge. Any other non-empty value hides it, and
        // an empty value leaves the badge as it was.
        if (!TextUtils.isEmpty(readed)) {
            boolean isNotRead = "false".equals(readed);
            holder1.newBadgeView.setVisibility(isNotRead ? View.VISIBLE : View.INVISIBLE);
        }

        String senderID = messageVO.getSender();
        ContactItem contactItem = UserSession.getUserCache().findAddress(senderID);

        // A missing contact counts as type 0. Types 0 and 1 always get the default icon.
        int userType = contactItem == null ? 0 : CommonUtils.toInt(contactItem.userId);
        if (userType == 0 || userType == 1) {
            holder1.photoView.setImageResource(R.drawable.administrator_icon);
            holder1.messageIconView.setText("");
        } else {
            holder1.messageIconView.setText("");
            // If the contact's name is empty, the default icon is shown. Otherwise the image is
            // loaded from baseUrl plus imageHref.
            String profileLink = contactItem == null ? null : contactItem.name;
            if (TextUtils.isEmpty(profileLink)) {
                holder1.photoView.setImageResource(R.drawable.administrator_icon);
            } else {
                ImageLoader.loadAvatar(context, holder1.photoView, baseUrl + contactItem.imageHref, senderID, profileLink);
            }

        }

        // A new listener is created on every bind so the click refers to this holder and this
        // message.
        holder1.itemView.setOnClickListener(MessageItemClickListener.create(this, (MessageViewHolder) holder, messageVO));
    }

    /**
     * The external listener is notified first. Then an unread message is marked read and its badge
     * is hidden in place, without rebinding the row.
     */
    void handleItemClick(MessageViewHolder holder, MessageVO message, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.itemView, message);
        }

        if("false".equals(message.getReaded())) {
            message.setReaded();
        }

        if (holder.newBadgeView.getVisibility() == View.VISIBLE) {
            holder.newBadgeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
        return new MessageViewHolder(view);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView messageIconView;
        TextView titleView;
        TextView timeView;
        TextView actionView;
        TextView contentView;
        TextView sourceView;
        ImageView newBadgeView;

        View itemView;
        RelativeLayout bottomButtons;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            messageIconView = (TextView) itemView.findViewById(R.id.message_icon_tv);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            actionView = (TextView) itemView.findViewById(R.id.tv_action);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            sourceView = (TextView) itemView.findViewById(R.id.tv_source);
            newBadgeView = (ImageView) itemView.findViewById(R.id.messages_new);
            bottomButtons = (RelativeLayout) itemView.findViewById(R.id.button_bottom);
        }
    }
}
