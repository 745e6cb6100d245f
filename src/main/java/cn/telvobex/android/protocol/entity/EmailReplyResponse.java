/*
 * Holds the mail that a reply, forward, resend or draft edit starts from, as public fields. They
 * stay null until filled, guid and accessoryList included.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.Accessory;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 原邮件: su00/su00cc/su00bcc 为收件人、抄送、密送的 id (逗号分隔), fromname/cc/bcc 为对应姓名 */
public class EmailReplyResponse extends ResponseContent {

    public String title;
    public String content;
    public String guid;
    public String su00;
    public String fromname;
    public String su00cc;
    public String cc;
    public String su00bcc;
    public String bcc;
    public List<Accessory> accessoryList;
}
