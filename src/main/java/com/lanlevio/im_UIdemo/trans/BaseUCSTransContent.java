/*
 * Bridges the no-argument message-cell hook to an overload that receives a freshly built
 * UCSMessageCell, which subclasses fill in or replace.
 */
package com.lanlevio.im_UIdemo.trans;

import com.lanlevio.im_UIdemo.trans.domain.UCSMessageCell;

/**
 * 自定义载荷实现类必须继承的基类
 */
public abstract class BaseUCSTransContent extends IUCSTransContent {

    @Override
    public UCSMessageCell onObtainMessageCell() {
        return onObtainMessageCell(new UCSMessageCell());
    }

    public abstract UCSMessageCell onObtainMessageCell(UCSMessageCell messageCell);
}
