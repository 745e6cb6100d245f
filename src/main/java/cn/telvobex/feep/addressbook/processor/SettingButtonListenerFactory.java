/*
 * Package-private helper that LoadTask.fail uses to choose between reporting status 3 and status
 * 6.
 */
package cn.telvobex.feep.addressbook.processor;

import cn.telvobex.feep.dbmodul.utils.ContactsTableUtils;

/**
 * 导入失败时本地通讯录的状态：本地仍有上次导入的通讯录时为 7（可继续使用），否则为 0。
 */
final class SettingButtonListenerFactory {
    private SettingButtonListenerFactory() {
    }

    static int getState() {
        return ContactsTableUtils.getCountDept() > 0 ? 7 : 0;
    }
}
