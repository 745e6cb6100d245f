/*
 * Saves a contacts version record through its DBFlow save call.
 */
package cn.telvobex.feep.dbmodul.utils;

import cn.telvobex.feep.dbmodul.table.ContactsVerionsTable;

/**
 * 通讯录版本记录。
 */
public class ContactsVersionUtils {

    /**
     * 保存版本，替换上一次的记录（表中只有一行）
     */
    public static void insert(ContactsVerionsTable version) {
        version.save();
    }
}
