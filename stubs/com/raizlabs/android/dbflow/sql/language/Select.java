// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.text.TextUtils;

public class Select {
    private final String columns;

    /**
     * 不带参数时选出整行。
     */
    public Select(Method... methods) {
        columns = methods.length == 0 ? "*" : TextUtils.join(",", methods);
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns, table);
    }
}
