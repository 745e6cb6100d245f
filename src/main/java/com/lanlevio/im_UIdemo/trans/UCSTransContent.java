/*
 * Payload for the general page that supplies only a user; the conversation hook and the
 * message-cell overload are final and return null.
 */
package com.lanlevio.im_UIdemo.trans;

import com.lanlevio.im_UIdemo.trans.domain.UCSConversation;
import com.lanlevio.im_UIdemo.trans.domain.UCSMessageCell;
import com.lanlevio.im_UIdemo.trans.domain.UCSUser;

/**
 * 通用页面接口类，配合通用页面使用。如果通用页面中的载荷数据为当前登录用户的相关信息，则使用此类
 */
public abstract class UCSTransContent extends BaseUCSTransContent {

    /**
     * 如果继承此类，则不会回调此方法
     */
    @Override
    public final UCSConversation onObtainConversation() {
        return null;
    }

    /**
     * 如果继承此类，则不会回调此方法
     */
    @Override
    public final UCSMessageCell onObtainMessageCell(UCSMessageCell ucsMessageCell) {
        // The inherited no-argument hook still constructs a UCSMessageCell before calling this
        // overload, so that call builds a cell and then yields null.
        return null;
    }

    @Override
    public UCSUser onObtainUser() {
        // The UCSUser given to requestUser starts with an empty nickName and userId.
        return requestUser(new UCSUser());
    }

    /**
     * 用于获取用户对象，SDK会回调此方法，参考{@link IUCSTransContent#onObtainUser()}
     */
    public abstract UCSUser requestUser(UCSUser user);
}
