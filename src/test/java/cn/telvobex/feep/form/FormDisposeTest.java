package cn.telvobex.feep.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** F3/F4/F5: u001 handles the to-do c1002 (opinion, path, handler), sends it back, or adds signers. */
@RunWith(RobolectricTestRunner.class)
public class FormDisposeTest {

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

    /** The opinion page as the to-do detail opens it. */
    private FormInputIdeaActivity idea(FEEnum.FormRequestType type, String opinion) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormInputIdeaActivity.class)
                .putExtra("collaborationID", "c1002").putExtra("requestTypeValue", type.getValue());
        FormInputIdeaActivity idea = Robolectric.buildActivity(FormInputIdeaActivity.class, intent).setup().get();
        ((EditText) idea.findViewById(R.id.content_voice_input_edit)).setText(opinion);
        idea.findViewById(R.id.submit).performClick();
        return idea;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private boolean hasToDo(String userId) {
        List<Map<String, String>> rows = server.store().listRows(userId, 0);
        return rows.stream().anyMatch(row -> "c1002".equals(row.get("id")));
    }

    @Test
    public void sendOnToAChosenPerson() {
        FormSendToDisposeActivity dispose = next(idea(FEEnum.FormRequestType.FormRequestTypeSendDo, "同意"),
                FormSendToDisposeActivity.class);
        ListView persons = dispose.findViewById(R.id.form_deliver_choice_person_listview);
        LoginSteps.await(() -> persons.getAdapter().getCount() > 1);
        assertEquals("提交部门审批", ((android.widget.TextView) dispose.findViewById(R.id.node_dispose_text)).getText().toString());

        persons.performItemClick(null, 1, 0);
        dispose.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(dispose::isFinishing);
        assertTrue(hasToDo("u002"));
        assertFalse(hasToDo("u001"));
    }

    @Test
    public void returnGoesBackToTheSender() {
        FormSendToDisposeActivity dispose = next(idea(FEEnum.FormRequestType.FormRequestTypeReturn, "请补充数量"),
                FormSendToDisposeActivity.class);
        ListView persons = dispose.findViewById(R.id.form_deliver_choice_person_listview);
        LoginSteps.await(() -> persons.getAdapter().getCount() > 0);
        dispose.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(dispose::isFinishing);
        assertTrue(hasToDo("u002"));
    }

    @Test
    public void addSignersAfterChoosingThem() {
        FormInputIdeaActivity idea = idea(FEEnum.FormRequestType.FormRequestTypeAdditional, "请会签");
        FormAddsignActivity addsign = next(idea, FormAddsignActivity.class);
        addsign.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("请选择加签人员", ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_hint)).getText().toString());

        addsign.findViewById(R.id.tvAddPerson).performClick();
        FormPersonChooseActivity choose = next(addsign, FormPersonChooseActivity.class);
        ListView people = choose.findViewById(R.id.listView);
        LoginSteps.await(() -> people.getAdapter().getCount() == 9);
        people.getAdapter().getView(3, null, people).findViewById(R.id.form_list_item_checkbox).performClick();
        choose.findViewById(R.id.toolbar_right_text).performClick();
        shadowOf(addsign).receiveResult(shadowOf(addsign).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);

        addsign.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(idea::isFinishing);
        assertTrue(hasToDo("u004"));
    }
}
