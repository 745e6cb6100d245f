/*
 * Holds one static String property per column of `DepartmentTable`. These are used for typed
 * conditions, such as the deptId equality in the adapter and container primary-key clauses, and
 * for turning column names back into properties. The converter and getProperty share one switch,
 * so both accept the same five names.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is used to reference all of the columns of {@link DepartmentTable} in a type-safe manner.
 */

public final class DepartmentTable_Table {
    /**
     * Resolves a column name to its property.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        // This delegates to getProperty, so unknown names throw the same exception.
        @Override
        public IProperty fromName(String columnName) {
            return DepartmentTable_Table.getProperty(columnName);
        }
    };

    public static final Property<String> deptId = new Property<>(DepartmentTable.class, "deptId");

    public static final Property<String> name = new Property<>(DepartmentTable.class, "name");

    public static final Property<String> unitcode = new Property<>(DepartmentTable.class, "unitcode");

    public static final Property<String> level = new Property<>(DepartmentTable.class, "level");

    public static final Property<String> fatherId = new Property<>(DepartmentTable.class, "fatherId");

    /**
     * quoteIfNeeded adds backticks when absent, so "name" and "`name`" both resolve. Matching is
     * case-sensitive, and any other name throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`deptId`":
                return deptId;
            case "`name`":
                return name;
            case "`unitcode`":
                return unitcode;
            case "`level`":
                return level;
            case "`fatherId`":
                return fatherId;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
