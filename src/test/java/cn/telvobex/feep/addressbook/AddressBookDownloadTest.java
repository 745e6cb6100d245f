/*
 * Robolectric tests of the address book download that follows login, run against the test server.
 * A first download fills the contacts tables and the data managers. A repeat with no change leaves
 * the stored copy alone. A second user's login replaces the groups. A failed download keeps the
 * previous data, or leaves none if no download ever succeeded. The cases are told apart by the
 * session's address book state value and by counts read from the database.
 */
package cn.telvobex.feep.addressbook;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.addressbook.processor.AddressBookDownloadServices;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.addressbook.repository.ContactRepository;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.dbmodul.table.ContactsVerionsTable;
import cn.telvobex.feep.dbmodul.utils.ContactsTableUtils;
import cn.telvobex.feep.server.FeepServer;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressBookDownloadTest {
    private FeepServer server;

    @Before
    public void setUp() {
        // Each test gets its own server; stopping it partway through a test is how the failing
        // downloads are produced.
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginDownloadsTheAddressBookIntoTheDatabase() {
        AddressBookSteps.loginAndDownload(server, "zhangwei", "123456");

        // After a full download the state is 2, and the tables must hold the server's 7
        // departments and 9 distinct contacts.
        assertEquals(2, UserSession.getInstance().getAddressBookState());
        assertEquals(7, ContactsTableUtils.getCountDept());
        assertEquals(9, ContactsTableUtils.getCountDistinctAddress());
        // A single version row records the versions, the user, the server URL and the counts, the
        // counts stored as strings.
        List<ContactsVerionsTable> versions = SQLite.select().from(ContactsVerionsTable.class).queryList();
        assertEquals(1, versions.size());
        assertEquals("20240301", versions.get(0).allVersion);
        assertEquals("1", versions.get(0).personsVersion);
        assertEquals("u001", versions.get(0).userId);
        assertEquals(server.baseUrl(), versions.get(0).serviceUrl);
        assertEquals("7", versions.get(0).departmentNums);
        assertEquals("9", versions.get(0).personNums);
        AddressBookDataManager data = AddressBookDataManager.getInstance();
        assertEquals("办公室", data.getUserDepartment("u001").name);
        assertEquals("泰沃博集团", data.getRootDepartment().name);
        assertEquals("泰沃博科技有限公司", data.getCompanies().get(0).name);
        assertEquals("杨磊", ContactRepository.getInstance().findContact("u007").name);
        // toBlocking().single() waits for the observable's one list, so the size is ready to
        // assert.
        assertEquals(2, data.getFrequentContacts().toBlocking().single().size());
    }

    @Test
    public void anUpToDateAddressBookIsNotDownloadedAgain() {
        AddressBookSteps.loginAndDownload(server, "zhangwei", "123456");
        // Starting the service again by intent and then running it repeats the download check for
        // the same user.
        UserSession.getContext().startService(new Intent(UserSession.getContext(), AddressBookDownloadServices.class));
        AddressBookSteps.runDownloadService();

        // Here the state ends at 1, the server still holds one address book attachment for the
        // user, and the contact count is unchanged.
        assertEquals(1, UserSession.getInstance().getAddressBookState());
        assertEquals(1, server.store().attachments("addressbook-u001").size());
        assertEquals(9, ContactsTableUtils.getCountDistinctAddress());
    }

    @Test
    public void anotherUsersLoginReplacesTheAddressBookWithTheirOwnGroups() {
        AddressBookSteps.loginAndDownload(server, "zhangwei", "123456");
        // The second login runs its own download, so the attention and frequent lists come from
        // the second user's groups.
        AddressBookSteps.loginAndDownload(server, "lina", "123456");

        assertEquals(2, UserSession.getInstance().getAddressBookState());
        AddressBookDataManager data = AddressBookDataManager.getInstance();
        assertEquals("张伟", data.getAttentionContacts().toBlocking().single().get(0).name);
        assertEquals("张伟", data.getFrequentContacts().toBlocking().single().get(0).name);
        // Only one frequent contact remains, where the first user had two.
        assertEquals(1, data.getFrequentContacts().toBlocking().single().size());
    }

    @Test
    public void aFailedDownloadKeepsThePreviousAddressBook() {
        AddressBookSteps.loginAndDownload(server, "zhangwei", "123456");
        // With the server stopped, the download started below cannot reach it.
        server.stop();
        UserSession.getContext().startService(new Intent(UserSession.getContext(), AddressBookDownloadServices.class));
        AddressBookSteps.runDownloadService();

        // The failure leaves state 3, and the 9 contacts from the earlier download are still
        // there.
        assertEquals(3, UserSession.getInstance().getAddressBookState());
        assertEquals(9, ContactsTableUtils.getCountDistinctAddress());
    }

    @Test
    public void aFailedFirstDownloadLeavesNoAddressBook() {
        LoginSteps.login(server, "zhangwei", "123456");
        server.stop();
        // The download runs only through runDeferredDownload, after the server is gone, so no
        // address book was ever stored.
        AddressBookSteps.runDeferredDownload();

        assertEquals(4, UserSession.getInstance().getAddressBookState());
        // No departments at all shows that nothing partial was kept.
        assertEquals(0, ContactsTableUtils.getCountDept());
    }
}
