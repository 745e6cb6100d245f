/*
 * Static helpers that store imported contacts data through DBFlow and count it. Each insert method
 * first removes every existing row of its table and then saves the new data, all on the calling
 * thread. A caller can therefore read the counts as soon as an insert returns.
 */
package cn.telvobex.feep.dbmodul.utils;

import android.database.DatabaseUtils;

import cn.telvobex.feep.dbmodul.table.AddressBookTable;
import cn.telvobex.feep.dbmodul.table.ContactsDeptTable;
import cn.telvobex.feep.dbmodul.table.ContactsPersonnelTable;
import cn.telvobex.feep.dbmodul.table.DepartmentTable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.DeleteModelListTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * 通讯录表：每次导入的数据整体替换上一次的。
 */
public class ContactsTableUtils {

    /**
     * 保存部门树（连同各部门人员），先删除旧的部门及其人员
     */
    public static void insertDept(List<DepartmentTable> departments) {
        // Both transactions run through onExecute instead of being queued, so the delete of every
        // current department row finishes before the new list is saved.
        new DeleteModelListTransaction<>(ProcessModelInfo.withModels(
                SQLite.select().from(DepartmentTable.class).queryList())).onExecute();
        new SaveModelTransaction<>(ProcessModelInfo.withModels(departments)).onExecute();
    }

    /**
     * 保存部门信息，没有时只清空
     */
    public static void insertContactsDept(ContactsDeptTable dept) {
        // The whole table is emptied even when dept is null, so passing null leaves no department
        // row at all.
        Delete.table(ContactsDeptTable.class);
        if (dept != null) {
            dept.save();
        }
    }

    /**
     * 保存常用/标签分组（连同分组人员），先删除旧的分组及其人员
     */
    public static void insertContactsPerson(List<ContactsPersonnelTable> personnels) {
        // Same delete-then-save order as insertDept, applied to ContactsPersonnelTable.
        new DeleteModelListTransaction<>(ProcessModelInfo.withModels(
                SQLite.select().from(ContactsPersonnelTable.class).queryList())).onExecute();
        new SaveModelTransaction<>(ProcessModelInfo.withModels(personnels)).onExecute();
    }

    /**
     * 保存完成的回调；以上保存都是同步完成的，设置时即回调
     */
    public static void setSaveContactsListener(Runnable listener) {
        // Runs the listener at once on the calling thread and keeps no reference to it; a null
        // listener throws NullPointerException.
        listener.run();
    }

    public static long getCountDept() {
        return SQLite.selectCountOf().from(DepartmentTable.class).count();
    }

    public static long getCountAddress() {
        return SQLite.selectCountOf().from(AddressBookTable.class).count();
    }

    /**
     * 人数：同一人可在多个部门、分组中出现，按 userID 去重
     */
    public static long getCountDistinctAddress() {
        // Counts distinct userID values with raw SQL on AddressBookTable's table name. A person
        // listed under two departments adds 2 to getCountAddress but only 1 here.
        return DatabaseUtils.longForQuery(FlowManager.getDatabase(), "SELECT COUNT(DISTINCT `userID`) FROM "
                + FlowManager.getTableName(AddressBookTable.class), null);
    }
}
