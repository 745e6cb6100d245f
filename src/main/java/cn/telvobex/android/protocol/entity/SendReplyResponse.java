/*
 * Reply response that adds no fields of its own to ResponseContent.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;

public class SendReplyResponse extends ResponseContent {
}
