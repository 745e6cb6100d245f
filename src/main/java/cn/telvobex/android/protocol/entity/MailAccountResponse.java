/*
 * Response with one public list of address strings. Reading the internal mailbox at index 0 needs
 * a check that the list is non-empty.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 邮箱账号: 第一个为内部邮箱, 其余为外部邮箱地址 */
public class MailAccountResponse extends ResponseContent {

    public List<String> accounts;
}
