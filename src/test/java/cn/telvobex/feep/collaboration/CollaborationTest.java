/*
 * Robolectric tests of the new-collaboration screens, each of which starts from a fresh FeepServer
 * and a main screen logged in by login(). newCollaboration reaches the new-collaboration screen
 * from the workbench tab, and openAttachment continues from there to the attachment screen and
 * taps one of its buttons. originalPage opens a to-do detail from the workbench and returns the
 * HTML that its associated-collaboration web view loaded. Results between screens are passed by
 * hand with receiveResult, and the last test checks a created collaboration both in the server's
 * store and on its page.
 */
package cn.telvobex.feep.collaboration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookActivity;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.collaboration.activity.AddAttachmentsActivity;
import cn.telvobex.feep.collaboration.activity.AssociateCollaborationActivity;
import cn.telvobex.feep.collaboration.activity.FileManagerActivity;
import cn.telvobex.feep.collaboration.activity.NewCollaborationActivity;
import cn.telvobex.feep.collaboration.activity.RecordActivity;
import cn.telvobex.feep.particular.DetailSteps;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A recording becomes an attachment of a new collaboration; the original pages of a seeded item and
 * of a new collaboration that u001 starts to 刘洋 (u004), who receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollaborationTest {

    /**
     * Both fields are set in login() before every test; main is the screen that each helper starts
     * from.
     */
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

    @Test
    public void recordingBecomesAnAttachment() {
        // The audio permission is granted on the application before the record screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NewCollaborationActivity activity = newCollaboration();
        activity.findViewById(R.id.tvAttachment).performClick();
        AddAttachmentsActivity attachments = Robolectric.buildActivity(AddAttachmentsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        attachments.findViewById(R.id.attac_rec).performClick();
        // peek leaves the intent queued, and the same intent is reused below as the request intent
        // for receiveResult.
        Intent toRecord = shadowOf(attachments).peekNextStartedActivity();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, toRecord).setup().get();
        CheckBox button = record.findViewById(R.id.record_button);
        // Checking and then unchecking the record button starts and stops a recording; confirming
        // the dialog that follows sets the result code that is asserted.
        button.setChecked(true);
        button.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals(20, shadowOf(record).getResultCode());

        shadowOf(attachments).receiveResult(toRecord, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        // The recording returned to the attachment screen becomes the only row in its attachment
        // list.
        assertEquals(1, ((ListView) attachments.findViewById(R.id.choose_on_att_list)).getAdapter().getCount());
    }

    /** OK while recording, then its confirmation, asks once to save the recording. */
    @Test
    public void okWhileRecordingAsksOnceToSave() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity record = DetailSteps.next(openAttachment(R.id.attac_rec), RecordActivity.class);
        ((CheckBox) record.findViewById(R.id.record_button)).setChecked(true);
        record.findViewById(R.id.record_ok).performClick();
        // The count of dialogs shown so far is recorded before confirming; after the positive
        // button and an idle main looper, exactly one more dialog must have appeared, so saving is
        // offered once, not twice.
        int shown = ShadowDialog.getShownDialogs().size();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** A volume key leaves the file picker open. */
    @Test
    public void volumeKeyKeepsTheFilePicker() {
        FileManagerActivity files = DetailSteps.next(openAttachment(R.id.attac_doc), FileManagerActivity.class);
        // Only an ACTION_DOWN event is sent, and the picker must still be open afterwards.
        files.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(files.isFinishing());
    }

    /** The original (associated-collaboration) page of a seeded to-do item and of a new collaboration, from the workbench. */
    @Test
    public void originalPagesOfASeededAndOfANewItem() {
        // Android's part: the download service the login started (the detail's attachment rows use it)
        LoginSteps.runStartedService(DownLoadService.class);
        AddressBookSteps.runDeferredDownload();
        // Tab 0, row 1 of the to-do list is a seeded item; its page must contain the title
        // heading, the body text and the attachment link.
        String seeded = originalPage(0, 1);
        assertTrue(seeded.contains("<h3>财务部预算调整审批</h3>") && seeded.contains("因业务扩展，申请将第二季度差旅预算上调 20%。"));
        assertTrue(seeded.contains(">员工手册.doc</a>"));

        NewCollaborationActivity activity = newCollaboration();
        ((EditText) activity.findViewById(R.id.etTitle)).setText("周例会材料准备");
        ((EditText) activity.findViewById(R.id.etContent)).setText("请于周四前提交材料");
        ((ViewGroup) activity.findViewById(R.id.workFlowView)).getChildAt(0).performClick();
        AddressBookActivity picker = DetailSteps.next(activity, AddressBookActivity.class);
        RecyclerView people = picker.findViewById(R.id.recyclerView);
        // People load asynchronously. Every row whose text contains the recipient's name is
        // tapped, so the loop selects each such row, including any duplicates.
        LoginSteps.await(() -> people.getAdapter().getItemCount() > 0);
        for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
            if (AddressBookSteps.text(AddressBookSteps.holder(people, i).itemView).contains("刘洋")) {
                AddressBookSteps.holder(people, i).itemView.performClick();
            }
        }
        picker.findViewById(R.id.btnConfirm).performClick();
        // The picker's own start intent serves as the request intent, and no result data is
        // passed; afterwards the workflow view holds two children.
        shadowOf(activity).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.workFlowView)).getChildCount());
        // Sending finishes the screen asynchronously. The server's store is then checked for a row
        // with the new title in the recipient's list 0.
        activity.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(activity::isFinishing);
        assertTrue(server.store().listRows("u004", 0).stream().anyMatch(row -> "周例会材料准备".equals(row.get("title"))));
        // The new item is read back from tab 2, row 0, and its page must contain both the typed
        // title and the typed content.
        String created = originalPage(2, 0);
        assertTrue(created.contains("<h3>周例会材料准备</h3>") && created.contains("<p>请于周四前提交材料</p>"));
    }

    /** 新建协同 on the workbench tab, as a user taps it. */
    private NewCollaborationActivity newCollaboration() {
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        // The tab bar is a GridView; passing the child at position 3 to performItemClick selects
        // that tab as a tap would, and col_wrap then opens the new-collaboration screen.
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        main.findViewById(R.id.col_wrap).performClick();
        return DetailSteps.next(main, NewCollaborationActivity.class);
    }

    /** A new collaboration's attachment screen, and the given one of its buttons tapped. */
    private AddAttachmentsActivity openAttachment(int button) {
        NewCollaborationActivity activity = newCollaboration();
        activity.findViewById(R.id.tvAttachment).performClick();
        AddAttachmentsActivity attachments = DetailSteps.next(activity, AddAttachmentsActivity.class);
        attachments.findViewById(button).performClick();
        return attachments;
    }

    /** The workbench's 待办 list, one of its tabs, one row: the detail's original page (toolbar) as its web view gets it. */
    private String originalPage(int tab, int row) {
        ParticularActivity detail = DetailSteps.openFromWorkbench(main, tab, row);
        detail.findViewById(R.id.toolbar_right_text).performClick();
        // The web view receives its content through loadDataWithBaseURL. The shadow keeps the last
        // such call, and its data field is the HTML string that is returned.
        WebView page = DetailSteps.next(detail, AssociateCollaborationActivity.class).findViewById(R.id.content);
        LoginSteps.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }
}
