/*
 * Shows one detail record: a presenter built from the launching intent loads it and calls back
 * through the ParticularView methods to fill a head view, a web content view and lazily inflated
 * attachment, reply or related-news sections inside a scroll view. A floating menu jumps between
 * those sections and hides or shows as the user scrolls. Replies are typed in an editor added as
 * its own window through WindowManager, with attachments picked in AddAttachmentsActivity and
 * handed back through the shared DataStack under "attachmentData" with request code 1024. Voice
 * input starts only after RECORD_AUDIO is granted under request code 115.
 */
package cn.telvobex.feep.particular;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.android.library.view.AttachMentControlView;
import cn.telvobex.android.library.view.CustomPopupWindow;
import cn.telvobex.android.library.view.VoiceInputView;
import cn.telvobex.android.protocol.entity.CollaborationDetailsResponse;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.android.protocol.model.Reply;
import cn.telvobex.android.protocol.model.SupplyContent;
import cn.telvobex.android.protocol.model.TrailContent;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.activity.AddAttachmentsActivity;
import cn.telvobex.feep.collaboration.activity.AssociateCollaborationActivity;
import cn.telvobex.feep.collaboration.adapter.AttachmentAdapter;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.CollaborationUtils;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.cordova.model.CordovaShowInfo;
import cn.telvobex.feep.cordova.view.DuduActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.SoftKeyboardAdjuster;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.DensityUtils;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.dialog.LoadingDialog;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.form.been.FormSendToJSControlInfo;
import cn.telvobex.feep.meeting.convert.MeetingDataConverter;
import cn.telvobex.feep.news.bean.RelatedNews;
import cn.telvobex.feep.particular.detail.FormParticularPresenter;
import cn.telvobex.feep.particular.detail.ParticularPresenter;
import cn.telvobex.feep.particular.views.ElegantAdapter;
import cn.telvobex.feep.particular.views.FEFloatingActionMenu;
import cn.telvobex.feep.particular.views.FloatingMenuAnimator;
import cn.telvobex.feep.particular.views.MeetingAttendView;
import cn.telvobex.feep.particular.views.ParticularContentView;
import cn.telvobex.feep.particular.views.ParticularHeadView;
import cn.telvobex.feep.particular.views.ParticularReplyEditView;
import cn.telvobex.feep.particular.views.ParticularScrollView;
import cn.telvobex.feep.particular.views.RelativeElegantLayout;
import cn.telvobex.feep.particular.views.ReplyAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Implements the view side of the contract; the presenter decides what to show and this activity
 * only binds views, routes clicks back to the presenter and manages the reply window.
 */
public class ParticularActivity extends BaseActivity implements ParticularContract.ParticularView {

    /**
     * Holds head, content and the optional sections; its scroll position drives the floating menu
     * and its offsets are built from viewHeight sums.
     */
    private ParticularScrollView scrollView;
    /**
     * Inflated from whichever stub, replies or related news, is asked for first, then reused by
     * both methods for the rest of the activity's life.
     */
    private View sectionView;
    /**
     * Null until the first non-null attachment list arrives; viewHeight counts it as 0 while null
     * or not visible.
     */
    private View attachmentView;

    /**
     * Created in bindData and set to null in onDestroy; start() is called again for retry and for
     * a related-news click.
     */
    private ParticularContract.ParticularPresenter presenter;

    /**
     * Process-wide store used to pass the FileManagerData to the attachment picker and to read the
     * picker's copy back.
     */
    private DataStack dataStack;

    private FEFloatingActionMenu floatingMenu;
    private ViewGroup bottomMenuLayout;

    /**
     * Built once by showLoading and reused; showToast, onPageFinished and the reply paths dismiss
     * it.
     */
    private LoadingDialog loadingDialog;

    private FEToolbar toolbar;

    private ParticularHeadView headView;
    private ParticularContentView contentView;
    /**
     * Not part of the layout: it is added to and removed from windowManager, and a non-null window
     * token is the test for "currently attached" before every removeView.
     */
    private ParticularReplyEditView replyEditView;

    private WindowManager windowManager;
    private VoiceInputView voiceInputView;

    private MeetingAttendView meetingAttendView;
    /**
     * Created once with its content view; the attendee view is only filled on its first creation.
     */
    private CustomPopupWindow attendPopup;

    /**
     * Current attachment selection; replaced by the instance read back from dataStack after the
     * picker returns and cleared after a reply succeeds or is cancelled.
     */
    private FileManagerData fileManagerData = new FileManagerData();

    /**
     * File paths of the checked files, derived in onActivityResult; null until the picker has
     * returned at least once.
     */
    private List<String> attachmentIds;

    /**
     * Created in the field initializer, so it posts to the looper of the thread that constructs
     * the activity; used for the delayed dudu check and keyboard toggle.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particular);
        // SoftKeyboardAdjuster is only attached from API 19 up, matching the status-bar padding
        // applied in toolBar.
        if (Build.VERSION.SDK_INT >= 19)
            SoftKeyboardAdjuster.attach(this);
        // Needed later both to add and remove the reply editor window and to read the screen size
        // in updateDuduButton.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
        // From API 19 up the toolbar's top padding equals the status bar height, so its content is
        // not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = KeyboardUtils.getStatusBarHeight(this);
            this.toolbar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public void bindView() {
        this.bottomMenuLayout = (ViewGroup) findViewById(R.id.layoutBottomMenu);
        this.headView = (ParticularHeadView) findViewById(R.id.particularHeadView);
        this.contentView = (ParticularContentView) findViewById(R.id.particularContentView);
        this.scrollView = (ParticularScrollView) findViewById(R.id.nestedScrollView);
        this.floatingMenu = (FEFloatingActionMenu) findViewById(R.id.feFloatingActionMenu);
    }

    @Override
    public void bindData() {
        dataStack = DataStack.getInstance();
        // The builder reads the intent to pick the presenter type; the onProgressChanged hook
        // below only acts when it produced a FormParticularPresenter.
        presenter = new ParticularPresenter.Builder(this)
                .setView(this)
                .setIntent(getIntent())
                .build();
        // Starts loading; results come back as calls to showLoading, setHeadData, showContent and
        // the other view methods.
        presenter.start();
    }

    @Override
    public void bindListener() {
        contentView.setWebViewWatcher(new ParticularContentView.WebViewWatcher() {
                    @Override
                    public void onPageStarted() {
                        // Each new page load resets the scroll view to the top so the head is
                        // visible again.
                        scrollView.scrollTo(0, 0);
                    }

                    @Override
                    public void onPageFinished() {
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(String url) {
                        // A non-empty URL is opened by an external ACTION_VIEW activity instead of
                        // in the web view; true means handled, and an empty URL also returns true,
                        // so nothing loads in place.
                        if (!TextUtils.isEmpty(url)) {
                            int type = presenter.getAttachmentHelper().getParticularType();
                            // Types 3 and 4 are the values openAssociateAttachment sets; for them,
                            // with attachments showing, the page first scrolls to just below the
                            // content, where the attachment section starts.
                            if ((type == 4 || type == 3)
                                    && attachmentView != null && attachmentView.getVisibility() == View.VISIBLE) {
                                scrollView.smoothScrollTo(0,
                                        viewHeight(headView) + viewHeight(contentView));
                            }
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // No activity could handle the URL (or parsing failed), so false
                                // lets the watcher treat the load as not handled.
                                return false;
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onProgressChanged(int progress) {
                        // Runs on every progress report, so form editor content is pushed to the
                        // page repeatedly; -1 and non-form presenters are skipped.
                        if (progress == -1) return;
                        if (!(presenter instanceof FormParticularPresenter)) return;

                        String data = ((FormParticularPresenter) presenter).getEditorContent();
                        if (data == null) return;

                        FormSendToJSControlInfo formInfo = new FormSendToJSControlInfo();
                        formInfo.setActionType(FEEnum.JSActionType.JSActionPushFormData);
                        formInfo.setData(data);

                        // The form properties are concatenated as the second argument of
                        // jsBridge.trigger, so getProperties() must already be a valid script
                        // literal.
                        String script = "jsBridge.trigger('SetWebHTMLEditorContent'," + formInfo.getProperties() + ")";

                        Logger.info(script);
                        // evaluateJavascript exists from API 19; older devices run the same script
                        // through a javascript: URL, and the result callback is ignored.
                        if (Build.VERSION.SDK_INT >= 19) {
                            contentView.getWebView().evaluateJavascript(script, (s) -> {
                            });
                        } else {
                            contentView.getWebView().loadUrl("javascript:" + script);
                        }
                    }
                });

        scrollView.setOnScrollChangeListener(this::onContentScrolled);
    }

    /**
     * Decides floating menu visibility from the scroll delta. Example: old 500, new 480 gives an
     * upward move of 20, more than 10, so a GONE menu is shown; old 480, new 500 is a downward
     * move of 20, at least 10, so a VISIBLE menu is hidden.
     */
    void onContentScrolled(int scrollY, int oldScrollY) {
        boolean isBottom = false;
        try {
            // At the bottom when viewport height plus scroll offset equals the child's measured
            // height, e.g. 1000 + 2000 = 3000.
            if ((scrollView.getHeight() + scrollY) == scrollView.getChildAt(0).getMeasuredHeight()) {
                isBottom = true;
            }
            if (null != floatingMenu) {
                floatingMenu.checkButtonsVisibility();
            }
            // The else branch runs only when the menu is GONE and either the view is back at the
            // top or it moved up by more than 10 px; everything else can only hide a VISIBLE menu.
            if ((scrollY != 0 && oldScrollY - scrollY <= 10) || floatingMenu.getVisibility() != View.GONE) {
                if ((isBottom || scrollY - oldScrollY >= 10) && floatingMenu.getVisibility() == View.VISIBLE) {
                    FloatingMenuAnimator.hide(floatingMenu, floatingMenu.getHeight());
                }
            } else {
                FloatingMenuAnimator.show(floatingMenu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the reply page without a reply: nothing more comes from it
        if (presenter != null && EventBus.getDefault().isRegistered(presenter)) {
            EventBus.getDefault().unregister(presenter);
        }
    }

    @Override
    protected void onDestroy() {
        // The editor window is removed before super.onDestroy, while the activity window still
        // exists, so it is not left attached to a destroyed activity.
        if (replyEditView != null && replyEditView.getWindowToken() != null) {
            windowManager.removeView(replyEditView);
        }
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (fileManagerData != null) {
            fileManagerData = null;
        }

        if (dataStack != null) {
            dataStack = null;
        }

        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    public void showLoading() {
        // Cancelable, and built only on first use; later calls just show the same dialog again.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.core_loading))
                    .setCancelable(true)
                    .build();
        loadingDialog.show();
    }

    @Override
    public void updateProgress(int progress) {
        if (loadingDialog != null)
            loadingDialog.setProgress(progress);
    }

    @Override
    public void showToast(String text) {
        // Always dismisses any loading dialog first; a null or empty text only dismisses, which is
        // how showErrorPage hides loading.
        if (loadingDialog != null) loadingDialog.dismiss();
        if (!TextUtils.isEmpty(text)) ToastUtils.showToast(text);
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void setRightText(String text) {
        this.toolbar.setRightText(text);
        // The right-hand toolbar text forwards clicks to the presenter's favorite handler.
        this.toolbar.setRightTextClickListener(this.presenter::onFavoriteClick);
    }

    @Override
    public void showErrorPage(String error) {
        showToast(null); // hide loading when loaded error

        // hide all views
        bottomMenuLayout.setVisibility(View.GONE);
        // The "NONE" tag is set alongside GONE here, as in showAttachmentMenu and
        // updateDuduButton.
        bottomMenuLayout.setTag("NONE");

        scrollView.setVisibility(View.GONE);
        floatingMenu.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(error)) {
            TextView errorTextView = (TextView) findViewById(R.id.tvErrorText);
            if (errorTextView != null) {
                errorTextView.setText(error);
            }
        }

        // The whole prompt is the retry target; retryLoad receives it as the clicked view.
        View errorRoot = findViewById(R.id.layoutErrorPrompt);
        errorRoot.setVisibility(View.VISIBLE);

        errorRoot.setOnClickListener(this::retryLoad);
    }

    /**
     * Hides the error prompt, restores the scroll view and reloads; the bottom and floating menus
     * stay hidden until the presenter shows them again.
     */
    void retryLoad(View v) {
        v.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        presenter.start();
    }

    @Override
    public void showBottomMenu(ParticularPresenter.DisplayFlags buttonFlags) {
        // Null flags hide the floating menu entirely; otherwise the content button is always shown
        // and the other three follow their flags.
        if (buttonFlags == null) {
            floatingMenu.setVisibility(View.GONE);
        } else {
            floatingMenu.setVisibility(View.VISIBLE);

            if (buttonFlags.hasReplies) {
                // The reply button scrolls to the offset past head, content and attachments, and
                // the attachment button to the offset past head and content.
                floatingMenu.setReplyButton(View.VISIBLE, this::scrollToAttachment);
            } else {
                floatingMenu.setReplyButton(View.GONE, null);
            }

            if (buttonFlags.hasAttachments) {
                floatingMenu.setAttachmentButton(View.VISIBLE, this::scrollToContent);
            } else {
                floatingMenu.setAttachmentButton(View.GONE, null);
            }

            floatingMenu.setContentButton(View.VISIBLE, this::scrollToHead);

            if (buttonFlags.userIdsEnabled) {
                floatingMenu.setDuduButton(View.VISIBLE, v -> openDuduFromMenu(buttonFlags, v));
            } else {
                floatingMenu.setDuduButton(View.GONE, null);
            }

            // Delayed 200 ms so layout has had a chance to run, because updateDuduButton compares
            // measured heights.
            handler.postDelayed(() -> updateDuduButton(buttonFlags), 200);
        }
    }

    /**
     * Offsets are sums of visible section heights. Example: head 300, content 1200, attachments
     * 400 give 1900 here, 1500 for scrollToContent and 300 for scrollToHead.
     */
    void scrollToAttachment(View item) {
        scrollToY(viewHeight(headView) + viewHeight(contentView) + viewHeight(attachmentView));
    }

    void scrollToContent(View item) {
        scrollToY(viewHeight(headView) + viewHeight(contentView));
    }

    void scrollToHead(View item) {
        scrollToY(viewHeight(headView));
    }

    /**
     * Passes the user ids to DuduActivity as a JSON CordovaShowInfo under the "cordova_show_info"
     * extra.
     */
    void openDuduFromMenu(ParticularPresenter.DisplayFlags buttonFlags, View item) {
        Intent intent = new Intent(this, DuduActivity.class);
        CordovaShowInfo info = new CordovaShowInfo();
        info.duduData = buttonFlags.userIds;
        info.type = FEEnum.ModuleItemType.ModuleItemTypedudu.getValue();
        intent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(info));
        startActivity(intent);
    }

    /**
     * When the scroll view is shorter than the screen minus the toolbar, no section navigation is
     * needed. Example: screen 1920, toolbar 168 gives 1752; a 1600 px scroll view then either
     * hides the menu or, with dudu enabled, turns its main button into a direct dudu shortcut.
     */
    @SuppressWarnings("deprecation")
    void updateDuduButton(ParticularPresenter.DisplayFlags buttonFlags) {
        // Detect if the FloatActionButton should display.
        int navigationHeight = scrollView.getHeight();
        Point screenSize = new Point();
        // Display.getSize is deprecated, hence the suppression on this method.
        windowManager.getDefaultDisplay().getSize(screenSize);
        int maxHeight = screenSize.y - toolbar.getHeight();

        if (navigationHeight < maxHeight) {
            if (!buttonFlags.userIdsEnabled) {
                floatingMenu.setVisibility(View.GONE);
                floatingMenu.setTag("NONE");
            } else {
                floatingMenu.setMenuButton(R.drawable.menu_icon_dudu, R.color.detail_dudu_bg,
                        R.color.detail_dudu_bg_press, v -> openDudu(buttonFlags, v));
            }
        } else {
            floatingMenu.setVisibility(View.VISIBLE);
        }
    }

    void openDudu(ParticularPresenter.DisplayFlags buttonFlags, View item) {
        Intent intent = new Intent(this, DuduActivity.class);
        CordovaShowInfo info = new CordovaShowInfo();
        info.duduData = buttonFlags.userIds;
        info.type = FEEnum.ModuleItemType.ModuleItemTypedudu.getValue();
        intent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(info));
        startActivity(intent);
    }

    /**
     * Null or non-VISIBLE views count as 0, so hidden sections never shift the scroll targets;
     * measured height is used, so it is 0 before the first measure.
     */
    private int viewHeight(View view) {
        return view == null || view.getVisibility() != View.VISIBLE ? 0 : view.getMeasuredHeight();
    }

    @Override
    public void setHeadData(ParticularPresenter.DetailInfo headInfo) {
        headView.bindData(headInfo);
    }

    @Override
    public void showHeadAddressee(AddressBookItem addressBookItem) {
        headView.setAddressBookItem(addressBookItem);
    }

    /**
     * Null hides the bottom bar and pulls the floating menu to a 6 dp right margin. Otherwise each
     * non-empty field shows one of four buttons and labels it, with the click bound to the
     * presenter handler beside it; buttons are only ever made visible here, never hidden again.
     */
    @Override
    public void showAttachmentMenu(ParticularPresenter.ReplyButton replyButton) {
        if (replyButton == null) {
            bottomMenuLayout.setVisibility(View.GONE);
            bottomMenuLayout.setTag("NONE");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatingMenu.getLayoutParams();
            params.setMargins(0, 0, DensityUtils.dp2px(6.0F), 0);
            floatingMenu.setLayoutParams(params);
        } else {
            if (!TextUtils.isEmpty(replyButton.value)) {
                TextView tvReplyType1 = (TextView) findViewById(R.id.tvButton1);
                tvReplyType1.setVisibility(View.VISIBLE);
                tvReplyType1.setText(replyButton.value);
                tvReplyType1.setOnClickListener(presenter::onAttachClick);
            }
            if (!TextUtils.isEmpty(replyButton.name)) {
                TextView tvReplyType2 = (TextView) findViewById(R.id.tvButton2);
                tvReplyType2.setVisibility(View.VISIBLE);
                tvReplyType2.setText(replyButton.name);
                tvReplyType2.setOnClickListener(presenter::onAgreeClick);
            }
            if (!TextUtils.isEmpty(replyButton.id)) {
                TextView tvReplyType3 = (TextView) findViewById(R.id.tvButton3);
                tvReplyType3.setVisibility(View.VISIBLE);
                tvReplyType3.setText(replyButton.id);
                tvReplyType3.setOnClickListener(presenter::onRejectClick);
            }
            if (!TextUtils.isEmpty(replyButton.label)) {
                TextView tvReplyType4 = (TextView) findViewById(R.id.tvButton4);
                tvReplyType4.setVisibility(View.VISIBLE);
                tvReplyType4.setText(replyButton.label);
                tvReplyType4.setOnClickListener(presenter::onCommentClick);
            }
        }
    }

    @Override
    public void showContent(String url, boolean loadStatistic, String domain) {
        // With an empty domain the server and relative URL are passed separately with the
        // statistic flag; with a domain the two strings are simply concatenated and the flag is
        // unused.
        String server = UserSession.getInstance().getServerAddress();
        if (TextUtils.isEmpty(domain)) {
            contentView.setParticularContent(server, url, loadStatistic);
        } else {
            contentView.setParticularContentByUrl(server + url);
        }
    }

    @Override
    public void showSupplement(List<SupplyContent> supplyContents) {
        contentView.setContentSupplement(supplyContents);
    }

    @Override
    public void showModifyTrail(List<TrailContent> trailContents) {
        contentView.setContentModify(trailContents);
    }

    @Override
    public void showAttachments(List<FileInfo> attachments) {
        // Null hides the section if it is showing; an empty list still shows it, with a count of 0
        // in the label.
        if (attachments == null) {
            if (attachmentView != null && attachmentView.getVisibility() == View.VISIBLE) {
                attachmentView.setVisibility(View.GONE);
            }
        } else {
            // A ViewStub inflates only once and then leaves the hierarchy, so the inflated view is
            // cached and reused.
            if (attachmentView == null) {
                attachmentView = ((ViewStub) findViewById(R.id.viewStubAttachment)).inflate();
            }

            TextView tvLabel = (TextView) attachmentView.findViewById(R.id.tvParticularLabel);
            RelativeElegantLayout relativeElegantLayout = (RelativeElegantLayout) attachmentView.findViewById(R.id.relativeElegantLayout);

            tvLabel.setText(String.format(getResources().getString(R.string.attachment_count_tip), attachments.size()));
            relativeElegantLayout.setAdapter(new ElegantAdapter<FileInfo>(this, 0, attachments) {
                @Override
                public View newItemView(int viewType) {
                    return new AttachMentControlView(ParticularActivity.this);
                }

                @Override
                public void bindView(View itemView, int position, FileInfo object) {
                    final AttachMentControlView attachmentItemView = (AttachMentControlView) itemView;
                    attachmentItemView.setFileTypeImage(FileIcons.getIconRes(object.getType()));
                    attachmentItemView.setViewInfo(object);
                    // Detail attachments are read-only, so the delete control is hidden on every
                    // item.
                    attachmentItemView.setDeleteVisibility(View.GONE);
                }
            });
            relativeElegantLayout.setOnItemClickListener(this::onAttachmentItemClick);

            if (attachmentView.getVisibility() == View.GONE) {
                attachmentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Associated records open as their own detail screen; any other file is opened or downloaded
     * by its item view.
     */
    void onAttachmentItemClick(int position, View itemView, Object object) {
        AttachMentControlView attachmentItemView = (AttachMentControlView) itemView;
        FileInfo info = (FileInfo) object;
        Attachment attachment = info.getDetailAttachment();
        if (attachment != null && attachment.isAssociateMatters()) {
            openAssociateAttachment(attachment);
            return;
        }
        attachmentItemView.openOrDownload(info);
    }

    /**
     * Expects a non-null list, since its size fills the label; the reply listener sends text
     * changes straight to the presenter.
     */
    @Override
    public void showReplies(List<Reply> replies, boolean displayReplyButton) {
        if (sectionView == null) {
            sectionView = ((ViewStub) findViewById(R.id.viewStubReply)).inflate();
        }

        TextView tvLabel = (TextView) sectionView.findViewById(R.id.tvParticularLabel);
        tvLabel.setText(String.format(getResources().getString(R.string.reply_count_tip), replies.size()));

        RelativeElegantLayout relativeElegantLayout = (RelativeElegantLayout) sectionView.findViewById(R.id.relativeElegantLayout);

        ReplyAdapter replyAdapter = new ReplyAdapter(this, R.layout.item_particular_reply, replies);
        replyAdapter.setShowReplyButton(displayReplyButton);
        replyAdapter.setAttachmentListener(this::showReplyAttachments);
        replyAdapter.setReplyListener(presenter::onTextChanged);
        relativeElegantLayout.setAdapter(replyAdapter);
    }

    /**
     * Shows a reply's attachments in an untitled list dialog; clicks go through the same routing
     * as the main attachment list.
     */
    void showReplyAttachments(View clickView, List attachments) {
        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(this);
        attachmentAdapter.setAttachments(attachments);

        CommonDialog attachmentDialog = new CommonDialog.Builder(this)
                .setTitleHidden(true)
                .setForceList(true)
                .setAdapter(attachmentAdapter)
                .setItemClickListener((dialog, itemView, position) ->
                        onAttachmentMenuItemClick(attachmentAdapter, dialog, itemView, position))
                .build();
        attachmentDialog.show();
    }

    /**
     * The file comes from the adapter position, while the clicked row view does the open or
     * download.
     */
    void onAttachmentMenuItemClick(AttachmentAdapter adapter, AlertDialog dialog, View itemView, int position) {
        FileInfo info = (FileInfo) adapter.getItem(position);
        Attachment attachment = info.getDetailAttachment();
        if (attachment != null && attachment.isAssociateMatters()) {
            openAssociateAttachment(attachment);
            return;
        }
        AttachMentControlView attachmentItemView = (AttachMentControlView) itemView;
        attachmentItemView.openOrDownload(info);
    }

    @Override
    public void showRelatedNews(List<RelatedNews> relatedNews) {
        if (sectionView == null) {
            sectionView = ((ViewStub) findViewById(R.id.viewStubRelatedNews)).inflate();
        }
        TextView tvLabel = (TextView) sectionView.findViewById(R.id.tvParticularLabel);
        RelativeElegantLayout relativeElegantLayout = (RelativeElegantLayout) sectionView.findViewById(R.id.relativeElegantLayout);

        tvLabel.setText(getResources().getString(R.string.lbl_text_related_news));
        relativeElegantLayout.setAdapter(new ElegantAdapter<RelatedNews>(this, R.layout.item_related_news, relatedNews) {
            @Override
            public void bindView(View itemView, int position, RelatedNews object) {
                ((TextView) itemView.findViewById(R.id.related_item_title)).setText(object.getTitle());
                ((TextView) itemView.findViewById(R.id.related_item_time)).setText(object.getSendTime());
            }
        });
        relativeElegantLayout.setOnItemClickListener(this::onRelatedNewsClick);
    }

    /**
     * Reloads this same screen in place: the helper's business and message ids are replaced with
     * the news item's ids and the presenter restarts.
     */
    void onRelatedNewsClick(int position, View itemView, Object object) {
        RelatedNews data = (RelatedNews) object;

        presenter.getAttachmentHelper().setBusinessId(data.getId());
        presenter.getAttachmentHelper().setMessageId(data.getMsgId());
        presenter.start();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void showReplyEditor(boolean withAttachment, String submitType, String submitText) {
        // The editor view is created once and re-added as a window on each call; submitType is
        // captured in the submit listener for this call.
        if (replyEditView == null) {
            replyEditView = new ParticularReplyEditView(this);

        }

        // Attached-dialog type ties the window to the activity's window; FLAG_NOT_TOUCH_MODAL lets
        // touches outside reach the activity, and FLAG_WATCH_OUTSIDE_TOUCH delivers them to the
        // editor as ACTION_OUTSIDE.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
        );

        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        windowManager.addView(replyEditView, layoutParams);

        replyEditView.setWithAttachment(withAttachment);
        replyEditView.setFocusable(true);
        replyEditView.setOnTouchListener(this::onReplyEditorTouch);
        if (!TextUtils.isEmpty(submitText)) {
            replyEditView.setSubmitButtonText(submitText);
        }

        // The 50 ms delay gives the newly added window time to attach before the keyboard is
        // toggled toward it.
        handler.postDelayed(this::toggleSoftKeyboard, 50);

        replyEditView.setOnAttachmentButtonClickListener(this::onAddAttachmentClick);
        replyEditView.setOnRecordButtonClickListener(this::onRecordClick);
        replyEditView.setOnReplySubmitClickListener(v -> onReplySubmit(submitType, v));
    }

    // A touch outside the reply editor closes it
    boolean onReplyEditorTouch(View v, MotionEvent event) {
        // The keyboard is hidden before the window is removed; true is returned for every event.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            KeyboardUtils.hideKeyboard(replyEditView.getReplyEditText());
            if (replyEditView.getWindowToken() != null) {
                windowManager.removeView(replyEditView);
            }
        }
        return true;
    }

    void toggleSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles rather than forces: with the keyboard hidden this shows it, with it showing this
        // hides it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 添加附件
    void onAddAttachmentClick(View v) {
        Intent intent;
        intent = new Intent(this, AddAttachmentsActivity.class);
        // The current selection is stored before launching so the picker starts from it; the
        // result returns with request code 1024.
        dataStack.put("attachmentData", fileManagerData);
        startActivityForResult(intent, 1024);
    }

    // 点击语音图标
    void onRecordClick(View v) {
        // On grant, PermissionRequest invokes the method annotated with the same code 115.
        PermissionRequest
                .with(this)
                .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                .rationaleMessage(getResources().getString(R.string.permission_rationale_record))
                .requestCode(115)
                .request();
    }

    /**
     * A plain reply (empty submitType) may be empty and still gets the mobile suffix, while a
     * typed submit needs text. Example: "ok" becomes "ok" plus the suffix string.
     */
    void onReplySubmit(String submitType, View v) {
        String content = replyEditView.getReplyContent();

        if (TextUtils.isEmpty(submitType)) {
            if (TextUtils.isEmpty(content)) content = "";
            content = content + getResources().getString(R.string.fe_from_android_mobile);
        } else {
            if (TextUtils.isEmpty(content)) {
                loadingDialog.dismiss();
                ToastUtils.showToast(getResources().getString(R.string.reply_empty_msg));
                return;
            }
            content = content + getResources().getString(R.string.fe_from_android_mobile);
        }

        loadingDialog.show();
        // The editor closes right after the request is created below, before the presenter reports
        // success.
        AttachmentUploader uploader = TextUtils.isEmpty(submitType) ?
                presenter.createReplyRequest(attachmentIds, content) :
                presenter.createRequest(attachmentIds, content, submitType);

        // Cancelling the loading dialog aborts this upload and resets the attachment selection.
        loadingDialog.setOnCancelCallback(() -> onReplyFinished(uploader));

        // 清除replyEditView的内容
        replyEditView.getReplyEditText().setText("");
        if (replyEditView != null) {
            KeyboardUtils.hideKeyboard(replyEditView.getReplyEditText());
            if (replyEditView.getWindowToken() != null) {
                windowManager.removeView(replyEditView);
            }
        }
    }

    /**
     * Only reached from the loading dialog's cancel callback; a null uploader leaves everything
     * untouched.
     */
    void onReplyFinished(AttachmentUploader uploader) {
        if (uploader != null) {
            uploader.cancel();

            if (fileManagerData != null) {
                fileManagerData.clearData();
            }

            if (CommonUtils.isCollectionNotEmpty(attachmentIds)) {
                attachmentIds.clear();
                replyEditView.setAttachmentSize(0);
            }

            loadingDialog.clearDismissListener();
        }
    }



    @Override
    public void onReplySuccess() {
        // The editor is normally already removed by onReplySubmit; the window token check keeps
        // this second removal from running twice.
        loadingDialog.dismiss();
        ToastUtils.showToast(getResources().getString(R.string.reply_succ));

        if (replyEditView != null) {
            KeyboardUtils.hideKeyboard(replyEditView.getReplyEditText());
            if (replyEditView.getWindowToken() != null) {
                windowManager.removeView(replyEditView);
            }
        }

        if (fileManagerData != null) {
            fileManagerData.clearData();
        }

        // The selection is reset so the next reply starts with no attachments and a zero count
        // badge.
        if (CommonUtils.isCollectionNotEmpty(attachmentIds)) {
            attachmentIds.clear();
            replyEditView.setAttachmentSize(0);
        }
    }

    private void scrollToY(int y) {
        scrollView.smoothScrollTo(0, y);
    }

    /**
     * 打开会议与会人员弹框
     */
    @Override
    public void showMeetingAttendPopup(View anchor, ParticularPresenter.MeetingInfo info) {
        // Attendees are bound only when the view is first built; later calls reuse the same popup
        // with that data.
        if (meetingAttendView == null) {
            meetingAttendView = new MeetingAttendView(this);
            meetingAttendView.setMeetingAttendUsers(info);
        }
        if (attendPopup == null) {
            attendPopup = new CustomPopupWindow(meetingAttendView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        attendPopup.show(anchor);
    }

    @Override
    public void openCollaborationDetail(CollaborationDetailsResponse detailsResponse) {
        // A null response is ignored.
        if (detailsResponse != null) {
            CollaborationUtils.openDetail(this, detailsResponse);
        }
    }

    @Override
    public void startIntentForResult(Intent intent) {
        // Results under 1025 are passed to onActivityResult, which here acts only on 1024.
        this.startActivityForResult(intent, 1025);
    }

    @Override
    public void finishWithResult(Intent intent) {
        // Always reports RESULT_CANCELED, carrying the given intent as the result data.
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void openAssociateAttachment(Attachment attachment) {
        // Without an href the record reopens in this activity: type 3 by default, or type 4 with
        // the done list type when the numeric type string equals the collaboration file type;
        // parseInt throws on a non-numeric type.
        if (TextUtils.isEmpty(attachment.getHref())) {
            String type = attachment.getType();
            ParticularIntentBuilder.Builder builder = new ParticularIntentBuilder.Builder(this)
                    .setTargetClass(ParticularActivity.class)
                    .setFromAssociate(true)
                    .setParticularType(3)
                    .setBusinessId(attachment.getId());
            if (Integer.parseInt(type) == FEEnum.FileType.FileTypeCollaboration.getValue()) {
                builder.setListRequestType(FEEnum.ListRequestType.ListRequestTypeDone);
                builder.setParticularType(4);
            }
            builder.build().start();
        } else {
            // With an href the link is shown in AssociateCollaborationActivity under
            // "ACTION_ASSOCIATE_URL".
            Intent intent = new Intent(this, AssociateCollaborationActivity.class);
            intent.putExtra("ACTION_ASSOCIATE_URL", attachment.getHref());
            startActivity(intent);
        }
    }

    @PermissionGranted(115)
    public void onRecordPermissionGranted() {
        // The voice view is built once; each grant starts a new listening session whose text goes
        // into the reply editor.
        if (voiceInputView == null) {
            voiceInputView = new VoiceInputView(this);
            voiceInputView.setOnRecognizerDialogListener(this::insertVoiceText);
        }
        voiceInputView.startListening();
    }

    void insertVoiceText(String text) {
        final EditText editText = replyEditView.getReplyEditText();
        // Recognized text goes in at the cursor's start position, so it is inserted rather than
        // appended.
        VoiceInputView.insertText(editText, text, editText.getSelectionStart());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionRequest call the matching @PermissionGranted
        // method.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked; any non-null data from request 1024 reads the picker's
        // FileManagerData back from dataStack and refreshes the attachment count on an existing
        // editor.
        if (requestCode == 1024 && data != null) {
            fileManagerData = (FileManagerData) dataStack.get("attachmentData");
            attachmentIds = MeetingDataConverter.getFilePaths(fileManagerData.getCheckedFiles());
            if (replyEditView != null)
                replyEditView.setAttachmentSize(attachmentIds.size());
            return;
        }
    }

}
