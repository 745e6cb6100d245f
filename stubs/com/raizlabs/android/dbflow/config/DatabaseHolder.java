// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个数据库的登记表：定义类（带 @Database）以及各表的适配器与容器适配器。
 */
public abstract class DatabaseHolder {
    final Class<?> definition;
    // 按登记顺序建表
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    final Map<Class<?>, ModelContainerAdapter<?>> containerAdapters = new HashMap<>();

    protected DatabaseHolder(Class<?> definition) {
        this.definition = definition;
    }

    protected void putModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    protected void putContainerAdapter(ModelContainerAdapter<?> adapter) {
        containerAdapters.put(adapter.getModelClass(), adapter);
    }
}
