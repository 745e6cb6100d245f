/*
 * Process-wide singleton map from an int key to a contact list; every method locks the instance,
 * storing under a key again replaces its list, and a key never stored or already removed reads as
 * null.
 */
package cn.telvobex.feep.addressbook.model;

import android.util.SparseArray;

import cn.telvobex.feep.core.api.model.ContactItem;

import java.util.List;

/**
 * 页面之间传递已选联系人：按请求码存取，直到调用方移除。
 */
public class DataKeeper {
    private static final DataKeeper INSTANCE = new DataKeeper();
    private final SparseArray<List<ContactItem>> datas = new SparseArray<>();

    public static DataKeeper getInstance() {
        return INSTANCE;
    }

    public synchronized void keepDatas(int key, List<ContactItem> contacts) {
        datas.put(key, contacts);
    }

    public synchronized List<ContactItem> getKeepDatas(int key) {
        return datas.get(key);
    }

    public synchronized void removeKeepData(int key) {
        datas.remove(key);
    }
}
