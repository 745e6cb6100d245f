/*
 * Holds one typed Property per ContactsDeptTable column for building DBFlow queries, plus a lookup
 * from a column name back to its property. getProperty normalizes the name with backtick quoting
 * before matching. PROPERTY_CONVERTER exposes the same lookup to content-provider code.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ContactsDeptTable_Table {
    /**
     * These static properties are shared by every query and by the adapter's primary-key clause.
     */
    public static final Property<String> deptId = new Property(ContactsDeptTable.class, "deptId");
    public static final Property<String> name = new Property(ContactsDeptTable.class, "name");
    public static final Property<String> unitcode = new Property(ContactsDeptTable.class, "unitcode");
    public static final Property<String> level = new Property(ContactsDeptTable.class, "level");
    public static final Property<String> fatherId = new Property(ContactsDeptTable.class, "fatherId");

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        public IProperty fromName(String name) {
            return ContactsDeptTable_Table.getProperty(name);
        }
    };

    public ContactsDeptTable_Table() {
    }

    /**
     * quoteIfNeeded lets both "name" and "`name`" match. For example, "fatherId" becomes
     * "`fatherId`" and returns fatherId. The match is case-sensitive, so "deptid" or another
     * table's column reaches the default branch and throws.
     */
    public static BaseProperty getProperty(String columnName) {
        switch(QueryBuilder.quoteIfNeeded(columnName)) {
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
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }
    }
}
