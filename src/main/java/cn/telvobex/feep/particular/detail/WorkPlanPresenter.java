/*
 * Work-plan detail presenter. start() loads the plan and keeps the response in workPlan, then
 * fills a full header with times and the receiver, cc and notice lists. It also binds content,
 * attachments and right-aligned replies, and shows a reply button to anyone but the sender. When
 * the module check passes, the bottom menu also gets a comma-joined id list of the plan's
 * recipients without the current user. Replies are sent directly through NetworkManager using the
 * stored plan id, so start() must have succeeded first. After a successful reply a broadcast
 * refreshes the plan list and the detail reloads.
 */
package cn.telvobex.feep.particular.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.telvobex.android.protocol.entity.SendReplyRequest;
import cn.telvobex.android.protocol.entity.SendReplyResponse;
import cn.telvobex.android.protocol.entity.WorkPlanResponse;
import cn.telvobex.android.protocol.model.User;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WorkPlanPresenter extends ParticularPresenter {
    /**
     * Set only on a successful load that is not "-95". createReplyRequest reads its id, so a reply
     * sent before that point would throw a NullPointerException.
     */
    private WorkPlanResponse workPlan;

    protected WorkPlanPresenter(Builder builder) {
        super(builder);

        String title = context.getResources().getString(R.string.workplan_detail);
        view.setTitle(title);
    }

    @Override
    public void start() {
        view.showLoading();

        // Unlike news, the second and third arguments here are the message id and the extra
        // parameter, not a category.
        model.requestDetail(params.getId(), params.getMessageId(), params.getExtraParam())
                .responseCallback(new ContentCallback<WorkPlanResponse>(view) {
                    @Override
                    public void onSuccess(WorkPlanResponse response) {
                        view.showToast(null);
                        if (response.getErrorCode().equals("-95")) {
                            view.showErrorPage(response.getErrorMessage());
                        } else {
                            // The response is stored before the view is filled, so a reply can be
                            // created once the page is showing.
                            workPlan = response;

                            DetailInfo info = new DetailInfo();
                            info.title = response.getTitle();
                            info.senderId = response.getSendUserID();
                            info.senderName = response.getSendUser();
                            info.receiveUsers = response.getReceiveUsers();
                            info.ccUsers = response.getCCUsers();
                            info.noticeUsers = response.getNoticeUsers();
                            info.startTime = response.getStartTime();
                            info.endTime = response.getEndTime();
                            view.setHeadData(info);

                            loadSender(response.getSendUserID());
                            view.showContent(response.getContent(), true, null);

                            boolean hasAttachment = bindAttachments(response.getAttachments());
                            boolean hasReplies = bindReplies(response.getReplies(), true);
                            DisplayFlags flags = new DisplayFlags();
                            flags.hasAttachments = hasAttachment;
                            flags.hasReplies = hasReplies;
                            flags.userIdsEnabled = isModuleEnabled();
                            if (flags.userIdsEnabled) {
                                List<User> userList = new ArrayList<>();
                                // Receivers, cc and notice users are merged in that order.
                                // joinUserIds then drops null entries and the current user.
                                userList.addAll(response.getReceiveUsers());
                                userList.addAll(response.getCCUsers());
                                userList.addAll(response.getNoticeUsers());
                                flags.userIds = joinUserIds(userList);
                            }
                            view.showBottomMenu(flags);

                            ReplyButton button = null;
                            // Only users other than the sender get a reply button
                            if (!TextUtils.equals(UserSession.getInstance().getUserId(), response.getSendUserID())) {
                                button = new ReplyButton();
                                button.label = context.getResources().getString(R.string.reply);
                            }
                            view.showAttachmentMenu(button);
                        }
                    }
                });
    }

    @Override
    public void onTextChanged(String content) {
        // Passes false where the base passes true, with no button label.
        view.showReplyEditor(false, content, null);
    }

    @Override
    protected FEEnum.ReplyType getReplyType() {
        return FEEnum.ReplyType.ReplyTypeWorkPlan;
    }

    @Override
    public void onCommentClick(View v) {
        view.showReplyEditor(false, null, context.getString(R.string.submit));
    }

    /**
     * Example: ids A and B plus the current user's id give "A,B". A null or empty list returns ""
     * without building anything.
     */
    private String joinUserIds(List<User> ccPersons) {
        if (CommonUtils.isCollectionEmpty(ccPersons)) return "";

        StringBuilder builder = new StringBuilder();
        int size = ccPersons.size();
        for (int i = 0; i < size; i++) {
            if (ccPersons.get(i) != null && !ccPersons.get(i).getId().equals(FEApplication.getUserId(context))) {
                builder.append(ccPersons.get(i).getId()).append(",");
            }
        }
        // The trailing comma is removed, so no separator is left dangling.
        if (builder.length() > 0) builder.setLength(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public AttachmentUploader createReplyRequest(List<String> fileIDs, String content) {
        // The GUID is sent although no files are uploaded on this path. The fileIDs argument is
        // ignored.
        String attachmentGUID = UUID.randomUUID().toString();
        SendReplyRequest replyRequest = new SendReplyRequest();
        replyRequest.setContent(content);
        replyRequest.setId(workPlan.getId());
        replyRequest.setAttachmentGUID(attachmentGUID);
        // An empty reply id is sent, so each reply made here is a top-level reply to the plan.
        replyRequest.setReplyID("");
        replyRequest.setReplyType(FEEnum.ReplyType.ReplyTypeWorkPlan);

        NetworkManager.getInstance().sendRequest(replyRequest, new ContentCallback<SendReplyResponse>() {
            @Override
            public void onSuccess(SendReplyResponse responseContent) {
                if (!TextUtils.equals("0", responseContent.getErrorCode())) {
                    view.showToast(context.getResources().getString(R.string.message_operation_fail));
                } else {
                    view.onReplySuccess();
                    // Any receiver listening for "refreshWorkPlanList" gets the plan id so it can
                    // refresh that entry. The detail then reloads through start().
                    Intent intent = new Intent("refreshWorkPlanList");
                    intent.putExtra("planID", workPlan.getId());
                    context.sendBroadcast(intent);
                    start();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                view.showToast(null);
            }
        });

        // No uploader exists on this path, so callers always get null.
        return null;
    }
}
