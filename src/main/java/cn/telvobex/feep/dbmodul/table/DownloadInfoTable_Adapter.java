/*
 * Converts DownloadInfoTable objects to and from rows of a seven-column SQLite table keyed by
 * userID. The table holds a url, a file path and name, and two long size counters. Writes go
 * through ContentValues from bindToInsertValues, which bindToContentValues reuses, or through the
 * positional INSERT text filled by bindToInsertStatement, and loadFromCursor performs the read.
 * The userID clause built by getPrimaryConditionClause drives exists, and name-to-column lookups
 * are delegated to DownloadInfoTable_Table.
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
 * cn.telvobex.feep.dbmodul.table.DownloadInfoTable 处理加载，并把它的数据库适配器的类。
 */
public final class DownloadInfoTable_Adapter extends ModelAdapter<DownloadInfoTable> {

    /**
     * 此模型关联的表的名称。
     */
    public static final String TABLE_NAME = "`DownloadInfoTable`";

    public DownloadInfoTable_Adapter(DatabaseHolder holder) {
    }

    @Override
    public final Class<DownloadInfoTable> getModelClass() {
        return DownloadInfoTable.class;
    }

    @Override
    public final String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DownloadInfoTable model) {
        if (model.userID != null) {
            values.put("`userID`", model.userID);
        } else {
            values.putNull("`userID`");
        }

        if (model.taskID != null) {
            values.put("`taskID`", model.taskID);
        } else {
            values.putNull("`taskID`");
        }

        if (model.url != null) {
            values.put("`url`", model.url);
        } else {
            values.putNull("`url`");
        }

        if (model.filePath != null) {
            values.put("`filePath`", model.filePath);
        } else {
            values.putNull("`filePath`");
        }

        if (model.fileName != null) {
            values.put("`fileName`", model.fileName);
        } else {
            values.putNull("`fileName`");
        }

        values.put("`fileSize`", model.fileSize);
        values.put("`downLoadSize`", model.downLoadSize);
    }

    @Override
    public final void bindToContentValues(ContentValues values, DownloadInfoTable model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DownloadInfoTable model, int start) {
        if (model.userID != null) {
            statement.bindString(start + 1, model.userID);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.taskID != null) {
            statement.bindString(start + 2, model.taskID);
        } else {
            statement.bindNull(start + 2);
        }

        if (model.url != null) {
            statement.bindString(start + 3, model.url);
        } else {
            statement.bindNull(start + 3);
        }

        if (model.filePath != null) {
            statement.bindString(start + 4, model.filePath);
        } else {
            statement.bindNull(start + 4);
        }

        if (model.fileName != null) {
            statement.bindString(start + 5, model.fileName);
        } else {
            statement.bindNull(start + 5);
        }

        statement.bindLong(start + 6, model.fileSize);
        statement.bindLong(start + 7, model.downLoadSize);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DownloadInfoTable model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DownloadInfoTable`(`userID`,`taskID`,`url`,`filePath`,`fileName`,`fileSize`,`downLoadSize`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DownloadInfoTable`(`userID`,`taskID`,`url`,`filePath`,`fileName`,`fileSize`,`downLoadSize`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `DownloadInfoTable`(`userID` TEXT,`taskID` TEXT,`url` TEXT,`filePath` TEXT,`fileName` TEXT,`fileSize` INTEGER,`downLoadSize` INTEGER, PRIMARY KEY(`userID`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DownloadInfoTable model) {
        int index_userID = cursor.getColumnIndex("userID");
        if (index_userID != -1 && !cursor.isNull(index_userID)) {
            model.userID = cursor.getString(index_userID);
        } else {
            model.userID = null;
        }

        int index_taskID = cursor.getColumnIndex("taskID");
        if (index_taskID != -1 && !cursor.isNull(index_taskID)) {
            model.taskID = cursor.getString(index_taskID);
        } else {
            model.taskID = null;
        }

        int index_url = cursor.getColumnIndex("url");
        if (index_url != -1 && !cursor.isNull(index_url)) {
            model.url = cursor.getString(index_url);
        } else {
            model.url = null;
        }

        int index_filePath = cursor.getColumnIndex("filePath");
        if (index_filePath != -1 && !cursor.isNull(index_filePath)) {
            model.filePath = cursor.getString(index_filePath);
        } else {
            model.filePath = null;
        }

        int index_fileName = cursor.getColumnIndex("fileName");
        if (index_fileName != -1 && !cursor.isNull(index_fileName)) {
            model.fileName = cursor.getString(index_fileName);
        } else {
            model.fileName = null;
        }

        int index_fileSize = cursor.getColumnIndex("fileSize");
        if (index_fileSize != -1 && !cursor.isNull(index_fileSize)) {
            model.fileSize = cursor.getLong(index_fileSize);
        } else {
            model.fileSize = 0;
        }

        int index_downLoadSize = cursor.getColumnIndex("downLoadSize");
        if (index_downLoadSize != -1 && !cursor.isNull(index_downLoadSize)) {
            model.downLoadSize = cursor.getLong(index_downLoadSize);
        } else {
            model.downLoadSize = 0;
        }

    }

    @Override
    public final boolean exists(DownloadInfoTable model) {
        return new Select(Method.count()).from(DownloadInfoTable.class).where(getPrimaryConditionClause(model)).count() > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DownloadInfoTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DownloadInfoTable_Table.userID.eq(model.userID));
        return clause;
    }

    @Override
    public final DownloadInfoTable newInstance() {
        return new DownloadInfoTable();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return DownloadInfoTable_Table.getProperty(name);
    }

}
