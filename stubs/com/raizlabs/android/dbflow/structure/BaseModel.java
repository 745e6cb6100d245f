// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * 数据表模型的基类。
 */
public abstract class BaseModel {

    @SuppressWarnings("unchecked")
    public void save() {
        FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
    }
}
