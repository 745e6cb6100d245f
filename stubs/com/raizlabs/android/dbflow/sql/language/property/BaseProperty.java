// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;

/**
 * 表的一列，用来写查询条件。
 */
public abstract class BaseProperty implements IProperty {
    private final String columnName;

    BaseProperty(String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getColumnName() {
        return columnName;
    }

    /**
     * 列等于 value；value 为 null 时是 IS NULL。
     */
    public ConditionGroup eq(Object value) {
        String column = QueryBuilder.quoteIfNeeded(columnName);
        return value == null ? new ConditionGroup(column + " IS NULL")
                : new ConditionGroup(column + "=?", String.valueOf(value));
    }
}
