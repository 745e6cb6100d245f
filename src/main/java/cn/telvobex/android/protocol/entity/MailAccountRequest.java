/*
 * Request without parameters; the "mail/accounts" string passed to RequestContent is its only
 * content.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

public class MailAccountRequest extends RequestContent {

    public MailAccountRequest() {
        super("mail/accounts");
    }
}
