package cn.telvobex.feep.message;

import cn.telvobex.feep.core.base.component.ListContract;

/**
 * Marker type for the message list; it adds nothing beyond the generic list presenter contract.
 */
public interface MessageListPresenter extends ListContract.ListPresenter {
}
