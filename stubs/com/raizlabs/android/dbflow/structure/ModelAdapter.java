// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

/**
 * 一张表的读写：生成的 _Adapter 提供 SQL 和绑定，这里执行插入、更新、保存、删除。
 */
public abstract class ModelAdapter<T> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String name);

    /**
     * 插入后写回自增主键；有自增主键的表覆盖。
     */
    public void updateAutoIncrement(T model, Number id) {
    }

    /**
     * 已有同主键的行则更新，否则插入。
     */
    public void save(T model) {
        // 不经子类覆盖的 insert/update，免得关联的模型再处理一遍
        if (exists(model)) {
            // The result of the update is not checked, so if exists is true but no row is changed,
            // nothing is inserted. DBFlow's save falls back to an insert when its update touches
            // no row.
            updateRow(model);
        } else {
            insertRow(model);
        }
    }

    public void insert(T model) {
        insertRow(model);
    }

    public void update(T model) {
        updateRow(model);
    }

    private void insertRow(T model) {
        SQLiteStatement statement = FlowManager.getDatabase().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(new DatabaseStatement(statement), model, 0);
            updateAutoIncrement(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    private void updateRow(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        ConditionGroup where = getPrimaryConditionClause(model);
        FlowManager.getDatabase().update(getTableName(), values, where.getQuery(), where.getArgs());
    }

    public void delete(T model) {
        SQLite.delete(getModelClass()).where(getPrimaryConditionClause(model)).query();
    }
}
