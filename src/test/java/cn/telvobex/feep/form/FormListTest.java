/*
 * Walks the approval module's form catalogue under Robolectric. The menu opens the form list, a
 * category is entered and left again, and a search finds one form. That form's page is then loaded
 * in its web view, and the send path ends with the form in u004's to-do rows in the server store.
 * recycler and rowText are package-level helpers: the first finds the RecyclerView inside a
 * container, the second reads a row's name after forcing a layout. Each test gets a fresh server
 * and a login before it, and the server is stopped after it.
 */
package cn.telvobex.feep.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.commonality.ApprovalCollaborationListActivity;
import cn.telvobex.feep.commonality.MainMenuRecyclerViewActivity;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The form catalogue from the approval menu (a category, back to the root, a search); the form sent on to 刘洋 (u004), as u001. */
@RunWith(RobolectricTestRunner.class)
public class FormListTest {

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
     * Scans the container's children by index and returns the first that is a RecyclerView, so the
     * container must hold one.
     */
    static RecyclerView recycler(android.app.Activity activity, int id) {
        android.view.ViewGroup pull = activity.findViewById(id);
        int i = 0;
        while (!(pull.getChildAt(i) instanceof RecyclerView)) {
            i++;
        }
        return (RecyclerView) pull.getChildAt(i);
    }

    static String rowText(RecyclerView list, int position) {
        // measure(0, 0) is an unspecified measure; the 480 by 2000 layout that follows binds the
        // view holders that findViewHolderForAdapterPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.form_list_item_name)).getText().toString();
    }

    @Test
    public void catalogueFromTheApprovalMenuThenASearchedFormSentOn() throws IOException {
        ApprovalCollaborationListActivity approval = WorkTabSteps.openModule(main, 0, ApprovalCollaborationListActivity.class);
        // The right toolbar icon opens the approval menu.
        approval.findViewById(R.id.toolbar_right_icon).performClick();
        MainMenuRecyclerViewActivity menu = AddressBookSteps.next(approval, MainMenuRecyclerViewActivity.class);
        RecyclerView items = menu.findViewById(R.id.main_menu_recyclerview);
        // Menu row 1 must be the form catalogue entry before it is tapped.
        assertEquals("审批表单", AddressBookSteps.row(items, 1));
        AddressBookSteps.holder(items, 1).itemView.performClick();
        // Advancing the main looper 60 ms runs what the menu tap posted before the started screen
        // is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        FormListActivity activity = AddressBookSteps.next(menu, FormListActivity.class);
        RecyclerView list = recycler(activity, R.id.fe_list_listview);
        // The root lists three rows, and the first is a category.
        LoginSteps.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("人事类", rowText(list, 0));

        // Entering the category replaces the rows of the same list with its two forms.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        LoginSteps.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("请假申请", rowText(list, 0));

        // The navigation button goes back to the root instead of closing the screen, so the three
        // root rows return.
        activity.findViewById(R.id.toolbar_navigation).performClick();
        LoginSteps.await(() -> list.getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.fe_list_searchBar).performClick();
        FormSearchActivity search = AddressBookSteps.next(activity, FormSearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("报销");
        // 500 ms of main looper time lets the typed keyword's search run, and exactly one match
        // must come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView found = recycler(search, R.id.form_search_listview);
        LoginSteps.await(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("费用报销", rowText(found, 0));
        found.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The started intent carries the form title, and the page built from it must load
        // general.html with form=f21 from the server's base URL.
        Intent form = shadowOf(search).getNextStartedActivity();
        assertEquals("费用报销", form.getStringExtra("TITLE_DATA_KEY"));
        NewFormActivity page = Robolectric.buildActivity(NewFormActivity.class, form).setup().get();
        assertEquals(server.baseUrl() + "/yqapp/form/general.html?form=f21",
                shadowOf(page.controlView).getLastLoadedUrl());

        // 发送到待办 asks the page to check the form; it answers as general.html does: it saves the text under a form key
        // and hands the form back as new, which then goes to a handler
        page.findViewById(R.id.toolbar_right_text).performClick();
        // The right toolbar text makes the page evaluate receiveControlInfo with actionType 1;
        // from here the test plays the page's part.
        LoginSteps.await(() -> String.valueOf(shadowOf(page.controlView).getLastEvaluatedJavascript())
                .startsWith("receiveControlInfo({\"actionType\":1"));
        // Posts the form text under key f21-1 to the server's save endpoint, as the page would,
        // and expects 200.
        HttpURLConnection save = (HttpURLConnection) new URL(server.baseUrl() + "/yqapp/form/save").openConnection();
        save.setDoOutput(true);
        save.getOutputStream().write("formKeyId=f21-1&content=taxi".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, save.getResponseCode());
        // The answer goes through the interface registered as FEControl: type new with key f21-1,
        // after which the page starts the dispose screen.
        Object bridge = shadowOf(page.controlView).getJavascriptInterface("FEControl");
        ((cn.telvobex.feep.cordova.callbacks.CordovaPresenter.JavascriptBridge) bridge)
                .postControlInfo("{\"type\":\"new\",\"formKeyId\":\"f21-1\"}");
        LoginSteps.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        FormSendToDisposeActivity dispose = Robolectric.buildActivity(FormSendToDisposeActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        android.widget.ListView persons = dispose.findViewById(R.id.form_deliver_choice_person_listview);
        LoginSteps.await(() -> persons.getAdapter().getCount() > 1);
        // Position 3 is picked, and after confirming, u004's rows must include one titled with the
        // form's name.
        persons.performItemClick(null, 3, 0);
        dispose.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(dispose::isFinishing);
        assertTrue(server.store().listRows("u004", 0).stream().anyMatch(row -> "费用报销".equals(row.get("title"))));
    }
}
