/*
 * Registers the adapters of the FeepDatabase tables with DBFlow: eight model adapters and two
 * container adapters. The container adapters for ContactsPersonnelTable and DepartmentTable are
 * the ones FlowManager.getContainerAdapter returns when AddressBookTable builds its foreign-key
 * containers.
 */
package cn.telvobex.feep.dbmodul;

import cn.telvobex.feep.dbmodul.table.AddressBookTable_Adapter;
import cn.telvobex.feep.dbmodul.table.ContactsDeptTable_Adapter;
import cn.telvobex.feep.dbmodul.table.ContactsPersonnelTable_Adapter;
import cn.telvobex.feep.dbmodul.table.ContactsPersonnelTable_Container;
import cn.telvobex.feep.dbmodul.table.ContactsVerionsTable_Adapter;
import cn.telvobex.feep.dbmodul.table.DepartmentTable_Adapter;
import cn.telvobex.feep.dbmodul.table.DepartmentTable_Container;
import cn.telvobex.feep.dbmodul.table.DownloadFileNameTable_Adapter;
import cn.telvobex.feep.dbmodul.table.DownloadInfoTable_Adapter;
import cn.telvobex.feep.dbmodul.table.UserInfoTable_Adapter;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * DBFlow 生成的登记类（此处手写）：FeepDatabase 的各表适配器与容器适配器。
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        // Binds this holder to the FeepDatabase definition before any adapter is added.
        super(FeepDatabase.class);
        // Each adapter is created with this holder; a table class left out here gets no model
        // adapter from it.
        putModelAdapter(new AddressBookTable_Adapter(this));
        putModelAdapter(new ContactsDeptTable_Adapter(this));
        putModelAdapter(new ContactsPersonnelTable_Adapter(this));
        putModelAdapter(new ContactsVerionsTable_Adapter(this));
        putModelAdapter(new DepartmentTable_Adapter(this));
        putModelAdapter(new DownloadFileNameTable_Adapter(this));
        putModelAdapter(new DownloadInfoTable_Adapter(this));
        putModelAdapter(new UserInfoTable_Adapter(this));
        // Only these two tables have container adapters, and AddressBookTable's associate methods
        // need both of them.
        putContainerAdapter(new ContactsPersonnelTable_Container(this));
        putContainerAdapter(new DepartmentTable_Container(this));
    }
}
