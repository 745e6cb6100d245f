/*
 * Inflates the reply input row and exposes its text field, attachment, record and submit buttons
 * to a caller that supplies the listeners. Two calls drive the attachment count badge.
 * setAttachmentSize shows it only for a positive count. setWithAttachment hides the button and the
 * badge together, or, when enabling, leaves the badge as the last count set it.
 */
package cn.telvobex.feep.particular.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;

/**
 * 回复输入框: 文字、语音输入、附件 (显示个数) 和提交按钮
 */
public class ParticularReplyEditView extends LinearLayout {

    private final EditText replyEditText;
    private final View attachmentButton;
    private final TextView attachmentCountText;
    private final View recordButton;
    private final Button submitButton;

    public ParticularReplyEditView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_particular_reply_edit, this, true);
        replyEditText = (EditText) findViewById(R.id.etReply);
        attachmentButton = findViewById(R.id.ivReplyAttachment);
        attachmentCountText = (TextView) findViewById(R.id.tvReplyAttachmentCount);
        recordButton = findViewById(R.id.ivReplyRecord);
        submitButton = (Button) findViewById(R.id.btnReplySubmit);
    }

    public void setWithAttachment(boolean withAttachment) {
        attachmentButton.setVisibility(withAttachment ? VISIBLE : GONE);
        // When enabling, the badge keeps its current visibility, so a count of zero stays hidden;
        // when disabling, the badge is hidden too.
        attachmentCountText.setVisibility(withAttachment ? attachmentCountText.getVisibility() : GONE);
    }

    public void setSubmitButtonText(String text) {
        submitButton.setText(text);
    }

    public void setOnAttachmentButtonClickListener(OnClickListener listener) {
        attachmentButton.setOnClickListener(listener);
    }

    public void setOnRecordButtonClickListener(OnClickListener listener) {
        recordButton.setOnClickListener(listener);
    }

    public void setOnReplySubmitClickListener(OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }

    public EditText getReplyEditText() {
        return replyEditText;
    }

    public String getReplyContent() {
        // Surrounding whitespace is dropped, so "  ok  " gives "ok" and a blank field gives an
        // empty string.
        return replyEditText.getText().toString().trim();
    }

    public void setAttachmentSize(int size) {
        attachmentCountText.setText(String.valueOf(size));
        // A size of 0 hides the badge, and a size of 3 shows "3".
        attachmentCountText.setVisibility(size > 0 ? VISIBLE : GONE);
    }
}
