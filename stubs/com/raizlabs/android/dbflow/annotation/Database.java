// Stands in for DBFlow (not served by any registry): a small replacement written for this project over android.database.sqlite.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数据库定义：文件名（不带 .db）与版本，FlowManager 打开数据库时读取。
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Database {
    String name();

    int version();
}
