/*
 * Declares the two sides of the detail screen. The presenter takes user actions and builds upload
 * requests, and the view exposes the display calls the presenter can make. The small listener
 * classes in this package forward clicks and text straight to presenter methods such as
 * onAgreeClick, onRejectClick, onCommentClick, onFavoriteClick and onTextChanged.
 */
package cn.telvobex.feep.particular;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.telvobex.android.protocol.entity.CollaborationDetailsResponse;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.protocol.model.Reply;
import cn.telvobex.android.protocol.model.SupplyContent;
import cn.telvobex.android.protocol.model.TrailContent;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;
import cn.telvobex.feep.news.bean.RelatedNews;
import cn.telvobex.feep.particular.detail.ParticularPresenter.DetailInfo;
import cn.telvobex.feep.particular.detail.ParticularPresenter.DisplayFlags;
import cn.telvobex.feep.particular.detail.ParticularPresenter.MeetingInfo;
import cn.telvobex.feep.particular.detail.ParticularPresenter.ReplyButton;

import java.util.List;

public interface ParticularContract {
    interface ParticularPresenter {
        void start();

        void onFavoriteClick(View view);

        /**
         * Also receives the text of a tapped reply, forwarded by ParticularTextListener.
         */
        void onTextChanged(String replyString);

        ParticularIntentBuilder getAttachmentHelper();

        void onAttachClick(View view);

        void onAgreeClick(View view);

        void onRejectClick(View view);

        void onCommentClick(View view);

        AttachmentUploader createReplyRequest(List<String> fileIds, String replyId);

        /**
         * Same as createReplyRequest but with an extra trail id. ParticularRequestRunnable hands
         * the returned AttachmentUploader to the activity's onReplyFinished when the loading
         * dialog is cancelled.
         */
        AttachmentUploader createRequest(List<String> fileIds, String trailId, String replyId);

    }

    interface ParticularView {

        void showReplyEditor(boolean isStart, String type, String remark);

        void finishWithResult(Intent intent);

        void startIntentForResult(Intent intent);

        void setRightText(String message);

        void setTitle(String message);

        void updateProgress(int message);

        void showErrorPage(String errorMessage);

        void showHeadAddressee(AddressBookItem item);

        void showRelatedNews(List<RelatedNews> list);

        void openCollaborationDetail(CollaborationDetailsResponse response);

        void showAttachments(List<FileInfo> infoList);

        void showAttachmentMenu(ReplyButton button);

        void showBottomMenu(DisplayFlags flags);

        void showModifyTrail(List<TrailContent> contentList);

        void showReplies(List<Reply> replyList, boolean isShow);

        void showMeetingAttendPopup(View view, MeetingInfo info);

        void showSupplement(List<SupplyContent> suppliesList);

        void showContent(String action, boolean isShow, String text);

        void setHeadData(DetailInfo detailInfo);

        void showLoading();

        void onReplySuccess();

        void showToast(String tip);

        /**
         * Lets presenter code reach a Context through the view interface.
         */
        Context getContext();
    }
}
