/*
 * Shows one mail and offers reply, forward or edit, and delete. The folder, mail id and optional
 * account come in as intent extras and are handed to EmailDetailPresenter. The presenter loads or
 * deletes the mail and calls back through the EmailDetailView methods here. A successful delete
 * posts an event on the default EventBus and closes the page.
 */
package cn.telvobex.feep.email;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.entity.CommonResponse;
import cn.telvobex.android.protocol.entity.EmailDetailsResponse;
import cn.telvobex.android.protocol.model.Accessory;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.email.mvp.EmailDetailPresenter;
import cn.telvobex.feep.email.mvp.EmailDetailView;
import cn.telvobex.feep.email.mvp.MailBodyFormatter;

import org.greenrobot.eventbus.EventBus;

/**
 * 邮件详情: 标题、发件人、收件人、正文和附件; 回复、转发 (草稿为编辑), 删除
 */
public class MailDetailActivity extends BaseActivity implements EmailDetailView {

    public static void start(Context context, String boxName, String mailId, String account) {
        Intent intent = new Intent(context, MailDetailActivity.class);
        intent.putExtra("extra_box_name", boxName);
        intent.putExtra("extra_mail_id", mailId);
        intent.putExtra("extra_mail_account", account);
        context.startActivity(intent);
    }

    public static void start(Context context, String boxName, String mailId) {
        start(context, boxName, mailId, null);
    }

    private String boxName;
    private String mailId;
    private String account;
    /**
     * Created in onCreate before loadDetail, and reached by the static confirmDelete through the
     * dialog's context.
     */
    private EmailDetailPresenter presenter;

    private TextView titleText;
    private TextView fromText;
    private TextView toText;
    private TextView timeText;
    private WebView webView;
    private LinearLayout attachmentLayout;
    private View contentView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boxName = getIntent().getStringExtra("extra_box_name");
        mailId = getIntent().getStringExtra("extra_mail_id");
        account = getIntent().getStringExtra("extra_mail_account");
        setContentView(R.layout.email_detail);
        presenter = new EmailDetailPresenter(boxName, mailId, account, this);
        presenter.loadDetail();
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.lbl_message_title_mail_detail);
    }

    @Override
    public void bindView() {
        titleText = (TextView) findViewById(R.id.tvMailTitle);
        fromText = (TextView) findViewById(R.id.tvMailFrom);
        toText = (TextView) findViewById(R.id.tvMailTo);
        timeText = (TextView) findViewById(R.id.tvMailTime);
        webView = (WebView) findViewById(R.id.webView);
        attachmentLayout = (LinearLayout) findViewById(R.id.llAttachments);
        contentView = findViewById(R.id.svContent);
        emptyView = findViewById(R.id.tvEmpty);
    }

    @Override
    public void bindListener() {
        TextView replyText = (TextView) findViewById(R.id.tvReply);
        View forwardText = findViewById(R.id.tvForward);
        // A draft is detected by the exact folder name Draft, so it shows an edit button and no
        // forward button.
        if (isDraft()) {
            // 草稿只能编辑
            replyText.setText(R.string.lbl_text_edit);
            forwardText.setVisibility(View.GONE);
        }
        // The reply button passes type "3", or null for a draft so the compose page opens it
        // without a type; forward always passes "1".
        replyText.setOnClickListener(v -> NewAndReplyMailActivity.start(this, boxName, mailId, isDraft() ? null : "3", account));
        forwardText.setOnClickListener(v -> NewAndReplyMailActivity.start(this, boxName, mailId, "1", account));
        // Delete asks for confirmation first; the confirm action is handled by
        // MailDetailDialogConfirmListener.
        findViewById(R.id.tvDelete).setOnClickListener(v -> new CommonDialog.Builder(this)
                .setContent(getString(R.string.lbl_message_delete_mail))
                .setConfirmButton(null, MailDetailDialogConfirmListener.getInstance())
                .setCancelButton(null, null)
                .build().show());
    }

    private boolean isDraft() {
        // TextUtils.equals accepts null, so a missing folder extra counts as not a draft.
        return TextUtils.equals(boxName, "Draft");
    }

    /** 确认删除; 对话框建在本页面之上 */
    static void confirmDelete(AlertDialog dialog) {
        ((MailDetailActivity) ((ContextWrapper) dialog.getContext()).getBaseContext()).presenter.deleteMail();
    }

    void onDialogDismiss(DialogInterface dialog) {
        // Ends the page whatever dialog is passed; the argument is not read.
        finish();
    }

    @Override
    public void showDetails(EmailDetailsResponse response) {
        titleText.setText(response.title);
        fromText.setText(getString(R.string.lbl_text_mail_sender) + "：" + response.fromname);
        // The copy line is shown only when cc is non-empty, two spaces after the receivers.
        toText.setText(getString(R.string.lbl_text_mail_receiver_lbl) + response.to
                + (TextUtils.isEmpty(response.cc) ? "" : "  " + getString(R.string.lbl_text_mail_cc) + response.cc));
        timeText.setText(response.sendtime);
        // The server address is the base URL, so relative links and images in the body resolve
        // against the server. A null folder keeps MailBodyFormatter from adding the quote divider.
        webView.loadDataWithBaseURL(UserSession.getInstance().getServerAddress(),
                MailBodyFormatter.format(null, response.content), "text/html; charset=utf-8", "utf-8", null);
        // Clearing first keeps attachment rows from doubling when refreshView loads the detail
        // again.
        attachmentLayout.removeAllViews();
        if (response.accessoryList != null) {
            for (final Accessory accessory : response.accessoryList) {
                TextView item = (TextView) getLayoutInflater().inflate(R.layout.email_recipient_item, attachmentLayout, false);
                item.setText(accessory.title);
                item.setOnClickListener(v -> openAttachment(accessory));
                attachmentLayout.addView(item);
            }
        }
    }

    private void openAttachment(Accessory accessory) {
        // Builds the attachment download URL on the server from attachPK and hands it to any app
        // that views URLs.
        String url = UserSession.getInstance().getServerAddress()
                + "/servlet/mobileAttachmentServlet?mailAttachment=1&attachPK=" + accessory.attachPK;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.showToast(getString(R.string.lbl_text_not_install_app));
        }
    }

    @Override
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(NetworkResult networkResult) {
        // Load failures show a dialog; what happens on dismiss is left to
        // MailDetailDialogCancelListener.
        new CommonDialog.Builder(this)
                .setContent(getString(R.string.lbl_text_get_mail_detail_error))
                .setConfirmButton(null, null)
                .setDismissListener(MailDetailDialogCancelListener.create(this))
                .build().show();
    }

    @Override
    public void showResult(CommonResponse response) {
        // Error code "0" means success; any other code shows the server's message and keeps the
        // page open.
        if (!"0".equals(response.getErrorCode())) {
            showToast(response.getErrorMessage());
            return;
        }
        // showMessage falls back to the resource text when the server message is empty.
        showMessage(R.string.message_operation_alert, response.getErrorMessage());
        // Posted on the default EventBus before the page closes, for pages subscribed to this
        // result event.
        EventBus.getDefault().post(NewAndReplyMailActivity.RESULT_NONE);
        closeView();
    }

    @Override
    public void showMessage(int resId, String text) {
        ToastUtils.showToast(TextUtils.isEmpty(text) ? getString(resId) : text);
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(text);
    }

    @Override
    public void showErrorWithCode(int requestCode, NetworkResult networkResult) {
        // The request code is ignored; every such error shows the same failure toast.
        showNetworkError(networkResult);
    }

    @Override
    public void showNetworkError(NetworkResult networkResult) {
        // The NetworkResult is not read; the toast is always the generic failure text.
        ToastUtils.showToast(getString(R.string.message_operation_fail));
    }

    @Override
    public void refreshView() {
        // Reloads through the presenter, which shows loading and calls showDetails again on
        // success.
        presenter.loadDetail();
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }
}
