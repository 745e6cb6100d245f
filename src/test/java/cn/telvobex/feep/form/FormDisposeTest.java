/*
 * Drives the to-do disposal screens under Robolectric, using a FeepServer started for each test
 * and a login made before it, and checks the outcome in the server's store rather than on screen.
 * Each test reaches the same to-do through firstToDo, which opens the approval module from the
 * work tab and clicks the first to-do row. idea presses a detail button, types an opinion and
 * submits. next builds whatever activity the previous screen started. The server and main activity
 * are fields set up before each test, and the server is stopped after it.
 */
package cn.telvobex.feep.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.commonality.ApprovalCollaborationListActivity;
import cn.telvobex.feep.commonality.adapter.TabPagerAdapter;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** u001 handles the to-do c1002 (opinion, path, handler), sends it back, or adds a signer with a handwritten opinion. */
@RunWith(RobolectricTestRunner.class)
public class FormDisposeTest {

    /**
     * Its store is read directly to learn which user ids hold the to-do after a send.
     */
    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void login() {
        // The server has to exist before the login, because the login is made against it.
        server = FeepServer.start();
        main = LoginSteps.login(server, "zhangwei", "123456");
    }

    @After
    public void stop() {
        // Each test starts its own server, so stopping it here keeps tests from sharing one.
        server.stop();
    }

    /** The opinion page that the to-do detail's button (办理, 退回) opens. */
    private FormInputIdeaActivity idea(int button, String opinion) {
        // Every call starts from the first to-do, so only the button id and the opinion differ
        // between callers.
        ParticularActivity detail = firstToDo(main);
        detail.findViewById(button).performClick();
        FormInputIdeaActivity idea = AddressBookSteps.next(detail, FormInputIdeaActivity.class);
        ((EditText) idea.findViewById(R.id.content_voice_input_edit)).setText(opinion);
        // Submitting starts the next screen, so the opinion page is returned for next to read its
        // started intent.
        idea.findViewById(R.id.submit).performClick();
        return idea;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the started queue, so a second call on the
        // same activity reads the intent started after it.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private boolean hasToDo(String userId) {
        // The to-do counts as held when the rows listed for userId (with 0) include one whose id
        // is c1002.
        List<Map<String, String>> rows = server.store().listRows(userId, 0);
        return rows.stream().anyMatch(row -> "c1002".equals(row.get("id")));
    }

    @Test
    public void sendOnToAChosenPerson() {
        // tvButton1 with an opinion leads to the dispose screen, whose person list comes from the
        // server.
        FormSendToDisposeActivity dispose = next(idea(R.id.tvButton1, "同意"), FormSendToDisposeActivity.class);
        ListView persons = dispose.findViewById(R.id.form_deliver_choice_person_listview);
        // At least two entries must be loaded, because the tap below picks position 1.
        LoginSteps.await(() -> persons.getAdapter().getCount() > 1);
        assertEquals("提交部门审批", ((android.widget.TextView) dispose.findViewById(R.id.node_dispose_text)).getText().toString());

        // Picking position 1 and confirming moves the to-do, so the asserts expect it at u002 and
        // no longer at u001.
        persons.performItemClick(null, 1, 0);
        dispose.findViewById(R.id.toolbar_right_text).performClick();
        // The store is read only once the dispose screen is finishing.
        LoginSteps.await(dispose::isFinishing);
        assertTrue(hasToDo("u002"));
        assertFalse(hasToDo("u001"));
    }

    @Test
    public void returnGoesBackToTheSender() {
        // tvButton2 sends the to-do back; no person is picked before confirming, and the to-do is
        // expected at u002.
        FormSendToDisposeActivity dispose = next(idea(R.id.tvButton2, "请补充数量"), FormSendToDisposeActivity.class);
        ListView persons = dispose.findViewById(R.id.form_deliver_choice_person_listview);
        // The list must hold at least one row before confirming.
        LoginSteps.await(() -> persons.getAdapter().getCount() > 0);
        dispose.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(dispose::isFinishing);
        assertTrue(hasToDo("u002"));
    }

    @Test
    public void handwrittenOpinionKeepsItsImage() {
        ParticularActivity detail = firstToDo(main);
        // tvButton3 leads to an opinion page that offers the handwriting checkbox.
        detail.findViewById(R.id.tvButton3).performClick();
        FormInputIdeaActivity idea = AddressBookSteps.next(detail, FormInputIdeaActivity.class);
        assertTrue(idea.findViewById(R.id.form_idea_isWrittingCheckBox).isShown());
        idea.findViewById(R.id.form_idea_isWrittingCheckBox).performClick();
        // Idling runs what the checkbox tap posted, so feWritingCombo has its first child before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View slate = ((ViewGroup) idea.findViewById(R.id.feWritingCombo)).getChildAt(0);
        // A down at (20,20), then a move to (120,80) ten ms later, draws one stroke for the submit
        // to save as an image.
        slate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        slate.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        idea.findViewById(R.id.submit).performClick();
        // This submit opens the add-signer screen, not a dispose screen.
        FormAddsignActivity addsign = AddressBookSteps.next(idea, FormAddsignActivity.class);
        // Confirming before a signer is chosen is refused with a toast, and the screen stays open
        // for the choice.
        addsign.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("请选择加签人员", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_hint)).getText().toString());

        addsign.findViewById(R.id.tvAddPerson).performClick();
        FormPersonChooseActivity choose = next(addsign, FormPersonChooseActivity.class);
        ListView people = choose.findViewById(R.id.listView);
        // Nine people must be listed; the checkbox in the row at position 3 picks the signer.
        LoginSteps.await(() -> people.getAdapter().getCount() == 9);
        // The row view comes from the adapter's getView for position 3, so the list needs no
        // layout for the tap.
        people.getAdapter().getView(3, null, people).findViewById(R.id.form_list_item_checkbox).performClick();
        choose.findViewById(R.id.toolbar_right_text).performClick();
        // The picker's result code and intent are handed to addsign by hand, because Robolectric
        // does not pass results between activities on its own.
        shadowOf(addsign).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        addsign.findViewById(R.id.toolbar_right_text).performClick();
        LoginSteps.await(idea::isFinishing);
        // The image saved by the submit is read from handwrittenFiles under the session cache
        // path; list()[0] takes the first file listed there.
        String image = new File(UserSession.getInstance().getCachePath(), "handwrittenFiles").list()[0];

        // 刘洋, the added signer, sees 张伟's opinion as the stored image
        ParticularActivity signer = firstToDo(LoginSteps.login(server, "liuyang", "123456"));
        // The second login's first to-do must show the handwriting image view as visible.
        LoginSteps.await(() -> signer.findViewById(R.id.ivHandWritting) != null
                && signer.findViewById(R.id.ivHandWritting).getVisibility() == View.VISIBLE);
        // The attachment is looked up by the file name without .png, and its stored name must
        // equal the cache file's name.
        Store.Attachment stored = server.store().attachments(image.replace(".png", "")).get(0);
        assertEquals(image, stored.name);
        // Bytes 1 to 3 of a PNG file read PNG in ASCII after the leading signature byte, so the
        // stored bytes are still a PNG image.
        assertEquals("PNG", new String(stored.bytes(), 1, 3, StandardCharsets.US_ASCII));
    }

    /** 审批 in the work tab, then the detail of the first row of the to-do list. */
    private static ParticularActivity firstToDo(FEMainActivity main) {
        // Module index 0 of the work tab opens the approval list.
        ApprovalCollaborationListActivity approval = WorkTabSteps.openModule(main, 0, ApprovalCollaborationListActivity.class);
        ViewPager pager = approval.findViewById(R.id.viewPager);
        // An exact 720 by 1200 measure and layout lets the pager build its first page, so the
        // fragment has a view to search.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1200);
        RecyclerView todo = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        LoginSteps.await(() -> todo.getAdapter().getItemCount() > 0);
        // The first row is clicked once the to-do tab's adapter has any item.
        AddressBookSteps.holder(todo, 0).itemView.performClick();
        ParticularActivity detail = AddressBookSteps.next(approval, ParticularActivity.class);
        TextView title = detail.findViewById(R.id.tvHeadTitle);
        // A non-empty title shows the detail has loaded before any button is pressed.
        LoginSteps.await(() -> title.getText().length() > 0);
        return detail;
    }
}
