/*
 * Maps ContactsVerionsTable objects to and from rows of the `ContactsVerionsTable` SQLite table
 * for DBFlow's ModelAdapter machinery. Writes take one of two paths: bindToInsertValues fills
 * ContentValues, and bindToInsertStatement fills the seven placeholders of the query from
 * getInsertStatementQuery in the same column order. Reads come back through loadFromCursor. The
 * numeric id column is the primary key, and exists and getPrimaryConditionClause identify a row by
 * id alone. Column-name lookups are passed on to ContactsVerionsTable_Table.
 */
package cn.telvobex.feep.dbmodul.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

/**
 * This saves to the Database table specified in {@link ContactsVerionsTable}.
 */

public final class ContactsVerionsTable_Adapter extends ModelAdapter<ContactsVerionsTable> {
    /**
     * The DatabaseHolder argument is not used, and the adapter keeps no state of its own, so any
     * number of instances behave the same.
     */
    public ContactsVerionsTable_Adapter(DatabaseHolder databaseDefinition) {
        super();
    }

    @Override
    public final Class<ContactsVerionsTable> getModelClass() {
        return ContactsVerionsTable.class;
    }

    @Override
    public final String getTableName() {
        return "`ContactsVerionsTable`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ContactsVerionsTable model) {
        values.put("`id`", model.id);

        if (model.userId != null) {
            values.put("`userId`", model.userId);
        } else {
            values.putNull("`userId`");
        }

        if (model.serviceUrl != null) {
            values.put("`serviceUrl`", model.serviceUrl);
        } else {
            values.putNull("`serviceUrl`");
        }

        if (model.allVersion != null) {
            values.put("`allVersion`", model.allVersion);
        } else {
            values.putNull("`allVersion`");
        }

        if (model.personsVersion != null) {
            values.put("`personsVersion`", model.personsVersion);
        } else {
            values.putNull("`personsVersion`");
        }

        if (model.departmentNums != null) {
            values.put("`departmentNums`", model.departmentNums);
        } else {
            values.putNull("`departmentNums`");
        }

        if (model.personNums != null) {
            values.put("`personNums`", model.personNums);
        } else {
            values.putNull("`personNums`");
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, ContactsVerionsTable model) {
        // Updates reuse the insert mapping, so the id column is rewritten along with the others on
        // every update.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, ContactsVerionsTable model, int start) {
        // Placeholder indexes are 1-based and shifted by start. With start 0, id goes to slot 1
        // and personNums to slot 7; with start 3 they go to slots 4 and 10. This order must match
        // the column list in getInsertStatementQuery, or values land in the wrong columns.
        sqLiteStatement.bindLong(1 + start, model.id);

        if (model.userId != null) {
            sqLiteStatement.bindString(2 + start, model.userId);
        } else {
            sqLiteStatement.bindNull(2 + start);
        }

        if (model.serviceUrl != null) {
            sqLiteStatement.bindString(3 + start, model.serviceUrl);
        } else {
            sqLiteStatement.bindNull(3 + start);
        }

        if (model.allVersion != null) {
            sqLiteStatement.bindString(4 + start, model.allVersion);
        } else {
            sqLiteStatement.bindNull(4 + start);
        }

        if (model.personsVersion != null) {
            sqLiteStatement.bindString(5 + start, model.personsVersion);
        } else {
            sqLiteStatement.bindNull(5 + start);
        }

        if (model.departmentNums != null) {
            sqLiteStatement.bindString(6 + start, model.departmentNums);
        } else {
            sqLiteStatement.bindNull(6 + start);
        }

        if (model.personNums != null) {
            sqLiteStatement.bindString(7 + start, model.personNums);
        } else {
            sqLiteStatement.bindNull(7 + start);
        }

    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, ContactsVerionsTable model) {
        // Offset 0 fits the standalone insert query, whose first placeholder is the id.
        bindToInsertStatement(sqLiteStatement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // The seven placeholders correspond one to one with the seven binds in
        // bindToInsertStatement.
        return "INSERT INTO `ContactsVerionsTable`(`id`,`userId`,`serviceUrl`,`allVersion`,`personsVersion`,`departmentNums`,`personNums`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This returns the same text as getInsertStatementQuery, so compiled and plain inserts
        // bind identically.
        return "INSERT INTO `ContactsVerionsTable`(`id`,`userId`,`serviceUrl`,`allVersion`,`personsVersion`,`departmentNums`,`personNums`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The IF NOT EXISTS clause makes the statement repeatable on an existing database. id is
        // the only INTEGER column and the primary key; the other six are TEXT.
        return "CREATE TABLE IF NOT EXISTS `ContactsVerionsTable`(`id` INTEGER,`userId` TEXT,`serviceUrl` TEXT,`allVersion` TEXT,`personsVersion` TEXT,`departmentNums` TEXT,`personNums` TEXT, PRIMARY KEY(`id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ContactsVerionsTable model) {
        // getColumnIndex returns -1 when the column is not in the cursor's projection, and the
        // unquoted name is used here. A missing or NULL column resets the field instead of
        // skipping it, so a reused model never keeps a value from an earlier row.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            // A missing or NULL id becomes 0, not null.
            model.id = 0;
        }

        int index_userId = cursor.getColumnIndex("userId");
        if (index_userId != -1 && !cursor.isNull(index_userId)) {
            model.userId = cursor.getString(index_userId);
        } else {
            model.userId = null;
        }

        int index_serviceUrl = cursor.getColumnIndex("serviceUrl");
        if (index_serviceUrl != -1 && !cursor.isNull(index_serviceUrl)) {
            model.serviceUrl = cursor.getString(index_serviceUrl);
        } else {
            model.serviceUrl = null;
        }

        int index_allVersion = cursor.getColumnIndex("allVersion");
        if (index_allVersion != -1 && !cursor.isNull(index_allVersion)) {
            model.allVersion = cursor.getString(index_allVersion);
        } else {
            model.allVersion = null;
        }

        int index_personsVersion = cursor.getColumnIndex("personsVersion");
        if (index_personsVersion != -1 && !cursor.isNull(index_personsVersion)) {
            model.personsVersion = cursor.getString(index_personsVersion);
        } else {
            model.personsVersion = null;
        }

        int index_departmentNums = cursor.getColumnIndex("departmentNums");
        if (index_departmentNums != -1 && !cursor.isNull(index_departmentNums)) {
            model.departmentNums = cursor.getString(index_departmentNums);
        } else {
            model.departmentNums = null;
        }

        int index_personNums = cursor.getColumnIndex("personNums");
        if (index_personNums != -1 && !cursor.isNull(index_personNums)) {
            model.personNums = cursor.getString(index_personNums);
        } else {
            model.personNums = null;
        }

    }

    @Override
    public final boolean exists(ContactsVerionsTable model) {
        // This runs one COUNT query per call, filtered by the primary-key clause, and is true when
        // at least one row has the model's id.
        return new Select(Method.count())
                .from(ContactsVerionsTable.class).where(getPrimaryConditionClause(model)).count() > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ContactsVerionsTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Only id is matched, so two models with the same id count as the same row whatever their
        // other fields hold.
        clause.and(ContactsVerionsTable_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final ContactsVerionsTable newInstance() {
        return new ContactsVerionsTable();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // An unknown name throws IllegalArgumentException from
        // ContactsVerionsTable_Table.getProperty.
        return ContactsVerionsTable_Table.getProperty(columnName);
    }
}
