/*
 * Singleton facade over the imported address-book tables. Department lookups convert
 * DepartmentTable rows to Department. Person lookups read AddressBookTable rows: a row with a
 * department key is the person, and rows tied to a ContactsPersonnelTable group are copies that
 * mark membership. subtree walks departments downward, and users turns a list of department ids
 * into one IN query; toContactItems then removes duplicate userIds and keeps the first row.
 * updatePersonnel keeps the group copies in step after the server has changed.
 */
package cn.telvobex.feep.addressbook.repository;

import android.text.TextUtils;

import cn.telvobex.feep.addressbook.model.ContactInfo;
import cn.telvobex.feep.addressbook.model.ContactQueryVO;
import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.model.Position;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.data.model.Contact;
import cn.telvobex.feep.dbmodul.table.AddressBookTable;
import cn.telvobex.feep.dbmodul.table.AddressBookTable_Table;
import cn.telvobex.feep.dbmodul.table.ContactsPersonnelTable;
import cn.telvobex.feep.dbmodul.table.ContactsPersonnelTable_Table;
import cn.telvobex.feep.dbmodul.table.DepartmentTable;
import cn.telvobex.feep.dbmodul.table.DepartmentTable_Table;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 通讯录的本地数据：部门、人员、岗位、常用联系人（分组 "common"）与关注（分组 "tag"），都从导入的通讯录表中查询。
 * 同步方法在工作线程中调用；返回 Observable 的方法在订阅的线程中查询。同一人可在多个部门、分组中，按 userId 去重。
 */
public class AddressBookDataManager {
    public static final String TYPE_COMMON = "common";
    public static final String TYPE_ATTENTION = "tag";
    /**
     * Page length for searchContacts, whose offset counts items, not pages.
     */
    private static final int PAGE_SIZE = 50;
    private static final AddressBookDataManager INSTANCE = new AddressBookDataManager();

    public static AddressBookDataManager getInstance() {
        return INSTANCE;
    }

    // ---- 部门

    /** 根部门（上级为 "0"），未导入时为 null */
    public Department getRootDepartment() {
        // querySingle yields one row even if several have fatherId "0", and null when none does.
        return toDepartment(SQLite.select().from(DepartmentTable.class)
                .where(DepartmentTable_Table.fatherId.eq("0")).querySingle());
    }

    /** 公司：根部门的直属下级（列表可修改） */
    public List<Department> getCompanies() {
        Department root = getRootDepartment();
        return root == null ? new ArrayList<>() : getChildDepartments(root.deptId);
    }

    public Department getDepartmentById(String deptId) {
        return toDepartment(SQLite.select().from(DepartmentTable.class)
                .where(DepartmentTable_Table.deptId.eq(deptId)).querySingle());
    }

    /** id 或名称与关键字相同的部门 */
    public Department getDepartmentByKeyword(String keyword) {
        // Both placeholders take the same keyword, so one string matches either column exactly,
        // not as a substring.
        return toDepartment(SQLite.select().from(DepartmentTable.class)
                .where(new ConditionGroup("(`deptId`=? OR `name`=?)", keyword, keyword)).querySingle());
    }

    public Department getParentDepartment(String deptId) {
        Department department = getDepartmentById(deptId);
        // The root's fatherId is "0", so its parent is null unless some department has the id "0".
        return department == null ? null : getDepartmentById(department.fatherId);
    }

    /** deptId 及其各级上级中 id 为 fatherId 的部门，不在其中时为 null */
    public Department findDepartment(String deptId, String fatherId) {
        // Climbs from deptId through fatherId links until it finds a match or a lookup returns no
        // row. Example: for the chain D→B→A with fatherId A, it returns A after three lookups.
        for (Department d = getDepartmentById(deptId); d != null; d = getDepartmentById(d.fatherId)) {
            if (TextUtils.equals(d.deptId, fatherId)) {
                return d;
            }
        }
        return null;
    }

    /** 直属下级部门（列表可修改） */
    public List<Department> getChildDepartments(String deptId) {
        return toDepartments(SQLite.select().from(DepartmentTable.class)
                .where(DepartmentTable_Table.fatherId.eq(deptId)).queryList());
    }

    /** 名称含关键字的部门 */
    public List<Department> queryDepartments(String keyword) {
        return toDepartments(SQLite.select().from(DepartmentTable.class)
                .where(new ConditionGroup("`name` LIKE ?", "%" + keyword + "%")).queryList());
    }

    /** 用户所在的部门 */
    public Department getUserDepartment(String userId) {
        AddressBookTable user = findUser(userId);
        // The department id comes from the foreign-key container of the person's own row, because
        // findUser skips group copies.
        return user == null ? null : getDepartmentById(user.queenForeignKeyContainer.getStringValue("deptId"));
    }

    // ---- 岗位

    /** 部门（含下级部门）人员的各个岗位（列表可修改） */
    public List<Position> getPositions(String deptId) {
        // LinkedHashMap keeps the first-seen order and one entry per position name. The name
        // serves as both posId and label, and empty names are skipped.
        Map<String, Position> positions = new LinkedHashMap<>();
        for (AddressBookTable user : users(subtree(deptId), null)) {
            if (!TextUtils.isEmpty(user.position) && !positions.containsKey(user.position)) {
                positions.put(user.position, new Position(user.position, user.position));
            }
        }
        return new ArrayList<>(positions.values());
    }

    /** 名称为 keyword 的岗位，没有人员担任时为 null */
    public Position getPosition(String keyword) {
        // There is no inDepartment filter here, so a group copy with that position also counts.
        AddressBookTable user = SQLite.select().from(AddressBookTable.class)
                .where(AddressBookTable_Table.position.eq(keyword)).querySingle();
        return user == null ? null : new Position(user.position, user.position);
    }

    // ---- 人员

    /** 部门及其各级下级部门的人员（没有人员的部门在组织架构中不能展开） */
    public List<AddressBookTable> getDepartmentUsers(String deptId) {
        return users(subtree(deptId), null);
    }

    /** 部门的直属人员，position 不为空时只取该岗位 */
    public List<ContactItem> getContactsByDeptId(String deptId, String position) {
        // singletonList gives exactly one placeholder, so child departments are not included.
        return toContactItems(users(Collections.singletonList(deptId), position));
    }

    /** 部门及其各级下级部门的人员，position 不为空时只取该岗位 */
    public List<ContactItem> findContacts(String deptId, String position) {
        return toContactItems(users(subtree(deptId), position));
    }

    /** 全部人员 */
    public List<ContactItem> queryAllContacts() {
        // inDepartment leaves out group copies, and toContactItems merges people who appear in
        // several departments.
        return toContactItems(SQLite.select().from(AddressBookTable.class).where(inDepartment()).queryList());
    }

    /** 姓名、拼音或简拼含关键字的人员，按拼音排序，从第 offset 个起取一页 */
    public ContactQueryVO searchContacts(String keyword, int offset) {
        String like = "%" + keyword + "%";
        // The same pattern is matched against name, pinyin and py, each as a substring.
        List<ContactItem> all = toContactItems(SQLite.select().from(AddressBookTable.class).where(inDepartment())
                .and(new ConditionGroup("(`name` LIKE ? OR `pinyin` LIKE ? OR `py` LIKE ?)", like, like, like))
                .queryList());
        Collections.sort(all, (a, b) -> a.pinyin.compareToIgnoreCase(b.pinyin));
        ContactQueryVO vo = new ContactQueryVO();
        // Ceiling division: 120 matches give (120 + 49) / 50 = 3 pages, and 0 matches give 0.
        vo.totalPage = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        // Both ends are clamped to the list size. With 120 matches, offset 100 yields items 100 to
        // 119, and an offset past the end yields an empty page.
        vo.contacts = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + PAGE_SIZE, all.size())));
        return vo;
    }

    /** 联系人详情；没有该人员时发出错误 */
    public Observable<ContactInfo> getContactInfo(String userId) {
        // The query runs on subscription; the exception for an unknown userId reaches subscribers
        // through onError.
        return Observable.fromCallable(() -> {
            AddressBookTable user = findUser(userId);
            if (user == null) {
                throw new IllegalArgumentException("no contact " + userId);
            }
            ContactInfo info = new ContactInfo();
            info.userId = user.userID;
            info.name = user.name;
            info.position = user.position;
            info.deptName = user.departmentName;
            info.phone = user.phone;
            info.tel = user.tel;
            info.email = user.email;
            info.address = user.address;
            info.imageHref = user.imageHref;
            // Membership is a count of group copies for this userId, not a flag on the person's
            // row.
            info.attention = isInGroup(TYPE_ATTENTION, userId);
            info.common = isInGroup(TYPE_COMMON, userId);
            return info;
        });
    }

    /** 已关注的人员 */
    public Observable<List<ContactItem>> getAttentionContacts() {
        return Observable.fromCallable(() -> toContactItems(groupUsers(TYPE_ATTENTION)));
    }

    /** 常用联系人 */
    public Observable<List<Contact>> getFrequentContacts() {
        // Group copies are deduplicated first, then each is mapped to the lighter Contact type
        // carrying only id, name, position and picture.
        return Observable.fromCallable(() -> {
            List<Contact> contacts = new ArrayList<>();
            for (ContactItem item : toContactItems(groupUsers(TYPE_COMMON))) {
                Contact contact = new Contact();
                contact.userId = item.userId;
                contact.name = item.name;
                contact.position = item.position;
                contact.imageHref = item.imageHref;
                contacts.add(contact);
            }
            return contacts;
        });
    }

    /**
     * 服务端已保存后，在本地分组（关注或常用联系人）中加入或移除该人员。
     */
    public void updatePersonnel(String type, String userId, boolean add) {
        // Deleting any existing copy first keeps at most one copy per group and user, so a second
        // add replaces the copy instead of duplicating it.
        SQLite.delete(AddressBookTable.class).where(AddressBookTable_Table.queenForeignKeyContactsTable_type.eq(type))
                .and(AddressBookTable_Table.userID.eq(userId)).query();
        AddressBookTable user = findUser(userId);
        ContactsPersonnelTable group = SQLite.select().from(ContactsPersonnelTable.class)
                .where(ContactsPersonnelTable_Table.type.eq(type)).querySingle();
        // If the person or the group row is missing, the user is only removed from the group, even
        // when add is true.
        if (add && user != null && group != null) {
            // Clearing id and the department container turns the loaded department row into a new
            // row attached to the group, so save() adds a copy instead of moving the person.
            user.id = 0;
            user.queenForeignKeyContainer = null;
            user.associateDepartmentTable(group);
            user.save();
        }
    }

    // ---- 查询与转换

    /** 部门中的人员行（分组中的行是它的副本） */
    private static ConditionGroup inDepartment() {
        // Copies made by updatePersonnel have this key cleared, so the condition excludes them.
        return new ConditionGroup("`queenForeignKeyContainer_deptId` IS NOT NULL");
    }

    AddressBookTable findUser(String userId) {
        return SQLite.select().from(AddressBookTable.class).where(AddressBookTable_Table.userID.eq(userId))
                .and(inDepartment()).querySingle();
    }

    private boolean isInGroup(String type, String userId) {
        return SQLite.selectCountOf().from(AddressBookTable.class)
                .where(AddressBookTable_Table.queenForeignKeyContactsTable_type.eq(type))
                .and(AddressBookTable_Table.userID.eq(userId)).count() > 0;
    }

    private List<AddressBookTable> groupUsers(String type) {
        return SQLite.select().from(AddressBookTable.class)
                .where(AddressBookTable_Table.queenForeignKeyContactsTable_type.eq(type)).queryList();
    }

    /** 部门及其各级下级部门的 id */
    private List<String> subtree(String deptId) {
        // Breadth-first walk that uses the growing list as its queue. Example: A has children B
        // and C, and B has child D. At i=0 it adds B and C, at i=1 it adds D, and C and D add
        // nothing, so the result is [A, B, C, D].
        List<String> ids = new ArrayList<>();
        ids.add(deptId);
        for (int i = 0; i < ids.size(); i++) {
            for (Department child : getChildDepartments(ids.get(i))) {
                ids.add(child.deptId);
            }
        }
        return ids;
    }

    private List<AddressBookTable> users(List<String> deptIds, String position) {
        String[] args = deptIds.toArray(new String[0]);
        // One placeholder per id, so three ids give "?,?,?". Every caller in this class passes at
        // least one id.
        String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
        ConditionGroup where = new ConditionGroup("`queenForeignKeyContainer_deptId` IN (" + marks + ")", args);
        // A null or empty position means no position filter.
        if (!TextUtils.isEmpty(position)) {
            where.and(AddressBookTable_Table.position.eq(position));
        }
        return SQLite.select().from(AddressBookTable.class).where(where).queryList();
    }

    static List<ContactItem> toContactItems(List<AddressBookTable> users) {
        Map<String, ContactItem> items = new LinkedHashMap<>();
        for (AddressBookTable user : users) {
            // Only the first row for each userID is kept, in query order.
            if (!items.containsKey(user.userID)) {
                ContactItem item = new ContactItem();
                item.userId = user.userID;
                item.name = user.name;
                item.imageHref = user.imageHref;
                item.imid = user.imid;
                item.pinyin = user.pinyin;
                item.position = user.position;
                item.deptName = user.departmentName;
                items.put(user.userID, item);
            }
        }
        return new ArrayList<>(items.values());
    }

    private static Department toDepartment(DepartmentTable table) {
        if (table == null) {
            return null;
        }
        Department department = new Department();
        department.deptId = table.deptId;
        department.name = table.name;
        department.fatherId = table.fatherId;
        // level is stored as text and converted through CommonUtils.toInt.
        department.level = CommonUtils.toInt(table.level);
        return department;
    }

    private static List<Department> toDepartments(List<DepartmentTable> tables) {
        List<Department> departments = new ArrayList<>();
        for (DepartmentTable table : tables) {
            departments.add(toDepartment(table));
        }
        return departments;
    }
}
