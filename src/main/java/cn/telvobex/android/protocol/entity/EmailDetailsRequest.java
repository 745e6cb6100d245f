/*
 * Targets mail/detail; the constructor fixes the folder and mail id, and mailname stays null
 * unless the caller sets it afterwards.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 邮件详情 (收件箱的邮件同时标为已读); 外部邮箱账号时带 mailname */
public class EmailDetailsRequest extends RequestContent {

    public String folder;
    public String mailId;
    public String mailname;

    public EmailDetailsRequest(String folder, String mailId) {
        super("mail/detail");
        this.folder = folder;
        this.mailId = mailId;
    }
}
