// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * WHERE 条件：SQL 片段和按顺序绑定的参数，多个条件用 AND 连接。
 */
public class ConditionGroup {
    private final StringBuilder query;
    private final List<String> args = new ArrayList<>();

    public ConditionGroup(String query, String... args) {
        this.query = new StringBuilder(query);
        for (String arg : args) {
            this.args.add(arg);
        }
    }

    public static ConditionGroup clause() {
        return new ConditionGroup("");
    }

    public ConditionGroup and(ConditionGroup condition) {
        if (query.length() > 0) {
            query.append(" AND ");
        }
        query.append(condition.query);
        args.addAll(condition.args);
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
