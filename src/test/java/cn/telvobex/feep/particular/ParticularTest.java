/*
 * Robolectric tests for detail screens reached three ways: a meeting opened from its push
 * notification, a to-do item from the workbench list, and a work plan from its module list. The
 * reply tests cover two editors. One is a separate reply page, where an attachment is chosen
 * through two further screens and each result is handed back by hand. The other is an editor view
 * that the detail screen adds as its own window. Each test starts a server and logs in first, and
 * the server is stopped afterwards.
 */
package cn.telvobex.feep.particular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.collaboration.activity.AddAttachmentsActivity;
import cn.telvobex.feep.collaboration.activity.FileManagerActivity;
import cn.telvobex.feep.commonality.ReplyEdittextActivity;
import cn.telvobex.feep.form.FormInputIdeaActivity;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.notification.NotificationTest;
import cn.telvobex.feep.notification.service.BoostStartService;
import cn.telvobex.feep.particular.views.ParticularReplyEditView;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.workplan.WorkPlanListActivity;
import cn.telvobex.feep.workplan.WorkPlanTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;

/**
 * Detail screens of u001 (meeting, to-do, work plan; news in NewsTest), replying with an attachment on the reply page;
 * the original page is in CollaborationTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticularTest {

    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void login() {
        server = FeepServer.start();
        main = LoginSteps.login(server, "zhangwei", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Delegates to DetailSteps.next, so every screen change here uses the same skipping loop.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return DetailSteps.next(from, type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ParticularReplyEditView replyEditor(Activity activity) {
        // The reply editor is added to the window manager as a window, not to the activity's view
        // tree. It is therefore found among the shadow window manager's views rather than with
        // findViewById.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof ParticularReplyEditView) {
                return (ParticularReplyEditView) view;
            }
        }
        throw new AssertionError("no reply editor");
    }

    /** The meeting as its push opens it: pushed to the user, shown, its notification tapped. */
    @Test
    public void meetingAttendees() {
        // The service must run before pushing, because pushUntilShown waits until the push alias
        // is set.
        LoginSteps.runStartedService(BoostStartService.class);
        // Type 7 with id mt001 is the meeting push. Tapping its notification is expected to open
        // the detail screen.
        Notification meeting = NotificationTest.pushUntilShown("u001", "会议通知",
                "{\"userId\":\"u001\",\"msgId\":\"m2001\",\"type\":\"7\",\"id\":\"mt001\"}");
        NotificationTest.deliver(shadowOf(meeting.contentIntent).getSavedIntent());
        ParticularActivity detail = next(main, ParticularActivity.class);
        LoginSteps.await(() -> text(detail, R.id.tvHeadTitle).length() > 0);
        assertEquals("一季度工作总结会", text(detail, R.id.tvHeadTitle));
        detail.findViewById(R.id.toolbar_right_text).performClick();
        android.widget.PopupWindow attendees = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The attendee popup's content is a ViewGroup, and its second child is expected to hold
        // the location line.
        assertEquals("地点：二楼会议室", ((TextView) ((android.view.ViewGroup) attendees.getContentView()).getChildAt(1)).getText().toString());
    }

    /** A to-do item from the workbench's 待办, replied to on the reply page with a file attached. */
    @Test
    public void replyWithAnAttachmentOnTheReplyPage() throws Exception {
        // Page 0, row 0 is the first to-do item on the first page of the list.
        ParticularActivity detail = DetailSteps.openFromWorkbench(main, 0, 0);
        assertEquals("关于三月份办公用品采购的申请", text(detail, R.id.tvHeadTitle));

        // Written to the root of external storage, so the file manager lists it among the files it
        // offers.
        File file = new File(Environment.getExternalStorageDirectory(), "报价单.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("打印纸 20 箱");
        }
        detail.findViewById(R.id.tvButton4).performClick();
        ReplyEdittextActivity page = next(detail, ReplyEdittextActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.attachment_layout).getVisibility());
        page.findViewById(R.id.replay_attachment).performClick();
        // peek leaves the intent in the queue for next() to consume, while this copy is kept to
        // match the result returned later.
        Intent toAttachments = shadowOf(page).peekNextStartedActivity();
        AddAttachmentsActivity attachments = next(page, AddAttachmentsActivity.class);
        attachments.findViewById(R.id.attac_doc).performClick();
        Intent toFiles = shadowOf(attachments).peekNextStartedActivity();
        FileManagerActivity files = next(attachments, FileManagerActivity.class);
        ListView folder = files.findViewById(R.id.choose_att_detail_list);
        int index = 0;
        // Finds the row for the written file. The loop has no bound, so it relies on that file
        // being listed.
        while (!"报价单.txt".equals(((cn.telvobex.feep.collaboration.model.FileInfo) folder.getAdapter().getItem(index)).getFileName())) {
            index++;
        }
        // The view argument is null, which works only while the list's item listener uses the
        // position and never the view.
        folder.performItemClick(null, index, 0);
        files.findViewById(R.id.toolbar_right_text).performClick();
        // The screens were built separately, so the file manager's result code and data are passed
        // back by hand, paired with the intent that opened it.
        shadowOf(attachments).receiveResult(toFiles, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        attachments.findViewById(R.id.toolbar_navigation).performClick();
        // Same hand-off one level up: the attachment screen's result goes back to the reply page.
        shadowOf(page).receiveResult(toAttachments, shadowOf(attachments).getResultCode(), shadowOf(attachments).getResultIntent());
        // One file was chosen, so the reply page's attachment counter reads "1".
        assertEquals("1", text(page, R.id.attachment_num));

        ((EditText) page.findViewById(R.id.voice_input_edit)).setText("同意采购");
        page.findViewById(R.id.submit).performClick();
        // After submitting, the detail screen adds the new reply view. The test polls until that
        // view exists.
        LoginSteps.await(() -> detail.findViewById(R.id.etReplyContent) != null);
        // The posted reply is the typed text followed by the app's from-mobile suffix string.
        assertEquals("同意采购" + detail.getString(R.string.fe_from_android_mobile), text(detail, R.id.etReplyContent));
        // The reply's attachment label ends with the count of files attached in parentheses.
        assertTrue(text(detail, R.id.tvReplyAttachment).endsWith("(1)"));
    }

    @Test
    public void todoOffersHandling() {
        ParticularActivity detail = DetailSteps.openFromWorkbench(main, 0, 0);
        assertEquals("办理", text(detail, R.id.tvButton1));
        assertEquals("退回", text(detail, R.id.tvButton2));
        detail.findViewById(R.id.tvButton1).performClick();
        // The handling action starts its next screen for a result, so it is read from the
        // for-result queue rather than the plain one.
        Intent idea = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(FormInputIdeaActivity.class.getName(), idea.getComponent().getClassName());
        // The collaboration id of this to-do item is passed on to the input screen.
        assertEquals("c1002", idea.getStringExtra("collaborationID"));
    }

    @Test
    public void workPlanReply() {
        // Module 9 is the work plan list, opened from the work tab by its module id.
        WorkPlanListActivity list = WorkTabSteps.openModule(main, 9, WorkPlanListActivity.class);
        AddressBookSteps.holder(WorkPlanTest.plans(list), 0).itemView.performClick();
        ParticularActivity detail = next(list, ParticularActivity.class);
        LoginSteps.await(() -> text(detail, R.id.tvHeadTitle).length() > 0);
        assertEquals("整理三月档案", text(detail, R.id.tvHeadTitle));
        detail.findViewById(R.id.tvButton4).performClick();
        ParticularReplyEditView editor = replyEditor(detail);
        editor.getReplyEditText().setText("已阅");
        // Submitting in the window editor posts the reply without leaving the detail screen.
        editor.findViewById(R.id.btnReplySubmit).performClick();
        LoginSteps.await(() -> detail.findViewById(R.id.etReplyContent) != null);
        assertEquals("已阅" + detail.getString(R.string.fe_from_android_mobile), text(detail, R.id.etReplyContent));
    }
}
