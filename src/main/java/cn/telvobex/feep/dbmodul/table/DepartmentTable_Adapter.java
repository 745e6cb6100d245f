/*
 * Maps DepartmentTable objects to rows of the `DepartmentTable` table, which has five TEXT columns
 * keyed by deptId. Besides binding columns, it cascades writes to the department's users. save,
 * insert, update and delete each first run the matching DBFlow transaction over the list returned
 * by getUsers, through a direct onExecute call, and only then hand the department row to the base
 * class. loadFromCursor also calls getUsers once the row's fields are filled. Column-name lookups
 * go to DepartmentTable_Table.
 */
package cn.telvobex.feep.dbmodul.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.runtime.transaction.process.DeleteModelListTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.InsertModelTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.UpdateModelListTransaction;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

/**
 * This saves to the Database table specified in {@link DepartmentTable}.
 */

public final class DepartmentTable_Adapter extends ModelAdapter<DepartmentTable> {
    /**
     * The DatabaseHolder argument is ignored; the adapter holds no fields.
     */
    public DepartmentTable_Adapter(DatabaseHolder databaseDefinition) {
        super();
    }

    @Override
    public final Class<DepartmentTable> getModelClass() {
        return DepartmentTable.class;
    }

    @Override
    public final String getTableName() {
        return "`DepartmentTable`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DepartmentTable model) {
        // All five columns are Strings, and a null becomes SQL NULL, deptId included, even though
        // it is the primary key.
        if (model.deptId != null) {
            values.put("`deptId`", model.deptId);
        } else {
            values.putNull("`deptId`");
        }

        if (model.name != null) {
            values.put("`name`", model.name);
        } else {
            values.putNull("`name`");
        }

        if (model.unitcode != null) {
            values.put("`unitcode`", model.unitcode);
        } else {
            values.putNull("`unitcode`");
        }

        if (model.level != null) {
            values.put("`level`", model.level);
        } else {
            values.putNull("`level`");
        }

        if (model.fatherId != null) {
            values.put("`fatherId`", model.fatherId);
        } else {
            values.putNull("`fatherId`");
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, DepartmentTable model) {
        // Updates write the same five columns as inserts, deptId included.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, DepartmentTable model, int start) {
        // Slots run from 1 + start (deptId) to 5 + start (fatherId) and must keep the column order
        // of getInsertStatementQuery. For example, with start 2, fatherId binds to slot 7.
        if (model.deptId != null) {
            sqLiteStatement.bindString(1 + start, model.deptId);
        } else {
            sqLiteStatement.bindNull(1 + start);
        }

        if (model.name != null) {
            sqLiteStatement.bindString(2 + start, model.name);
        } else {
            sqLiteStatement.bindNull(2 + start);
        }

        if (model.unitcode != null) {
            sqLiteStatement.bindString(3 + start, model.unitcode);
        } else {
            sqLiteStatement.bindNull(3 + start);
        }

        if (model.level != null) {
            sqLiteStatement.bindString(4 + start, model.level);
        } else {
            sqLiteStatement.bindNull(4 + start);
        }

        if (model.fatherId != null) {
            sqLiteStatement.bindString(5 + start, model.fatherId);
        } else {
            sqLiteStatement.bindNull(5 + start);
        }

    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, DepartmentTable model) {
        // Offset 0 suits the standalone insert query, which begins with deptId.
        bindToInsertStatement(sqLiteStatement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // The five placeholders match the five binds in bindToInsertStatement.
        return "INSERT INTO `DepartmentTable`(`deptId`,`name`,`unitcode`,`level`,`fatherId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This has the same text as getInsertStatementQuery, so both bind paths share a layout.
        return "INSERT INTO `DepartmentTable`(`deptId`,`name`,`unitcode`,`level`,`fatherId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The primary key is the text deptId, so lookups and existence checks compare strings.
        return "CREATE TABLE IF NOT EXISTS `DepartmentTable`(`deptId` TEXT,`name` TEXT,`unitcode` TEXT,`level` TEXT,`fatherId` TEXT, PRIMARY KEY(`deptId`));";
    }

    /**
     * A column missing from the cursor, or holding NULL, sets its field to null so that stale
     * values are cleared. getUsers is called only after all five fields are set, so deptId is
     * already loaded when it runs; its return value is not kept here.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, DepartmentTable model) {
        int index_deptId = cursor.getColumnIndex("deptId");
        if (index_deptId != -1 && !cursor.isNull(index_deptId)) {
            model.deptId = cursor.getString(index_deptId);
        } else {
            model.deptId = null;
        }

        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }

        int index_unitcode = cursor.getColumnIndex("unitcode");
        if (index_unitcode != -1 && !cursor.isNull(index_unitcode)) {
            model.unitcode = cursor.getString(index_unitcode);
        } else {
            model.unitcode = null;
        }

        int index_level = cursor.getColumnIndex("level");
        if (index_level != -1 && !cursor.isNull(index_level)) {
            model.level = cursor.getString(index_level);
        } else {
            model.level = null;
        }

        int index_fatherId = cursor.getColumnIndex("fatherId");
        if (index_fatherId != -1 && !cursor.isNull(index_fatherId)) {
            model.fatherId = cursor.getString(index_fatherId);
        } else {
            model.fatherId = null;
        }

        // Loads the department's users
        model.getUsers();
    }

    @Override
    public final boolean exists(DepartmentTable model) {
        // This makes one COUNT query per call and is true when any row shares the model's deptId.
        return new Select(Method.count())
                .from(DepartmentTable.class).where(getPrimaryConditionClause(model)).count() > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DepartmentTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        // deptId is the only condition, matching the table's single-column primary key.
        clause.and(DepartmentTable_Table.deptId.eq(model.deptId));
        return clause;
    }

    @Override
    public final void delete(DepartmentTable model) {
        // The users are deleted before the department row. model.users is then set to null, so the
        // object no longer holds the deleted list when super.delete removes the row.
        new DeleteModelListTransaction<>(ProcessModelInfo.withModels(model.getUsers())).onExecute();
        model.users = null;
        super.delete(model);
    }

    @Override
    public final void save(DepartmentTable model) {
        // Users are saved before the department itself. If getUsers fails, the department is not
        // saved.
        new SaveModelTransaction<>(ProcessModelInfo.withModels(model.getUsers())).onExecute();
        super.save(model);
    }

    @Override
    public final void insert(DepartmentTable model) {
        // The users are inserted first, then the department row through the base insert.
        new InsertModelTransaction<>(ProcessModelInfo.withModels(model.getUsers())).onExecute();
        super.insert(model);
    }

    @Override
    public final void update(DepartmentTable model) {
        // This uses the list-update transaction for the users, then updates the department row.
        new UpdateModelListTransaction<>(ProcessModelInfo.withModels(model.getUsers())).onExecute();
        super.update(model);
    }

    @Override
    public final DepartmentTable newInstance() {
        return new DepartmentTable();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // An unrecognised column name throws IllegalArgumentException from
        // DepartmentTable_Table.getProperty.
        return DepartmentTable_Table.getProperty(columnName);
    }
}
