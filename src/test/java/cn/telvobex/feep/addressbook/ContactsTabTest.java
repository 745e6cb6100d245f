/*
 * Robolectric tests of the contacts tab on the main screen. setUp logs in and selects the tab at
 * position 1 without running the download, so each test sees the loading state first and then
 * starts the download itself with runDeferredDownload. Rows are read by binding adapter positions,
 * tap clicks a row's inner layoutItemView, and next builds whichever screen that click started.
 * The tests cover the loading, failure and retry states, the organization tree with expanding
 * departments, and the rows that open the picker, the followed list and a contact.
 */
package cn.telvobex.feep.addressbook;

import static cn.telvobex.feep.addressbook.AddressBookSteps.holder;
import static cn.telvobex.feep.addressbook.AddressBookSteps.next;
import static cn.telvobex.feep.addressbook.AddressBookSteps.rows;
import static cn.telvobex.feep.addressbook.AddressBookSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The contacts tab after a login. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void setUp() {
        server = FeepServer.start();
        main = LoginSteps.login(server, "zhangwei", "123456");
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        // Tab bar position 1 is the contacts tab; the click passes a null view.
        tabs.performItemClick(null, 1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String status() {
        return ((TextView) main.findViewById(R.id.tvContactLoading)).getText().toString();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.recyclerView);
    }

    private void tap(String name) {
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = holder(list(), i);
            // Matches on the start of the row text, then clicks the inner layoutItemView rather
            // than the row's root view.
            if (text(row.itemView).startsWith(name)) {
                row.itemView.findViewById(R.id.layoutItemView).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in the tab");
    }

    /**
     * Builds each department or person row through the ListView adapter's getView with no view to
     * reuse, then takes its joined text.
     */
    private static java.util.List<String> names(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list)));
        }
        return names;
    }

    @Test
    public void tabShowsLoadingThenTheDownloadedAddressBook() {
        assertEquals("正在下载通讯录…", status());
        AddressBookSteps.runDeferredDownload();

        // Eight rows: the organization header, the company and my-department rows, all contacts,
        // followed, the frequent header and two frequent contacts.
        LoginSteps.await(() -> list().getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, main.findViewById(R.id.layoutLoading).getVisibility());
        assertEquals(Arrays.asList("组织架构", "泰沃博集团 组织架构", "办公室 我的部门", "全部联系人", "我的关注",
                "常用联系人", "王芳 会计", "刘洋 工程师"), rows(list()));
    }

    @Test
    public void aFailedDownloadOffersARetry() {
        // With the server stopped before the download runs, the tab shows the failure text and
        // icon.
        server.stop();
        AddressBookSteps.runDeferredDownload();

        assertEquals("通讯录下载失败，点击重试", status());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivFailed).getVisibility());
        main.findViewById(R.id.layoutLoading).performClick();
        assertEquals("正在下载通讯录…", status());
        // The tap on the loading area only asks for a new download; runDownloadService runs it.
        // The server is still stopped, so it fails again.
        AddressBookSteps.runDownloadService();
        assertEquals("通讯录下载失败，点击重试", status());
    }

    @Test
    public void organizationTreeDepartmentPeopleDetail() {
        AddressBookSteps.runDeferredDownload();
        tap("泰沃博集团");
        OrganizationStructureActivity tree = next(main, OrganizationStructureActivity.class);
        ListView departments = tree.findViewById(R.id.listViewDepartment);
        ListView people = tree.findViewById(R.id.listViewPersons);
        // Five departments at first; clicking position 4 expands it to seven with two subgroups
        // added after it, and fills the people list with that department's two contacts.
        LoginSteps.await(() -> departments.getAdapter().getCount() == 5);
        assertEquals(Arrays.asList("泰沃博集团", "泰沃博科技有限公司", "办公室", "财务部", "技术部"), names(departments));

        departments.performItemClick(null, 4, 4);
        LoginSteps.await(() -> departments.getAdapter().getCount() == 7 && people.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("泰沃博集团", "泰沃博科技有限公司", "办公室", "财务部", "技术部", "研发组", "测试组"), names(departments));
        assertEquals(Arrays.asList("刘洋 工程师", "黄强 部门经理"), names(people));

        // Position 5 is now the first subgroup added by the expansion, and the people list
        // switches to its members.
        departments.performItemClick(null, 5, 5);
        LoginSteps.await(() -> names(people).equals(Arrays.asList("杨磊 工程师", "周敏 工程师")));
        people.performItemClick(null, 1, 1);
        AddressBookDetailActivity detail = next(tree, AddressBookDetailActivity.class);
        LoginSteps.await(() -> ((TextView) detail.findViewById(R.id.tvName)).getText().toString().equals("周敏"));

        // Clicking the expanded department again collapses the list back to five; the tree screen
        // stays open.
        departments.performItemClick(null, 4, 4);
        LoginSteps.await(() -> departments.getAdapter().getCount() == 5);
        assertFalse(tree.isFinishing());
    }

    @Test
    public void tabRowsOpenThePickerTheFollowedListAndAFrequentContact() {
        AddressBookSteps.runDeferredDownload();
        LoginSteps.await(() -> list().getAdapter().getItemCount() == 8);

        tap("全部联系人");
        AddressBookActivity all = next(main, AddressBookActivity.class);
        RecyclerView contacts = all.findViewById(R.id.recyclerView);
        // All contacts lists nine rows, and row 0 opens the detail of u005.
        LoginSteps.await(() -> contacts.getAdapter().getItemCount() == 9);
        holder(contacts, 0).itemView.performClick();
        assertEquals("u005", next(all, AddressBookDetailActivity.class).getIntent().getStringExtra("EXTRA_USER_ID"));

        tap("我的关注");
        // The followed screen is built, then tap still searches the tab's list, where a
        // frequent-contact row opens u004.
        next(main, MineAttentionActivity.class);
        tap("刘洋");
        assertEquals("u004", next(main, AddressBookDetailActivity.class).getIntent().getStringExtra("EXTRA_USER_ID"));
    }
}
