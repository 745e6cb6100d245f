// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class UpdateModelListTransaction<T> extends ProcessModelTransaction<T> {
    public UpdateModelListTransaction(ProcessModelInfo<T> info) {
        super(info);
    }

    @Override
    void processModel(ModelAdapter<T> adapter, T model) {
        adapter.update(model);
    }
}
