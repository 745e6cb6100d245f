/*
 * Holds one static property object per column of `ContactsVerionsTable`. These are used to build
 * typed query conditions, such as the id equality in the adapter's primary-key clause, and to
 * resolve column names back to properties. The id column is a LongProperty; the other six are
 * String properties. The converter and getProperty share a single name table, so both accept and
 * reject the same names.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is used to reference all of the columns of {@link ContactsVerionsTable} in a type-safe manner.
 */

public final class ContactsVerionsTable_Table {
    /**
     * Resolves a column name to its property.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        // This delegates to getProperty, so an unknown name throws here just as it does there.
        @Override
        public IProperty fromName(String columnName) {
            return ContactsVerionsTable_Table.getProperty(columnName);
        }
    };

    public static final LongProperty id = new LongProperty(ContactsVerionsTable.class, "id");

    public static final Property<String> userId = new Property<>(ContactsVerionsTable.class, "userId");

    public static final Property<String> serviceUrl = new Property<>(ContactsVerionsTable.class, "serviceUrl");

    public static final Property<String> allVersion = new Property<>(ContactsVerionsTable.class, "allVersion");

    public static final Property<String> personsVersion = new Property<>(ContactsVerionsTable.class, "personsVersion");

    public static final Property<String> departmentNums = new Property<>(ContactsVerionsTable.class, "departmentNums");

    public static final Property<String> personNums = new Property<>(ContactsVerionsTable.class, "personNums");

    /**
     * quoteIfNeeded adds backticks when they are missing, so both "userId" and "`userId`" resolve
     * to the same property. Matching is case-sensitive, and any other name, including a column of
     * a different table, throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`userId`":
                return userId;
            case "`serviceUrl`":
                return serviceUrl;
            case "`allVersion`":
                return allVersion;
            case "`personsVersion`":
                return personsVersion;
            case "`departmentNums`":
                return departmentNums;
            case "`personNums`":
                return personNums;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
