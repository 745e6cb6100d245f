/*
 * Holds one opened mail as public fields. accessoryList stays null when no attachments were filled
 * in, so callers check it before listing.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.Accessory;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 邮件详情: fromname 发件人, to/cc 收件人与抄送的姓名 */
public class EmailDetailsResponse extends ResponseContent {

    public String title;
    public String content;
    public String fromname;
    public String to;
    public String cc;
    public String sendtime;
    public List<Accessory> accessoryList;
}
