// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * 在一个数据库事务里逐个处理模型，全部成功才提交。
 */
public abstract class ProcessModelTransaction<T> {
    private final ProcessModelInfo<T> info;

    ProcessModelTransaction(ProcessModelInfo<T> info) {
        this.info = info;
    }

    /**
     * Runs at once on the calling thread, unlike DBFlow, which queues these transactions on a
     * background thread.
     */
    @SuppressWarnings("unchecked")
    public void onExecute() {
        SQLiteDatabase db = FlowManager.getDatabase();
        db.beginTransaction();
        try {
            for (T model : info.models) {
                processModel(FlowManager.getModelAdapter((Class<T>) model.getClass()), model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    abstract void processModel(ModelAdapter<T> adapter, T model);
}
