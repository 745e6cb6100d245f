/*
 * Declares one typed query property per column of `AddressBookTable`, bound to the model class,
 * for building DBFlow conditions such as id.eq(value) in AddressBookTable_Adapter. getProperty
 * maps a column name to its property. The adapter's getProperty and PROPERTY_CONVERTER both route
 * through it, so one switch decides which names are accepted.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class AddressBookTable_Table {
    /**
     * Converter for content-provider use. It resolves names through getProperty, so an unknown
     * name throws the same IllegalArgumentException.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        public IProperty fromName(String name) {
            return AddressBookTable_Table.getProperty(name);
        }
    };
    /**
     * The columns declared INTEGER in the creation query use LongProperty. IsChar, though stored
     * as INTEGER 1/0, is exposed as Property<Boolean>.
     */
    public static final LongProperty id = new LongProperty(AddressBookTable.class, "id");
    public static final Property<String> userID = new Property(AddressBookTable.class, "userID");
    public static final Property<String> name = new Property(AddressBookTable.class, "name");
    public static final Property<String> departmentName = new Property(AddressBookTable.class, "departmentName");
    public static final Property<String> imageHref = new Property(AddressBookTable.class, "imageHref");
    public static final Property<String> position = new Property(AddressBookTable.class, "position");
    public static final Property<String> tel = new Property(AddressBookTable.class, "tel");
    public static final Property<String> phone = new Property(AddressBookTable.class, "phone");
    public static final Property<String> email = new Property(AddressBookTable.class, "email");
    public static final Property<String> charType = new Property(AddressBookTable.class, "charType");
    public static final Property<String> py = new Property(AddressBookTable.class, "py");
    public static final Property<String> deptPY = new Property(AddressBookTable.class, "deptPY");
    /**
     * Typed as Boolean, while the row holds 1 or 0 as written by the adapter's binders.
     */
    public static final Property<Boolean> IsChar = new Property(AddressBookTable.class, "IsChar");
    public static final Property<String> address = new Property(AddressBookTable.class, "address");
    public static final Property<String> phone1 = new Property(AddressBookTable.class, "phone1");
    public static final Property<String> phone2 = new Property(AddressBookTable.class, "phone2");
    public static final Property<String> pinyin = new Property(AddressBookTable.class, "pinyin");
    public static final Property<String> sex = new Property(AddressBookTable.class, "sex");
    public static final Property<String> brithday = new Property(AddressBookTable.class, "brithday");
    public static final Property<String> imid = new Property(AddressBookTable.class, "imid");
    public static final Property<String> queenForeignKeyContainer_deptId = new Property(AddressBookTable.class, "queenForeignKeyContainer_deptId");
    /**
     * LongProperty, because the referenced ContactsPersonnelTable `id` is bound and read as a
     * long.
     */
    public static final LongProperty queenForeignKeyContactsTable_id = new LongProperty(AddressBookTable.class, "queenForeignKeyContactsTable_id");
    public static final Property<String> queenForeignKeyContactsTable_type = new Property(AddressBookTable.class, "queenForeignKeyContactsTable_type");

    /**
     * quoteIfNeeded puts backticks around a bare name, so both "name" and "`name`" reach the
     * "`name`" case. The String switch is case-sensitive, so "Name" falls to default.
     */
    public static BaseProperty getProperty(String name) {
        switch (QueryBuilder.quoteIfNeeded(name)) {
            case "`charType`":
                return AddressBookTable_Table.charType;
            case "`departmentName`":
                return AddressBookTable_Table.departmentName;
            case "`tel`":
                return AddressBookTable_Table.tel;
            case "`imageHref`":
                return AddressBookTable_Table.imageHref;
            case "`queenForeignKeyContainer_deptId`":
                return AddressBookTable_Table.queenForeignKeyContainer_deptId;
            case "`position`":
                return AddressBookTable_Table.position;
            case "`py`":
                return AddressBookTable_Table.py;
            case "`userID`":
                return AddressBookTable_Table.userID;
            case "`deptPY`":
                return AddressBookTable_Table.deptPY;
            case "`name`":
                return AddressBookTable_Table.name;
            case "`IsChar`":
                return AddressBookTable_Table.IsChar;
            case "`address`":
                return AddressBookTable_Table.address;
            case "`phone1`":
                return AddressBookTable_Table.phone1;
            case "`phone2`":
                return AddressBookTable_Table.phone2;
            case "`queenForeignKeyContactsTable_id`":
                return AddressBookTable_Table.queenForeignKeyContactsTable_id;
            case "`phone`":
                return AddressBookTable_Table.phone;
            case "`pinyin`":
                return AddressBookTable_Table.pinyin;
            case "`queenForeignKeyContactsTable_type`":
                return AddressBookTable_Table.queenForeignKeyContactsTable_type;
            case "`sex`":
                return AddressBookTable_Table.sex;
            case "`id`":
                return AddressBookTable_Table.id;
            case "`brithday`":
                return AddressBookTable_Table.brithday;
            case "`email`":
                return AddressBookTable_Table.email;
            case "`imid`":
                return AddressBookTable_Table.imid;
            // Every name not listed above, including a wrong-case spelling or a column of another
            // table, ends here with an exception instead of a null property.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }
    }
}
