/*
 * Collects a reviewer's opinion on a form, either typed (with voice and common-word helpers) or as
 * a handwriting image, and submits it according to the request type read from the launching
 * Intent. The Intent extras set requestType and dealType, which then decide the toolbar title, the
 * meaning of the single flag switch and the submit path. On submit, the text or handwriting
 * reference goes into a FormSendDoRequest, is handed to FormSendToDisposeActivity, or goes through
 * FormAddsignActivity for node selection. State shared with FormAddsignActivity is static and is
 * cleared in onDestroy.
 */
package cn.telvobex.feep.form;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.library.view.UISwitchButton;
import cn.telvobex.android.library.view.VoiceInputView;
import cn.telvobex.android.protocol.entity.FormSendDoRequest;
import cn.telvobex.android.protocol.entity.ReferenceItemsRequest;
import cn.telvobex.android.protocol.entity.ReferenceItemsResponse;
import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.android.shared.utility.FEEnum.FormNodeType;
import cn.telvobex.android.shared.utility.FEEnum.FormRequestType;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.CommonWordsActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.form.helper.FormSendRequester;
import cn.telvobex.feep.form.view.handWritting.FEWrittingCombo;
import cn.telvobex.feep.utils.ModuleRegister;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Screen for entering an opinion and choosing how to send it, and the click listener for the
 * submit button.
 */
public class FormInputIdeaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw request type extra, kept as an int so bindData can compare it against the enum values
     * when choosing a title.
     */
    private int requestTypeValue;
    private FEEnum.FormRequestType requestType;
    /**
     * Normal, additional or circulated handling; any unknown or missing extra falls back to
     * normal.
     */
    private FEEnum.FormNodeType dealType;

    private String collaborationId;

    private Button disposeWordButton;
    private Button submitButton;
    private Button micButton;

    private UISwitchButton ideaInputCheckBox;
    private UISwitchButton writtingCheckBox;

    private View actionLayout;

    /**
     * Only one of isWait, isTrace and isReturnCurrentNode is driven by the switch, chosen by
     * request type; the other two stay false.
     */
    private boolean isWait;
    private boolean isTrace;
    private boolean isReturnCurrentNode;
    private boolean canReturnCurrentNode;
    private String currentFlowNodeGuid;

    private FEToolbar toolbar;

    private EditText ideaEditText;
    private TextView inputTypeText;
    private FEWrittingCombo handWrittingCombo;
    private VoiceInputView voiceInputView;

    /**
     * Flipped on every handwriting switch change rather than copied from the switch state; it
     * decides whether onClick submits text or an image.
     */
    private boolean isHandwriting = false;
    private boolean isInputLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_replymessage);
        updateInputTypeText();
    }

    @Override
    protected void toolBar(FEToolbar toolBar) {
        toolbar = toolBar;
    }

    @Override
    public void bindView() {
        super.bindView();
        ideaEditText = (EditText) findViewById(R.id.content_voice_input_edit);
        ideaEditText.setHint(getResources().getString(R.string.form_input_idea_edittext_hint));
        ideaEditText.setEms(10);
        ideaEditText.setFreezesText(false);

        handWrittingCombo = (FEWrittingCombo) findViewById(R.id.feWritingCombo);

        micButton = (Button) findViewById(R.id.voice_input_mic_bnt);
        ideaInputCheckBox = (UISwitchButton) findViewById(R.id.form_idea_input_checkbox);
        actionLayout = findViewById(R.id.form_idea_action_layout);

        submitButton = (Button) findViewById(R.id.submit);
        disposeWordButton = (Button) findViewById(R.id.form_dispose_word);
        writtingCheckBox = (UISwitchButton) findViewById(R.id.form_idea_isWrittingCheckBox);

        // Both switches start off, which matches the false defaults of the flags and of
        // isHandwriting.
        writtingCheckBox.setChecked(false);
        ideaInputCheckBox.setChecked(false);

        inputTypeText = (TextView) findViewById(R.id.form_input_type);

        RelativeLayout writtingSwitchLayout = (RelativeLayout) findViewById(R.id.form_writting_switch_layout);

        // When the handwriting module is not registered, the switch row is hidden, so
        // isHandwriting stays false and only text is submitted.
        if (!isHandwritingModuleEnabled())
            writtingSwitchLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        // Must run first: the title branches below and every isXxxRequest check depend on the
        // fields it fills.
        readIntent();

        Resources resources = getResources();

        // An unmatched value leaves the toolbar title unchanged.
        if (requestTypeValue == FormRequestType.FormRequestTypeAdditional.getValue()) {
            toolbar.setTitle(resources.getString(R.string.form_titleadd));
        } else if (requestTypeValue == FormRequestType.FormRequestTypeSendDo.getValue()) {
            toolbar.setTitle(resources.getString(R.string.form_dispose));
        } else if (requestTypeValue == FormRequestType.FormRequestTypeReturn.getValue()) {
            toolbar.setTitle(resources.getString(R.string.form_return));
        }

        // bindListener sets a listener on this view, so it has to be created before bindListener
        // runs.
        voiceInputView = new VoiceInputView(this);
    }

    /**
     * Sets the label of the flag switch to match what it toggles for the current request type.
     */
    private void updateInputTypeText() {
        if (isSendDoRequest()) {
            inputTypeText.setText(getString(R.string.form_input_idea_istrace));
        } else if (isReturnRequest()) {
            if (canReturnCurrentNode) {
                inputTypeText.setText(getString(R.string.form_input_idea_isReturnCurrentNode));
            } else {
                // A return that may not go back to the current node hides the whole action row, so
                // isReturnCurrentNode can never be switched on.
                actionLayout.setVisibility(View.GONE);
            }
        } else if (isAdditionalRequest()) {
            inputTypeText.setText(getString(R.string.form_input_idea_iswait));
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        // With no Intent, the ids stay null, requestType stays null and dealType is never
        // assigned.
        if (intent != null) {
            collaborationId = intent.getStringExtra("collaborationID");
            canReturnCurrentNode = intent.getBooleanExtra("isCanReturnCurrentNode", false);

            currentFlowNodeGuid = intent.getStringExtra("currentFlowNodeGUID");

            int dealTypeValue = intent.getIntExtra("dealTypeValue", 0);

            if (dealTypeValue == FormNodeType.FormDealTypeAdditional.getValue()) {
                dealType = FormNodeType.FormDealTypeAdditional;
            } else if (dealTypeValue == FormNodeType.FormDealTypeCirculated.getValue()) {
                dealType = FormNodeType.FormDealTypeCirculated;
            } else {
                dealType = FormNodeType.FormDealTypeNormal;
            }


            // requestType stays null when the value matches none of the three types, and then
            // every isXxxRequest check returns false.
            requestTypeValue = intent.getIntExtra("requestTypeValue", 0);
            if (requestTypeValue == FormRequestType.FormRequestTypeAdditional.getValue()) {
                requestType = FormRequestType.FormRequestTypeAdditional;
            } else if (requestTypeValue == FormRequestType.FormRequestTypeSendDo.getValue()) {
                requestType = FormRequestType.FormRequestTypeSendDo;
            } else if (requestTypeValue == FormRequestType.FormRequestTypeReturn.getValue()) {
                requestType = FormRequestType.FormRequestTypeReturn;
            }
        }
    }

    private boolean isAdditionalRequest() {
        return requestType == FormRequestType.FormRequestTypeAdditional;
    }

    private boolean isSendDoRequest() {
        return requestType == FormRequestType.FormRequestTypeSendDo;
    }

    private boolean isReturnRequest() {
        return requestType == FormRequestType.FormRequestTypeReturn;
    }

    @Override
    public void bindListener() {
        super.bindListener();

        ideaInputCheckBox.setOnCheckedChangeListener(this::onFlagSwitchChanged);
        submitButton.setOnClickListener(this);
        disposeWordButton.setOnClickListener(this::onCommonWordsClick);
        writtingCheckBox.setOnCheckedChangeListener(this::onHandwritingSwitchChanged);

        micButton.setOnClickListener(this::requestRecordPermission);

        voiceInputView.setOnRecognizerDialogListener(this::insertRecognizedText);
    }

    /**
     * One switch serves three meanings: trace for send-do, return-to-current-node for return, and
     * wait for additional.
     */
    void onFlagSwitchChanged(CompoundButton compoundButton, boolean checked) {
        if (isSendDoRequest()) {
            isTrace = checked;
        } else if (isReturnRequest()) {
            isReturnCurrentNode = checked;
        } else if (isAdditionalRequest()) {
            isWait = checked;
        }
    }

    void onCommonWordsClick(View view) {
        loadCommonWords();
    }

    void onHandwritingSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggle and the switch stay in step only while each change produces one callback,
        // because isChecked is not used here.
        isHandwriting = !isHandwriting;
        if (isHandwriting) {
            showHandwriting();
        } else {
            showTextInput();
        }

        // While handwriting is on, voice input is disabled and the soft keyboard is hidden so it
        // does not cover the drawing area.
        if (isChecked) {
            micButton.setClickable(false);
            InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mInputManager.hideSoftInputFromWindow(ideaEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            micButton.setClickable(true);
        }
    }

    /**
     * 申请录音权限
     */
    void requestRecordPermission(View view) {
        // Request code 115 ties this request to onRecordPermissionGranted through its
        // @PermissionGranted(115) annotation.
        PermissionRequest.with(this)
                .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                .rationaleMessage(getResources().getString(R.string.permission_rationale_record))
                .requestCode(115)
                .request();
        // Gives the edit text focus so the recognised text goes in at its cursor.
        ideaEditText.requestFocus();
    }

    /**
     * 语音输入的文字
     */
    void insertRecognizedText(String result) {
        // Inserts at the current selection start, so dictated text goes where the cursor is rather
        // than always at the end.
        int cursorIndex = ideaEditText.getSelectionStart();
        VoiceInputView.insertText(ideaEditText, result, cursorIndex);
    }

    @PermissionGranted(115)
    public void onRecordPermissionGranted() {
        // Listening starts only after the record permission callback, never straight from the mic
        // click.
        voiceInputView.startListening();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionRequest so it can dispatch to the annotated method
        // matching the request code.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        String text;
        if (!isHandwriting) {
            // Typed text always gets the mobile-origin suffix string appended before it is sent.
            text = ideaEditText.getText().toString() + getString(R.string.fe_from_android_mobile);
        } else {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String dateStr = sdf.format(date);
            String uuid = UUID.randomUUID().toString();
            // The reference is the prefix followed by an 8-digit yyyyMMdd date and a 36-character
            // UUID, so the part after the prefix is 44 characters.
            text = "FEHandwrittenGUID=" + dateStr + uuid;
            // The image is saved under the same date+UUID name plus .png, which links the saved
            // file to the reference sent as the attachment GUID.
            handWrittingCombo.saveTo(UserSession.getInstance().getCachePath() + "/handwrittenFiles", dateStr + uuid + ".png");
        }

        if (isSendDoRequest()) {
            // Additional and circulated nodes send directly, without choosing a next step, and
            // then return without opening the dispose screen.
            if ((dealType == FormNodeType.FormDealTypeAdditional) || (dealType == FormNodeType.FormDealTypeCirculated)) {
                FormSendDoRequest request = buildSendRequest(null, text);
                new FormSendRequester(this, collaborationId, null).send(request);
                return;
            }
            // Normal send-do passes the opinion and flags to FormSendToDisposeActivity, then falls
            // through to bring that screen to the front.
            FormSendToDisposeActivity.start(collaborationId, text, null, requestType, FEEnum.FormExitRequestType.FormExitRequestTypeSendDo, isWait, isTrace, isReturnCurrentNode);
        } else if (isAdditionalRequest()) {
            // Node GUID and submit callback are stored statically on FormAddsignActivity before it
            // starts; the callback later calls submitAddsign with the captured text.
            FormAddsignActivity.setNodeGuid(currentFlowNodeGuid);
            FormAddsignActivity.setSubmitListener(v -> submitAddsign(text, v));
            Intent intent = new Intent(this, FormAddsignActivity.class);
            intent.setAction("isFormAddition");
            this.startActivity(intent);
            return;
        } else if (isReturnRequest()) {
            // A return passes an empty string where send-do passes null, and no exit request type.
            FormSendToDisposeActivity.start(collaborationId, text, "", requestType, null, isWait, isTrace, isReturnCurrentNode);
        }
        Intent intent2 = new Intent();
        // REORDER_TO_FRONT brings an existing FormSendToDisposeActivity forward instead of
        // stacking a new one.
        intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent2.setClass(this, FormSendToDisposeActivity.class);
        startActivity(intent2);
    }

    /**
     * Builds the additional-sign request from the nodes chosen in FormAddsignActivity and sends it
     * only if a usable node exists.
     */
    void submitAddsign(String text, View v) {
        FormSendDoRequest request = buildSendRequest(FormAddsignActivity.getAddsignNodes(), text);
        // Rejects the request when the node list is null or empty, or when its first node has a
        // null value; only the first node is checked.
        if ((request.getNodes() == null) || (request.getNodes().size() == 0) || (request.getNodes().get(0).getValue() == null)) {
            ToastUtils.showToast(getResources().getString(R.string.form_null_addsign));
            return;
        }

        new FormSendRequester(this, collaborationId, null).send(request);
    }

    /**
     * Copies all current flags and ids into one request; onClick and submitAddsign share it, and
     * nodes may be null.
     */
    private FormSendDoRequest buildSendRequest(List<FormNodeItem> nodes, String text) {
        FormSendDoRequest request = new FormSendDoRequest();
        request.setRequestType(requestType);
        request.setId(collaborationId);
        request.setDealType(dealType);
        request.setSuggestion(text);
        request.setTrace(isTrace);
        request.setWait(isWait);
        request.setReturnCurrentNode(isReturnCurrentNode);
        request.setNodes(nodes);

        // A handwriting submission moves the date+UUID part into the attachment GUID and clears
        // the suggestion, so the server gets the image reference and no text.
        if (text != null && text.startsWith("FEHandwrittenGUID=") && isHandwriting) {
            request.setAttachmentGUID(text.replace("FEHandwrittenGUID=", ""));
            request.setSuggestion(null);
        }

        return request;
    }

    /**
     * Gets the common-word list from the application-level cache, or loads and caches it over the
     * network first.
     */
    private void loadCommonWords() {
        final FEApplication app = (FEApplication) getApplication();
        String[] list = app.getPushAliases();
        // A non-null cached array skips the network, so later opens of the dialog reuse the first
        // result.
        if (list != null) {
            showCommonWordsDialog(CommonWordsActivity.extractWordValues(list));
        } else {
            LoadingDialog.show(this);

            ReferenceItemsRequest request = new ReferenceItemsRequest();
            // Asks for reference items of type "1".
            request.setRequestType("1");
            NetworkManager.getInstance().sendRequest(request, new ContentCallback<ReferenceItemsResponse>(this) {
                @Override
                public void onSuccess(ReferenceItemsResponse response) {
                    LoadingDialog.dismiss();
                    List<ReferenceItem> data = response.getItems();
                    // With error code "-98", the built-in R.array.words list is cached instead of
                    // the response items.
                    if ("-98".equals(response.getErrorCode())) {
                        app.setPushAliases(FormInputIdeaActivity.this.getResources().getStringArray(R.array.words));
                    } else {
                        app.setPushAliases(CommonWordsActivity.sortAndFormat(data));
                    }

                    // Reads back from the cache just filled, so the dialog shows the same array
                    // later calls will reuse.
                    showCommonWordsDialog(CommonWordsActivity.extractWordValues(app.getPushAliases()));
                }

                @Override
                public void onResult(NetworkResult result) {
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(FormInputIdeaActivity.this.getResources().getString(R.string.lbl_retry_operator));
                }
            });
        }
    }

    /**
     * Lists the common words; tapping one appends it to the opinion, and the confirm button opens
     * the word-editing page.
     */
    private void showCommonWordsDialog(final String[] list) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.common_language));
        builder.setItems(list, (dialog, view, which) -> onCommonWordSelected(list, dialog, view, which));
        builder.setConfirmButton(getResources().getString(R.string.lbl_text_edit), this::openCommonWordsPage);
        builder.setCancelButton(null, null);
        builder.build().show();
    }

    void onCommonWordSelected(String[] list, AlertDialog dialog, View view, int which) {
        dialog.dismiss();
        // Appends at the end of the existing text, not at the cursor as voice input does.
        ideaEditText.append(list[which]);
    }

    void openCommonWordsPage(AlertDialog dialog) {
        startActivity(new Intent(this, CommonWordsActivity.class));
    }

    /**
     * Frees the handwriting view and clears the static FormAddsignActivity state so the next
     * instance starts with none.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handWrittingCombo != null) {
            handWrittingCombo.release();
            handWrittingCombo.removeAllViews();
            handWrittingCombo = null;
        }

        // Runs even when handWrittingCombo is already null.
        FormAddsignActivity.clear();
    }

    /**
     * Shows the editor, common-word button and mic, and hides the handwriting pad.
     */
    private void showTextInput() {
        handWrittingCombo.setVisibility(View.GONE);
        ideaEditText.setVisibility(View.VISIBLE);
        disposeWordButton.setVisibility(View.VISIBLE);
        micButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the editor, mic and common-word button, leaving only the handwriting pad.
     */
    private void showHandwriting() {
        ideaEditText.setVisibility(View.GONE);
        micButton.setVisibility(View.GONE);
        handWrittingCombo.setVisibility(View.VISIBLE);
        disposeWordButton.setVisibility(View.GONE);
    }

    private boolean isHandwritingModuleEnabled() {
        // Checks registration of module id 20 in ModuleRegister.
        return ModuleRegister.getInstance().hasModule(20);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice recognition in progress when the screen leaves the foreground.
        if (voiceInputView != null) {
            voiceInputView.stopListening();
        }
    }
}
