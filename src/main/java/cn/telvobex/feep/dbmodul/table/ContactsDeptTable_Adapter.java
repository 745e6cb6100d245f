/*
 * Maps ContactsDeptTable objects to and from rows of the ContactsDeptTable SQLite table for
 * DBFlow's ModelAdapter machinery. Writes go through the bind methods, which copy the five string
 * fields either into ContentValues or into the positional placeholders of the INSERT text. Reads
 * go through loadFromCursor, which copies columns back by name. A row is identified by deptId
 * alone: getPrimaryConditionClause builds that condition, and exists counts the rows matching it.
 * The column order in the bind methods must match the column list in the INSERT and CREATE
 * statements.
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

public final class ContactsDeptTable_Adapter extends ModelAdapter<ContactsDeptTable> {
    public ContactsDeptTable_Adapter(DatabaseHolder holder) {
    }

    public final Class<ContactsDeptTable> getModelClass() {
        return ContactsDeptTable.class;
    }

    public final String getTableName() {
        return "`ContactsDeptTable`";
    }

    /**
     * Every one of the five columns is written each time, with an explicit NULL for a null field,
     * so the map always holds all five keys rather than leaving a column out.
     */
    public final void bindToInsertValues(ContentValues values, ContactsDeptTable model) {
        if(model.deptId != null) {
            values.put("`deptId`", model.deptId);
        } else {
            values.putNull("`deptId`");
        }

        if(model.name != null) {
            values.put("`name`", model.name);
        } else {
            values.putNull("`name`");
        }

        if(model.unitcode != null) {
            values.put("`unitcode`", model.unitcode);
        } else {
            values.putNull("`unitcode`");
        }

        if(model.level != null) {
            values.put("`level`", model.level);
        } else {
            values.putNull("`level`");
        }

        if(model.fatherId != null) {
            values.put("`fatherId`", model.fatherId);
        } else {
            values.putNull("`fatherId`");
        }

    }

    /**
     * Update values are the same as insert values, so deptId is written as well, with the value
     * the model already has.
     */
    public final void bindToContentValues(ContentValues values, ContactsDeptTable model) {
        this.bindToInsertValues(values, model);
    }

    /**
     * Statement placeholders are 1-based, and start shifts all five of them together. For example,
     * start 0 binds deptId to 1 and fatherId to 5, while start 5 would use 6 through 10. The order
     * must stay deptId, name, unitcode, level, fatherId to line up with getInsertStatementQuery.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, ContactsDeptTable model, int start) {
        if(model.deptId != null) {
            statement.bindString(start + 1, model.deptId);
        } else {
            statement.bindNull(start + 1);
        }

        if(model.name != null) {
            statement.bindString(start + 2, model.name);
        } else {
            statement.bindNull(start + 2);
        }

        if(model.unitcode != null) {
            statement.bindString(start + 3, model.unitcode);
        } else {
            statement.bindNull(start + 3);
        }

        if(model.level != null) {
            statement.bindString(start + 4, model.level);
        } else {
            statement.bindNull(start + 4);
        }

        if(model.fatherId != null) {
            statement.bindString(start + 5, model.fatherId);
        } else {
            statement.bindNull(start + 5);
        }

    }

    public final void bindToStatement(DatabaseStatement statement, ContactsDeptTable model) {
        this.bindToInsertStatement(statement, model, 0);
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `ContactsDeptTable`(`deptId`,`name`,`unitcode`,`level`,`fatherId`) VALUES (?,?,?,?,?)";
    }

    /**
     * This is the same INSERT as getInsertStatementQuery, so the indexes used by bindToStatement
     * fit both queries.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ContactsDeptTable`(`deptId`,`name`,`unitcode`,`level`,`fatherId`) VALUES (?,?,?,?,?)";
    }

    /**
     * Every column is TEXT, including level and fatherId. deptId is the primary key, so a second
     * row with the same deptId violates the key.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ContactsDeptTable`(`deptId` TEXT,`name` TEXT,`unitcode` TEXT,`level` TEXT,`fatherId` TEXT, PRIMARY KEY(`deptId`));";
    }

    /**
     * Columns are looked up by name. A cursor whose projection lacks a column gets index -1, and
     * the field becomes null instead of the read throwing; a SQL NULL gives null too. Every field
     * is overwritten, so a reused model keeps no values from an earlier row.
     */
    public final void loadFromCursor(Cursor cursor, ContactsDeptTable model) {
        int index = cursor.getColumnIndex("deptId");
        if(index != -1 && !cursor.isNull(index)) {
            model.deptId = cursor.getString(index);
        } else {
            model.deptId = null;
        }

        index = cursor.getColumnIndex("name");
        if(index != -1 && !cursor.isNull(index)) {
            model.name = cursor.getString(index);
        } else {
            model.name = null;
        }

        index = cursor.getColumnIndex("unitcode");
        if(index != -1 && !cursor.isNull(index)) {
            model.unitcode = cursor.getString(index);
        } else {
            model.unitcode = null;
        }

        index = cursor.getColumnIndex("level");
        if(index != -1 && !cursor.isNull(index)) {
            model.level = cursor.getString(index);
        } else {
            model.level = null;
        }

        index = cursor.getColumnIndex("fatherId");
        if(index != -1 && !cursor.isNull(index)) {
            model.fatherId = cursor.getString(index);
        } else {
            model.fatherId = null;
        }

    }

    public final boolean exists(ContactsDeptTable model) {
        // Runs a COUNT query restricted by the primary-key clause and returns true when at least
        // one row matches.
        return new Select(Method.count()).from(ContactsDeptTable.class).where(this.getPrimaryConditionClause(model)).count() > 0L;
    }

    public final ConditionGroup getPrimaryConditionClause(ContactsDeptTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Identity is deptId only, so two objects with the same deptId but different names refer
        // to the same row.
        clause.and(ContactsDeptTable_Table.deptId.eq(model.deptId));
        return clause;
    }

    public final ContactsDeptTable newInstance() {
        return new ContactsDeptTable();
    }

    /**
     * Delegates to the table class, which throws IllegalArgumentException for a column this table
     * does not have.
     */
    public final BaseProperty getProperty(String columnName) {
        return ContactsDeptTable_Table.getProperty(columnName);
    }
}
