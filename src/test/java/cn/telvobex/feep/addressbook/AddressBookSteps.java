package cn.telvobex.feep.addressbook;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.addressbook.processor.AddressBookDownloadServices;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.server.FeepServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps for the address book tests: log in through the app, let the main screen start the address book
 * download, and play Android's part in running that service (Robolectric only records startService).
 */
public final class AddressBookSteps {

    private AddressBookSteps() {
    }

    /** Logs in, opens the main screen and runs the download it starts after its start-up delay. */
    public static FEMainActivity loginAndDownload(FeepServer server, String name, String password) {
        FEMainActivity main = LoginSteps.login(server, name, password);
        runDeferredDownload();
        return main;
    }

    /** Lets the main screen's start-up delay pass, then runs the download it starts. */
    public static void runDeferredDownload() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        runDownloadService();
    }

    /** Runs the download service the app has asked to start and waits until it has finished. */
    public static void runDownloadService() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the address book download was not started", intent);
        } while (!AddressBookDownloadServices.class.getName().equals(intent.getComponent().getClassName()));
        UserSession.getInstance().setAddressBookState(0);
        Robolectric.buildService(AddressBookDownloadServices.class, intent).create().startCommand(0, 1);
        LoginSteps.await(() -> UserSession.getInstance().getAddressBookState() != 0);
    }

    /** Builds the activity the given one has started (as Android would) and runs it up to resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = LoginSteps.awaitNextStarted(from);
        assertNotNull(intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a list row shows, as bound by the list's adapter. */
    public static String row(RecyclerView list, int position) {
        return text(holder(list, position).itemView);
    }

    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(row(list, i));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The visible texts of a view and its children, joined by spaces. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() == 0 ? "" : " ").append(child);
                }
            }
        }
        return text.toString();
    }

}
