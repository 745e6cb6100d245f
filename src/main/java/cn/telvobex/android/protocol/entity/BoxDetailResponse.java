/*
 * Holds one folder page's mails and a page count; they stay null and 0 until filled.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.Mail;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

public class BoxDetailResponse extends ResponseContent {

    public List<Mail> mailList;
    public int pageCount;
}
