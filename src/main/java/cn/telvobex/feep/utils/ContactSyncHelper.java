package cn.telvobex.feep.utils;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.text.TextUtils;

import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.dbmodul.table.AddressBookTable;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;

/**
 * 把通讯录里有手机号的人员写入手机联系人
 */
public class ContactSyncHelper {

    private final Activity activity;

    public ContactSyncHelper(Activity activity) {
        this.activity = activity;
    }

    public void sync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                for (AddressBookTable person : SQLite.select().from(AddressBookTable.class).queryList()) {
                    if (!TextUtils.isEmpty(person.phone)) {
                        addContact(operations, person.name, person.phone);
                    }
                }
                try {
                    activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
                } catch (Exception e) {
                    Logger.error("ContactSyncHelper", e.getMessage());
                }
            }
        }).start();
    }

    private static void addContact(ArrayList<ContentProviderOperation> operations, String name, String phone) {
        int index = operations.size();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, index)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, index)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
    }
}
