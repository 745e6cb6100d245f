/*
 * Robolectric tests of the contact detail screen and of the followed and frequent contact lists.
 * Each test logs in, runs the download, opens AddressBookDetailActivity with an EXTRA_USER_ID
 * extra and waits for its name to appear. State changes are read back through
 * AddressBookDataManager, whose results are blocked on with toBlocking().single(); running the
 * download service a second time shows that a follow is still there in the data downloaded again.
 * The failure paths stop the server or pass an id with no contact, then check the toast text, the
 * unchanged label, or that the screen finishes.
 */
package cn.telvobex.feep.addressbook;

import static cn.telvobex.feep.addressbook.AddressBookSteps.next;
import static cn.telvobex.feep.addressbook.AddressBookSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {
    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void setUp() {
        server = FeepServer.start();
        main = AddressBookSteps.loginAndDownload(server, "zhangwei", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a contact's detail the way the contact lists do. */
    private AddressBookDetailActivity openDetail(String userId) {
        // startActivity on the main screen is only recorded; next builds the detail screen from
        // that recorded intent.
        main.startActivity(new Intent(main, AddressBookDetailActivity.class).putExtra("EXTRA_USER_ID", userId));
        AddressBookDetailActivity detail = next(main, AddressBookDetailActivity.class);
        // The detail fills in after start, so the name field is used as the sign that loading has
        // finished.
        LoginSteps.await(() -> text(detail, R.id.tvName).length() > 0);
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MineAttentionActivity openFollowed() {
        main.startActivity(new Intent(main, MineAttentionActivity.class));
        MineAttentionActivity followed = next(main, MineAttentionActivity.class);
        LoginSteps.await(() -> true);
        return followed;
    }

    @Test
    public void followedContactsAfterFollowingOne() {
        RecyclerView before = openFollowed().findViewById(R.id.recyclerView);
        // A fresh login starts with no followed contacts.
        assertEquals(0, before.getAdapter().getItemCount());

        AddressBookDetailActivity detail = openDetail("u003");
        assertEquals("关注", text(detail, R.id.tvFavorite));
        detail.findViewById(R.id.tvFavorite).performClick();
        // The label changes only once the follow has gone through, so the test waits for it
        // instead of asserting right away.
        LoginSteps.await(() -> text(detail, R.id.tvFavorite).equals("取消关注"));

        RecyclerView followed = openFollowed().findViewById(R.id.recyclerView);
        // A newly built followed screen loads its rows after start, hence the wait for exactly
        // one.
        LoginSteps.await(() -> followed.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("王芳 会计"), rows(followed));

        // 服务端已保存：重新下载的通讯录中仍有这条关注
        UserSession.getContext().startService(new Intent(UserSession.getContext(),
                cn.telvobex.feep.addressbook.processor.AddressBookDownloadServices.class));
        // Runs the download that was just asked for, with the same steps as the setup; state 2 and
        // the followed contact are checked in the newly downloaded data.
        AddressBookSteps.runDownloadService();
        assertEquals(2, UserSession.getInstance().getAddressBookState());
        assertEquals("王芳", AddressBookDataManager.getInstance().getAttentionContacts().toBlocking().single().get(0).name);

        // Unfollowing from the still-open detail screen flips the label back and empties the
        // followed list.
        detail.findViewById(R.id.tvFavorite).performClick();
        LoginSteps.await(() -> text(detail, R.id.tvFavorite).equals("关注"));
        assertEquals(Collections.emptyList(), AddressBookDataManager.getInstance().getAttentionContacts().toBlocking().single());
    }

    @Test
    public void contactDetailAndItsActions() {
        AddressBookDetailActivity detail = openDetail("u004");
        assertEquals("刘洋", text(detail, R.id.tvName));
        assertEquals("13800000004", text(detail, R.id.tvPhone));
        // The contact fields are shown with Chinese label prefixes, while tvPhone shows the bare
        // mobile number.
        assertEquals("手机：13800000004", text(detail, R.id.tvMobile));
        assertEquals("办公电话：0571-86000004", text(detail, R.id.tvOffice));
        assertEquals("邮箱：liuyang@telvobex.cn", text(detail, R.id.tvEmail));
        assertEquals("部门：技术部", text(detail, R.id.tvDepartment));
        assertEquals("职位：工程师", text(detail, R.id.tvPosition));

        detail.findViewById(R.id.tvMail).performClick();
        // Each action is checked right after its click, so getNextStartedActivity returns the
        // intent that click started.
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:liuyang@telvobex.cn", mail.getDataString());

        detail.findViewById(R.id.tvShare).performClick();
        // Share goes through a wrapping intent, so the actual share intent is read from
        // EXTRA_INTENT. Its text has the name, department, position, mobile and email on separate
        // lines, without the office number.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("刘洋\n部门：技术部\n职位：工程师\n手机：13800000004\n邮箱：liuyang@telvobex.cn",
                share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.ivEdit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // Edit builds an ACTION_INSERT intent filled with the contact's name and mobile number
        // through the ContactsContract insert extras.
        assertEquals(Intent.ACTION_INSERT, edit.getAction());
        assertEquals("刘洋", edit.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800000004", edit.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        detail.findViewById(R.id.tvOffice).performClick();
        // Tapping the office line opens a dialog listing two numbers; item 1 dials the office
        // number.
        ListView numbers = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        assertEquals(2, numbers.getAdapter().getCount());
        numbers.performItemClick(null, 1, 1);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86000004", dial.getDataString());

        detail.findViewById(R.id.ivBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deleteRemovesTheContactFromTheFrequentContacts() {
        AddressBookDetailActivity detail = openDetail("u004");
        // The delete icon is shown for this contact, which is in the frequent list after the
        // download.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivDelete).getVisibility());

        detail.findViewById(R.id.ivDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定将刘洋从常用联系人中删除吗？", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
        confirm.findViewById(R.id.tvConfirm).performClick();
        // The icon is hidden only after the deletion has been confirmed and carried out, so the
        // test waits for it before checking the list.
        LoginSteps.await(() -> detail.findViewById(R.id.ivDelete).getVisibility() == View.GONE);

        // One frequent contact is left after removing this one.
        assertEquals(1, AddressBookDataManager.getInstance().getFrequentContacts().toBlocking().single().size());
        assertEquals("王芳", AddressBookDataManager.getInstance().getFrequentContacts().toBlocking().single().get(0).name);
    }

    @Test
    public void anUnknownContactIsReportedAndClosed() {
        // u404 has no contact in the downloaded data, so the screen shows a toast and finishes by
        // itself.
        main.startActivity(new Intent(main, AddressBookDetailActivity.class).putExtra("EXTRA_USER_ID", "u404"));
        AddressBookDetailActivity detail = next(main, AddressBookDetailActivity.class);
        LoginSteps.await(detail::isFinishing);
        assertEquals("没有找到该联系人", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString());
    }

    @Test
    public void aFollowTheServerRefusesIsReported() {
        AddressBookDetailActivity detail = openDetail("u005");
        // The server is stopped after the detail has loaded, so only the follow request fails; the
        // label stays at the follow text.
        server.stop();
        detail.findViewById(R.id.tvFavorite).performClick();
        LoginSteps.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作失败，请稍后重试", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString());
        assertEquals("关注", text(detail, R.id.tvFavorite));
    }

    @Test
    public void aFollowTappedOnAContactNotLoadedIsIgnored() {
        // The follow is tapped before any contact has loaded; the test passes if nothing throws
        // and the screen still finishes.
        main.startActivity(new Intent(main, AddressBookDetailActivity.class).putExtra("EXTRA_USER_ID", "u404"));
        AddressBookDetailActivity detail = next(main, AddressBookDetailActivity.class);
        detail.findViewById(R.id.tvFavorite).performClick();
        LoginSteps.await(detail::isFinishing);
    }
}
