// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.Map;

/**
 * 外键引用：只存被引用表的主键列。
 */
public class ForeignKeyContainer<T> extends ModelContainer<T, Map<String, Object>> {

    public ForeignKeyContainer(Class<T> table) {
    }

    public void put(IProperty property, Object value) {
        put(property.getColumnName(), value);
    }
}
