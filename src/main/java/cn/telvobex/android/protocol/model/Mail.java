/*
 * Mail list entry with public string fields; isread is a string flag, not a boolean.
 */
package cn.telvobex.android.protocol.model;

/** 邮件列表的一项 */
public class Mail {

    public String mailId;
    public String title;
    /** 发件人姓名 (发件箱、草稿箱为收件人) */
    public String fromname;
    public String sendtime;
    /** "0" 未读 */
    public String isread;
}
