/*
 * Targets mail/reply. The constructor sets the folder and mail id; the caller sets bTransmit and
 * mailname afterwards, or they stay null.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 回复、转发、再次发送或编辑草稿时取原邮件; bTransmit "3" 回复, "1" 转发 */
public class EmailReplyRequest extends RequestContent {

    public String folder;
    public String mailId;
    public String bTransmit;
    public String mailname;

    public EmailReplyRequest(String folder, String mailId) {
        super("mail/reply");
        this.folder = folder;
        this.mailId = mailId;
    }
}
