/*
 * Shows one schedule's detail and lets the user delete it, share it with more people or copy it
 * into the device calendar. Creation only requests calendar read and write access. The grant
 * callback builds the presenter, sets the layout and starts the load, while a denial closes the
 * screen. The presenter then calls showDetail, which fills the header, share list and HTML body
 * and builds the overflow menu from the loaded data. A successful delete or share closes the
 * screen with a result code for the launching activity.
 */
package cn.telvobex.feep.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.protocol.entity.schedule.AgendaDetailData;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.ChoicePickerBuilder;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.addressbook.model.views.TouchableWebView;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.dialog.LoadingDialog;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.schedule.utils.ScheduleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduleDetailActivity extends BaseActivity implements ScheduleContract.DetailView {

    /**
     * Request code for the contact picker; the same number keys the DataKeeper slot that the
     * picked contacts are read back from.
     */
    private static final int CODE_SHARE_PERSONS = 1007;
    /**
     * Result code set after a successful delete, with the deleted id under EXTRA_SCHEDULE_ID.
     */
    public static final int RESULT_CODE_DELETED = 1002;
    /**
     * Result code set after a successful share, with no extra data.
     */
    public static final int RESULT_CODE_SHARED = 1005;

    /**
     * Intent extra keys read back by SchedulePresenter.init; the event source id is required
     * there.
     */
    static final String EXTRA_EVENT_SOURCE_ID = "EXTRA_EVENT_SOURCE_ID";
    static final String EXTRA_EVENT_SOURCE = "EXTRA_EVENT_SOURCE";
    static final String EXTRA_SCHEDULE_ID = "EXTRA_SCHEDULE_ID";

    private FEToolbar toolbar;
    private TextView titleText, userName, sendTimeText, endTimeText, promptTimeText, repeatTimeText, sharePersonsText;
    private ImageView userIcon, arrowDown;
    private LinearLayout detailInfoLayout;
    private TouchableWebView webView;

    private LoadingDialog progressDialog;
    private CommonDialog moreMenuDialog;
    /**
     * Labels currently in the overflow menu, in display order; the item click handler maps a
     * clicked position back to its label through this list.
     */
    private List<String> moreItems;

    private ScheduleContract.Presenter presenter;

    /**
     * Launches for a result with request code 1001, so the caller can tell deletion from sharing
     * by the returned result code.
     */
    public static void start(Activity activity, String eventSourceId,
                             String eventSource, String scheduleId) {
        Intent intent = new Intent(activity, ScheduleDetailActivity.class);
        intent.putExtra(EXTRA_EVENT_SOURCE_ID, eventSourceId);
        intent.putExtra(EXTRA_EVENT_SOURCE, eventSource);
        intent.putExtra(EXTRA_SCHEDULE_ID, scheduleId);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here. With code 112 the PermissionRequest helper routes a grant to
        // onCalendarPermissionGanted, so nothing is shown until access is granted.
        PermissionRequest.with(this)
                .permissions(new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"})
                .rationaleMessage(getResources().getString(R.string.permission_rationale_calendar))
                .requestCode(112)
                .request();
    }

    /**
     * Runs once both calendar permissions are granted. The presenter must exist before init,
     * because init starts the load whose callbacks reach this view.
     */
    @PermissionGranted(112)
    public void onCalendarPermissionGanted() {
        presenter = new SchedulePresenter(this);
        setContentView(R.layout.activity_schedule_detail);
        presenter.init(getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the helper, so a grant reaches the annotated method and a denial
        // reaches onPermissionDenied.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                (code, perms, results, message) -> onPermissionDenied(code, perms, results, message));
    }

    /**
     * Without calendar access the screen is not usable, so it simply closes.
     */
    void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults, String message) {
        finish();
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
        this.toolbar.setTitle(R.string.schedule_detail_title);
    }

    @Override
    public void bindView() {
        titleText = findViewById(R.id.tvHeadTitle);
        userIcon = findViewById(R.id.ivHeadUserIcon);
        userName = findViewById(R.id.tvHeadUser);
        sendTimeText = findViewById(R.id.tvHeadSendTime);
        arrowDown = findViewById(R.id.ivArrowDown);
        endTimeText = findViewById(R.id.tvScheduleEndTime);
        promptTimeText = findViewById(R.id.tvSchedulePromptTime);
        repeatTimeText = findViewById(R.id.tvScheduleRepeatTime);
        sharePersonsText = findViewById(R.id.tvScheduleSharePersons);

        detailInfoLayout = findViewById(R.id.layoutScheduleDetailInfo);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void bindListener() {
        arrowDown.setOnClickListener(v -> toggleDetailInfo(v));
    }

    /**
     * Shows or hides the extra info section and plays an arrow animation chosen by the new state:
     * down when shown, up when hidden.
     */
    void toggleDetailInfo(View v) {
        Animation animation;
        if (detailInfoLayout.getVisibility() == View.GONE) {
            detailInfoLayout.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this, R.anim.schedule_arrow_down);
        } else {
            detailInfoLayout.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(this, R.anim.schedule_arrow_up);
        }
        arrowDown.startAnimation(animation);
    }

    /**
     * Called from showDetail after the presenter has stored the loaded detail, which
     * isShareSchedule reads. Delete and share are offered only to the schedule's sender. Sync is
     * offered only when automatic sync isn't reported as enabled. If no item qualifies, no right
     * toolbar action is added.
     */
    private void setupMoreMenu() {
        moreItems = new ArrayList<>();

        Logger.debug("ShareSchedule : " + presenter.isShareSchedule());
        if (!presenter.isShareSchedule()) {
            moreItems.add(getResources().getString(R.string.schedule_more_delete_schedule));
            moreItems.add(getResources().getString(R.string.schedule_more_share_other));
        }
        if (!Boolean.valueOf(ScheduleUtils.isAutoSyncEnabled())) {
            moreItems.add(getResources().getString(R.string.schedule_more_sync_calendar));
        }
        if (!CommonUtils.isCollectionEmpty(moreItems)) {
            String[] items = moreItems.toArray(new String[0]);
            Logger.debug("MoreItems length = " + items.length);
            // The dialog is built only on the first call and reused afterwards.
            if (moreMenuDialog == null) {
                moreMenuDialog = new CommonDialog.Builder(this).setCancelable(true).setItems(items, new CommonDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(AlertDialog dialog, View v, int position) {
                        // Dispatch compares the clicked label with the resource strings rather
                        // than using positions, because the list varies. For a schedule shared by
                        // someone else, position 0 is the sync entry, not delete.
                        String item = moreItems.get(position);
                        if (TextUtils.equals(getResources().getString(R.string.schedule_more_sync_calendar), item)) {
                            presenter.syncCalendar(ScheduleDetailActivity.this);
                        } else if (TextUtils.equals(getResources().getString(R.string.schedule_more_share_other), item)) {
                            // Opens the contact picker in select mode without the current user.
                            // Picked contacts are kept under CODE_SHARE_PERSONS and read in
                            // onActivityResult.
                            new ChoicePickerBuilder(ScheduleDetailActivity.this).requestCode(CODE_SHARE_PERSONS)
                                    .dataKeep(CODE_SHARE_PERSONS).selectMode()
                                    .addressTitle(CommonUtils.getResString(R.string.lbl_message_title_plan_choose)).excludeSelf()
                                    .start();
                        } else if (TextUtils.equals(getResources().getString(R.string.schedule_more_delete_schedule), item)) {
                            // Deletion needs a second confirmation; only the confirm button
                            // reaches presenter.deleteSchedule.
                            new CommonDialog.Builder(ScheduleDetailActivity.this).setCancelable(true).setContent(R.string.schedule_lbl_confirm_delete_schedule)
                                    .setConfirmButton(R.string.collaboration_recorder_ok, d -> deleteConfirmed(d))
                                    .setCancelButton(R.string.collaboration_recorder_cancel, null)
                                    .build()
                                    .show();
                        }
                        // The menu closes after any item, including those that opened another
                        // dialog or screen.
                        dialog.dismiss();
                    }

                    void deleteConfirmed(AlertDialog dialog) {
                        presenter.deleteSchedule();
                    }
                }).build();
            }
            toolbar.setRightText(R.string.schedule_detail_title_right);
            toolbar.setRightTextClickListener(v -> showMoreMenu(v));
        }
    }

    /**
     * Reachable only through the toolbar action added in setupMoreMenu, which is added only after
     * the dialog has been built.
     */
    void showMoreMenu(View v) {
        moreMenuDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode1, int resultCode, Intent data) {
        super.onActivityResult(requestCode1, resultCode, data);
        // Only the contact picker result is handled, and the picked contacts come from DataKeeper
        // rather than from the returned intent.
        if (requestCode1 == CODE_SHARE_PERSONS) {
            //新增人员返回（共享给其他人）
            List<ContactItem> shareList = DataKeeper.getInstance().getKeepDatas(CODE_SHARE_PERSONS);
            if (!CommonUtils.isCollectionEmpty(shareList)) {
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();

                // Joins ids and names with commas and no trailing separator: contacts with ids u1,
                // u2, u3 give "u1,u2,u3". The loop covers all but the last item, which is appended
                // after it.
                int lastIndex = shareList.size() - 1;
                for (int i = 0; i < lastIndex; i++) {
                    ContactItem item = shareList.get(i);
                    ids.append(item.userId).append(",");
                    names.append(item.name).append(",");
                }
                ids.append(shareList.get(lastIndex).userId);
                names.append(shareList.get(lastIndex).name);

                // Nothing is shared until the user confirms the dialog listing the picked names;
                // the joined id string then goes to the presenter.
                new CommonDialog.Builder(this).setCancelable(true)
                        .setContent(getResources().getString(R.string.schedule_lbl_share_to) + names.toString())
                        .setConfirmButton(R.string.collaboration_recorder_ok, d -> confirmShare(ids, d))
                        .setCancelButton(R.string.collaboration_recorder_cancel, null)
                        .build()
                        .show();
            }
        }
    }

    void confirmShare(StringBuilder builder, AlertDialog dialog) {
        presenter.shareSchedule(builder.toString());
    }

    /**
     * Fills the screen from the loaded detail. The sender's name and avatar path come from the
     * local user cache. A sender missing from the cache gets an empty name and a fixed fallback
     * path.
     */
    @Override
    public void showDetail(AgendaDetailData data) {
        String sendUserId = data.sendUserId;
        String serverAddress = UserSession.getInstance().getServerAddress();
        ContactItem contactItem = UserSession.getUserCache().findAddress(sendUserId);
        String userName = (contactItem == null) ? "" : contactItem.name;
        String imageHref = (contactItem == null) ? "/helloworld" : contactItem.imageHref;
        // The avatar URL is the server address with the image path appended directly.
        String imageUrl = serverAddress + imageHref;
        ImageLoader.loadAvatar(this, userIcon, imageUrl, sendUserId, userName);

        titleText.setText(data.title);
        this.userName.setText(userName);
        sendTimeText.setText(data.startTime);
        endTimeText.setText(getResources().getString(R.string.schedule_detail_lbl_endTime) + data.endTime);

        // Prompt and repeat times arrive as codes; the presenter resolves them asynchronously and
        // answers through showPromptTime and showRepeatTime.
        presenter.loadPromptTime(data.promptTime);
        presenter.loadRepeatTime(data.repeatTime);

        // Share ids are comma separated and resolved through the user cache. The "none" label
        // shows both when the field is empty and when no id matches a cached contact. For "u1,u2"
        // with both cached, the text is their two names joined by a comma.
        if (TextUtils.isEmpty(data.shareOther)) {
            sharePersonsText.setText(getResources().getString(R.string.schedule_detail_lbl_share_none));
        } else {
            List<String> shareIds = Arrays.asList(data.shareOther.split(","));
            List<ContactItem> shareList = UserSession.getUserCache().findAddresses(shareIds);
            if (CommonUtils.isCollectionEmpty(shareList)) {
                sharePersonsText.setText(getResources().getString(R.string.schedule_detail_lbl_share_none));
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                int lastIndex = shareList.size() - 1;
                for (int i = 0; i < lastIndex; i++) {
                    stringBuilder.append(shareList.get(i).name).append(",");
                }
                stringBuilder.append(shareList.get(lastIndex).name);
                sharePersonsText.setText(stringBuilder.toString());
            }
        }

        // JavaScript stays off; pinch zoom is allowed while the on-screen zoom buttons are hidden.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        String content = data.content;
        // Style rules appended after the body HTML wrap long words, pad the body and fit images
        // and tables to the screen width.
        StringBuilder builder = new StringBuilder(content);
        builder.append("<style type='text/css'>body{line-height:1.5!important;padding:10px!important;margin:auto auto!important;"
                + "word-wrap: break-word;word-break: break-all;text-align: justify !important;"
                + "text-justify: inter-ideograph !important;}"
                + "img{width:100%!important;} table{max-width:100%!important;}</style>");
        // Cell borders are added only when the content contains a table tag.
        if (content.contains("<table") || content.contains("</table>")) {
            builder.append("<style type='text/css'>table{border-collapse:collapse;border: 1px solid #000;} th, tr, "
                    + "td {border: 1px solid #000;}</style>");
        }
        String html = builder.toString();

        // From KitKat on, relative links and images in the content resolve against the server
        // address; older versions load with no base URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.loadDataWithBaseURL(UserSession.getInstance().getServerAddress(), html, "text/html; charset=utf-8", "UTF-8", null);
        } else {
            webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
        }

        // The menu is built last, once the detail it depends on is held by the presenter.
        setupMoreMenu();
    }

    @Override
    public void showDetailError(String error) {
        new CommonDialog.Builder(this).setContent(R.string.schedule_lbl_get_schedule_detail_failed)
                .setConfirmButton(null, d -> finishOnDismiss(d))
                .build()
                .show();
    }

    void finishOnDismiss(AlertDialog dialog) {
        finish();
    }

    @Override
    public void onDeleteSuccess(String scheduleId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SCHEDULE_ID, scheduleId);
        setResult(RESULT_CODE_DELETED, intent);
        finish();
    }

    @Override
    public void onDeleteFailed() {
        ToastUtils.showToast(getResources().getString(R.string.schedule_lbl_delete_schedule_failed));
    }

    @Override
    public void showPromptTime(String promptTimeString) {
        promptTimeText.setText(getResources().getString(R.string.schedule_detail_lbl_promptTime) + promptTimeString);
    }

    @Override
    public void showRepeatTime(String repeatTimeString) {
        repeatTimeText.setText(getResources().getString(R.string.schedule_detail_lbl_repeatTime) + repeatTimeString);
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.showToast(getResources().getString(R.string.schedule_lbl_share_success));
        setResult(RESULT_CODE_SHARED);
        finish();
    }

    @Override
    public void onShareFailed() {
        ToastUtils.showToast(getResources().getString(R.string.schedule_lbl_share_failed));
    }

    @Override
    public void onSyncSuccess() {
        ToastUtils.showToast(getResources().getString(R.string.schedule_lbl_sync_success));
    }

    @Override
    public void onSyncFailed() {
        new CommonDialog.Builder(this)
                .setContent(getResources().getString(R.string.schedule_lbl_sync_failed))
                .setConfirmButton(null, d -> d.dismiss())
                .build()
                .show();
    }

    /**
     * The loading dialog is created on first use and reused for every later request.
     */
    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog.Builder(this).build();
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
