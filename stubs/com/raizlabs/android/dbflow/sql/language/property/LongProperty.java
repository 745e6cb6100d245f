// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

public class LongProperty extends BaseProperty {
    public LongProperty(Class<?> table, String columnName) {
        super(columnName);
    }
}
