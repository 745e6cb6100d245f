/*
 * Request whose four final fields are fixed by the constructor, with no setters, so a changed
 * title or flow needs a new instance.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.Flow;
import cn.telvobex.feep.core.network.request.RequestContent;

/** 新建协同: 标题、正文、流程 (发起人及其下的接收人); 附件在 attachmentGUID 下 */
public class NewCollaborationRequest extends RequestContent {

    private final String title;
    private final String content;
    private final String attachmentGUID;
    /**
     * The Flow is stored by reference, so changes made to that object after construction show up
     * in this request.
     */
    private final Flow flow;

    public NewCollaborationRequest(String title, String content, String attachmentGUID, Flow flow) {
        super("collaboration/new");
        this.title = title;
        this.content = content;
        this.attachmentGUID = attachmentGUID;
        this.flow = flow;
    }
}
