/*
 * Maps DownloadFileNameTable objects to rows of a three-column SQLite table keyed by taskId, and
 * maps rows back to objects, for the DBFlow ModelAdapter machinery. Writes go either through
 * ContentValues from bindToInsertValues, which bindToContentValues reuses, or through the
 * positional INSERT from getInsertStatementQuery, which bindToInsertStatement fills. Reads go
 * through loadFromCursor. Both exists and getPrimaryConditionClause match on taskId alone. Column
 * lookups by name are handed to DownloadFileNameTable_Table.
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
 * 这是生成的类。
 * cn.telvobex.feep.dbmodul.table.DownloadFileNameTable 处理加载，并把它的数据库适配器的类。
 */
public final class DownloadFileNameTable_Adapter extends ModelAdapter<DownloadFileNameTable> {

    /**
     * 此模型关联的表的名称。
     */
    public static final String TABLE_NAME = "`DownloadFileNameTable`";

    public DownloadFileNameTable_Adapter(DatabaseHolder holder) {
    }

    @Override
    public final Class<DownloadFileNameTable> getModelClass() {
        return DownloadFileNameTable.class;
    }

    @Override
    public final String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DownloadFileNameTable model) {
        if (model.taskId != null) {
            values.put("`taskId`", model.taskId);
        } else {
            values.putNull("`taskId`");
        }

        if (model.saveName != null) {
            values.put("`saveName`", model.saveName);
        } else {
            values.putNull("`saveName`");
        }

        if (model.showName != null) {
            values.put("`showName`", model.showName);
        } else {
            values.putNull("`showName`");
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, DownloadFileNameTable model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DownloadFileNameTable model, int start) {
        if (model.taskId != null) {
            statement.bindString(start + 1, model.taskId);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.saveName != null) {
            statement.bindString(start + 2, model.saveName);
        } else {
            statement.bindNull(start + 2);
        }

        if (model.showName != null) {
            statement.bindString(start + 3, model.showName);
        } else {
            statement.bindNull(start + 3);
        }

    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DownloadFileNameTable model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DownloadFileNameTable`(`taskId`,`saveName`,`showName`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DownloadFileNameTable`(`taskId`,`saveName`,`showName`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `DownloadFileNameTable`(`taskId` TEXT,`saveName` TEXT,`showName` TEXT, PRIMARY KEY(`taskId`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DownloadFileNameTable model) {
        int index_taskId = cursor.getColumnIndex("taskId");
        if (index_taskId != -1 && !cursor.isNull(index_taskId)) {
            model.taskId = cursor.getString(index_taskId);
        } else {
            model.taskId = null;
        }

        int index_saveName = cursor.getColumnIndex("saveName");
        if (index_saveName != -1 && !cursor.isNull(index_saveName)) {
            model.saveName = cursor.getString(index_saveName);
        } else {
            model.saveName = null;
        }

        int index_showName = cursor.getColumnIndex("showName");
        if (index_showName != -1 && !cursor.isNull(index_showName)) {
            model.showName = cursor.getString(index_showName);
        } else {
            model.showName = null;
        }

    }

    @Override
    public final boolean exists(DownloadFileNameTable model) {
        return new Select(Method.count()).from(DownloadFileNameTable.class).where(getPrimaryConditionClause(model)).count() > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DownloadFileNameTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DownloadFileNameTable_Table.taskId.eq(model.taskId));
        return clause;
    }

    @Override
    public final DownloadFileNameTable newInstance() {
        return new DownloadFileNameTable();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return DownloadFileNameTable_Table.getProperty(name);
    }

}
