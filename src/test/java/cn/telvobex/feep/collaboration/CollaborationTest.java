package cn.telvobex.feep.collaboration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.collaboration.activity.AddAttachmentsActivity;
import cn.telvobex.feep.collaboration.activity.NewCollaborationActivity;
import cn.telvobex.feep.collaboration.activity.RecordActivity;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** C6: u001 starts a collaboration to 刘洋 (u004); C3: a recording becomes one of its attachments. */
@RunWith(RobolectricTestRunner.class)
public class CollaborationTest {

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

    @Test
    public void newCollaborationReachesTheReceiver() {
        NewCollaborationActivity activity = Robolectric.buildActivity(NewCollaborationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etTitle)).setText("周例会材料准备");
        ((ViewGroup) activity.findViewById(R.id.workFlowView)).getChildAt(0).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ContactItem liuyang = new ContactItem();
        liuyang.userId = "u004";
        liuyang.name = "刘洋";
        DataKeeper.getInstance().keepDatas(4001, Collections.singletonList(liuyang));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.workFlowView)).getChildCount());

        activity.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(activity::isFinishing);
        assertTrue(server.store().listRows("u004", 0).stream().anyMatch(row -> "周例会材料准备".equals(row.get("title"))));
    }

    @Test
    public void recordingBecomesAnAttachment() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NewCollaborationActivity activity = Robolectric.buildActivity(NewCollaborationActivity.class).setup().get();
        activity.findViewById(R.id.tvAttachment).performClick();
        AddAttachmentsActivity attachments = Robolectric.buildActivity(AddAttachmentsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        attachments.findViewById(R.id.attac_rec).performClick();
        Intent toRecord = shadowOf(attachments).peekNextStartedActivity();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, toRecord).setup().get();
        CheckBox button = record.findViewById(R.id.record_button);
        button.setChecked(true);
        button.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals(20, shadowOf(record).getResultCode());

        shadowOf(attachments).receiveResult(toRecord, 20, new Intent());
        assertEquals(1, ((ListView) attachments.findViewById(R.id.choose_on_att_list)).getAdapter().getCount());
    }
}
