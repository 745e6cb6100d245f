// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.annotation;

/**
 * 标记一个数据表模型；对应的 _Adapter/_Table 代码已生成在模型旁边。
 */
public @interface Table {
}
