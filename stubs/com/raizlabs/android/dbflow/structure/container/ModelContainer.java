// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.structure.container;

import java.util.HashMap;
import java.util.Map;

/**
 * 按列名存放一行的值。
 */
public abstract class ModelContainer<T, D> {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String columnName, Object value) {
        values.put(columnName, value);
    }

    /**
     * 去掉该列的值，读出时为类型默认值（null 或 0）。
     */
    public void putDefault(String columnName) {
        values.remove(columnName);
    }

    public String getStringValue(String columnName) {
        Object value = values.get(columnName);
        return value == null ? null : String.valueOf(value);
    }

    public long getLngValue(String columnName) {
        Object value = values.get(columnName);
        return value == null ? 0 : ((Number) value).longValue();
    }
}
