// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import java.util.Collection;

/**
 * 一次事务要处理的模型。
 */
public class ProcessModelInfo<T> {
    final Collection<T> models;

    private ProcessModelInfo(Collection<T> models) {
        this.models = models;
    }

    public static <T> ProcessModelInfo<T> withModels(Collection<T> models) {
        return new ProcessModelInfo<>(models);
    }
}
