/*
 * Runs the contact import twice through ContactsTableUtils, in the same order both times, and
 * checks that the second run replaces the first instead of adding to it. The departments, the
 * common contacts group and their users are built in memory. Afterwards the test reads them back
 * with DBFlow's SQLite queries.
 */
package cn.telvobex.feep.dbmodul.utils;

import static org.junit.Assert.assertEquals;

import cn.telvobex.feep.dbmodul.table.AddressBookTable;
import cn.telvobex.feep.dbmodul.table.ContactsDeptTable;
import cn.telvobex.feep.dbmodul.table.ContactsPersonnelTable;
import cn.telvobex.feep.dbmodul.table.DepartmentTable;
import cn.telvobex.feep.dbmodul.table.DepartmentTable_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTableUtilsTest {

    /**
     * Links each user to the department both ways: through associateDepartmentTable and by adding
     * it to department.users.
     */
    private static DepartmentTable department(String deptId, String... userIds) {
        DepartmentTable department = new DepartmentTable();
        department.deptId = deptId;
        department.users = new ArrayList<>();
        for (String userId : userIds) {
            AddressBookTable user = new AddressBookTable();
            user.userID = userId;
            user.associateDepartmentTable(department);
            department.users.add(user);
        }
        return department;
    }

    // 与 AddressBookLoader 的保存顺序相同
    private static void importContacts() {
        // d1 holds u1 and u2, and d2 holds u1. The common group below follows u2. One import
        // therefore writes four address rows over two distinct user ids.
        ContactsTableUtils.insertDept(Arrays.asList(department("d1", "u1", "u2"), department("d2", "u1")));
        ContactsTableUtils.insertContactsDept(new ContactsDeptTable());
        ContactsPersonnelTable common = new ContactsPersonnelTable();
        common.type = "common";
        AddressBookTable follow = new AddressBookTable();
        follow.userID = "u2";
        follow.associateDepartmentTable(common);
        common.personnels = new ArrayList<>(Arrays.asList(follow));
        ContactsTableUtils.insertContactsPerson(Arrays.asList(common));
    }

    /**
     * If the second import appended, the counts would double to 4 departments and 8 address rows.
     * The assertions expect 2 and 4.
     */
    @Test
    public void importReplacesPreviousContactsAndKeepsUsersUnderTheirDepartment() {
        importContacts();
        importContacts();

        assertEquals(2, ContactsTableUtils.getCountDept());
        assertEquals(4, ContactsTableUtils.getCountAddress());
        assertEquals(2, ContactsTableUtils.getCountDistinctAddress());
        DepartmentTable d1 = SQLite.select().from(DepartmentTable.class)
                .where(DepartmentTable_Table.deptId.eq("d1")).querySingle();
        // d1 still lists both of its users after the replace, so the re-imported users are linked
        // to the new department row.
        assertEquals(2, d1.getUsers().size());
        List<ContactsPersonnelTable> groups = SQLite.select().from(ContactsPersonnelTable.class).queryList();
        // The follow saved under the common group still resolves to user u2.
        assertEquals("u2", groups.get(0).getFollows().get(0).userID);
    }
}
