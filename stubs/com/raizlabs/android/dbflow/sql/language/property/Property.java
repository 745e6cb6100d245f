// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

public class Property<T> extends BaseProperty {
    public Property(Class<?> table, String columnName) {
        super(columnName);
    }
}
