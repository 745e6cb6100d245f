/*
 * Base for the detail presenters. Builder picks a subclass from the particular type carried by the
 * Intent. Each subclass's start() loads the detail and then calls the shared helpers here to fill
 * the header, sender, content, attachments and replies. Replies go through two paths.
 * openReplyPage registers on EventBus and launches the reply editor, and onReplyPosted takes its
 * result and hands it to createReplyRequest. createRequest instead uploads files with the reply
 * through AttachmentUploader and calls start() again on success to reload the page. The context,
 * view and parsed Intent parameters are fixed at construction and shared by every subclass.
 */
package cn.telvobex.feep.particular.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.telvobex.android.protocol.entity.AddressBookResponse;
import cn.telvobex.android.protocol.entity.SendReplyRequest;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.android.protocol.model.MeetingAttendUser;
import cn.telvobex.android.protocol.model.Reply;
import cn.telvobex.android.protocol.model.User;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.commonality.ReplyEdittextActivity;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.callback.StringCallback;
import cn.telvobex.feep.core.network.listener.HandlerTransferListener;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.FileRequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;
import cn.telvobex.feep.data.NamedList;
import cn.telvobex.feep.particular.ParticularContract;
import cn.telvobex.feep.particular.ParticularIntentBuilder;
import cn.telvobex.feep.particular.model.ParticularModel;
import cn.telvobex.feep.utils.ModuleRegister;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class ParticularPresenter implements ParticularContract.ParticularPresenter {

    protected final Context context;
    protected final ParticularContract.ParticularView view;
    protected final ParticularIntentBuilder params;
    /**
     * Not final, so setModel can swap it after construction. Every request in this class goes
     * through it.
     */
    protected ParticularModel model;

    protected ParticularPresenter(Builder builder) {
        this.context = builder.context;
        this.view = builder.view;
        this.params = builder.params;
        // This runs before the subclass constructor body, so subclasses can use model, view and
        // params from their own constructors.
        setModel(new ParticularModel());
    }

    public void setModel(ParticularModel model) {
        this.model = model;
    }

    public static class Builder {
        private Context context;
        private ParticularContract.ParticularView view;
        private ParticularIntentBuilder params;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(ParticularContract.ParticularView view) {
            this.view = view;
            return this;
        }

        public Builder setIntent(Intent intent) {
            // This reads view.getContext(), so setView must be called before setIntent. Otherwise
            // view is still null and the call throws a NullPointerException.
            this.params = new ParticularIntentBuilder(view.getContext(), intent);
            return this;
        }

        /**
         * Requires setIntent to have been called. Type -1 is rejected. Types 1 and 2 map to news,
         * 3 to meeting, 4 to the form and collaboration to-do detail and 5 to work plan. Any other type returns null, so callers
         * must handle a null presenter.
         */
        public ParticularPresenter build() {
            if (params.getParticularType() == -1)
                throw new IllegalArgumentException("You must set the particular type before start this activity.");

            ParticularPresenter presenter = null;
            switch (params.getParticularType()) {
                case 1:
                case 2:
                    presenter = new NewsDetailPresenter(this);
                    break;
                case 3:
                    presenter = new MeetingDetailPresenter(this);
                    break;
                case 4:
                    presenter = new AllowanceDetailPresenter(this);
                    break;
                case 5:
                    presenter = new WorkPlanPresenter(this);
                    break;
                default:
                    break;
            }
            return presenter;
        }
    }

    /**
     * Sent as the reply type in createRequest. A subclass may return null, as the news presenter
     * does.
     */
    protected abstract FEEnum.ReplyType getReplyType();

    @Override
    public void onFavoriteClick(View v) {

    }

    @Override
    public AttachmentUploader createReplyRequest(List<String> fileIDs, String content) {
        // This default sends nothing and returns null. onReplyPosted ends up here unless a
        // subclass overrides it.
        return null;
    }

    @Override
    public ParticularIntentBuilder getAttachmentHelper() {
        return params;
    }

    /**
     * Fetches the sender's address-book entry and shows only the first item as the header
     * addressee. An empty or null item list shows nothing. The empty onResult means failures pass
     * silently and do not dismiss any loading indicator.
     */
    public void loadSender(String senderID) {
        model.requestAddressBook(senderID).responseCallback(new ContentCallback<AddressBookResponse>(view) {
            @Override
            public void onSuccess(AddressBookResponse response) {
                List<AddressBookItem> contentList = response.getItems();
                if (!CommonUtils.isCollectionEmpty(contentList))
                    view.showHeadAddressee(contentList.get(0));
            }

            @Override
            public void onResult(NetworkResult result) {
            }
        });
    }

    @Override
    public void onTextChanged(String content) {
        view.showReplyEditor(true, content, null);
    }

    /**
     * 回复页面 (ReplyEdittextActivity): detailType (详情页面名) 决定能否添加附件; 页面发出的回复 (NamedList) 由
     * onReplyPosted 发送. 回到详情页面而未回复时, 详情页面取消接收.
     */
    protected void openReplyPage(String detailType) {
        // The check prevents a double registration, which EventBus rejects, when the reply page is
        // opened again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context.startActivity(new Intent(context, ReplyEdittextActivity.class).putExtra("detaile_Type", detailType));
    }

    /** 回复页面的回复: name 为内容, values 为附件路径 (未选附件时为 null) */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyPosted(NamedList reply) {
        // Unregistering first means only one reply is delivered for each opening of the reply
        // page.
        EventBus.getDefault().unregister(this);
        createReplyRequest(reply.values, reply.name);
    }

    @Override
    public void onAgreeClick(View v) {
    }

    @Override
    public void onRejectClick(View v) {
    }

    @Override
    public void onAttachClick(View v) {
    }

    @Override
    public void onCommentClick(View v) {
    }

    @Override
    public abstract void start();

    /**
     * Non-static inner classes, so instances can only be created from inside a presenter.
     */
    public class MeetingInfo {
        public String title;
        public String sendUser;
        public String sendTime;
        public String place;
        public String endTime;
        public List<MeetingAttendUser> attendUsers;
    }

    public class DetailInfo {
        public String senderId;
        public String senderName;
        public String sendTime;
        public String title;
        public String startTime;
        public String endTime;

        public List<User> receiveUsers;
        public List<User> ccUsers;
        public List<User> noticeUsers;
    }

    public class ReplyButton {
        public String value;
        public String name;
        public String id;
        public String label;
    }

    /**
     * The user-id fields are filled only when the member module is enabled, as the work-plan
     * presenter does. Elsewhere they stay false and null.
     */
    public class DisplayFlags {
        public boolean hasAttachments;
        public boolean hasReplies;
        public boolean userIdsEnabled;
        public String userIds;
    }

    /**
     * Fetches the body text separately and shows it. The false flag differs from the true that the
     * detail loaders pass with inline content.
     */
    protected void loadContent(String content) {
        model.requestContent(content).responseCallback(new StringCallback(view) {
            @Override
            public void onSuccess(String result) {
                view.showContent(result, false, null);
            }

            @Override
            public void onResult(NetworkResult result) {
                view.showToast(null);
            }
        });
    }

    /**
     * Fills only the title and sender fields. Times and recipient lists stay null, so callers that
     * need them build their own DetailInfo.
     */
    protected void setHeader(String senderID, String senderName, String sendTime, String title) {
        DetailInfo info = new DetailInfo();
        info.title = title;
        info.senderId = senderID;
        info.senderName = senderName;
        info.sendTime = sendTime;
        view.setHeadData(info);
    }

    /**
     * Returns whether attachments are shown. An empty or null list still calls
     * showAttachments(null), so old attachments are cleared.
     */
    protected boolean bindAttachments(List<Attachment> attachments) {
        if (CommonUtils.isCollectionEmpty(attachments)) {
            view.showAttachments(null);
            return false;
        }

        ArrayList<FileInfo> files = new ArrayList<>();
        for (Attachment attachment : attachments) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setLocalFile();
            fileInfo.setDetailAttachment(attachment);
            // The file type is derived from the attachment's name.
            fileInfo.setType(FileUtils.getFileType(attachment.getName()));
            files.add(fileInfo);
        }
        view.showAttachments(files);
        return true;
    }

    /**
     * alignRight is passed through to the view unchanged. An empty list leaves the view as it is
     * and returns false.
     */
    protected boolean bindReplies(List<Reply> replies, boolean alignRight) {
        if (CommonUtils.isCollectionEmpty(replies)) {
            return false;
        } else {
            view.showReplies(replies, alignRight);
            return true;
        }
    }

    protected boolean isModuleEnabled() {
        // True only when ModuleRegister reports module id 45. It controls whether user ids are
        // offered in the bottom menu.
        return ModuleRegister.getInstance().hasModule(45);
    }

    @Override
    public AttachmentUploader createRequest(List<String> fileIDs, String content, String replyID) {
        // One GUID is set on both the file content and the reply request, and it is generated even
        // when no files are sent.
        String attachmentGUID = UUID.randomUUID().toString();
        FileRequest fileRequest = new FileRequest();
        // A null or empty file list leaves the FileRequest without file content, so only the reply
        // request is sent.
        if (fileIDs != null && fileIDs.size() > 0) {
            FileRequestContent fileContent = new FileRequestContent();
            fileContent.setAttachmentGUID(attachmentGUID);
            fileContent.setFiles(fileIDs);
            fileRequest.setFileContent(fileContent);
        }

        SendReplyRequest replyRequest = new SendReplyRequest();
        replyRequest.setAttachmentGUID(attachmentGUID);
        replyRequest.setContent(content);
        replyRequest.setId(this.params.getId());
        replyRequest.setReplyID(replyID);
        replyRequest.setReplyType(getReplyType());
        fileRequest.setRequestContent(replyRequest);

        AttachmentUploader uploader = new AttachmentUploader(context)
                .setRequest(fileRequest)
                .setListener(new HandlerTransferListener() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onProgress(long transfered, long total, boolean done) {
                        // Integer division happens before the float multiply, so the fraction is
                        // truncated. For example, 512 of 2048 bytes gives 51200 / 2048 = 25, which
                        // becomes 25 percent.
                        int progress = (int) (100L * transfered / total * 1.0F);
                        view.updateProgress(progress);
                    }
                })
                .setCallback(new ContentCallback<ResponseContent>(view) {
                    @Override
                    public void onSuccess(ResponseContent responseContent) {
                        if (!"0".equals(responseContent.getErrorCode())) {
                            view.showToast(context.getResources().getString(R.string.reply_failure));
                        } else {
                            view.onReplySuccess();
                            // On error code "0" the page reloads through start(), so the new reply
                            // appears. Any other code shows the failure toast, and the page is
                            // left as it was.
                            start();
                        }
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        view.showToast(null);
                    }
                });
        // The upload is already started when the uploader is returned, so callers get a running
        // transfer.
        uploader.start();
        return uploader;
    }
}
