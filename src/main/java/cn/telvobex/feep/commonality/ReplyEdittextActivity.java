/*
 * A reply-entry screen where the user types text, optionally dictates it through a voice dialog
 * and picks attachments, then the submit button posts a NamedList with the text and attachment
 * paths on the default EventBus and closes the page. onCreate runs initViews, initData,
 * setListeners and updateMicButton in that order, because the listeners and the mic check use the
 * views and the VoiceInputView created in the earlier steps. Attachment choices make a round trip
 * through the shared DataStack under the key "attachmentData": openAttachments stores the current
 * FileManagerData before starting AddAttachmentsActivity, and onActivityResult reads it back.
 * Closing goes through a delayed handler message that hides the keyboard, and finish applies the
 * theme's close animation.
 */
package cn.telvobex.feep.commonality;

import android.Manifest;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LocaleUtils;
import cn.telvobex.android.library.view.VoiceInputView;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.activity.AddAttachmentsActivity;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.commonality.helper.InputShowHelper;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.data.NamedList;
import cn.telvobex.feep.meeting.convert.MeetingDataConverter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ReplyEdittextActivity extends AppCompatActivity {

    private EditText replyEditText;
    private LinearLayout rootLayout;
    private Button submitButton;

    private ImageButton attachmentButton;
    private TextView attachmentNumText;
    private RelativeLayout attachmentLayout;
    private Button micButton;

    /**
     * Starts as an empty FileManagerData so the first openAttachments has something to store;
     * onActivityResult replaces it with the object read back from DataStack.
     */
    private FileManagerData fileManagerData = new FileManagerData();
    private DataStack dataStack;
    /**
     * Stays null until an attachment result arrives, and sendReply posts it unchanged, so values
     * is null when the user never opened the picker.
     */
    private ArrayList<String> attachmentList;
    private VoiceInputView voiceInputView;
    /**
     * Zero serves both as the request code for the attachment picker and as the index and fallback
     * value in the TypedArray lookups of applyCloseAnimation.
     */
    private final int defaultState = 0;
    // 10012: show the soft keyboard; 10013: hide it and close the page
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10012) {
                InputShowHelper.showKeyboard(replyEditText);
            }
            if (msg.what == 10013) {
                KeyboardUtils.hideKeyboard(replyEditText);
                // The keyboard is hidden on replyEditText first, and finish then hides it again
                // for whichever view holds focus.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_edittext_layout);
        initViews();
        initData();
        setListeners();
        updateMicButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted with an 80 ms delay on every resume, so the keyboard also reopens after returning
        // from the attachment picker or the permission dialog.
        handler.sendEmptyMessageDelayed(10012, 80);
    }

    public void initViews() {
        replyEditText = (EditText) findViewById(R.id.voice_input_edit);
        rootLayout = (LinearLayout) findViewById(R.id.layout);
        submitButton = (Button) findViewById(R.id.submit);
        // Submit starts disabled; the TextWatcher enables it only once the trimmed text is
        // non-empty.
        submitButton.setEnabled(false);

        attachmentLayout = (RelativeLayout) findViewById(R.id.attachment_layout);
        attachmentButton = (ImageButton) findViewById(R.id.replay_attachment);
        attachmentNumText = (TextView) findViewById(R.id.attachment_num);

        micButton = (Button) findViewById(R.id.voice_input_mic_bnt);
        // Visible here, but updateMicButton, which runs last in onCreate, may hide it again.
        micButton.setVisibility(View.VISIBLE);
    }

    public void initData() {
        Intent intent = getIntent();
        // A missing intent gives "" and a missing extra gives null; isAttachmentEnabled treats
        // both as disabled.
        String datailType = intent != null ? intent.getStringExtra("detaile_Type") : "";
        if (isAttachmentEnabled(datailType)) {
            attachmentLayout.setVisibility(View.VISIBLE);
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }

        dataStack = DataStack.getInstance();
        voiceInputView = new VoiceInputView(this);
    }

    /**
     * Only these two exact strings enable attachments: "MeetingDetailActivity" shows the layout,
     * while "meetingdetailactivity" hides it.
     */
    private boolean isAttachmentEnabled(String datailType) {
        return !TextUtils.isEmpty(datailType)
                && ("CollaborationDetailActivity".equals(datailType)
                || "MeetingDetailActivity".equals(datailType));
    }

    public void setListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the root layout closes the page through the same delayed 10013 path as
                // a successful submit.
                handler.sendEmptyMessageDelayed(10013, 80);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAttachments();
            }
        });
        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (replyEditText != null) {
                    // Whitespace-only input such as "   " trims to length 0, so submit stays
                    // disabled.
                    if (replyEditText.getText().toString().trim().length() <= 0) {
                        submitButton.setEnabled(false);
                    } else {
                        submitButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice dialog is not opened here; onRecordPermissionGranted shows it once
                // request 115 is granted.
                PermissionRequest.with(ReplyEdittextActivity.this)
                        .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                        .rationaleMessage(getResources().getString(R.string.permission_rationale_record))
                        .requestCode(115)
                        .request();
                replyEditText.requestFocus();
            }
        });
        voiceInputView.setOnRecognizerDialogListener(new VoiceInputView.VoiceInputListener() {
            @Override
            public void onVoiceInput(String recognitionText) {
                // Recognized text is inserted at the current cursor position rather than appended
                // to the end.
                VoiceInputView.insertText(replyEditText,
                        recognitionText, replyEditText.getSelectionStart());
            }
        });
    }


    /**
     * The 115 here must match the requestCode in the mic listener, or the dialog will never open.
     */
    @PermissionGranted(115)
    public void onRecordPermissionGranted() {
        voiceInputView.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so PermissionRequest can call the matching @PermissionGranted
        // method.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches openAttachments; resultCode is not checked, so any non-null data
        // intent triggers the read-back.
        if (requestCode == defaultState && data != null) {
            fileManagerData = (FileManagerData) dataStack.get("attachmentData");
            attachmentList = MeetingDataConverter.getFilePaths(fileManagerData.getCheckedFiles());
            // The badge shows the count of checked files, for example "3" for three paths, and is
            // hidden when there are none.
            if (attachmentList.size() > 0) {
                attachmentNumText.setVisibility(View.VISIBLE);
                attachmentNumText.setText(String.valueOf(attachmentList.size()));
            } else {
                attachmentNumText.setVisibility(View.GONE);
            }
        }
    }

    private void updateMicButton() {
        // The mic is shown only for language type 0; every other value hides it.
        if (LocaleUtils.getLanguageType() == 0) {
            micButton.setVisibility(View.VISIBLE);
        } else {
            micButton.setVisibility(View.GONE);
        }
    }

    private void sendReply() {
        if (replyEditText != null) {
            String replyText = replyEditText.getText().toString().trim();
            if (replyText.length() <= 0) {
                ToastUtils.showToast(getResources().getString(R.string.reply_empty_msg));
            } else {
                // The suffix is appended to the trimmed text, so "ok" becomes "ok" followed by the
                // fe_from_android_mobile string.
                replyText = replyText + getResources().getString(R.string.fe_from_android_mobile);
                NamedList namedList = new NamedList();
                namedList.name = replyText;
                namedList.values = attachmentList;
                // Subscribers to NamedList on the default bus receive the reply, and the page then
                // closes with the same 80 ms delay as a root tap.
                EventBus.getDefault().post(namedList);
                handler.sendEmptyMessageDelayed(10013, 80);
            }
        }
    }

    private void openAttachments() {
        Intent intent = new Intent(this, AddAttachmentsActivity.class);
        // Hands the current selection to the picker through DataStack; onActivityResult reads the
        // same key back.
        dataStack.put("attachmentData", fileManagerData);
        startActivityForResult(intent, defaultState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (voiceInputView != null) {
            // Dismissing on pause keeps the voice dialog from staying up after the page leaves the
            // foreground.
            voiceInputView.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (attachmentList != null) {
            attachmentList = null;
        }
        if (fileManagerData != null) {
            fileManagerData = null;
        }
        if (dataStack != null) {
            dataStack = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // The back key is still passed to super after finish has been called.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The transition override and keyboard hiding run before super.finish on every close path,
        // including back, a root tap and submit.
        applyCloseAnimation();
        View v = getCurrentFocus();
        if (v != null) {
            KeyboardUtils.hideKeyboard(v);
        }
        super.finish();
    }

    private void applyCloseAnimation() {
        // A two-step lookup: first the theme's windowAnimationStyle resource id, then that style's
        // close enter and exit animations. Missing values fall back to 0, which
        // overridePendingTransition treats as no animation.
        TypedArray a = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = a.getResourceId(defaultState, defaultState);
        a.recycle();

        a = getTheme().obtainStyledAttributes(
                windowAnimationStyleResId,
                new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        int enterAnimResId = a.getResourceId(defaultState, defaultState);
        // Index 1 is activityCloseExitAnimation, the second entry of the attribute array above.
        int exitAnimResId = a.getResourceId(1, defaultState);
        a.recycle();

        overridePendingTransition(enterAnimResId, exitAnimResId);
    }
}
