/*
 * Screen for writing a new mail or for working from a fetched one, with To, Cc and Bcc address
 * rows, a title, a body and attachments. onCreate builds an EmailSendPresenter from the intent
 * extras and asks it to set up the title. The presenter then calls back through the EmailSendView
 * methods: showMessage sets the toolbar title and sender name, and showReplyResult fills the
 * fields from the fetched mail. Sending and saving a draft both go through buildSendRequest, which
 * validates the three address rows and the title and returns null after a toast on the first
 * failure. The pickers and the attachment screen exchange data with this activity through
 * DataKeeper and DataStack, and finish clears that shared data.
 */
package cn.telvobex.feep.email;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.entity.CommonResponse;
import cn.telvobex.android.protocol.entity.EmailReplyResponse;
import cn.telvobex.android.protocol.entity.EmailSendDoRequest;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.ChoicePickerBuilder;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.collaboration.activity.AddAttachmentsActivity;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.commonality.bean.SelectedPerson;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.SoftKeyboardAdjuster;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.email.mvp.EmailSendPresenter;
import cn.telvobex.feep.email.mvp.EmailSendView;
import cn.telvobex.feep.email.mvp.MailBodyFormatter;
import cn.telvobex.feep.email.views.EmailAddressLayout;
import cn.telvobex.feep.email.views.HtmlImageGetter;

import java.util.ArrayList;
import java.util.List;

public class NewAndReplyMailActivity extends BaseActivity implements View.OnClickListener, EmailSendView {

    /**
     * Integer values posted on the default EventBus by showSendResult. RESULT_NONE is always
     * posted first, then RESULT_DRAFT or RESULT_SEND depending on the presenter's state.
     */
    public static final Integer RESULT_NONE = -1;
    public static final Integer RESULT_DRAFT = 0;
    public static final Integer RESULT_SEND = 1;

    /**
     * Opens the editor for an existing mail. The extras are read back in onCreate and handed to
     * the presenter, with isTransmit passed along as a string.
     */
    public static void start(Context context, String boxName, String mailId, String isTransmit, String account) {
        Intent intent = new Intent(context, NewAndReplyMailActivity.class);
        intent.putExtra("extra_box_name", boxName);
        intent.putExtra("extra_mail_id", mailId);
        intent.putExtra("extra_bTransmit", isTransmit);
        intent.putExtra("extra_mail_account", account);
        context.startActivity(intent);
    }

    /**
     * Opens a mail with one preset recipient. Because no mail id, box name or transmit extra is
     * set, those values are null in onCreate.
     */
    public static void startWithPerson(Context context, String account, SelectedPerson person) {
        Intent intent = new Intent(context, NewAndReplyMailActivity.class);
        intent.putExtra("extra_mail_account", account);
        intent.putExtra("extra_mail_sel_person", person);
        context.startActivity(intent);
    }

    private FEToolbar toolbar;
    private EmailAddressLayout recipientLayout;
    private EmailAddressLayout copyToLayout;
    private EmailAddressLayout blindCopyLayout;
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView senderText;
    private TextView attachmentText;
    private WebView webView;

    private View copyAndBlindLayout;
    private EmailSendPresenter mailPresenter;

    /**
     * Set by showReplyResult. While it is null, sendMail has the presenter fetch a guid before
     * sending.
     */
    private EmailReplyResponse replyResponse;
    /**
     * Filled in showMessage with the session user name, or with the account itself when the
     * account contains '@'.
     */
    private String senderName;
    private String mailId, account;
    /**
     * Attachments chosen so far. This object is replaced by the one the attachment screen leaves
     * in DataStack, or filled from the fetched mail's accessories.
     */
    private FileManagerData fileData = new FileManagerData();
    private DataStack dataStack = DataStack.getInstance();
    /**
     * Tracks whether the body field has focus. A tap on the quoted web view shows a hint only
     * while this is false.
     */
    private boolean editable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra("extra_mail_account");
        setContentView(R.layout.email_create_new);
        // Applied only from KitKat up, the same condition under which toolBar adds status bar
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SoftKeyboardAdjuster.attach(this);
        }

        mailId = getIntent().getStringExtra("extra_mail_id");
        String boxName = getIntent().getStringExtra("extra_box_name");
        String bTransmit = getIntent().getStringExtra("extra_bTransmit");
        // The presenter receives the raw extras, which are all null when the screen was started
        // through startWithPerson.
        mailPresenter = new EmailSendPresenter(mailId, boxName, bTransmit, account, this);
        mailPresenter.setupTitle();
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
        this.toolbar.setRightText(getResources().getString(R.string.lbl_text_send));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the toolbar top by the status bar height so its content sits below the status
            // bar.
            int statusHeight = KeyboardUtils.getStatusBarHeight(this);
            this.toolbar.setPadding(0, statusHeight, 0, 0);
        }

        this.toolbar.setRightTextClickListener(SendClickListener.create(this));
        this.toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    void onSendClick(View v) {
        sendMail();
    }

    void onNavigationClick(View v) {
        // saveDraftOrConfirm returns false only when To, title and body are all empty. Otherwise a
        // dialog or a toast is shown and the page stays open.
        if (!saveDraftOrConfirm()) {
            finish();
        }
    }

    @Override
    public void bindView() {
        recipientLayout = findViewById(R.id.tagRecipients);
        recipientLayout.init(this, true, account);
        SelectedPerson selectedPerson = getIntent().getParcelableExtra("extra_mail_sel_person");
        // The preset person is added only when one was passed and it is not empty.
        if (selectedPerson != null && ! selectedPerson.isEmpty()) {
            ContactItem item = new ContactItem();
            item.name = selectedPerson.userName;
            item.userId = selectedPerson.userId;
            recipientLayout.addRecipient(item);
        }

        copyToLayout = findViewById(R.id.tagCopyTo);
        copyToLayout.init(this, true, account);

        blindCopyLayout = findViewById(R.id.tagBlindCopy);
        blindCopyLayout.init(this, true, account);

        titleEdit = findViewById(R.id.etMailTitle);
        contentEdit = findViewById(R.id.etMailContent);
        senderText = findViewById(R.id.tvMailSender);
        attachmentText = findViewById(R.id.tvAttachment);
        copyAndBlindLayout = findViewById(R.id.llCopyAndBlind);
        webView = findViewById(R.id.webView);
        ImageView mailIconImageView = findViewById(R.id.ivMailIcon);
        // Tints the attach icon black. The same view opens the attachment screen through onClick.
        mailIconImageView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void bindListener() {
        senderText.setOnClickListener(this);
        attachmentText.setOnClickListener(this);
        recipientLayout.setRightButtonClickListener(this);
        copyToLayout.setRightButtonClickListener(this);
        blindCopyLayout.setRightButtonClickListener(this);
        // Title and body share refreshSenderLabel, but only body focus also updates editable.
        contentEdit.setOnFocusChangeListener(this::onContentFocusChange);
        titleEdit.setOnFocusChangeListener(this::onTitleFocusChange);
        findViewById(R.id.ivMailIcon).setOnClickListener(this);
    }

    void onContentFocusChange(View view, boolean b) {
        editable = b;
        refreshSenderLabel(b);
    }

    void onTitleFocusChange(View view, boolean b) {
        refreshSenderLabel(b);
    }

    private void refreshSenderLabel(boolean focus) {
        if (focus) {
            // Gaining focus in the title or body first commits any half-typed address in the To
            // row, then rebuilds the label.
            recipientLayout.commitInput();
            // With Cc and Bcc both empty, their rows collapse and the label reverts to the
            // receiver form. Otherwise the rows stay and the label shows the sender form with a
            // full-width colon.
            if ((copyToLayout.isEmpty() && blindCopyLayout.isEmpty())) {
                copyAndBlindLayout.setVisibility(View.GONE);
                senderText.setText(getResources().getString(R.string.lbl_text_mail_receiver_lbl) + senderName);
            } else {
                recipientLayout.commitInput();
                copyToLayout.commitInput();
                blindCopyLayout.commitInput();
                senderText.setText(getResources().getString(R.string.lbl_text_mail_sender) + "：" + senderName);
            }
        }
    }

    private void showRecipientPicker(int requestCode, List<ContactItem> contactItemList) {
        // The current recipients are stored under the request code, which is also passed to the
        // picker as its dataKeep key. onActivityResult reads the list back under the same code. An
        // empty list is not stored.
        if (CommonUtils.isCollectionNotEmpty(contactItemList))
            DataKeeper.getInstance().keepDatas(requestCode, contactItemList);

        new ChoicePickerBuilder(this)
                .addressTitle(CommonUtils.getResString(R.string.lbl_message_title_mail_choose))
                .requestCode(requestCode)
                .dataKeep(requestCode)
                .selectMode()
                .start();
    }

    private void sendMail() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before validation toasts can appear.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        EmailSendDoRequest sendDoRequest = buildSendRequest();
        // A null request means validation failed and a toast was already shown.
        if (sendDoRequest == null) return;

        // Without a fetched source mail, the presenter fetches a guid and then sends. Otherwise
        // the source's guid goes into sa01, and the operator is draft or send according to the
        // presenter's isDraft.
        if (replyResponse == null) {
            mailPresenter.fetchGuidAndSend(sendDoRequest, fileData, "send");
        } else {
            sendDoRequest.sa01 = replyResponse.guid;
            sendDoRequest.operator = mailPresenter.isDraft() ? "draft" : "send";
            mailPresenter.sendMail(sendDoRequest, fileData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 8 is the attachment screen started in onClick. The updated FileManagerData comes
        // from DataStack, not from the result intent, which only has to be non-null. With two
        // checked files, for example, the label reads the attachment text followed by (2).
        if (requestCode == 8) {
            if (data != null) {
                fileData = (FileManagerData) dataStack.get("attachmentData");
                if (CommonUtils.isCollectionEmpty(fileData.getCheckedFiles())) {
                    attachmentText.setText(getString(R.string.collaboration_attachment));
                } else {
                    attachmentText.setText(getString(R.string.collaboration_attachment) + "(" + fileData.getCheckedFiles().size() + ")");
                }
            }
        } else if (requestCode == 3001) {
            // Codes 3001, 3002 and 3003 match the To, Cc and Bcc pickers opened in onClick. Each
            // branch reads the list DataKeeper holds under its code and adds it to that row. The
            // result code is not checked.
            List<ContactItem> items = DataKeeper.getInstance().getKeepDatas(3001);
            recipientLayout.addRecipients(items, false);
        } else if (requestCode == 3002) {
            List<ContactItem> items = DataKeeper.getInstance().getKeepDatas(3002);
            copyToLayout.addRecipients(items, false);
        } else if (requestCode == 3003) {
            List<ContactItem> items = DataKeeper.getInstance().getKeepDatas(3003);
            blindCopyLayout.addRecipients(items, false);
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void showMessage(String msg) {
        // The message becomes the toolbar title. The sender name defaults to the session user name
        // but becomes the account string when that string contains '@'.
        toolbar.setTitle(msg);
        senderName = UserSession.getInstance().getUserName();
        if (account != null && account.contains("@")) {
            senderName = account;
        }

        senderText.setText(getResources().getString(R.string.lbl_text_mail_receiver_lbl) + senderName);
    }

    @Override
    public void showReplyResult(EmailReplyResponse response) {
        replyResponse = response;
        titleEdit.setText(replyResponse.title);
        // A draft loads its HTML straight into the editable body, with images resolved against the
        // server address. Any other fetched mail keeps its source in a read-only web view below a
        // body of at least three lines.
        if (mailPresenter.isDraft()) {
            contentEdit.setText(Html.fromHtml(replyResponse.content, new HtmlImageGetter(contentEdit, UserSession.getInstance().getServerAddress()), null));
        } else {
            webView.setVisibility(View.VISIBLE);
            contentEdit.setMinLines(3);

            WebSettings settings = webView.getSettings();
            // Script is off, and the page is laid out in one column with pinch zoom but no
            // on-screen zoom buttons.
            settings.setJavaScriptEnabled(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDisplayZoomControls(false);
            settings.setDefaultTextEncodingName("utf-8");
            webView.setDrawingCacheEnabled(false);
            webView.setAnimationCacheEnabled(false);
            // From KitKat up the body is loaded with the server address as its base URL, so
            // relative links and images resolve against it. Older versions use loadData, which has
            // no base URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.loadDataWithBaseURL(UserSession.getInstance().getServerAddress(),
                        MailBodyFormatter.format(mailPresenter.getFolder(), replyResponse.content),
                        "text/html; charset=utf-8", "utf-8", null);
            } else {
                webView.loadData(MailBodyFormatter.format(mailPresenter.getFolder(), replyResponse.content), "text/html; charset=utf-8", "utf-8");
            }
            GestureDetector gestureDetector = new GestureDetector(NewAndReplyMailActivity.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A single tap always moves focus to the body and opens the keyboard. The hint
                    // toast appears only if the body did not already have focus.
                    if (!editable) {
                        ToastUtils.showToast(getResources().getString(R.string.lbl_text_long_press_edit));
                    }
                    contentEdit.requestFocus();
                    KeyboardUtils.showSoftInput(contentEdit);
                    // Returning false lets the touch listener leave the event unconsumed.
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press hides the keyboard and asks whether to merge the quoted HTML
                    // into the editable body.
                    KeyboardUtils.hideKeyboard(NewAndReplyMailActivity.this);
                    confirmDiscardEdit();
                }
            });
            webView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
            // Consuming long clicks stops the web view's default long-click handling; the gesture
            // detector handles long presses instead.
            webView.setOnLongClickListener(v -> true);
        }

        // The source's attachments are converted by the presenter and preselected, and the label
        // then shows their count.
        if (!CommonUtils.isCollectionEmpty(replyResponse.accessoryList)) {
            ArrayList<FileInfo> fileList = mailPresenter.convertAccessories(replyResponse.accessoryList);
            if (!CommonUtils.isCollectionEmpty(fileList)) {
                fileData.setCheckedFiles(fileList);
                attachmentText.setText(getString(R.string.collaboration_attachment) + "(" + fileData.getCheckedFiles().size() + ")");
            }
        }

        // The To and Cc rows combine the mail's id and name fields with any people passed in the
        // intent extras. The Bcc row gets no extra list.
        ArrayList<SelectedPerson> tToList = getIntent().getParcelableArrayListExtra("extra_mail_tto_list");
        recipientLayout.setRecipients(mailPresenter.getRecipients(replyResponse.su00, replyResponse.fromname, tToList));

        ArrayList<SelectedPerson> ccList = getIntent().getParcelableArrayListExtra("extra_mail_cc_list");
        copyToLayout.setRecipients(mailPresenter.getRecipients(replyResponse.su00cc, replyResponse.cc, ccList));

        blindCopyLayout.setRecipients(mailPresenter.getRecipients(replyResponse.su00bcc, replyResponse.bcc, null));

        // The Cc and Bcc rows are shown, and the label switched to the sender form, only when the
        // fetched mail has Cc or Bcc recipients.
        if (blindCopyLayout.isRecipientEmpty() && copyToLayout.isRecipientEmpty()) {
            senderText.setText(getResources().getString(R.string.lbl_text_mail_receiver_lbl) + senderName);
        } else {
            copyAndBlindLayout.setVisibility(View.VISIBLE);
            senderText.setText(getResources().getString(R.string.lbl_text_mail_sender) + "：" + senderName);
        }
    }

    @Override
    public void showError(NetworkResult result) {
        // If the source mail cannot be loaded, the editor closes after a toast.
        ToastUtils.showToast(getResources().getString(R.string.lbl_text_get_mail_detail_error));
        finish();
    }

    @Override
    public void showErrorWithCode(NetworkResult result, int errorCode) {
    }

    @Override
    public void showSendResult(CommonResponse response) {
        // Uses the server's message when there is one, otherwise the operation-alert string.
        String message = response.getErrorMessage();
        ToastUtils.showToast(TextUtils.isEmpty(message) ? getResources().getString(R.string.message_operation_alert) : message);

        // Subscribers see RESULT_NONE before the specific value. A result that is neither a draft
        // nor sent posts only RESULT_NONE.
        org.greenrobot.eventbus.EventBus.getDefault().post(RESULT_NONE);
        if (mailPresenter.isDraft()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(RESULT_DRAFT);
        } else if (mailPresenter.isSent()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(RESULT_SEND);
        }

        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showNetworkError(NetworkResult result) {
        // An upload failure shows a dialog whose only button has no listener, and the editor stays
        // open.
        new CommonDialog.Builder(this)
                .setTitle(null)
                .setContent(getResources().getString(R.string.lbl_message_attchment_upload_failed))
                .setConfirmButton(null, null)
                .build().show();
    }

    @Override
    public void showProgress(int progress) {
        LoadingDialog.showProgress(progress);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void finish() {
        // Releases the picker lists, the shared attachment data and the web view, so they do not
        // outlive this screen.
        super.finish();
        DataKeeper.getInstance().removeKeepData(3001);
        DataKeeper.getInstance().removeKeepData(3002);
        DataKeeper.getInstance().removeKeepData(3003);
        dataStack.remove("attachmentData");
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvMailSender) {
            // Tapping the sender label only expands the Cc and Bcc rows. Once they are visible,
            // the tap does nothing.
            if (copyAndBlindLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            contentEdit.clearFocus();
            copyAndBlindLayout.setVisibility(View.VISIBLE);
            senderText.setText(getResources().getString(R.string.lbl_text_mail_sender) + "：" + senderName);
        } else if (v == recipientLayout.getRightImageView() || v == recipientLayout.getEditText()) {
            showRecipientPicker(3001, recipientLayout.getRecipients());
        } else if (v == copyToLayout.getRightImageView() || v == copyToLayout.getEditText()) {
            showRecipientPicker(3002, copyToLayout.getRecipients());
        } else if (v == blindCopyLayout.getRightImageView() || v == blindCopyLayout.getEditText()) {
            showRecipientPicker(3003, blindCopyLayout.getRecipients());
        } else if (v == attachmentText || v.getId() == R.id.ivMailIcon) {
            Intent fileIntent = new Intent(this, AddAttachmentsActivity.class);
            // The current FileManagerData is put in DataStack before the attachment screen starts.
            // onActivityResult reads it back from the same key.
            dataStack.put("attachmentData", fileData);
            startActivityForResult(fileIntent, 8);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same rule as the toolbar navigation button.
        if (!saveDraftOrConfirm()) {
            super.onBackPressed();
        }
    }

    // Returns true when a dialog handles leaving the page, false when it may close directly.
    private boolean saveDraftOrConfirm() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // With recipients, title and body all present, the save-draft dialog is offered. If
        // validation fails at that point, only a toast appears, yet the method still returns true
        // and the page stays open.
        if (!recipientLayout.isRecipientEmpty() && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            EmailSendDoRequest sendDoRequest = buildSendRequest();
            if (sendDoRequest != null) {
                showSaveDraftDialog(sendDoRequest);
            }
        } else if (!recipientLayout.isRecipientEmpty() || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            new CommonDialog.Builder(this)
                    .setTitle(null)
                    .setContent(getResources().getString(R.string.lbl_message_mail_content_lost))
                    .setConfirmButton(null, new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onClick(android.app.AlertDialog dialog) {
                            finish();
                        }
                    })
                    .setCancelButton(null, null)
                    .build().show();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Checks To, then Cc, then Bcc, then the title, and stops at the first problem with a toast
     * and a null result. A row fails when it holds an invalid address, or when it has no
     * recipients but its text box still holds typed text that matched no one. The To row must also
     * have at least one recipient.
     */
    private EmailSendDoRequest buildSendRequest() {
        EmailSendDoRequest request = new EmailSendDoRequest();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String to = recipientLayout.getRecipientIds();
        String tto1 = recipientLayout.getEmailAddress();

        if (recipientLayout.hasInvalidAddress()) {
            ToastUtils.showToast(getResources().getString(R.string.lbl_text_mail_address_error));
            request = null;
        } else if (recipientLayout.isRecipientEmpty()) {
            String toast = getResources().getString(R.string.lbl_text_mail_receiver_empty);
            if (!TextUtils.isEmpty(recipientLayout.getEditText().getText().toString())) {
                toast = getResources().getString(R.string.lbl_text_mail_recipient_not_exist);
            }
            ToastUtils.showToast(toast);
            request = null;
        } else {
            String cc = copyToLayout.getRecipientIds();
            String cc1 = copyToLayout.getEmailAddress();

            if (copyToLayout.hasInvalidAddress()) {
                ToastUtils.showToast(getResources().getString(R.string.lbl_text_mail_copy_address_error));
                request = null;
            } else {
                // Cc may be empty, but not with unmatched text left in its box. That case returns
                // null directly.
                if (copyToLayout.isRecipientEmpty()) {
                    String hint = copyToLayout.getEditText().getText().toString();
                    if (!TextUtils.isEmpty(copyToLayout.getEditText().getText().toString())) {
                        hint = getResources().getString(R.string.lbl_text_mail_copy_not_exist);
                        ToastUtils.showToast(hint);
                        return null;
                    }
                }

                String ccTemp = blindCopyLayout.getRecipientIds();
                String ccTemp1 = blindCopyLayout.getEmailAddress();

                if (blindCopyLayout.hasInvalidAddress()) {
                    ToastUtils.showToast(getResources().getString(R.string.lbl_text_mail_blind_address_error));
                    request = null;
                } else if (!(!blindCopyLayout.isRecipientEmpty() || TextUtils.isEmpty(blindCopyLayout.getEditText().getText().toString()))) {
                    ToastUtils.showToast(getResources().getString(R.string.lbl_text_mail_blind_not_exist));
                    request = null;
                } else {
                    // By default people are identified by user id: mailname is the user id, and
                    // to, cc and bcc are id lists.
                    String mailName = UserSession.getInstance().getUserId();
                    String title = titleEdit.getText().toString().trim();

                    if (TextUtils.isEmpty(title.trim())) {
                        ToastUtils.showToast(getResources().getString(R.string.lbl_text_mail_theme_not_empty));
                        request = null;
                    } else {
                        // The body is sent as HTML converted from the styled text in the edit box.
                        String htmlContent = Html.toHtml(contentEdit.getText());
                        Logger.info(htmlContent);
                        request.mailname = mailName;
                        request.title = title;
                        request.content = htmlContent;
                        request.to = to;
                        request.cc = cc;
                        request.bcc = ccTemp;

                        // For an account containing '@', address strings replace the id lists for
                        // Cc and Bcc, to1 carries the To addresses alongside the ids, and the
                        // account becomes the sender name.
                        if (account != null && account.contains("@")) {
                            request.to1 = tto1;
                            request.cc = cc1;
                            request.bcc = ccTemp1;
                            request.mailname = account;
                        }

                        // Any mail that is not new carries its id. For a non-draft whose source is
                        // still shown in the web view, the source HTML is appended after the new
                        // body, giving the typed text followed by the quoted mail.
                        if (!mailPresenter.isNewMail()) {
                            request.mailid = mailId;
                            if (!mailPresenter.isDraft() && webView.getVisibility() == View.VISIBLE) {
                                request.content += replyResponse.content;
                            }
                        }
                    }
                }
            }
        }
        return request;
    }

    private void showSaveDraftDialog(EmailSendDoRequest sendDoRequest) {
        new CommonDialog.Builder(this)
                .setTitle(null)
                .setContent(getResources().getString(R.string.lbl_message_save_darft))
                .setConfirmButton(null, dialog -> saveDraft(sendDoRequest, dialog))
                .setCancelButton(null, this::cancelDraft)
                .build().show();
    }

    void saveDraft(EmailSendDoRequest request, AlertDialog dialog) {
        // Uses the same guid-then-send path as sendMail, but with the operator save.
        mailPresenter.fetchGuidAndSend(request, fileData, "save");
    }

    void cancelDraft(AlertDialog dialog) {
        // Declining the draft closes the editor without saving.
        finish();
    }

    private void confirmDiscardEdit() {
        new CommonDialog.Builder(NewAndReplyMailActivity.this)
                .setTitle(null)
                .setContent(getResources().getString(R.string.lbl_message_will_lost_format))
                .setConfirmButton(null, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick(android.app.AlertDialog dialog) {
                        // The web view is hidden and destroyed. From then on the body alone holds
                        // the mail, and buildSendRequest stops appending the source.
                        webView.setVisibility(View.GONE);
                        webView.clearView();
                        webView.destroy();

                        StringBuilder stringBuilder = new StringBuilder();
                        // The body's plain text, not its HTML, is joined with the source HTML and
                        // parsed back, so any styling typed so far is dropped.
                        stringBuilder.append(contentEdit.getText()).append(replyResponse.content);
                        contentEdit.setText(Html.fromHtml(stringBuilder.toString(),
                                new HtmlImageGetter(contentEdit, UserSession.getInstance().getServerAddress()), null));
                    }
                }).setCancelButton(null, null).build().show();
    }
}
