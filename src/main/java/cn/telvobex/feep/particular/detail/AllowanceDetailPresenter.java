/*
 * Loads a to-do or done item's detail and fills the page with the header, sender, content,
 * supplements, edit trail, attachments, replies and the action buttons the response permits. The
 * loaded response is kept in detail, and its editor content in the inherited editorContent; both
 * are set only after a successful load. The action handlers read detail when they open the opinion
 * page, so they rely on start having succeeded first. The reply path opens the shared reply page
 * and builds its upload through the inherited createRequest.
 */
package cn.telvobex.feep.particular.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.telvobex.android.protocol.entity.CollaborationDetailsResponse;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;
import cn.telvobex.feep.form.FormInputIdeaActivity;

import java.util.List;

/**
 * 待办、已办 (表单、协同) 详情 (类型 4): 办理、退回、加签进入意见页面, 回复, 工具栏查看原文
 */
public class AllowanceDetailPresenter extends FormParticularPresenter {

    private CollaborationDetailsResponse detail;

    protected AllowanceDetailPresenter(Builder builder) {
        super(builder);
        view.setTitle(context.getString(R.string.todo_detail_title));
    }

    @Override
    public void start() {
        view.showLoading();
        // The list request type is sent as its decimal string in the second parameter, so an
        // intent without that extra sends "-1"; the message id goes third.
        model.requestDetail(params.getId(), String.valueOf(params.getListRequestType()), params.getMessageId())
                .responseCallback(new ContentCallback<CollaborationDetailsResponse>(view) {
                    @Override
                    public void onSuccess(CollaborationDetailsResponse response) {
                        view.showToast(null);
                        // Only an error code of "0" counts as success; any other code shows the
                        // error page with the server's message and leaves detail unset.
                        if (!"0".equals(response.getErrorCode())) {
                            view.showErrorPage(response.getErrorMessage());
                            return;
                        }
                        detail = response;
                        // Stored before the page renders, so getEditorContent can hand it to the
                        // web form's editor.
                        editorContent = response.getEditorContent();
                        setHeader(response.getSendUserID(), response.getSendUser(), response.getSendTime(), response.getTitle());
                        loadSender(response.getSendUserID());
                        view.showContent(response.getContent(), true, null);
                        view.showSupplement(response.getSupplies());
                        view.showModifyTrail(response.getTrails());

                        DisplayFlags flags = new DisplayFlags();
                        flags.hasAttachments = bindAttachments(response.getAttachments());
                        flags.hasReplies = bindReplies(response.getReplies(), true);
                        view.showBottomMenu(flags);

                        // Each of value, name and id carries its label only when the response
                        // allows that action, and is null otherwise; label always holds the reply
                        // text.
                        ReplyButton button = new ReplyButton();
                        button.value = response.isCanSend() ? context.getString(R.string.form_dispose) : null;
                        button.name = response.isCanReturn() ? context.getString(R.string.form_return) : null;
                        button.id = response.isCanAddSign() ? context.getString(R.string.form_titleadd) : null;
                        button.label = context.getString(R.string.reply);
                        view.showAttachmentMenu(button);
                        // The toolbar's right text is shown only when the response carries a
                        // non-empty URL.
                        if (!TextUtils.isEmpty(response.getUrl())) {
                            view.setRightText(context.getString(R.string.collaboration_original));
                        }
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        // Any outcome reported here shows the error page without a message.
                        view.showErrorPage(null);
                    }
                });
    }

    @Override
    protected FEEnum.ReplyType getReplyType() {
        return null;
    }

    /** 查看原文 */
    @Override
    public void onFavoriteClick(View v) {
        view.openCollaborationDetail(detail);
    }

    @Override
    public void onAttachClick(View v) {
        openIdea(FEEnum.FormRequestType.FormRequestTypeSendDo);
    }

    @Override
    public void onAgreeClick(View v) {
        openIdea(FEEnum.FormRequestType.FormRequestTypeReturn);
    }

    @Override
    public void onRejectClick(View v) {
        openIdea(FEEnum.FormRequestType.FormRequestTypeAdditional);
    }

    @Override
    public void onCommentClick(View v) {
        openReplyPage("CollaborationDetailActivity");
    }

    @Override
    public AttachmentUploader createReplyRequest(List<String> fileIDs, String content) {
        return createRequest(fileIDs, content, "");
    }

    /** 填写意见后办理 */
    private void openIdea(FEEnum.FormRequestType requestType) {
        // Builds the opinion page's intent from the loaded detail, with requestType choosing the
        // action: onAttachClick passes SendDo, onAgreeClick Return and onRejectClick Additional.
        // The page is started for a result.
        Intent intent = new Intent(context, FormInputIdeaActivity.class);
        intent.putExtra("collaborationID", params.getId());
        intent.putExtra("isCanReturnCurrentNode", detail.isCanReturnCurrentNode());
        intent.putExtra("currentFlowNodeGUID", detail.getCurrentFlowNodeGUID());
        intent.putExtra("dealTypeValue", detail.getDealType());
        intent.putExtra("requestTypeValue", requestType.getValue());
        view.startIntentForResult(intent);
    }
}
