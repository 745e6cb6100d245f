/*
 * Targets mail/box; the caller fills the public folder, account, keyword and page fields after
 * construction, before sending.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 邮箱某文件夹的邮件, 按页; tit 为标题关键字 */
public class BoxDetailRequest extends RequestContent {

    public String boxName;
    public String mailname;
    public String tit;
    public int pageNumber;

    public BoxDetailRequest() {
        super("mail/box");
    }
}
