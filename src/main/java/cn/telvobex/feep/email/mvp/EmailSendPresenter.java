/*
 * Drives the compose screen for a mail: it picks a title, loads the original message when the mail
 * is not new, and sends through a fixed chain of network calls whose outcomes go to an
 * EmailSendView. Sending either asks the server for a GUID first (fetchGuidAndSend) or reuses the
 * one already in the request (sendMail). Both then upload the checked local attachments under that
 * GUID, if there are any, and post the send request only after a successful upload. Attachments
 * taken from the original mail are flagged as transmitted, so they are never uploaded again.
 * Recipient helpers turn comma-separated id and name strings, plus picked persons, into contact
 * items.
 */
package cn.telvobex.feep.email.mvp;

import android.app.Activity;
import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.AttachmentUpdateRequest;
import cn.telvobex.android.protocol.entity.CommonResponse;
import cn.telvobex.android.protocol.entity.EmailReplyRequest;
import cn.telvobex.android.protocol.entity.EmailReplyResponse;
import cn.telvobex.android.protocol.entity.EmailSendDoRequest;
import cn.telvobex.android.protocol.model.Accessory;
import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.commonality.bean.SelectedPerson;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.listener.HandlerTransferListener;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.FileRequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;

import java.util.ArrayList;
import java.util.List;

public class EmailSendPresenter {
    
    private EmailSendView view;
    /**
     * Null marks a brand-new mail (see isNewMail); an empty string counts as an existing mail.
     */
    private String mailId;
    /**
     * May be rewritten in the constructor to InBox/<mailName>; isDraft and isSent compare against
     * this stored value, while getFolder hides the suffix.
     */
    private String folder;
    /**
     * Sent to the server as bTransmit; setupTitle treats "3" as reply and "1" as forward.
     */
    private String replyType;
    private String mailName;
    /**
     * True only when the constructor appended the account name to InBox.
     */
    private boolean hasAccountFolder;
    
    public EmailSendPresenter(String mailId, String folder, String replyType, String mailName, EmailSendView view) {
        this.mailId = mailId;
        this.folder = folder;
        this.replyType = replyType;
        this.mailName = mailName;
        this.view = view;
        
        // For an InBox mail with an account name, the folder sent to the server carries that name:
        // mailName "acct" turns "InBox" into "InBox/acct".
        if (!TextUtils.isEmpty(this.mailName) && TextUtils.equals(this.folder, "InBox")) {
            this.folder += "/" + mailName;
            hasAccountFolder = true;
        }
    }
    
    /**
     * Order matters: Sent wins over any reply type, and Draft is checked only when the type is
     * neither reply nor forward, so a forwarded draft gets the forward title. Every existing mail
     * then loads its original content.
     */
    public void setupTitle() {
        if (isNewMail()) {
            view.showMessage(CommonUtils.getResString(R.string.lbl_message_title_new_mail));
        } else {
            if (TextUtils.equals(folder, "Sent")) {// 已发送
                view.showMessage(CommonUtils.getResString(R.string.lbl_message_title_send_again));
            } else if (TextUtils.equals(replyType, "3")) { // 回复
                view.showMessage(CommonUtils.getResString(R.string.lbl_message_title_reply_mail));
            } else if (TextUtils.equals(replyType, "1")) { // 转发
                view.showMessage(CommonUtils.getResString(R.string.lbl_message_title_copyto_mail));
            } else if (TextUtils.equals(folder, "Draft")) {// 草稿
                view.showMessage(CommonUtils.getResString(R.string.lbl_message_title_edit_mail));
            } else {
                view.showMessage(CommonUtils.getResString(R.string.lbl_message_title_new_mail));
            }
            
            requestReply();
        }
    }
    
    /**
     * 非新建邮件时，请求原邮件信息
     */
    private void requestReply() {
        // Both callbacks below clear this loading state.
        view.showLoading();
        
        EmailReplyRequest request = new EmailReplyRequest(folder, mailId);
        request.bTransmit = replyType;
        // mailname is sent only when the value contains "@".
        if (!TextUtils.isEmpty(mailName) && mailName.contains("@")) {
            request.mailname = mailName;
        }
        
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<EmailReplyResponse>(view) {
            @Override
            public void onSuccess(EmailReplyResponse replyResponse) {
                view.hideLoading();
                view.showReplyResult(replyResponse);
            }

            @Override
            public void onResult(NetworkResult result) {
                view.hideLoading();
                view.showError(result);
            }
        });
    }
    
    /**
     * 先获取 guid，再上传附件并发送
     */
    public void fetchGuidAndSend(EmailSendDoRequest emailSendDoRequest, FileManagerData uploadFiles, String operate) {
        view.showLoading();
        // This separate request carries only the getGUID operator; the caller's request is filled
        // in once the GUID arrives.
        EmailSendDoRequest request = new EmailSendDoRequest();
        request.operator = "getGUID";
        
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<CommonResponse>(view) {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                String guid = commonResponse.guid;
                // Without a GUID the attachments cannot be tied to the mail, so sending stops here
                // with a failure toast.
                if (TextUtils.isEmpty(guid)) {
                    view.hideLoading();
                    view.showToast(CommonUtils.getResString(R.string.lbl_text_mail_send_failed));
                    return;
                }
                // Mutates the caller's request: the GUID goes into sa01 and operate replaces its
                // operator.
                emailSendDoRequest.sa01 = guid;
                emailSendDoRequest.operator = operate;
                
                FileRequest fileRequest = buildFileRequest(guid, uploadFiles);
                if (fileRequest != null) {
                    // Loading is hidden here because the uploader's onStart shows it again; when
                    // there are no files it stays up until sendRequest's callback hides it.
                    view.hideLoading();
                    uploadAttachments(fileRequest, emailSendDoRequest);
                } else {
                    sendRequest(emailSendDoRequest);
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                view.hideLoading();
                // Request code 1 marks a failed GUID fetch; sendRequest passes 3 for a failed
                // send.
                view.showErrorWithCode(result, 1);
            }
        });
    }
    
    /**
     * 有附件时，先上传附件
     */
    public void sendMail(EmailSendDoRequest sendDoRequest, FileManagerData uploadFiles) {
        view.showLoading();
        
        // Unlike fetchGuidAndSend, this relies on sa01 already holding the GUID the attachments
        // are filed under.
        FileRequest fileRequest = buildFileRequest(sendDoRequest.sa01, uploadFiles);
        if (fileRequest != null) {
            view.hideLoading();
            uploadAttachments(fileRequest, sendDoRequest);
        } else {
            sendRequest(sendDoRequest);
        }
    }
    
    private void uploadAttachments(final FileRequest fileRequest, final EmailSendDoRequest doRequest) {
        // The view must be an Activity, or this cast throws ClassCastException.
        new AttachmentUploader((Activity)view)
                .setRequest(fileRequest)
                .setListener(new HandlerTransferListener() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }
    
                    @Override
                    public void onProgress(long count, long total, boolean done) {
                        // The integer math on longs runs before the float: 300 of 1000 bytes gives
                        // 100*300/1000 = 30.
                        int percent = (int) (100 * count / total * 1.0f);
                        view.showProgress(percent);
                    }
                })
                .setCallback(new ContentCallback<ResponseContent>() {
                    @Override
                    public void onSuccess(ResponseContent responseContent) {
                        // Loading is shown again because the send follows at once and its callback
                        // hides it.
                        view.showLoading();
                        sendRequest(doRequest);
                    }
    
                    @Override
                    public void onResult(NetworkResult result) {
                        view.hideLoading();
                        // A failed upload ends the chain, and the mail request is never posted.
                        view.showNetworkError(result);
                    }
                })
                .start();
    }
    
    /**
     * Last step of both send paths; success and failure both clear the loading state.
     */
    private void sendRequest(EmailSendDoRequest sendDoRequest) {
        NetworkManager.getInstance().sendRequest(sendDoRequest, new ContentCallback<CommonResponse>(view) {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                view.hideLoading();
                view.showSendResult(commonResponse);
            }

            @Override
            public void onResult(NetworkResult result) {
                view.hideLoading();
                view.showErrorWithCode(result, 3);
            }
        });
    }
    
    /**
     * Returns null when nothing is checked, and callers use that to skip the upload; uploadFiles
     * itself is dereferenced, so it must not be null. The same GUID and update type "mail" go into
     * both the request body and the file part.
     */
    private FileRequest buildFileRequest(String guid, FileManagerData uploadFiles) {
        ArrayList<FileInfo> localFiles = uploadFiles.getCheckedFiles();
        
        FileRequest request = null;
        if (localFiles != null && localFiles.size() != 0) {
            request = new FileRequest();

            AttachmentUpdateRequest attRequest = new AttachmentUpdateRequest();
            attRequest.attachmentGUID = guid;
            attRequest.UpdateType = "mail";
            request.setRequestContent(attRequest);
            
            FileRequestContent fileRequestContent = new FileRequestContent();
            fileRequestContent.setAttachmentGUID(guid);
            fileRequestContent.setUpdateType("mail");
            // If every checked file is a transmitted or non-local one, the request is still
            // returned with an empty path list.
            fileRequestContent.setFiles(getLocalFilePaths(localFiles));
            request.setFileContent(fileRequestContent);
        }
        
        return request;
    }
    
    private List<String> getLocalFilePaths(List<FileInfo> localFiles) {
        List<String> paths = new ArrayList<>();
        for (FileInfo localFile : localFiles) {
            // Transmitted attachments from the original mail and non-local files are skipped, so
            // only files on the device are read.
            if (localFile.isTransmitFile() || !localFile.isLocalFile()) {
                continue;
            }
            paths.add(localFile.getPath());
        }
        
        return paths;
    }
    
    public String getFolder() {
        // Callers see plain InBox even when the stored folder has the account suffix.
        return hasAccountFolder ? "InBox" : folder;
    }
    
    public boolean isNewMail(){
        return mailId == null;
    }
    
    public boolean isDraft() {
        return TextUtils.equals(folder, "Draft");
    }
    
    public boolean isSent(){
        return TextUtils.equals(folder, "Sent");
    }
    
    /**
     * Returns null, not an empty list, for null or empty input. Each accessory becomes an
     * attachment whose id is mailId_accid (mail 12 with accid 3 gives 12_3) and whose link points
     * at the attachment servlet by attachPK; the size is left empty.
     */
    public ArrayList<FileInfo> convertAccessories(List<Accessory> accessories) {
        if (CommonUtils.isCollectionEmpty(accessories)) {
            return null;
        }
        
        List<Attachment> attachments = new ArrayList<>();
        for (Accessory accessory : accessories) {
            Attachment attach = new Attachment();
            attach.setId(mailId + "_" + accessory.accid);
            attach.setName(accessory.title);
            attach.setType("0");
            attach.setAttachPK(accessory.attachPK);
            attach.setSu00(accessory.SA00);
            attach.setHref("/servlet/mobileAttachmentServlet?mailAttachment=1&attachPK=" + accessory.attachPK);
            attach.setSize("");

            attachments.add(attach);
        }
        
        return buildFileInfos(attachments);
    }
    
    private ArrayList<FileInfo> buildFileInfos(List<Attachment> attachments) {
        ArrayList<FileInfo> localFiles = new ArrayList<>();
        for (Attachment attach : attachments) {
            FileInfo createFile = new FileInfo();
            // Flagging the file as transmitted keeps getLocalFilePaths from uploading it when the
            // mail is sent.
            createFile.setTransmitFile(true);
            createFile.setLocalFile();
            createFile.setDetailAttachment(attach);
            // The file type is derived from the attachment's name.
            createFile.setType(FileUtils.getFileType(attach.getName()));
            
            localFiles.add(createFile);
        }
        return localFiles;
    }
    
    /**
     * Returns null when neither source yields anyone; each person maps to a contact carrying only
     * its id and name.
     */
    public List<ContactItem> getRecipients(String personIds, String personNames, List<SelectedPerson> selectedPersons) {
        List<SelectedPerson> selectedRecipients = mergeRecipients(personIds, personNames, selectedPersons);
        if (CommonUtils.isCollectionEmpty(selectedRecipients)) {
            return null;
        }
        
        List<ContactItem> receivePersons = new ArrayList<>();
        for (SelectedPerson selUser : selectedRecipients) {
            ContactItem item = new ContactItem();
            item.userId = selUser.userId;
            item.name = selUser.userName;
            receivePersons.add(item);
        }
        
        return receivePersons;
    }
    
    /**
     * Parsed persons come first and picked ones after, with duplicates kept. When parsing yields
     * nothing, the caller's list itself is returned, not a copy.
     */
    private List<SelectedPerson> mergeRecipients(String personIds, String personNames, List<SelectedPerson> selectedPersons) {
        List<SelectedPerson> selectedRecipients = parsePersons(personIds, personNames);
        
        if (CommonUtils.isCollectionEmpty(selectedRecipients)) {
            return selectedPersons;
        }
        
        if (!CommonUtils.isCollectionEmpty(selectedPersons)) {
            selectedRecipients.addAll(selectedPersons);
        }
        
        return selectedRecipients;
    }
    
    /**
     * Pairs ids and names by position, and the id list decides the count: "1,2,3" with "A,B" gives
     * three persons, the third with an empty name, and any extra names are ignored. Either string
     * being null or empty yields null. split drops trailing empty parts, so "1,2," gives two ids.
     */
    public static ArrayList<SelectedPerson> parsePersons(String personIds, String personNames) {
        if (TextUtils.isEmpty(personIds) || TextUtils.isEmpty(personNames)) {
            return null;
        }
        
        ArrayList<SelectedPerson> personList = new ArrayList<>();
        String[] ids = personIds.split(",");
        String[] names = personNames.split(",");
        for (int index = 0, length = ids.length; index < length; index++) {
            SelectedPerson person = new SelectedPerson();
            person.userId = ids[index];
            person.userName = index < names.length ? names[index] : "";
            
            personList.add(person);
        }
        
        return personList;
    }
}
