/*
 * Targets attachment/update; the caller sets the public attachmentGUID and UpdateType fields after
 * construction and before sending.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 上传附件到 attachmentGUID (随 FileRequest 发送) */
public class AttachmentUpdateRequest extends RequestContent {

    public String attachmentGUID;
    public String UpdateType;

    public AttachmentUpdateRequest() {
        super("attachment/update");
    }
}
