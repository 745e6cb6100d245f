/*
 * Drives the mail module as a user would, against FeepServer. Each test logs in as zhangwei and
 * opens work-tab module 16 to reach MailBoxHomeActivity. Every screen is built from the intent the
 * previous screen started, and the helpers wrap this. next builds a plain screen, compose builds a
 * mail screen and waits for its title, choose drives the recipient picker, and send waits for the
 * mail screen to finish. Child screens are built separately, so their results are passed back by
 * hand with receiveResult.
 */
package cn.telvobex.feep.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookActivity;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.collaboration.activity.AddAttachmentsActivity;
import cn.telvobex.feep.collaboration.activity.FileManagerActivity;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mail of u001: box list, search, detail and delete, a refused send, switching to the external mailbox,
 * a mail to people chosen in the picker with an attachment, a reply, a forward and a draft sent later.
 */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    private FeepServer server;
    private FEMainActivity main;
    /**
     * Set in login and replaced in the long mail test when it logs in again as lina.
     */
    private MailBoxHomeActivity home;

    @Before
    public void login() {
        server = FeepServer.start();
        main = LoginSteps.login(server, "zhangwei", "123456");
        home = WorkTabSteps.openModule(main, 16, MailBoxHomeActivity.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Takes the next intent the screen started and builds and sets up the target activity with it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps the mailbox at that position on the home list. It then waits until the box's list holds
     * exactly that many mails, which also waits out the asynchronous load.
     */
    private MailBoxActivity openBox(int position, int mails) {
        ((ListView) home.findViewById(R.id.listView)).performItemClick(null, position, 0);
        MailBoxActivity box = next(home, MailBoxActivity.class);
        LoginSteps.await(() -> list(box).getAdapter().getItemCount() == mails);
        return box;
    }

    /**
     * The RecyclerView is the first child of fe_list_listview. Measuring and laying it out at 480
     * by 2000 creates the view holders that findViewHolderForAdapterPosition returns; without
     * layout it would give null.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fe_list_listview)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Reads the tvMailTitle text of the row at that adapter position; the list must already be
     * laid out.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvMailTitle)).getText().toString();
    }

    @Test
    public void searchOpenAndDelete() {
        // The inbox starts with two mails, the newest first.
        MailBoxActivity inbox = openBox(0, 2);
        assertEquals("三月份部门例会通知", title(list(inbox), 0));

        inbox.findViewById(R.id.fe_list_searchBar).performClick();
        MailSearchActivity search = next(inbox, MailSearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("报销");
        ((EditText) search.findViewById(R.id.etSearch)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Searching for 报销 must narrow the results to one mail. The result list is laid out by
        // hand, as in list, before its row is tapped.
        RecyclerView results = search.findViewById(R.id.recyclerView);
        LoginSteps.await(() -> results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 480, 2000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        MailDetailActivity detail = next(search, MailDetailActivity.class);
        TextView titleView = detail.findViewById(R.id.tvMailTitle);
        LoginSteps.await(() -> "报销单据已审核".equals(titleView.getText().toString()));
        // Delete asks for confirmation, and the detail screen only finishes after tvConfirm.
        detail.findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(detail::isFinishing);
        // Waits for the deleted mail to leave the inbox, from two to one.
        LoginSteps.await(() -> list(inbox).getAdapter().getItemCount() == 1);
    }

    /** The mail screen the given one started, once it shows the title (a reply, forward or draft loads it). */
    private static ActivityController<NewAndReplyMailActivity> compose(Activity from, String title) {
        // Waits for the next started intent instead of reading it at once, because the screen may
        // start a moment after the tap.
        ActivityController<NewAndReplyMailActivity> mail = Robolectric.buildActivity(NewAndReplyMailActivity.class,
                LoginSteps.awaitNextStarted(from)).setup();
        EditText titleEdit = mail.get().findViewById(R.id.etMailTitle);
        // An empty title means a new mail. For a reply, forward or draft, the wait lasts until the
        // loaded title appears.
        LoginSteps.await(() -> title.equals(titleEdit.getText().toString()));
        return mail;
    }

    /** Chooses the recipients in the mail's own picker and hands its result back. */
    private static void choose(NewAndReplyMailActivity mail, String... names) {
        mail.findViewById(R.id.ivAddRecipient).performClick();
        AddressBookActivity picker = AddressBookSteps.next(mail, AddressBookActivity.class);
        RecyclerView people = picker.findViewById(R.id.recyclerView);
        LoginSteps.await(() -> people.getAdapter().getItemCount() > 0);
        for (String name : names) {
            int i = 0;
            // Steps through the picker rows until one contains the name. The loop does not stop at
            // the end of the list if the name is absent.
            while (!AddressBookSteps.row(people, i).contains(name)) {
                i++;
            }
            AddressBookSteps.holder(people, i).itemView.performClick();
        }
        picker.findViewById(R.id.btnConfirm).performClick();
        // The picker's own intent stands in as the request, and its result code goes back with no
        // data intent.
        shadowOf(mail).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
    }

    /** Sends (or, after the draft dialog, saves) the mail; Android then destroys the finished screen. */
    private static void send(ActivityController<NewAndReplyMailActivity> mail, boolean click) {
        // The title field gets focus before sending, as it does in every send here.
        shadowOf(mail.get()).setCurrentFocus(mail.get().findViewById(R.id.etMailTitle));
        if (click) {
            mail.get().findViewById(R.id.toolbar_right_text).performClick();
        }
        LoginSteps.await(mail.get()::isFinishing);
        // After the screen finishes, the controller runs the remaining lifecycle the way Android
        // would for a finished activity.
        mail.pause().stop().destroy();
    }

    @Test
    public void mailToTwoChosenPeopleThenReplyForwardAndDraftSentLater() throws Exception {
        // Runs the deferred address-book download first, so the picker has people to list.
        AddressBookSteps.runDeferredDownload();
        // Written to external storage so the file manager can list it for the attachment.
        File file = new File(Environment.getExternalStorageDirectory(), "议程.txt");
        Files.write(file.toPath(), "议程".getBytes(StandardCharsets.UTF_8));

        home.findViewById(R.id.toolbar_right_text).performClick();
        ActivityController<NewAndReplyMailActivity> mail = compose(home, "");
        choose(mail.get(), "李娜", "王芳");
        mail.get().findViewById(R.id.tvAttachment).performClick();
        AddAttachmentsActivity attachments = AddressBookSteps.next(mail.get(), AddAttachmentsActivity.class);
        attachments.findViewById(R.id.attac_doc).performClick();
        FileManagerActivity files = AddressBookSteps.next(attachments, FileManagerActivity.class);
        ListView folder = files.findViewById(R.id.choose_att_detail_list);
        int index = 0;
        while (!file.getName().equals(((FileInfo) folder.getAdapter().getItem(index)).getFileName())) {
            index++;
        }
        folder.performItemClick(null, index, 0);
        files.findViewById(R.id.toolbar_right_text).performClick();
        // The file list's result goes back to the attachment screen, and that screen's result goes
        // back to the mail, in the order the screens were opened.
        shadowOf(attachments).receiveResult(files.getIntent(), shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        attachments.findViewById(R.id.toolbar_navigation).performClick();
        shadowOf(mail.get()).receiveResult(attachments.getIntent(), shadowOf(attachments).getResultCode(),
                shadowOf(attachments).getResultIntent());
        ((EditText) mail.get().findViewById(R.id.etMailTitle)).setText("周会安排");
        ((EditText) mail.get().findViewById(R.id.etMailContent)).setText("周五下午三点");
        send(mail, true);
        // The box at position 1 then holds two mails, and the first shows both chosen recipients,
        // joined by a comma.
        assertEquals("李娜,王芳", ((TextView) list(openBox(1, 2)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvMailSender)).getText().toString());

        MailBoxActivity inbox = openBox(0, 2);
        list(inbox).findViewHolderForAdapterPosition(0).itemView.performClick();
        MailDetailActivity detail = next(inbox, MailDetailActivity.class);
        detail.findViewById(R.id.tvReply).performClick();
        // Reply and forward prefill the original title with their prefixes, and compose waits
        // until it is shown.
        mail = compose(detail, "回复：三月份部门例会通知");
        ((EditText) mail.get().findViewById(R.id.etMailContent)).setText("收到");
        send(mail, true);
        detail.findViewById(R.id.tvForward).performClick();
        mail = compose(detail, "转发：三月份部门例会通知");
        choose(mail.get(), "李娜");
        send(mail, true);

        home.findViewById(R.id.toolbar_right_text).performClick();
        mail = compose(home, "");
        choose(mail.get(), "李娜");
        ((EditText) mail.get().findViewById(R.id.etMailTitle)).setText("四月计划");
        ((EditText) mail.get().findViewById(R.id.etMailContent)).setText("待定");
        shadowOf(mail.get()).setCurrentFocus(mail.get().findViewById(R.id.etMailTitle));
        // Going back with content offers a dialog. Confirming it saves a draft and finishes the
        // screen, so send is called without a tap.
        mail.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        send(mail, false);
        // The box at position 2 now lists two entries, and the first is opened.
        MailBoxActivity drafts = openBox(2, 2);
        list(drafts).findViewHolderForAdapterPosition(0).itemView.performClick();
        MailDetailActivity draft = next(drafts, MailDetailActivity.class);
        draft.findViewById(R.id.tvReply).performClick();
        // Opening the draft and sending it removes it, so the box at position 2 drops to one
        // entry.
        send(compose(draft, "四月计划"), true);
        openBox(2, 1);

        // 李娜 has all four; the new mail carries its attachment
        home = WorkTabSteps.openModule(LoginSteps.login(server, "lina", "123456"), 16, MailBoxHomeActivity.class);
        // lina's inbox must hold all four mails.
        MailBoxActivity received = openBox(0, 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(title(list(received), i));
        }
        assertTrue(titles.containsAll(Arrays.asList("周会安排", "回复：三月份部门例会通知", "转发：三月份部门例会通知", "四月计划")));
        // The order of the rows is not asserted, so the new mail is found by its title.
        list(received).findViewHolderForAdapterPosition(titles.indexOf("周会安排")).itemView.performClick();
        ViewGroup attached = next(received, MailDetailActivity.class).findViewById(R.id.llAttachments);
        // The attachment list fills in after the detail loads, with one entry named after the
        // file.
        LoginSteps.await(() -> attached.getChildCount() == 1);
        assertEquals("议程.txt", ((TextView) attached.getChildAt(0)).getText().toString());
    }

    @Test
    public void newMailWithoutRecipientIsRefused() {
        home.findViewById(R.id.toolbar_right_text).performClick();
        NewAndReplyMailActivity mail = next(home, NewAndReplyMailActivity.class);
        EditText title = mail.findViewById(R.id.etMailTitle);
        title.setText("周报");
        shadowOf(mail).setCurrentFocus(title);
        // With no recipient chosen, sending shows a toast and the screen stays open.
        mail.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("请选择收件人", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString());
        assertFalse(mail.isFinishing());
    }

    @Test
    public void backAfterTheSenderTapOffersTheDraft() {
        AddressBookSteps.runDeferredDownload();
        home.findViewById(R.id.toolbar_right_text).performClick();
        NewAndReplyMailActivity mail = compose(home, "").get();
        choose(mail, "李娜");
        ((EditText) mail.findViewById(R.id.etMailTitle)).setText("周报");
        ((EditText) mail.findViewById(R.id.etMailContent)).setText("本周完成");
        // Tapping the sender field and then going back must still bring up the draft dialog.
        mail.findViewById(R.id.tvMailSender).performClick();
        mail.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // leaves without the draft, so the chosen recipients are not kept for the next mail
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
    }

    @Test
    public void accountListAfterARotation() {
        // A second screen built from the home screen's intent, so it can be recreated through its
        // controller.
        ActivityController<MailBoxHomeActivity> screen = Robolectric.buildActivity(MailBoxHomeActivity.class, home.getIntent()).setup();
        // The account tap is repeated until the fragment tagged account exists.
        LoginSteps.await(() -> {
            screen.get().findViewById(R.id.tvAccount).performClick();
            return screen.get().getSupportFragmentManager().findFragmentByTag("account") != null;
        });
        // After recreation the dialog fragment is found again by its tag, and choosing from it
        // still updates the new screen's tvAccount.
        screen.recreate();
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("account");
        ((ListView) dialog.getView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertEquals("zhangwei@telvobex.cn", ((TextView) screen.get().findViewById(R.id.tvAccount)).getText().toString());
    }

    @Test
    public void switchToTheExternalMailbox() {
        TextView account = home.findViewById(R.id.tvAccount);
        LoginSteps.await(() -> {
            account.performClick();
            return home.getSupportFragmentManager().findFragmentByTag("account") != null;
        });
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("account");
        ((ListView) dialog.getView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertEquals("zhangwei@telvobex.cn", account.getText().toString());

        // The external mailbox's inbox holds a single mail.
        MailBoxActivity inbox = openBox(0, 1);
        assertEquals("合作伙伴来函", title(list(inbox), 0));
    }
}
