package cn.telvobex.feep.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Mail of u001: box list, search, detail and delete (E1, E4), reply, forward with its attachment and a refused send (E2), switching to the external mailbox (E3). */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    private FeepServer server;
    private MailBoxHomeActivity home;

    @Before
    public void login() {
        server = FeepServer.start();
        LoginSteps.login(server, "zhangwei", "123456");
        home = Robolectric.buildActivity(MailBoxHomeActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private MailBoxActivity openBox(int position, int mails) {
        ((ListView) home.findViewById(R.id.listView)).performItemClick(null, position, 0);
        MailBoxActivity box = next(home, MailBoxActivity.class);
        LoginSteps.await(() -> list(box).getAdapter().getItemCount() == mails);
        return box;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fe_list_listview)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvMailTitle)).getText().toString();
    }

    @Test
    public void searchOpenAndDelete() {
        MailBoxActivity inbox = openBox(0, 2);
        assertEquals("三月份部门例会通知", title(list(inbox), 0));

        inbox.findViewById(R.id.fe_list_searchBar).performClick();
        MailSearchActivity search = next(inbox, MailSearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("报销");
        ((EditText) search.findViewById(R.id.etSearch)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        LoginSteps.await(() -> results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 480, 2000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        MailDetailActivity detail = next(search, MailDetailActivity.class);
        TextView titleView = detail.findViewById(R.id.tvMailTitle);
        LoginSteps.await(() -> "报销单据已审核".equals(titleView.getText().toString()));
        detail.findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(detail::isFinishing);
        LoginSteps.await(() -> list(inbox).getAdapter().getItemCount() == 1);
    }

    @Test
    public void replyReachesTheSentBox() {
        MailBoxActivity inbox = openBox(0, 2);
        list(inbox).findViewHolderForAdapterPosition(0).itemView.performClick();
        MailDetailActivity detail = next(inbox, MailDetailActivity.class);
        detail.findViewById(R.id.tvReply).performClick();
        NewAndReplyMailActivity reply = next(detail, NewAndReplyMailActivity.class);
        EditText content = reply.findViewById(R.id.etMailContent);
        LoginSteps.await(() -> "回复：三月份部门例会通知".equals(((EditText) reply.findViewById(R.id.etMailTitle)).getText().toString()));
        shadowOf(reply).setCurrentFocus(content);
        content.setText("收到，准时参加");
        reply.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(reply::isFinishing);

        MailBoxActivity sent = openBox(1, 2);
        assertEquals("回复：三月份部门例会通知", title(list(sent), 0));
    }

    @Test
    public void forwardKeepsTheAttachment() {
        MailBoxActivity inbox = openBox(0, 2);
        list(inbox).findViewHolderForAdapterPosition(0).itemView.performClick();
        MailDetailActivity detail = next(inbox, MailDetailActivity.class);
        detail.findViewById(R.id.tvForward).performClick();
        NewAndReplyMailActivity forward = next(detail, NewAndReplyMailActivity.class);
        TextView attachment = forward.findViewById(R.id.tvAttachment);
        LoginSteps.await(() -> attachment.getText().toString().endsWith("(1)"));

        forward.findViewById(R.id.ivAddRecipient).performClick();
        ContactItem wangfang = new ContactItem();
        wangfang.userId = "u003";
        wangfang.name = "王芳";
        DataKeeper.getInstance().keepDatas(3001, Collections.singletonList(wangfang));
        shadowOf(forward).receiveResult(shadowOf(forward).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(forward).setCurrentFocus(forward.findViewById(R.id.etMailTitle));
        forward.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(forward::isFinishing);

        MailBoxActivity sent = openBox(1, 2);
        list(sent).findViewHolderForAdapterPosition(0).itemView.performClick();
        MailDetailActivity copy = next(sent, MailDetailActivity.class);
        ViewGroup files = copy.findViewById(R.id.llAttachments);
        LoginSteps.await(() -> files.getChildCount() == 1);
        assertEquals("会议纪要.txt", ((TextView) files.getChildAt(0)).getText().toString());
    }

    @Test
    public void newMailWithoutRecipientIsRefused() {
        home.findViewById(R.id.toolbar_right_text).performClick();
        NewAndReplyMailActivity mail = next(home, NewAndReplyMailActivity.class);
        EditText title = mail.findViewById(R.id.etMailTitle);
        title.setText("周报");
        shadowOf(mail).setCurrentFocus(title);
        mail.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("请选择收件人", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString());
        assertFalse(mail.isFinishing());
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

        MailBoxActivity inbox = openBox(0, 1);
        assertEquals("合作伙伴来函", title(list(inbox), 0));
    }
}
