// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对一张表的 SELECT 或 DELETE 语句，条件值都作为参数绑定。
 */
public class From<T> {
    private final String statement;
    private final Class<T> table;
    private final ConditionGroup where = ConditionGroup.clause();

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public From<T> where(ConditionGroup condition) {
        where.and(condition);
        return this;
    }

    public From<T> and(ConditionGroup condition) {
        return where(condition);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        Cursor cursor = FlowManager.getDatabase().rawQuery(getQuery(), where.getArgs());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * 第一行，没有时为 null。
     */
    public T querySingle() {
        // Reads every matching row into a list and returns the first, with no LIMIT added to the
        // SQL; DBFlow's querySingle limits its query to one row.
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    public long count() {
        return DatabaseUtils.longForQuery(FlowManager.getDatabase(), getQuery(), where.getArgs());
    }

    /**
     * 执行不返回行的语句（DELETE）。
     */
    public void query() {
        FlowManager.getDatabase().execSQL(getQuery(), where.getArgs());
    }

    private String getQuery() {
        String query = statement + " FROM " + FlowManager.getTableName(table);
        return where.getQuery().isEmpty() ? query : query + " WHERE " + where.getQuery();
    }
}
