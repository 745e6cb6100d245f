/*
 * Process-wide key-value store, reached through one shared instance, that lets pages hand objects
 * to each other without putting them in an Intent.
 */
package cn.telvobex.feep.collaboration.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间传递数据 (如 "attachmentData" -> FileManagerData), 进程内共享
 */
public class DataStack {

    private static final DataStack INSTANCE = new DataStack();

    private final Map<String, Object> data = new HashMap<>();

    public static DataStack getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        // Returns null both for a missing key and for a key stored with null; containsKey tells
        // the two apart.
        return data.get(key);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public void remove(String key) {
        data.remove(key);
    }

    public void clear() {
        data.clear();
    }
}
