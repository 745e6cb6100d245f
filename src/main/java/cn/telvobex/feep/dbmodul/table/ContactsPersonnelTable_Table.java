/*
 * Declares the column properties of ContactsPersonnelTable used in queries: id as a LongProperty
 * and type as a string Property. It also provides a lookup from a column name to its property,
 * which PROPERTY_CONVERTER reuses.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ContactsPersonnelTable_Table {
    public static final LongProperty id = new LongProperty(ContactsPersonnelTable.class, "id");
    public static final Property<String> type = new Property(ContactsPersonnelTable.class, "type");
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        public IProperty fromName(String name) {
            return ContactsPersonnelTable_Table.getProperty(name);
        }
    };

    public ContactsPersonnelTable_Table() {
    }

    /**
     * The name is quoted before matching, so "type" and "`type`" both return type. Any other name,
     * including a differently cased one, throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        switch(QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`type`":
                return type;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }
    }
}
