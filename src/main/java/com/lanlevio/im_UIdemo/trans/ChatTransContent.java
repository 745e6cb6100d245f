/*
 * Payload for the chat page: the conversation and user hooks each build a default object and pass
 * it to an abstract request method, and the message-cell overload yields null.
 */
package com.lanlevio.im_UIdemo.trans;

import com.lanlevio.im_UIdemo.trans.domain.UCSConversation;
import com.lanlevio.im_UIdemo.trans.domain.UCSMessageCell;
import com.lanlevio.im_UIdemo.trans.domain.UCSUser;

/**
 * 聊天页面接口类，配合聊天页面使用。如果聊天页面中的载荷数据为聊天会话的相关信息，则使用此类
 */
public abstract class ChatTransContent extends BaseUCSTransContent {
    @Override
    public UCSConversation onObtainConversation() {
        // The conversation passed in starts with an empty id and title and the private-chat type;
        // whatever requestConversation returns is what this hook yields.
        return requestConversation(new UCSConversation());
    }

    /**
     * 如果继承此类，则不会回调此方法
     */
    @Override
    public UCSMessageCell onObtainMessageCell(UCSMessageCell ucsMessageCell) {
        return null;
    }

    @Override
    public UCSUser onObtainUser() {
        return requestUser(new UCSUser());
    }

    /**
     * 用于获取会话对象，SDK会回调此方法，参考{@link IUCSTransContent#onObtainConversation()}
     */
    public abstract UCSConversation requestConversation(UCSConversation conversation);

    /**
     * 用于获取用户对象，SDK会回调此方法，参考{@link IUCSTransContent#onObtainUser()}
     */
    public abstract UCSUser requestUser(UCSUser user);
}
