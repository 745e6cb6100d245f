/*
 * Declares three hooks through which a payload supplies a conversation, a message cell and a user.
 */
package com.lanlevio.im_UIdemo.trans;

import com.lanlevio.im_UIdemo.trans.domain.UCSConversation;
import com.lanlevio.im_UIdemo.trans.domain.UCSMessageCell;
import com.lanlevio.im_UIdemo.trans.domain.UCSUser;

public abstract class IUCSTransContent {

    public abstract UCSConversation onObtainConversation();

    public abstract UCSMessageCell onObtainMessageCell();
    public abstract UCSUser onObtainUser();
}
