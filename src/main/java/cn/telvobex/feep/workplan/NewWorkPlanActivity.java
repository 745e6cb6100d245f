/*
 * Screen for writing and sending a new work plan: text content (typed or dictated), a date range,
 * receiver, CC and notice contacts, and attachments. The date range starts as the current week and
 * is changed through a date-time picker whose callbacks write into the start and end calendars.
 * Contact and attachment choices go out to picker screens and come back in onActivityResult
 * through the shared DataKeeper and DataStack singletons, keyed by request code or by
 * "attachmentData". On submit the inputs are checked, turned into Flow trees and a file request,
 * and uploaded. A successful upload closes the screen, and finish clears the shared state and
 * unregisters the close broadcast receiver.
 */
package cn.telvobex.feep.workplan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.library.utility.LocaleUtils;
import cn.telvobex.android.library.view.VoiceInputView;
import cn.telvobex.android.protocol.entity.ReferenceItemsRequest;
import cn.telvobex.android.protocol.entity.ReferenceItemsResponse;
import cn.telvobex.android.protocol.model.Flow;
import cn.telvobex.android.protocol.model.FlowNode;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.ChoicePickerBuilder;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.collaboration.activity.AddAttachmentsActivity;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.DateUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.listener.HandlerTransferListener;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.FileRequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.workplan.bean.WorkPlanRequest;

import com.borax12.materialdaterangepicker.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Acts as both button callback and dismiss listener for its own date-time picker, so the picker's
 * results come back into this activity's calendar fields.
 */
public class NewWorkPlanActivity extends BaseActivity implements DateTimePickerDialog.ButtonCallBack, DateTimePickerDialog.DismissListener {

    /**
     * Set to true only after the server accepts a submitted plan; it is static, so it keeps that
     * value after this screen is gone.
     */
    public static boolean isSubmitSucceeded = false;
    /**
     * Tells the shared picker callbacks which calendar a pick belongs to: true for the start date,
     * false for the end date.
     */
    public static boolean isStartDateSelected = true;
    public Calendar startCalendar;
    public Calendar endCalendar;
    /**
     * Time captured once in bindData; onSubmit compares the end date against it, not against the
     * time of submission.
     */
    public Calendar nowCalendar;
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private TextView receiveUsersText;
    private TextView ccUsersText;
    private TextView noticeUsersText;
    private RelativeLayout receiveUsersLayout;
    private RelativeLayout ccUsersLayout;
    private RelativeLayout noticeUsersLayout;
    private TextView attachmentText;
    private TextView startTimeText;
    private TextView startYearText;
    private TextView endTimeText;
    private TextView endYearText;
    private TextView timeNumIcon;
    private TextView startDateButton;
    private TextView endDateButton;
    private Button submitButton;
    private EditText contentEdit;
    /**
     * The edit text that last changed focus; dictated text is inserted into it at its cursor.
     */
    private EditText focusedEdit;
    private Button micButton;

    /**
     * Display names and keys of the reference items, filled in the same order, so index i of one
     * list matches index i of the other.
     */
    private ArrayList<String> typeNames = new ArrayList();
    private ArrayList<String> typeValues = new ArrayList();

    private Flow receiveFlow;
    private Flow ccFlow;
    private Flow noticeFlow;
    private List<ContactItem> receiveUsers;
    private List<ContactItem> ccUsers;
    private List<ContactItem> noticeUsers;

    /**
     * Attachment selection shared with the attachment screen through dataStack; it is replaced
     * with the returned object when that screen finishes.
     */
    private FileManagerData fileManagerData = new FileManagerData();
    private DataStack dataStack;
    /**
     * Created once on the first valid submit and then reused, so a repeated submit sends the same
     * attachment GUID.
     */
    private String attachmentGuid;

    private VoiceInputView voiceInputView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.workplan_newworkplan);
        updateMicVisibility();
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.new_workplan);
        // The toolbar back arrow goes through the same unsaved-input check as the hardware back
        // key in onKeyDown.
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
    }

    void onNavigationClick(View v) {
        // With nothing entered the screen closes at once; otherwise the user must confirm that the
        // input will be discarded.
        if (hasUnsavedInput()) {
            new CommonDialog.Builder(this).setTitle(null)
                                          .setContent(getString(R.string.workplan_exit_edit_tig))
                                          .setConfirmButton(null, dialog -> onExitConfirm(dialog))
                                          .setCancelButton(null, null)
                                          .build().show();
        } else finish();
    }

    void onExitConfirm(AlertDialog dialog) {
        finish();
    }

    @Override
    public void bindView() {
        super.bindView();
        attachmentText = (TextView) findViewById(R.id.imagetextbuton_attac);
        submitButton = (Button) findViewById(R.id.submit);
        receiveUsersText = (TextView) findViewById(R.id.receiveUsers_flow);
        ccUsersText = (TextView) findViewById(R.id.CCUsers_flow);
        noticeUsersText = (TextView) findViewById(R.id.noticeUsers_flow);
        receiveUsersLayout = (RelativeLayout) findViewById(R.id.receiveUsers_flow_layout);
        ccUsersLayout = (RelativeLayout) findViewById(R.id.CCUsers_flow_layout);
        noticeUsersLayout = (RelativeLayout) findViewById(R.id.noticeUsers_flow_layout);

        contentEdit = (EditText) findViewById(R.id.content_voice_input_edit);
        contentEdit.setHint(getString(R.string.workplan_end_hint));
        micButton = (Button) findViewById(R.id.content_voice_input_mic_bnt);
        startTimeText = (TextView) findViewById(R.id.workplan_start_time);
        endTimeText = (TextView) findViewById(R.id.workplan_end_time);
        startYearText = (TextView) findViewById(R.id.workplan_start_time_yyyy);
        endYearText = (TextView) findViewById(R.id.workplan_end_time_yyyy);
        timeNumIcon = (TextView) findViewById(R.id.time_num_icon);
        startDateButton = (TextView) findViewById(R.id.start_date_btn);
        endDateButton = (TextView) findViewById(R.id.end_date_btn);
        startLayout = (LinearLayout) findViewById(R.id.start_layout);
        endLayout = (LinearLayout) findViewById(R.id.end_layout);
    }

    @Override
    public void bindData() {
        super.bindData();
        // The default range is the current week: start moves to the locale's first day of the week
        // and keeps the current time of day, and end is six days later.
        startCalendar = Calendar.getInstance();
        nowCalendar = (Calendar) startCalendar.clone();

        startCalendar.getFirstDayOfWeek();
        // Setting DAY_OF_WEEK moves within the current week, e.g. on a Wednesday the 10th with
        // Sunday as first day, start becomes Sunday the 7th.
        startCalendar.set(Calendar.DAY_OF_WEEK, startCalendar.getFirstDayOfWeek());

        endCalendar = (Calendar) startCalendar.clone();
        // A lenient Calendar rolls day overflow into the next month, e.g. 28 Feb plus 6 gives day
        // 34, which becomes 6 March in a non-leap year.
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH) + 6);

        refreshDateTimeViews();

        // Asks the server for reference items; the response fills typeNames and typeValues
        // asynchronously.
        loadReferenceItems();

        dataStack = DataStack.getInstance();

        clearEmptyReceiveFlow();
        clearEmptyCcFlow();
        clearEmptyNoticeFlow();

        attachmentText.setText(getString(R.string.collaboration_attachment));

        // Each label shows its "none chosen" text or its "chosen" text, depending on whether that
        // contact list is empty.
        updateUserSummary(receiveUsers, receiveUsersText,
                new int[]{R.string.workplan_receiveUsers, R.string.workplan_receiveUsers_yes});

        updateUserSummary(ccUsers, ccUsersText,
                new int[]{R.string.workplan_CCUsers, R.string.workplan_CCUsers_yes});

        updateUserSummary(noticeUsers, noticeUsersText,
                new int[]{R.string.workplan_noticeUsers, R.string.workplan_noticeUsers_yes});

        // Must exist before bindListener, which registers the recognizer callback on it.
        voiceInputView = new VoiceInputView(this);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        submitButton.setOnClickListener(new ButtonClickListener());
        attachmentText.setOnClickListener(new ButtonClickListener());
        receiveUsersLayout.setOnClickListener(new ButtonClickListener());
        ccUsersLayout.setOnClickListener(new ButtonClickListener());
        noticeUsersLayout.setOnClickListener(new ButtonClickListener());

        // 529 marks this as the mic listener: instead of dispatching by view id it asks for the
        // recording permission.
        micButton.setOnClickListener(new ButtonClickListener(529));

        voiceInputView.setOnRecognizerDialogListener(text -> insertVoiceText(text));
        // The content field is the only edit given this listener, so focusedEdit only ever points
        // at contentEdit.
        contentEdit.setOnFocusChangeListener(focusChangeListener);

        startDateButton.setOnClickListener(dateClickListener);
        startLayout.setOnClickListener(dateClickListener);
        endDateButton.setOnClickListener(dateClickListener);
        endLayout.setOnClickListener(dateClickListener);

    }

    void insertVoiceText(String text) {
        // Inserts at the cursor of the last focused edit; the mic click requests focus on
        // contentEdit so this target is set before dictation.
        int start = focusedEdit.getSelectionStart();
        VoiceInputView.insertText(focusedEdit, text, start);
    }

    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.start_date_btn:
                case R.id.start_layout:
                    KeyboardUtils.hideKeyboard(NewWorkPlanActivity.this);
                    // The flag must be set before the picker opens, because onOkClick reads it to
                    // decide which calendar the picked value replaces.
                    isStartDateSelected = true;
                    showDateTimePicker(startCalendar);
                    break;

                case R.id.end_date_btn:
                case R.id.end_layout:
                    KeyboardUtils.hideKeyboard(NewWorkPlanActivity.this);

                    isStartDateSelected = false;
                    showDateTimePicker(endCalendar);
                    break;
            }
        }
    };

    /**
     * Opens the picker preset to the given calendar's date and time; when the end date is being
     * edited, the earliest allowed pick is one day after the start.
     */
    private void showDateTimePicker(Calendar calendar) {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog();

        dateTimePickerDialog.setDateTime(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
        );

        dateTimePickerDialog.setButtonCallBack(this);
        dateTimePickerDialog.setDismissListener(this);

        if (!isStartDateSelected) {
            Calendar temp = (Calendar) startCalendar.clone();
            // E.g. start on the 7th gives an earliest end on the 8th; the day overflow rolls into
            // the next month as in bindData.
            temp.set(Calendar.DAY_OF_MONTH, temp.get(Calendar.DAY_OF_MONTH) + 1);

            dateTimePickerDialog.setMinCalendar(temp);
        }

        dateTimePickerDialog.show(getFragmentManager(), "dateTimePickerDialog");
    }


    @Override
    public void onClearClick() {

    }

    /**
     * Picking a start date resets the end to six days after it and discards the previous end;
     * picking an end date changes only the end.
     */
    @Override
    public void onOkClick(Calendar calendar, DateTimePickerDialog dialog) {
        if (isStartDateSelected) {
            // The picker's Calendar object is stored directly as the new start.
            startCalendar = calendar;
            endCalendar = (Calendar) startCalendar.clone();
            endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH) + 6);
        } else {
            endCalendar = calendar;
        }
        refreshDateTimeViews();

        dialog.dismiss();
    }

    @Override
    public void onDismiss(DateTimePickerDialog dialog) {
        // Clears the flag whenever the picker closes, including after onOkClick dismisses it; the
        // date click handlers set it again before each new picker.
        isStartDateSelected = false;
    }

    /**
     * Redraws both dates with their years and the day count between them; call it after any change
     * to startCalendar or endCalendar.
     */
    private void refreshDateTimeViews() {
        startTimeText.setText(DateUtils.formatDate(startCalendar));
        startYearText.setText(DateUtils.formatYear(startCalendar));

        endTimeText.setText(DateUtils.formatDate(endCalendar));
        endYearText.setText(DateUtils.formatYear(endCalendar));

        timeNumIcon.setText(DateUtils.daysBetween(startCalendar, endCalendar));
    }

    /**
     * Runs when request code 115, sent by the mic button, is granted, and opens the voice input
     * dialog.
     */
    @PermissionGranted(115)
    public void onRecordPermissionGranted() {
        voiceInputView.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void updateMicVisibility() {
        // The mic button is shown only when the language type is 0 and is hidden for every other
        // value.
        if (LocaleUtils.getLanguageType() == 0) {
            micButton.setVisibility(View.VISIBLE);
        } else {
            micButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取到的接收者，如果没有接收者，但是却有一个空的FlowNode，也就是这个节点的SubNode的List是空的，这个方法就清除掉
     */
    private void clearEmptyReceiveFlow() {
        // A flow is dropped when it has no nodes or when its first node is null or has no
        // subnodes; only the first node is checked.
        if (receiveFlow != null) {
            if (receiveFlow.getNodes() == null || receiveFlow.getNodes().size() == 0) {
                receiveFlow = null;
            } else {
                FlowNode flowNode = receiveFlow.getNodes().get(0);
                if (flowNode == null || flowNode.getSubnode() == null || flowNode.getSubnode().size() == 0) {
                    receiveFlow = null;
                }
            }

        }
    }

    /**
     * 获取到的抄送者，如果没有抄送者，但是却有一个空的FlowNode，也就是这个节点的SubNode的List是空的，这个方法就清除掉
     */
    private void clearEmptyCcFlow() {
        // Same check as clearEmptyReceiveFlow, applied to the CC flow.
        if (ccFlow != null) {
            if (ccFlow.getNodes() == null || ccFlow.getNodes().size() == 0) {
                ccFlow = null;
            } else {
                FlowNode flowNode = ccFlow.getNodes().get(0);
                if (flowNode == null || flowNode.getSubnode() == null || flowNode.getSubnode().size() == 0) {
                    ccFlow = null;
                }
            }

        }
    }

    /**
     * 获取到的通知者，如果没有通知者，但是却有一个空的FlowNode，也就是这个节点的SubNode的List是空的，这个方法就清除掉
     */
    private void clearEmptyNoticeFlow() {
        // Same check as clearEmptyReceiveFlow, applied to the notice flow.
        if (noticeFlow != null) {
            if (noticeFlow.getNodes() == null || noticeFlow.getNodes().size() == 0) {
                noticeFlow = null;
            } else {
                FlowNode noticeNode = noticeFlow.getNodes().get(0);
                if (noticeNode == null || noticeNode.getSubnode() == null || noticeNode.getSubnode().size() == 0) {
                    noticeFlow = null;
                }
            }

        }
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs on both focus gain and focus loss, so the last edit to change focus becomes the
            // voice insertion target.
            focusedEdit = (EditText) v;
        }
    };

    class ButtonClickListener implements View.OnClickListener {
        /**
         * -1 means a plain click listener that dispatches by view id; any other value means a
         * permission request followed by the matching focus step.
         */
        private int requestCode = -1;

        ButtonClickListener() {
        }

        ButtonClickListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View v) {
            if (requestCode == -1) {
                switch (v.getId()) {
                    case R.id.submit:
                        onSubmit();
                        break;

                    case R.id.imagetextbuton_attac:
                        Intent intent1 = new Intent(NewWorkPlanActivity.this, AddAttachmentsActivity.class);
                        // Puts the current selection into the shared DataStack before the
                        // attachment screen opens; onActivityResult reads it back under the same
                        // key for request 100.
                        dataStack.put("attachmentData", fileManagerData);
                        startActivityForResult(intent1, 100);
                        break;

                    case R.id.receiveUsers_flow_layout:
                        // The request codes 4001, 4002 and 4003 double as the DataKeeper keys for
                        // receivers, CC users and notice users.
                        chooseUsers(receiveUsers, 4001);
                        break;
                    case R.id.CCUsers_flow_layout:
                        chooseUsers(ccUsers, 4002);
                        break;
                    case R.id.noticeUsers_flow_layout:
                        chooseUsers(noticeUsers, 4003);
                        break;
                }
            } else {
                // Every non-default request code asks for RECORD_AUDIO with code 115; the voice
                // dialog itself opens in onRecordPermissionGranted.
                PermissionRequest.with(NewWorkPlanActivity.this)
                        .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                        .rationaleMessage(getResources().getString(R.string.permission_rationale_record))
                        .requestCode(115)
                        .request();

                switch (requestCode) {
                    case 529:
                        // Focusing the content field makes it focusedEdit, so dictated text lands
                        // there.
                        contentEdit.requestFocus();
                        break;
                }
            }
        }
    }

    /**
     * Stores the current selection under the request code only when it is non-empty, so the picker
     * can start from it; the picker's result comes back in onActivityResult with the same code.
     */
    private void chooseUsers(List<ContactItem> users, int what) {
        if (CommonUtils.isCollectionNotEmpty((List<?>) users)) {
            DataKeeper.getInstance().keepDatas(what, users);
        }

        new ChoicePickerBuilder(this)
                .requestCode(what)
                .dataKeep(what)
                .selectMode()
                .addressTitle(CommonUtils.getResString(R.string.lbl_message_title_plan_choose))
                .start();
    }


    /**
     * 发布工作计划
     */
    private void submitWorkPlan() {
        // Closes any loading dialog still showing before the upload listener opens its own.
        LoadingDialog.dismiss();
        // Each list of chosen users becomes a Flow tree, or null when that list is empty.
        receiveFlow = buildFlow(receiveUsers);
        ccFlow = buildFlow(ccUsers);
        noticeFlow = buildFlow(noticeUsers);

        FileRequest fileRequest = new FileRequest();
        FileRequestContent fileContent = new FileRequestContent();

        final WorkPlanRequest request = new WorkPlanRequest();
        request.setMethod("ADD");
        request.setUserId(UserSession.getInstance().getUserId());

        // The content goes as HTML converted from the edit's text, with a trailing space added.
        request.setContent(Html.toHtml(contentEdit.getText()) + " ");
        request.setStartTime(DateUtils.formatDateAndTime(startCalendar));
        request.setEndTime(DateUtils.formatDateAndTime(endCalendar));
        request.setReceiveUsers(receiveFlow);
        request.setCCUsers(ccFlow);
        request.setNoticeUsers(noticeFlow);
        request.setAttachments(attachmentGuid);

        fileContent.setAttachmentGUID(attachmentGuid);
        // Only local file paths are uploaded; collectCheckedFilePaths fills this list just before
        // this method runs.
        fileContent.setFiles(selectedFilePaths);
        fileContent.setDeleteFileIds(deletedFileIds);

        fileRequest.setRequestContent(request);
        fileRequest.setFileContent(fileContent);

        List<FEEnum.ListRequestType> needUpdate = new ArrayList();
        needUpdate.add(FEEnum.ListRequestType.ListRequestTypeSended);
        needUpdate.add(FEEnum.ListRequestType.ListRequestTypeToSend);
        needUpdate.add(FEEnum.ListRequestType.ListRequestTypeToDo);

        new AttachmentUploader(this).setRequest(fileRequest)
                                    .setListener(new HandlerTransferListener() {
                                        @Override
                                        public void onStart() {
                                            LoadingDialog.show(NewWorkPlanActivity.this);
                                        }

                                        @Override
                                        public void onProgress(final long currentSize, final long totalSize, final boolean isDone) {
                                            // Integer division happens before the float multiply,
                                            // e.g. 30 of 120 bytes gives 3000 / 120 = 25, so the
                                            // progress shown is 25 percent.
                                            LoadingDialog.showProgress((int) (100L * currentSize / totalSize * 1.0F));
                                        }
                                    })
                                    .setCallback(new ContentCallback<ResponseContent>() {
                                        @Override
                                        public void onSuccess(ResponseContent result) {
                                            LoadingDialog.dismiss();
                                            String errorCode = result.getErrorCode();
                                            String errorMessage = result.getErrorMessage();
                                            // An error code of "0" means success; any other code
                                            // shows the server's message and leaves the screen
                                            // open for another try.
                                            if (!TextUtils.equals("0", errorCode)) {
                                                ToastUtils.showToast(errorMessage);
                                            } else {
                                                isSubmitSucceeded = true;
                                                ToastUtils.showToast(getResources().getString(R.string.message_operation_alert));
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onResult(NetworkResult result) {
                                            // Runs on the network result path and only closes the
                                            // loading dialog; the outcome is decided in onSuccess.
                                            LoadingDialog.dismiss();
                                        }
                                    }).start();
    }

    /**
     * 校对并发送工作计划
     */
    public void onSubmit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before any toast or picker appears.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Content made only of spaces counts as empty here.
        if (contentEdit.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getString(R.string.wrokplan_input_content));
            contentEdit.requestFocus();
        } else if (receiveUsers == null || receiveUsers.size() == 0) {
            ToastUtils.showToast(getString(R.string.workplan_add_receiver));
            chooseUsers(receiveUsers, 4001);
        } else if (endCalendar.compareTo(nowCalendar) == -1) {
            ToastUtils.showToast(getString(R.string.workplan_enddate_max_nowdate));
        } else {
            collectCheckedFilePaths();

            if (attachmentGuid == null) {
                attachmentGuid = UUID.randomUUID().toString();
            }
            submitWorkPlan();
        }
    }

    /**
     * Builds a two-level tree: one root node for the signed-in user, whose subnodes are the chosen
     * contacts. Each node gets a fresh random GUID and endorse false, and returns null for a null
     * or empty list.
     */
    public Flow buildFlow(List<ContactItem> users) {
        if (CommonUtils.isCollectionEmpty((List<?>) users)) {
            return null;
        }

        String userId = UserSession.getInstance().getUserId();
        String userName = UserSession.getInstance().getUserName();

        if (userName == null) {
            // A missing user name is sent as the literal text "null" in both the flow name and the
            // root node name.
            userName = "null";
        }

        Flow flowInfo = new Flow();

        flowInfo.setGUID(UUID.randomUUID().toString());
        flowInfo.setName(userName);

        List<FlowNode> nodeList = new ArrayList();
        FlowNode node = new FlowNode();
        node.setName(userName);
        node.setGUID(UUID.randomUUID().toString());
        node.setValue(userId);
        node.setEndorse(false);

        node.setType(FEEnum.AddressBookItemType.AddressBookItemTypePerson);
        nodeList.add(node);

        flowInfo.setNodes(nodeList);

        // The node is already in nodeList, so the subnode list attached here is part of the flow
        // that is returned.
        node.setSubnode(new ArrayList());

        for (ContactItem user : users) {
            FlowNode subNode = new FlowNode();
            subNode.setName(user.name);
            subNode.setGUID(UUID.randomUUID().toString());
            subNode.setValue(user.userId);
            subNode.setEndorse(false);
            subNode.setType(FEEnum.AddressBookItemType.AddressBookItemTypePerson);

            node.getSubnode().add(subNode);
        }
        return flowInfo;
    }

    private final ArrayList<String> selectedFilePaths = new ArrayList<>();
    private ArrayList<String> deletedFileIds = new ArrayList<>();

    /**
     * Rebuilds the upload list from the checked files, keeping only local files, e.g. three
     * checked files of which two are local give two paths.
     */
    private void collectCheckedFilePaths() {
        // Cleared first so repeated submits do not add the same paths twice.
        selectedFilePaths.clear();
        ArrayList<FileInfo> allFiles = fileManagerData.getCheckedFiles();
        for (int i = 0; i < allFiles.size(); i++) {
            FileInfo fileInfo = allFiles.get(i);
            String filePath = fileInfo.getPath();
            if (fileInfo.isLocalFile()) {
                selectedFilePaths.add(filePath);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the attachment screen; the label changes only when that screen returned
        // data.
        if (requestCode == 100) {
            if (data != null) {
                fileManagerData = (FileManagerData) dataStack.get("attachmentData");
                if (fileManagerData.getCheckedFiles() == null || fileManagerData.getCheckedFiles().size() == 0) {
                    attachmentText.setText(getString(R.string.collaboration_attachment));
                } else {
                    // The label shows the count in full-width parentheses, e.g. three files give
                    // the attachment text, then "（3", the copy unit, then "）".
                    attachmentText.setText(getString(R.string.collaboration_attachment) + "（" + fileManagerData.getCheckedFiles().size() + getString(R.string.collaboration_copy) + "）");
                }
            }
        } else if (requestCode == 4001) { // 接收人
            // Reads the picker's result from DataKeeper under the same code chooseUsers stored it
            // under; this may be null or empty.
            this.receiveUsers = DataKeeper.getInstance().getKeepDatas(4001);

            updateUserSummary(receiveUsers, receiveUsersText,
                    new int[]{R.string.workplan_receiveUsers, R.string.workplan_receiveUsers_yes});

        } else if (requestCode == 4002) { // 抄送
            this.ccUsers = DataKeeper.getInstance().getKeepDatas(requestCode);

            updateUserSummary(ccUsers, ccUsersText,
                    new int[]{R.string.workplan_CCUsers, R.string.workplan_CCUsers_yes});

        } else if (requestCode == 4003) { // 通知
            this.noticeUsers = DataKeeper.getInstance().getKeepDatas(requestCode);

            updateUserSummary(noticeUsers, noticeUsersText,
                    new int[]{R.string.workplan_noticeUsers, R.string.workplan_noticeUsers_yes});

        }
    }

    /**
     * resIds[0] is the text for an empty or null list, and resIds[1] the text for a list with at
     * least one user.
     */
    private void updateUserSummary(List<ContactItem> users, TextView textView, int[] resIds) {
        if (CommonUtils.isCollectionEmpty((List<?>) users)) {
            textView.setText(getString(resIds[0]));
        } else {
            textView.setText(getString(resIds[1]));
        }
    }

    /**
     * 此方法用于初始化通用字段
     */
    private void loadReferenceItems() {
        ReferenceItemsRequest requestContent = new ReferenceItemsRequest();
        // Request type "0" is sent as is; the response's items feed typeNames and typeValues.
        requestContent.setRequestType("0");
        NetworkManager.getInstance().sendRequest(requestContent, new ContentCallback<ReferenceItemsResponse>(this) {
            @Override
            public void onSuccess(ReferenceItemsResponse responseContent) {
                String status = responseContent.getErrorCode();
                if ("0".equals(status)) {

                    List<ReferenceItem> referenceItems = responseContent.getItems();

                    // The general entry goes first in both lists, with its label as name and
                    // value.
                    typeValues.add(getString(R.string.collaboration_general));
                    typeNames.add(getString(R.string.collaboration_general));

                    for (int i = 0; i < referenceItems.size(); i++) {
                        ReferenceItem referenceItem = referenceItems.get(i);
                        // Server items whose value equals the general label are skipped, so the
                        // general entry appears once.
                        if (!getString(R.string.collaboration_general).equals(referenceItem.getValue())) {
                            typeValues.add(referenceItem.getKey());
                            typeNames.add(referenceItem.getValue());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // After the window is closed, the shared selections and the attachment stack are cleared
        // so the next screen starts empty.
        super.finish();
        DataKeeper.getInstance().removeKeepData(4001);
        DataKeeper.getInstance().removeKeepData(4002);
        DataKeeper.getInstance().removeKeepData(4003);

        if (dataStack != null) {
            dataStack.clear();
        }

        receiveFlow = null;
        ccFlow = null;
        noticeFlow = null;

        // The receiver is registered in onResume and unregistered here or in onDestroy.
        unregisterFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered the receiver; the flag in unregisterFinishReceiver
        // keeps a second call from doing anything.
        unregisterFinishReceiver();
        super.onDestroy();
    }

    private void unregisterFinishReceiver() {
        // The flag makes this callable from both finish and onDestroy; unregistering twice would
        // throw on the second call.
        if (finishReceiver != null && finishReceiverRegistered) {
            unregisterReceiver(finishReceiver);
            finishReceiverRegistered = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the voice dialog when the screen leaves the foreground.
        if (voiceInputView != null) voiceInputView.dismiss();
        // Pairs with AnalyticsUtil.onPageStart in onResume under the same page name.
        AnalyticsUtil.onPageEnd(this, "NewWorkPlan");
    }

    /**
     * True from registration in onResume until the first unregister; it keeps registration and
     * unregistration to one each.
     */
    private boolean finishReceiverRegistered = false;

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered once, on resume. A "work_plan_finish" broadcast closes this screen.
        if (!finishReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("work_plan_finish");
            registerReceiver(finishReceiver, intentFilter);
            finishReceiverRegistered = true;
        }
        AnalyticsUtil.onPageStart(this, "NewWorkPlan");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with unsaved input is intercepted; returning true consumes the event
        // so the screen stays open until the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasUnsavedInput()) {
            new CommonDialog.Builder(this).setTitle(null)
                                          .setContent(getString(R.string.workplan_exit_edit_tig))
                                          .setConfirmButton(null, dialog -> onExitDialogCancel(dialog))
                                          .setCancelButton(null, null)
                                          .build().show();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    void onExitDialogCancel(AlertDialog dialog) {
        finish();
    }

    /**
     * Any typed text counts, even spaces. So does any user list that is not null, even an empty
     * one returned by a picker, or at least one checked attachment.
     */
    private boolean hasUnsavedInput() {
        String content = contentEdit.getText().toString();
        ArrayList<FileInfo> files = null;
        if (fileManagerData != null) files = fileManagerData.getCheckedFiles();
        return !TextUtils.isEmpty(content) || receiveUsers != null || ccUsers != null || noticeUsers != null || (files != null && files.size() != 0);
    }

}
