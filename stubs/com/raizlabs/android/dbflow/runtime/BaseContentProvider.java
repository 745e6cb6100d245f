// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public interface BaseContentProvider {

    /**
     * 由列名找到列属性（各 _Table 类提供）。
     */
    interface PropertyConverter {
        IProperty fromName(String name);
    }
}
