/*
 * Robolectric tests of the message centre, run against a FeepServer created for each test.
 * category finds a row on the Messages tab by its category code. openCategory taps that row,
 * follows started intents through started to MessagesListActivity, builds it, and lays out its
 * RecyclerView so every row has a view holder. The tests check the system-message summary and its
 * unread badge, the dialogs for an unknown message type and for a deleted mail, and the
 * salary-slip intent's extras. They also check that read marks survive reopening the category,
 * which shows the server recorded them.
 */
package cn.telvobex.feep.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.message.activtity.MessagesListActivity;
import cn.telvobex.feep.message.adapter.MessageListAdapter;
import cn.telvobex.feep.salary.SalaryDetailActivity;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The message centre tab and one category's messages: opening them marks them read on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The position of a category on the Messages tab, once the summary has loaded. */
    private static int category(ListView list, String category) {
        // Until the summary loads the adapter is null or empty, and the search below would find
        // nothing.
        LoginSteps.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The first row whose category code equals the argument wins, and rows with a null
            // category never match.
            if (category.equals(adapter.getMessage(i).getCategory())) {
                return i;
            }
        }
        // Failing as an AssertionError reports the missing category as a test failure rather than
        // an error.
        throw new AssertionError("no category " + category);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a category from the Messages tab and waits for its first page. */
    public static RecyclerView openCategory(FEMainActivity main, String category) {
        ListView list = main.findViewById(R.id.listview);
        int position = category(list, category);
        // A freshly built row is passed as the clicked view, so the tap doesn't need the list to
        // be laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = started(main, MessagesListActivity.class);
        MessagesListActivity activity = Robolectric.buildActivity(MessagesListActivity.class, intent).setup().get();
        // Lets delayed work posted by the list screen run before its adapter is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup pull = activity.findViewById(R.id.fe_list_listview);
        RecyclerView messages = null;
        // The pull container wraps the RecyclerView among other children, and the last
        // RecyclerView found is used.
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof RecyclerView) {
                messages = (RecyclerView) pull.getChildAt(i);
            }
        }
        // Copied into an effectively final local so the lambda can read it.
        RecyclerView found = messages;
        LoginSteps.await(() -> found.getAdapter().getItemCount() > 0);
        // Exact width and unspecified height make the RecyclerView lay out every row, so
        // findViewHolderForAdapterPosition finds a holder for each position.
        messages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        messages.layout(0, 0, 720, messages.getMeasuredHeight());
        return messages;
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent next;
        do {
            // Intents for other screens are taken off the queue and dropped until one for the
            // wanted class comes up.
            next = LoginSteps.awaitNextStarted(activity);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void systemMessagesOpenAndStayRead() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        ListView list = main.findViewById(R.id.listview);
        // Category code 4 is the one whose row is titled 系统消息.
        int position = category(list, "4");
        View system = list.getAdapter().getView(position, null, list);
        assertEquals("系统消息", text(system, R.id.tv_title));
        assertEquals("2024-02 工资条已发放", text(system, R.id.tv_msg));
        // The badge shows the unread count, 2, which matches the two messages listed below.
        assertEquals("2", text(system, R.id.badge_view));

        RecyclerView messages = openCategory(main, "4");
        assertEquals(2, messages.getAdapter().getItemCount());
        View salary = messages.findViewHolderForAdapterPosition(0).itemView;
        View notice = messages.findViewHolderForAdapterPosition(1).itemView;
        // Before any tap, the salary row carries the unread marker.
        assertEquals(View.VISIBLE, salary.findViewById(R.id.messages_new).getVisibility());

        // a message whose type the phone doesn't know is shown in a dialog
        notice.performClick();
        // The dialog's content view is searched, because its title view is inside the custom
        // layout.
        assertEquals("手机端暂不支持查看该消息", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tvTitle));
        // the salary slip message opens that month's slip
        salary.performClick();
        // The row's context is the list screen, so the slip's intent is looked for on that
        // activity.
        Intent slip = started((Activity) salary.getContext(), SalaryDetailActivity.class);
        assertEquals("2024-02", slip.getStringExtra("EXTRA_REQUEST_MONTH"));
        assertTrue(slip.getBooleanExtra("EXTRA_SHOW_VERIFY", false));
        // The marker is cleared on the spot (INVISIBLE, not GONE), so the row keeps its height.
        assertEquals(View.INVISIBLE, salary.findViewById(R.id.messages_new).getVisibility());

        // both were marked read on the server: the list opened again shows no unread mark
        RecyclerView again = openCategory(main, "4");
        // Reloading is asynchronous, so the test waits until both rows show no marker, both having
        // come back read from the server.
        LoginSteps.await(() -> again.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.messages_new).getVisibility() == View.INVISIBLE
                && again.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.messages_new).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void mailMessageWhoseMailIsGoneSaysSo() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        RecyclerView messages = openCategory(main, "0");
        // Category 0 holds three messages, and the third is the one whose mail the server no
        // longer has.
        assertEquals(3, messages.getAdapter().getItemCount());
        messages.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("该邮件不存在或已被删除",
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tvContent));
    }
}
