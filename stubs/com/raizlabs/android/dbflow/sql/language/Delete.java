// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

public final class Delete {
    private Delete() {
    }

    /**
     * 清空整张表。
     */
    public static void table(Class<?> table) {
        SQLite.delete(table).query();
    }
}
