// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /**
     * 不带引号的列名。
     */
    String getColumnName();
}
