package cn.telvobex.feep.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F2: the form catalogue (categories, back to the root); F1: a new form sent on to 刘洋 (u004), as u001. */
@RunWith(RobolectricTestRunner.class)
public class FormListTest {

    private FeepServer server;

    @Before
    public void login() {
        server = FeepServer.start();
        LoginSteps.login(server, "zhangwei", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    static RecyclerView recycler(android.app.Activity activity) {
        return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.fe_list_listview)).getChildAt(0);
    }

    static String rowText(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.form_list_item_name)).getText().toString();
    }

    @Test
    public void categoryThenBackThenOpenForm() {
        FormListActivity activity = Robolectric.buildActivity(FormListActivity.class).setup().get();
        RecyclerView list = recycler(activity);
        LoginSteps.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("人事类", rowText(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        LoginSteps.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("请假申请", rowText(list, 0));

        activity.findViewById(R.id.toolbar_navigation).performClick();
        LoginSteps.await(() -> list.getAdapter().getItemCount() == 3);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals("通用审批", form.getStringExtra("TITLE_DATA_KEY"));
        NewFormActivity page = Robolectric.buildActivity(NewFormActivity.class, form).setup().get();
        assertEquals(server.baseUrl() + "/yqapp/form/general.html?form=f01",
                shadowOf(page.controlView).getLastLoadedUrl());

        // the page answers the check as general.html does: the form comes back as new, then goes to a handler
        Object bridge = shadowOf(page.controlView).getJavascriptInterface("FEControl");
        ((cn.telvobex.feep.cordova.callbacks.CordovaPresenter.JavascriptBridge) bridge)
                .postControlInfo("{\"type\":\"new\",\"formKeyId\":\"f01-1\"}");
        LoginSteps.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        FormSendToDisposeActivity dispose = Robolectric.buildActivity(FormSendToDisposeActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        android.widget.ListView persons = dispose.findViewById(R.id.form_deliver_choice_person_listview);
        LoginSteps.await(() -> persons.getAdapter().getCount() > 1);
        persons.performItemClick(null, 3, 0);
        dispose.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(dispose::isFinishing);
        assertTrue(server.store().listRows("u004", 0).stream().anyMatch(row -> "通用审批".equals(row.get("title"))));
    }
}
