/*
 * Loads a meeting's detail and fills the page with the header, sender, content, attachments,
 * replies and a button row that offers only replying. On success it builds a MeetingInfo from the
 * response and keeps it for the toolbar action, which shows the attendee popup from that object.
 * Replies go through the shared reply page and the inherited createRequest.
 */
package cn.telvobex.feep.particular.detail;

import android.view.View;

import cn.telvobex.android.protocol.entity.MeetingDetailsResponse;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;

import java.util.List;

/**
 * 会议详情 (类型 3): 工具栏打开参会人员, 回复
 */
public class MeetingDetailPresenter extends ParticularPresenter {

    private MeetingInfo meetingInfo;

    protected MeetingDetailPresenter(Builder builder) {
        super(builder);
        view.setTitle(context.getString(R.string.meeting_detail_title));
    }

    @Override
    public void start() {
        view.showLoading();
        // Unlike the to-do request, the message id goes in the second parameter and the third is
        // null.
        model.requestDetail(params.getId(), params.getMessageId(), null)
                .responseCallback(new ContentCallback<MeetingDetailsResponse>(view) {
                    @Override
                    public void onSuccess(MeetingDetailsResponse response) {
                        view.showToast(null);
                        // Only code "0" is success; otherwise the error page shows the server's
                        // message and meetingInfo stays null.
                        if (!"0".equals(response.getErrorCode())) {
                            view.showErrorPage(response.getErrorMessage());
                            return;
                        }
                        setHeader(response.getSendUserID(), response.getSendUser(), response.getSendTime(), response.getTitle());
                        loadSender(response.getSendUserID());
                        meetingInfo = new MeetingInfo();
                        meetingInfo.title = response.getTitle();
                        meetingInfo.sendUser = response.getSendUser();
                        // The start time goes into sendTime, so MeetingAttendView's "sendTime -
                        // endTime" line shows the meeting's start and end, not when it was sent.
                        meetingInfo.sendTime = response.getStartTime();
                        meetingInfo.endTime = response.getEndTime();
                        meetingInfo.place = response.getPlace();
                        meetingInfo.attendUsers = response.getAttendUsers();
                        // The right text is set only here, after meetingInfo has been built.
                        view.setRightText(context.getString(R.string.meeting_attend_users));
                        view.showContent(response.getContent(), true, null);

                        DisplayFlags flags = new DisplayFlags();
                        flags.hasAttachments = bindAttachments(response.getAttachments());
                        flags.hasReplies = bindReplies(response.getReplies(), true);
                        view.showBottomMenu(flags);
                        // value, name and id stay null here, unlike the to-do page, where they
                        // carry labels for permitted actions.
                        ReplyButton button = new ReplyButton();
                        button.label = context.getString(R.string.reply);
                        view.showAttachmentMenu(button);
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        view.showErrorPage(null);
                    }
                });
    }

    @Override
    protected FEEnum.ReplyType getReplyType() {
        return null;
    }

    /** 参会人员 */
    @Override
    public void onFavoriteClick(View v) {
        // Guards against a click before the detail has loaded, while meetingInfo is still null.
        if (meetingInfo != null) {
            view.showMeetingAttendPopup(v, meetingInfo);
        }
    }

    @Override
    public void onCommentClick(View v) {
        openReplyPage("MeetingDetailActivity");
    }

    @Override
    public AttachmentUploader createReplyRequest(List<String> fileIDs, String content) {
        return createRequest(fileIDs, content, "");
    }
}
