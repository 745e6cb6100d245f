/*
 * Converts AddressBookTable objects to and from rows of the `AddressBookTable` SQLite table, as
 * the DBFlow ModelAdapter for that model. The binders write 22 columns that leave out `id`:
 * bindToInsertValues fills ContentValues and bindToInsertStatement fills a prepared statement.
 * bindToContentValues and bindToStatement put `id` first and then call those binders. Statement
 * parameter positions must match the column order of getInsertStatementQuery and
 * getCompiledStatementQuery. loadFromCursor reads a row back by column name. exists and
 * getPrimaryConditionClause treat `id` as the only key and query through the
 * AddressBookTable_Table properties.
 */
package cn.telvobex.feep.dbmodul.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class AddressBookTable_Adapter extends ModelAdapter<AddressBookTable> {
    public AddressBookTable_Adapter(DatabaseHolder holder) {
    }

    public final Class<AddressBookTable> getModelClass() {
        return AddressBookTable.class;
    }

    public final String getTableName() {
        return "`AddressBookTable`";
    }

    /**
     * Writes the key that an insert produced back into the model. Any Number subtype is narrowed
     * with longValue, so an Integer 7 becomes 7L; a null id throws NullPointerException.
     */
    public final void updateAutoIncrement(AddressBookTable model, Number id) {
        model.id = id.longValue();
    }

    /**
     * Boxes the primitive long id, so a model that has not been saved yet reports 0.
     */
    public final Number getAutoIncrementingId(AddressBookTable model) {
        return model.id;
    }

    /**
     * Unquoted column name of the key; it must match `id` in getCreationQuery.
     */
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Writes every column except `id`, under backtick-quoted keys that match the quoted
     * identifiers in the SQL strings. A null field becomes an explicit putNull, so every key is
     * always present and the stored value is SQL NULL rather than a missing entry.
     */
    public final void bindToInsertValues(ContentValues values, AddressBookTable model) {
        if (model.userID != null) {
            values.put("`userID`", model.userID);
        } else {
            values.putNull("`userID`");
        }

        if (model.name != null) {
            values.put("`name`", model.name);
        } else {
            values.putNull("`name`");
        }

        if (model.departmentName != null) {
            values.put("`departmentName`", model.departmentName);
        } else {
            values.putNull("`departmentName`");
        }

        if (model.imageHref != null) {
            values.put("`imageHref`", model.imageHref);
        } else {
            values.putNull("`imageHref`");
        }

        if (model.position != null) {
            values.put("`position`", model.position);
        } else {
            values.putNull("`position`");
        }

        if (model.tel != null) {
            values.put("`tel`", model.tel);
        } else {
            values.putNull("`tel`");
        }

        if (model.phone != null) {
            values.put("`phone`", model.phone);
        } else {
            values.putNull("`phone`");
        }

        if (model.email != null) {
            values.put("`email`", model.email);
        } else {
            values.putNull("`email`");
        }

        if (model.charType != null) {
            values.put("`charType`", model.charType);
        } else {
            values.putNull("`charType`");
        }

        if (model.py != null) {
            values.put("`py`", model.py);
        } else {
            values.putNull("`py`");
        }

        if (model.deptPY != null) {
            values.put("`deptPY`", model.deptPY);
        } else {
            values.putNull("`deptPY`");
        }

        // SQLite has no boolean type, so IsChar is stored as 1 or 0. loadFromCursor turns it back
        // into true only for exactly 1.
        values.put("`IsChar`", model.IsChar ? 1 : 0);
        if (model.address != null) {
            values.put("`address`", model.address);
        } else {
            values.putNull("`address`");
        }

        if (model.phone1 != null) {
            values.put("`phone1`", model.phone1);
        } else {
            values.putNull("`phone1`");
        }

        if (model.phone2 != null) {
            values.put("`phone2`", model.phone2);
        } else {
            values.putNull("`phone2`");
        }

        if (model.pinyin != null) {
            values.put("`pinyin`", model.pinyin);
        } else {
            values.putNull("`pinyin`");
        }

        if (model.sex != null) {
            values.put("`sex`", model.sex);
        } else {
            values.putNull("`sex`");
        }

        if (model.brithday != null) {
            values.put("`brithday`", model.brithday);
        } else {
            values.putNull("`brithday`");
        }

        if (model.imid != null) {
            values.put("`imid`", model.imid);
        } else {
            values.putNull("`imid`");
        }

        // Only the `deptId` entry of the container is stored. Both a null container and a null
        // deptId inside it produce a NULL column.
        if (model.queenForeignKeyContainer != null) {
            if (model.queenForeignKeyContainer.getStringValue("deptId") != null) {
                values.put("`queenForeignKeyContainer_deptId`", model.queenForeignKeyContainer.getStringValue("deptId"));
            } else {
                values.putNull("`queenForeignKeyContainer_deptId`");
            }
        } else {
            values.putNull("`queenForeignKeyContainer_deptId`");
        }

        // Composite reference stored as two columns. Once the container exists, `id` is read with
        // getLngValue without a null check, while `type` becomes NULL if absent. A missing
        // container nulls both columns.
        if (model.queenForeignKeyContactsTable != null) {
            values.put("`queenForeignKeyContactsTable_id`", model.queenForeignKeyContactsTable.getLngValue("id"));
            if (model.queenForeignKeyContactsTable.getStringValue("type") != null) {
                values.put("`queenForeignKeyContactsTable_type`", model.queenForeignKeyContactsTable.getStringValue("type"));
            } else {
                values.putNull("`queenForeignKeyContactsTable_type`");
            }
        } else {
            values.putNull("`queenForeignKeyContactsTable_id`");
            values.putNull("`queenForeignKeyContactsTable_type`");
        }
    }

    /**
     * Full row including the primary key. `id` is put first, and the remaining 22 columns come
     * from bindToInsertValues unchanged.
     */
    public final void bindToContentValues(ContentValues values, AddressBookTable model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    /**
     * Binds parameter start + n for the n-th column of getInsertStatementQuery, with 1-based
     * positions. With start 0, userID goes to 1 and queenForeignKeyContactsTable_type to 22, which
     * fills its 22 placeholders. With start 1, as bindToStatement passes, they shift to 2..23
     * behind `id`.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, AddressBookTable model, int start) {
        if (model.userID != null) {
            statement.bindString(start + 1, model.userID);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.name != null) {
            statement.bindString(start + 2, model.name);
        } else {
            statement.bindNull(start + 2);
        }

        if (model.departmentName != null) {
            statement.bindString(start + 3, model.departmentName);
        } else {
            statement.bindNull(start + 3);
        }

        if (model.imageHref != null) {
            statement.bindString(start + 4, model.imageHref);
        } else {
            statement.bindNull(start + 4);
        }

        if (model.position != null) {
            statement.bindString(start + 5, model.position);
        } else {
            statement.bindNull(start + 5);
        }

        if (model.tel != null) {
            statement.bindString(start + 6, model.tel);
        } else {
            statement.bindNull(start + 6);
        }

        if (model.phone != null) {
            statement.bindString(start + 7, model.phone);
        } else {
            statement.bindNull(start + 7);
        }

        if (model.email != null) {
            statement.bindString(start + 8, model.email);
        } else {
            statement.bindNull(start + 8);
        }

        if (model.charType != null) {
            statement.bindString(start + 9, model.charType);
        } else {
            statement.bindNull(start + 9);
        }

        if (model.py != null) {
            statement.bindString(start + 10, model.py);
        } else {
            statement.bindNull(start + 10);
        }

        if (model.deptPY != null) {
            statement.bindString(start + 11, model.deptPY);
        } else {
            statement.bindNull(start + 11);
        }

        // IsChar bound as a long 1 or 0, the same encoding bindToInsertValues uses.
        statement.bindLong(start + 12, (long) (model.IsChar ? 1 : 0));
        if (model.address != null) {
            statement.bindString(start + 13, model.address);
        } else {
            statement.bindNull(start + 13);
        }

        if (model.phone1 != null) {
            statement.bindString(start + 14, model.phone1);
        } else {
            statement.bindNull(start + 14);
        }

        if (model.phone2 != null) {
            statement.bindString(start + 15, model.phone2);
        } else {
            statement.bindNull(start + 15);
        }

        if (model.pinyin != null) {
            statement.bindString(start + 16, model.pinyin);
        } else {
            statement.bindNull(start + 16);
        }

        if (model.sex != null) {
            statement.bindString(start + 17, model.sex);
        } else {
            statement.bindNull(start + 17);
        }

        if (model.brithday != null) {
            statement.bindString(start + 18, model.brithday);
        } else {
            statement.bindNull(start + 18);
        }

        if (model.imid != null) {
            statement.bindString(start + 19, model.imid);
        } else {
            statement.bindNull(start + 19);
        }

        // Same rule as in bindToInsertValues: a null container or a null deptId binds NULL at
        // start + 20.
        if (model.queenForeignKeyContainer != null) {
            if (model.queenForeignKeyContainer.getStringValue("deptId") != null) {
                statement.bindString(start + 20, model.queenForeignKeyContainer.getStringValue("deptId"));
            } else {
                statement.bindNull(start + 20);
            }
        } else {
            statement.bindNull(start + 20);
        }

        // The pair always occupies start + 21 (id, as long) and start + 22 (type). Both are bound
        // NULL when the container is null, so the parameter count stays at 22 either way.
        if (model.queenForeignKeyContactsTable != null) {
            statement.bindLong(start + 21, model.queenForeignKeyContactsTable.getLngValue("id"));
            if (model.queenForeignKeyContactsTable.getStringValue("type") != null) {
                statement.bindString(start + 22, model.queenForeignKeyContactsTable.getStringValue("type"));
            } else {
                statement.bindNull(start + 22);
            }
        } else {
            statement.bindNull(start + 21);
            statement.bindNull(start + 22);
        }

    }

    /**
     * `id` takes parameter 1, and the offset of 1 moves the other 22 columns to 2..23, matching
     * getCompiledStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement statement, AddressBookTable model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * 22 columns and 22 placeholders with `id` omitted, so the database supplies the key. Pairs
     * with bindToInsertStatement at start 0.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AddressBookTable`(`userID`,`name`,`departmentName`,`imageHref`,`position`,`tel`,`phone`,`email`,`charType`,`py`,`deptPY`,`IsChar`,`address`,`phone1`,`phone2`,`pinyin`,`sex`,`brithday`,`imid`,`queenForeignKeyContainer_deptId`,`queenForeignKeyContactsTable_id`,`queenForeignKeyContactsTable_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Same as the insert query but with `id` as the first of 23 columns. Pairs with
     * bindToStatement.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AddressBookTable`(`id`,`userID`,`name`,`departmentName`,`imageHref`,`position`,`tel`,`phone`,`email`,`charType`,`py`,`deptPY`,`IsChar`,`address`,`phone1`,`phone2`,`pinyin`,`sex`,`brithday`,`imid`,`queenForeignKeyContainer_deptId`,`queenForeignKeyContactsTable_id`,`queenForeignKeyContactsTable_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The referenced table names come from FlowManager each time this is called, not from
     * literals. `deptId` references DepartmentTable. The (`id`, `type`) pair references
     * ContactsPersonnelTable as one composite key. Both use NO ACTION, so updates and deletes in
     * those tables are not cascaded here.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AddressBookTable`(`id` INTEGER,`userID` TEXT,`name` TEXT,`departmentName` TEXT,`imageHref` TEXT,`position` TEXT,`tel` TEXT,`phone` TEXT,`email` TEXT,`charType` TEXT,`py` TEXT,`deptPY` TEXT,`IsChar` INTEGER,`address` TEXT,`phone1` TEXT,`phone2` TEXT,`pinyin` TEXT,`sex` TEXT,`brithday` TEXT,`imid` TEXT,`queenForeignKeyContainer_deptId` TEXT,`queenForeignKeyContactsTable_id` INTEGER ,`queenForeignKeyContactsTable_type` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`queenForeignKeyContainer_deptId`) REFERENCES " + FlowManager.getTableName(DepartmentTable.class) + "(`deptId`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`queenForeignKeyContactsTable_id`,`queenForeignKeyContactsTable_type`) REFERENCES " + FlowManager.getTableName(ContactsPersonnelTable.class) + "(`id`, `type`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Each column is looked up by name, so the order of cursor columns does not matter. A column
     * that is absent (index -1) or NULL yields a default: 0L for id, null for strings and false
     * for IsChar. For example, a cursor from a query that selects only `name` sets name and resets
     * every other plain field to its default.
     */
    public final void loadFromCursor(Cursor cursor, AddressBookTable model) {
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = 0L;
        }

        int index_userID = cursor.getColumnIndex("userID");
        if (index_userID != -1 && !cursor.isNull(index_userID)) {
            model.userID = cursor.getString(index_userID);
        } else {
            model.userID = null;
        }

        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }

        int index_departmentName = cursor.getColumnIndex("departmentName");
        if (index_departmentName != -1 && !cursor.isNull(index_departmentName)) {
            model.departmentName = cursor.getString(index_departmentName);
        } else {
            model.departmentName = null;
        }

        int index_imageHref = cursor.getColumnIndex("imageHref");
        if (index_imageHref != -1 && !cursor.isNull(index_imageHref)) {
            model.imageHref = cursor.getString(index_imageHref);
        } else {
            model.imageHref = null;
        }

        int index_position = cursor.getColumnIndex("position");
        if (index_position != -1 && !cursor.isNull(index_position)) {
            model.position = cursor.getString(index_position);
        } else {
            model.position = null;
        }

        int index_tel = cursor.getColumnIndex("tel");
        if (index_tel != -1 && !cursor.isNull(index_tel)) {
            model.tel = cursor.getString(index_tel);
        } else {
            model.tel = null;
        }

        int index_phone = cursor.getColumnIndex("phone");
        if (index_phone != -1 && !cursor.isNull(index_phone)) {
            model.phone = cursor.getString(index_phone);
        } else {
            model.phone = null;
        }

        int index_email = cursor.getColumnIndex("email");
        if (index_email != -1 && !cursor.isNull(index_email)) {
            model.email = cursor.getString(index_email);
        } else {
            model.email = null;
        }

        int index_charType = cursor.getColumnIndex("charType");
        if (index_charType != -1 && !cursor.isNull(index_charType)) {
            model.charType = cursor.getString(index_charType);
        } else {
            model.charType = null;
        }

        int index_py = cursor.getColumnIndex("py");
        if (index_py != -1 && !cursor.isNull(index_py)) {
            model.py = cursor.getString(index_py);
        } else {
            model.py = null;
        }

        int index_deptPY = cursor.getColumnIndex("deptPY");
        if (index_deptPY != -1 && !cursor.isNull(index_deptPY)) {
            model.deptPY = cursor.getString(index_deptPY);
        } else {
            model.deptPY = null;
        }

        int index_IsChar = cursor.getColumnIndex("IsChar");
        if (index_IsChar != -1 && !cursor.isNull(index_IsChar)) {
            // Only the value 1 counts as true; a stored 2 or -1 reads as false.
            model.IsChar = cursor.getInt(index_IsChar) == 1;
        } else {
            model.IsChar = false;
        }

        int index_address = cursor.getColumnIndex("address");
        if (index_address != -1 && !cursor.isNull(index_address)) {
            model.address = cursor.getString(index_address);
        } else {
            model.address = null;
        }

        int index_phone1 = cursor.getColumnIndex("phone1");
        if (index_phone1 != -1 && !cursor.isNull(index_phone1)) {
            model.phone1 = cursor.getString(index_phone1);
        } else {
            model.phone1 = null;
        }

        int index_phone2 = cursor.getColumnIndex("phone2");
        if (index_phone2 != -1 && !cursor.isNull(index_phone2)) {
            model.phone2 = cursor.getString(index_phone2);
        } else {
            model.phone2 = null;
        }

        int index_pinyin = cursor.getColumnIndex("pinyin");
        if (index_pinyin != -1 && !cursor.isNull(index_pinyin)) {
            model.pinyin = cursor.getString(index_pinyin);
        } else {
            model.pinyin = null;
        }

        int index_sex = cursor.getColumnIndex("sex");
        if (index_sex != -1 && !cursor.isNull(index_sex)) {
            model.sex = cursor.getString(index_sex);
        } else {
            model.sex = null;
        }

        int index_brithday = cursor.getColumnIndex("brithday");
        if (index_brithday != -1 && !cursor.isNull(index_brithday)) {
            model.brithday = cursor.getString(index_brithday);
        } else {
            model.brithday = null;
        }

        int index_imid = cursor.getColumnIndex("imid");
        if (index_imid != -1 && !cursor.isNull(index_imid)) {
            model.imid = cursor.getString(index_imid);
        } else {
            model.imid = null;
        }

        // A container is built only when a non-null deptId is in the row. It holds just the key
        // value, not the department row's other columns.
        int index_queenForeignKeyContainer_deptId = cursor.getColumnIndex("queenForeignKeyContainer_deptId");
        if (index_queenForeignKeyContainer_deptId != -1 && !cursor.isNull(index_queenForeignKeyContainer_deptId)) {
            model.queenForeignKeyContainer = new ForeignKeyContainer(DepartmentTable.class);
            model.queenForeignKeyContainer.put("deptId", cursor.getString(index_queenForeignKeyContainer_deptId));
        }

        int index_queenForeignKeyContactsTable_id = cursor.getColumnIndex("queenForeignKeyContactsTable_id");
        int index_queenForeignKeyContactsTable_type = cursor.getColumnIndex("queenForeignKeyContactsTable_type");
        // Both halves of the composite key must be present and non-null. If either is missing, no
        // container is created for that reference.
        if (index_queenForeignKeyContactsTable_id != -1 && !cursor.isNull(index_queenForeignKeyContactsTable_id) && index_queenForeignKeyContactsTable_type != -1 && !cursor.isNull(index_queenForeignKeyContactsTable_type)) {
            model.queenForeignKeyContactsTable = new ForeignKeyContainer(ContactsPersonnelTable.class);
            model.queenForeignKeyContactsTable.put("id", cursor.getLong(index_queenForeignKeyContactsTable_id));
            model.queenForeignKeyContactsTable.put("type", cursor.getString(index_queenForeignKeyContactsTable_type));
        }

    }

    /**
     * Short-circuits on id <= 0, so a model with the default id 0 counts as absent without a
     * query. Otherwise it runs SELECT COUNT(*) filtered by the primary-key clause and tests for a
     * count above 0.
     */
    public final boolean exists(AddressBookTable model) {
        return model.id > 0 && (new Select(Method.count())).from(AddressBookTable.class).where(this.getPrimaryConditionClause(model)).count() > 0L;
    }

    /**
     * Matches on `id` alone, because it is the table's only primary-key column.
     */
    public final ConditionGroup getPrimaryConditionClause(AddressBookTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(AddressBookTable_Table.id.eq(model.id));
        return clause;
    }

    public final AddressBookTable newInstance() {
        return new AddressBookTable();
    }

    /**
     * Delegates to the static lookup, which throws IllegalArgumentException for a name that is not
     * a column of this table.
     */
    public final BaseProperty getProperty(String name) {
        return AddressBookTable_Table.getProperty(name);
    }
}
