/*
 * Looks up address-book rows by user id through DBFlow and turns them into ContactItem objects
 * with AddressBookDataManager.toContactItems. One instance is created eagerly and shared through
 * getInstance. findContact wraps findContacts for a single id, so both go through the same IN
 * query.
 */
package cn.telvobex.feep.addressbook.repository;

import android.text.TextUtils;

import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.dbmodul.table.AddressBookTable;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Collections;
import java.util.List;

/**
 * 按 userId 查找通讯录中的联系人，供其他模块使用。
 */
public class ContactRepository {
    private static final ContactRepository INSTANCE = new ContactRepository();

    public static ContactRepository getInstance() {
        return INSTANCE;
    }

    /** 没有该联系人时为 null */
    public ContactItem findContact(String userId) {
        // This goes through the same IN query as findContacts, with a single placeholder.
        List<ContactItem> contacts = findContacts(Collections.singletonList(userId));
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    /** 找到的联系人，找不到的 id 不在结果中 */
    public List<ContactItem> findContacts(List<String> userIds) {
        String[] args = userIds.toArray(new String[0]);
        // This builds one placeholder per id, so three ids give "?,?,?". The ids are then bound as
        // query arguments and are not joined into the SQL text.
        String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
        return AddressBookDataManager.toContactItems(SQLite.select().from(AddressBookTable.class)
                .where(new ConditionGroup("`userID` IN (" + marks + ")", args)).queryList());
    }
}
