/*
 * Robolectric tests of the address book picker. Each test starts a FeepServer, logs in, runs the
 * address book download, then opens AddressBookActivity through ChoicePickerBuilder and works its
 * list by binding rows straight through the adapter. Selections go in and come out through
 * DataKeeper under key 3001, the key handed to the builder with dataKeep. tearDown clears that key
 * and stops the server, so a selection kept by one test is not already there when the next test
 * opens a picker. The tests cover single and multiple choice, the preview of chosen contacts and
 * its state after recreation, department and position filters, leaving out the signed-in user, and
 * the search screen.
 */
package cn.telvobex.feep.addressbook;

import static cn.telvobex.feep.addressbook.AddressBookSteps.holder;
import static cn.telvobex.feep.addressbook.AddressBookSteps.next;
import static cn.telvobex.feep.addressbook.AddressBookSteps.row;
import static cn.telvobex.feep.addressbook.AddressBookSteps.rows;
import static cn.telvobex.feep.addressbook.AddressBookSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.addressbook.repository.ContactRepository;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressBookPickerTest {
    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void setUp() {
        server = FeepServer.start();
        // loginAndDownload only returns once the download service has set a non-zero address book
        // state, so the repository holds the contacts before any picker is opened.
        main = AddressBookSteps.loginAndDownload(server, "zhangwei", "123456");
    }

    @After
    public void tearDown() {
        // DataKeeper is reached through getInstance in every test, so a selection kept under 3001
        // would otherwise still be there when the next test opens its picker.
        DataKeeper.getInstance().removeKeepData(3001);
        server.stop();
    }

    /** Opens the picker the way the mail and schedule screens do. */
    private AddressBookActivity openPicker(ChoicePickerBuilder builder) {
        // start only records the intent with Robolectric; next builds the activity from that
        // recorded intent and runs it up to resumed.
        builder.start();
        AddressBookActivity picker = next(main, AddressBookActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The list fills after the activity is up, so count assertions made without this wait
        // could see an empty adapter.
        LoginSteps.await(() -> list.getAdapter().getItemCount() > 0);
        return picker;
    }

    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Matches on contains and clicks the first row whose joined text holds the name. Each call
     * binds a fresh holder, so the click reaches whatever click handling onBindViewHolder
     * attaches. A name that is not listed fails the test instead of being passed over silently.
     */
    private static void tap(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holder(list, i);
            if (text(holder.itemView).contains(name)) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Keeps the kept contacts' order, so the assertions check order as well as membership.
     */
    private static List<String> names(List<ContactItem> contacts) {
        List<String> names = new ArrayList<>();
        for (ContactItem contact : contacts) {
            names.add(contact.name);
        }
        return names;
    }

    @Test
    public void pickerReturnsOneChosenContact() {
        // The same 3001 is given as request code and keep key, and it is that key that is read
        // back after confirming.
        AddressBookActivity picker = openPicker(new ChoicePickerBuilder(main).requestCode(3001).dataKeep(3001)
                .selectMode().addressTitle("选择收件人"));
        RecyclerView list = list(picker);
        assertEquals("选择收件人", ((TextView) picker.findViewById(R.id.toolbar_title)).getText().toString());
        // Nine rows with the signed-in user included; the excludeSelf test below sees eight for
        // the same data.
        assertEquals(9, list.getAdapter().getItemCount());
        // A row's text joins its visible TextViews with spaces: index letter, name, position.
        assertEquals("C 陈静 出纳", row(list, 0));

        tap(list, "王芳");
        assertEquals("已选择：1人", ((TextView) picker.findViewById(R.id.tvSelectResult)).getText().toString());
        picker.findViewById(R.id.btnConfirm).performClick();

        // 2048 is the result code this picker is expected to set on confirm. The kept list then
        // holds only the one contact tapped.
        assertEquals(2048, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("王芳"), names(DataKeeper.getInstance().getKeepDatas(3001)));
    }

    @Test
    public void pickerKeepsTheCallersSelectionAndReturnsSeveral() {
        // Seeds the keep key with contact u003 before opening, so the picker starts with one
        // contact already chosen and the counter reads 1.
        DataKeeper.getInstance().keepDatas(3001, new ArrayList<>(ContactRepository.getInstance().findContacts(Arrays.asList("u003"))));
        AddressBookActivity picker = openPicker(new ChoicePickerBuilder(main).requestCode(3001).dataKeep(3001).selectMode());
        RecyclerView list = list(picker);
        assertEquals("已选择：1人", ((TextView) picker.findViewById(R.id.tvSelectResult)).getText().toString());

        // Taps toggle. The seeded one plus these five taps gives 1, 2, 3, 4, then back to 3 when
        // the repeated name is tapped a second time, then 4.
        tap(list, "刘洋");
        tap(list, "黄强");
        tap(list, "杨磊");
        tap(list, "黄强");
        tap(list, "周敏");
        assertEquals("已选择：4人", ((TextView) picker.findViewById(R.id.tvSelectResult)).getText().toString());

        // 预览已选的人，去掉其中一个
        picker.findViewById(R.id.tvSelectResult).performClick();
        // The preview is a fragment tagged "preview" that is not there right after the click, so
        // it is waited for before its list is read.
        LoginSteps.await(() -> picker.getSupportFragmentManager().findFragmentByTag("preview") != null);
        RecyclerView preview = picker.getSupportFragmentManager().findFragmentByTag("preview").getView().findViewById(R.id.recyclerView);
        // The preview lists contacts in the order they were chosen: the seeded contact first, then
        // the taps, with the deselected one gone.
        assertEquals(Arrays.asList("王芳", "刘洋", "杨磊", "周敏"), rows(preview));
        // Removing the third preview row drops the count from 4 to 3 and leaves that contact out
        // of the returned list.
        holder(preview, 2).itemView.findViewById(R.id.ivDeleteIcon).performClick();
        assertEquals("已选择：3人", ((TextView) picker.findViewById(R.id.tvSelectResult)).getText().toString());
        picker.findViewById(R.id.btnConfirm).performClick();

        assertEquals(2048, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("王芳", "刘洋", "周敏"), names(DataKeeper.getInstance().getKeepDatas(3001)));
    }

    @Test
    public void previewIsClosedWhenThePickerIsRecreatedAndOpensAgain() {
        DataKeeper.getInstance().keepDatas(3001, new ArrayList<>(ContactRepository.getInstance().findContacts(Arrays.asList("u003"))));
        new ChoicePickerBuilder(main).requestCode(3001).dataKeep(3001).selectMode().start();
        // The picker is built through a kept ActivityController rather than next, because the test
        // needs recreate on the same controller later.
        ActivityController<AddressBookActivity> picker =
                Robolectric.buildActivity(AddressBookActivity.class, LoginSteps.awaitNextStarted(main)).setup();
        LoginSteps.await(() -> list(picker.get()).getAdapter().getItemCount() > 0);
        tap(list(picker.get()), "刘洋");
        picker.get().findViewById(R.id.tvSelectResult).performClick();
        LoginSteps.await(() -> picker.get().getSupportFragmentManager().findFragmentByTag("preview") != null);

        // After recreation the preview fragment is not found. The selection is still there,
        // though: reopening the preview lists the seeded contact and the one tap.
        picker.recreate();
        assertNull(picker.get().getSupportFragmentManager().findFragmentByTag("preview"));
        picker.get().findViewById(R.id.tvSelectResult).performClick();
        LoginSteps.await(() -> picker.get().getSupportFragmentManager().findFragmentByTag("preview") != null);
        RecyclerView preview = picker.get().getSupportFragmentManager().findFragmentByTag("preview").getView().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("王芳", "刘洋"), rows(preview));
    }

    @Test
    public void pickerFiltersByDepartmentAndPosition() {
        // No request code here; only the keep key is set.
        AddressBookActivity picker = openPicker(new ChoicePickerBuilder(main).selectMode().dataKeep(3001));
        RecyclerView list = list(picker);

        // The department filter shows its choices in R.id.listView. Position 3 is clicked with a
        // null view, which leaves five contacts, writes the department into tvDepartment and hides
        // the filter panel.
        picker.findViewById(R.id.tvDepartment).performClick();
        ListView departments = picker.findViewById(R.id.listView);
        assertEquals("泰沃博科技有限公司", text(departments.getAdapter().getView(0, null, departments)));
        departments.performItemClick(null, 3, 3);
        LoginSteps.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("技术部", ((TextView) picker.findViewById(R.id.tvDepartment)).getText().toString());
        assertEquals(View.GONE, picker.findViewById(R.id.filterPanel).getVisibility());

        picker.findViewById(R.id.tvPosition).performClick();
        ListView positions = picker.findViewById(R.id.listView);
        assertEquals("全部岗位", text(positions.getAdapter().getView(0, null, positions)));
        // Positions are found by their text rather than a fixed index; row 0 is the all-positions
        // entry.
        for (int i = 0; i < positions.getAdapter().getCount(); i++) {
            if ("工程师".equals(text(positions.getAdapter().getView(i, null, positions)))) {
                positions.performItemClick(null, i, i);
            }
        }
        // Combined with the department filter already set, this leaves three rows.
        LoginSteps.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("L 刘洋 工程师", "Y 杨磊 工程师", "Z 周敏 工程师"), rows(list));

        // The toolbar's right text selects every listed row, so the count is 3, the filtered rows,
        // not all nine contacts.
        picker.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("已选择：3人", ((TextView) picker.findViewById(R.id.tvSelectResult)).getText().toString());
    }

    @Test
    public void pickerLeavesOutTheUserWhenAskedTo() {
        // excludeSelf leaves out the signed-in user, giving 8 rows instead of 9.
        AddressBookActivity picker = openPicker(new ChoicePickerBuilder(main).selectMode().excludeSelf());
        assertEquals(8, list(picker).getAdapter().getItemCount());
        assertFalse(rows(list(picker)).toString().contains("张伟"));
    }

    @Test
    public void searchFindsAMatchingNameAndNotAnother() {
        // companyOnly is used without selectMode; tapping the search layout starts
        // ContactSearchActivity, which next builds.
        AddressBookActivity picker = openPicker(new ChoicePickerBuilder(main).companyOnly());
        picker.findViewById(R.id.layoutSearch).performClick();
        ContactSearchActivity search = next(picker, ContactSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        EditText input = search.findViewById(R.id.etSearch);

        input.setText("王芳");
        // Moves the main looper clock on by 500 ms so that delayed work posted by the text change
        // can run before the results are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LoginSteps.await(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("王芳 财务部 - 会计"), rows(results));

        // A Latin-letter query still matches exactly one contact whose name is shown in Chinese.
        input.setText("liu");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The list still holds the previous match at this point, so waiting for a non-zero count
        // would prove nothing; the wait compares the rows themselves.
        LoginSteps.await(() -> rows(results).equals(Arrays.asList("刘洋 技术部 - 工程师")));

        input.setText("孙悟空");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LoginSteps.await(() -> results.getAdapter().getItemCount() == 0);
        // An empty result shows ivEmptyView.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ivEmptyView).getVisibility());
    }
}
