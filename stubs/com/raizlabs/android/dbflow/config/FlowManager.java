// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.telvobex.feep.dbmodul.GeneratedDatabaseHolder;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

/**
 * 打开应用的数据库（表由各适配器的建表语句创建），并按模型类查找适配器。
 */
public final class FlowManager {
    private static DatabaseHolder holder;
    private static SQLiteOpenHelper helper;

    private FlowManager() {
    }

    /**
     * Registers a single database from the one generated holder, whereas DBFlow itself can hold
     * several databases.
     */
    public static void init(Context context) {
        // 生成的登记类与本替代品一起编译，直接引用
        holder = new GeneratedDatabaseHolder();
        Database database = holder.definition.getAnnotation(Database.class);
        helper = new SQLiteOpenHelper(context, database.name() + ".db", null, database.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : holder.modelAdapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            // Columns added to a table that already exists are not created here, unlike DBFlow,
            // which also runs its migrations on upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // 建表语句都带 IF NOT EXISTS，只补建缺少的表
                onCreate(db);
            }
        };
    }

    /**
     * 关闭数据库；再次 init 后重新打开。
     */
    public static void destroy() {
        helper.close();
        helper = null;
        holder = null;
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) holder.modelAdapters.get(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelContainerAdapter<T> getContainerAdapter(Class<T> table) {
        return (ModelContainerAdapter<T>) holder.containerAdapters.get(table);
    }
}
