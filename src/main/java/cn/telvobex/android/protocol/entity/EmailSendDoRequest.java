package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/**
 * 邮件操作, operator: getGUID 取附件 GUID, send 发送, save 存草稿, draft 发送草稿, delete 删除 (mailid)。
 * to/cc/bcc 为收件人 id, 外部邮箱账号时 to1/cc/bcc 为地址
 */
public class EmailSendDoRequest extends RequestContent {

    public String operator;
    public String sa01;
    public String mailname;
    public String title;
    public String content;
    public String to;
    public String to1;
    public String cc;
    public String bcc;
    public String mailid;

    public EmailSendDoRequest() {
        super("mail/send");
    }
}
