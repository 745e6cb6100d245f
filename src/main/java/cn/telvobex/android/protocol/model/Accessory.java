package cn.telvobex.android.protocol.model;

/** 邮件附件: attachPK 为下载 id */
public class Accessory {

    public String accid;
    public String title;
    public String attachPK;
    public String SA00;
}
