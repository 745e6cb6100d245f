/*
 * Lets DBFlow's ModelContainer path, where rows are held as name-to-value maps instead of
 * DepartmentTable objects, read and write the `DepartmentTable` table. The constructor registers
 * the five column names as String types in columnMap. The binding methods read each value with
 * getStringValue under the same unquoted name and write it under the backtick-quoted column, with
 * nulls as SQL NULL. toModel copies a container into a new DepartmentTable, and
 * toForeignKeyContainer builds a container holding only deptId. Nothing here touches the
 * department's users.
 */
package cn.telvobex.feep.dbmodul.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

/**
 * This is a Container
 */


public final class DepartmentTable_Container extends ModelContainerAdapter<DepartmentTable> {
    /**
     * The keys registered here are the unquoted names that every getStringValue, put and
     * putDefault call below uses, so a renamed column must change in all of them.
     */
    public DepartmentTable_Container(DatabaseHolder databaseDefinition) {
        super();
        columnMap.put("deptId", String.class);
        columnMap.put("name", String.class);
        columnMap.put("unitcode", String.class);
        columnMap.put("level", String.class);
        columnMap.put("fatherId", String.class);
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
    public final void bindToInsertValues(ContentValues values, ModelContainer<DepartmentTable, ?> model) {
        // A missing or null value in the container is written as SQL NULL, not skipped, so all
        // five columns are always present.
        String id = model.getStringValue("deptId");
        if (id != null) {
            values.put("`deptId`", id);
        } else {
            values.putNull("`deptId`");
        }

        String name = model.getStringValue("name");
        if (name != null) {
            values.put("`name`", name);
        } else {
            values.putNull("`name`");
        }

        String unitcode = model.getStringValue("unitcode");
        if (unitcode != null) {
            values.put("`unitcode`", unitcode);
        } else {
            values.putNull("`unitcode`");
        }

        String level = model.getStringValue("level");
        if (level != null) {
            values.put("`level`", level);
        } else {
            values.putNull("`level`");
        }

        String fatherId = model.getStringValue("fatherId");
        if (fatherId != null) {
            values.put("`fatherId`", fatherId);
        } else {
            values.putNull("`fatherId`");
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<DepartmentTable, ?> model) {
        // Updates reuse the insert mapping, so deptId is written on updates too.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, ModelContainer<DepartmentTable, ?> model, int start) {
        // Slot order from 1 + start to 5 + start is the same as in DepartmentTable_Adapter, so
        // both can share the table's insert query.
        String id = model.getStringValue("deptId");
        if (id != null) {
            sqLiteStatement.bindString(1 + start, id);
        } else {
            sqLiteStatement.bindNull(1 + start);
        }

        String name = model.getStringValue("name");
        if (name != null) {
            sqLiteStatement.bindString(2 + start, name);
        } else {
            sqLiteStatement.bindNull(2 + start);
        }

        String unitcode = model.getStringValue("unitcode");
        if (unitcode != null) {
            sqLiteStatement.bindString(3 + start, unitcode);
        } else {
            sqLiteStatement.bindNull(3 + start);
        }

        String level = model.getStringValue("level");
        if (level != null) {
            sqLiteStatement.bindString(4 + start, level);
        } else {
            sqLiteStatement.bindNull(4 + start);
        }

        String fatherId = model.getStringValue("fatherId");
        if (fatherId != null) {
            sqLiteStatement.bindString(5 + start, fatherId);
        } else {
            sqLiteStatement.bindNull(5 + start);
        }

    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, ModelContainer<DepartmentTable, ?> model) {
        // Offset 0 puts deptId in slot 1.
        bindToInsertStatement(sqLiteStatement, model, 0);
    }

    @Override
    public final boolean exists(ModelContainer<DepartmentTable, ?> model) {
        // This runs one COUNT query per call, matching on the deptId held in the container.
        return new Select(Method.count())
                .from(DepartmentTable.class).where(getPrimaryConditionClause(model)).count() > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<DepartmentTable, ?> model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The key is read from the container map, not from a model object, so a container without
        // a deptId entry compares against null.
        clause.and(DepartmentTable_Table.deptId.eq(model.getStringValue("deptId")));
        return clause;
    }

    @Override
    public final DepartmentTable toModel(ModelContainer<DepartmentTable, ?> container) {
        // Only the five column fields are copied; the new object's users field is left as the
        // constructor sets it.
        DepartmentTable model = new DepartmentTable();
        model.deptId = container.getStringValue("deptId");
        model.name = container.getStringValue("name");
        model.unitcode = container.getStringValue("unitcode");
        model.level = container.getStringValue("level");
        model.fatherId = container.getStringValue("fatherId");
        return model;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<DepartmentTable, ?> model) {
        // A column that is missing from the cursor or is NULL falls back to putDefault for that
        // key, so every registered key gets an entry.
        int index_deptId = cursor.getColumnIndex("deptId");
        if (index_deptId != -1 && !cursor.isNull(index_deptId)) {
            model.put("deptId", cursor.getString(index_deptId));
        } else {
            model.putDefault("deptId");
        }

        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.put("name", cursor.getString(index_name));
        } else {
            model.putDefault("name");
        }

        int index_unitcode = cursor.getColumnIndex("unitcode");
        if (index_unitcode != -1 && !cursor.isNull(index_unitcode)) {
            model.put("unitcode", cursor.getString(index_unitcode));
        } else {
            model.putDefault("unitcode");
        }

        int index_level = cursor.getColumnIndex("level");
        if (index_level != -1 && !cursor.isNull(index_level)) {
            model.put("level", cursor.getString(index_level));
        } else {
            model.putDefault("level");
        }

        int index_fatherId = cursor.getColumnIndex("fatherId");
        if (index_fatherId != -1 && !cursor.isNull(index_fatherId)) {
            model.put("fatherId", cursor.getString(index_fatherId));
        } else {
            model.putDefault("fatherId");
        }

    }

    @Override
    public final ForeignKeyContainer<DepartmentTable> toForeignKeyContainer(DepartmentTable model) {
        // Only the primary key is put into the container, which is enough to point at the
        // referenced row.
        ForeignKeyContainer foreignKeyContainer =
                new ForeignKeyContainer<DepartmentTable>(DepartmentTable.class);
        foreignKeyContainer.put(DepartmentTable_Table.deptId, model.deptId);
        return foreignKeyContainer;
    }
}
