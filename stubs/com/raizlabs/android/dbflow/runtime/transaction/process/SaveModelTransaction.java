// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class SaveModelTransaction<T> extends ProcessModelTransaction<T> {
    public SaveModelTransaction(ProcessModelInfo<T> info) {
        super(info);
    }

    @Override
    void processModel(ModelAdapter<T> adapter, T model) {
        adapter.save(model);
    }
}
