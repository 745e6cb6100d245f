/*
 * Declares one query property per DownloadInfoTable column: String properties for the five text
 * columns and LongProperty for the two sizes. It maps column names to these properties, either
 * directly through getProperty or through PROPERTY_CONVERTER for a content provider.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * 这是生成的类。
 * cn.telvobex.feep.dbmodul.table.DownloadInfoTable 转换成一个 {@link com.raizlabs.android.dbflow.sql.language.property.Property}.
 */
public final class DownloadInfoTable_Table {
  /**
   * Performs the same lookup as getProperty, including its exception for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final Property<String> userID = new Property<>(DownloadInfoTable.class, "userID");

  public static final Property<String> taskID = new Property<>(DownloadInfoTable.class, "taskID");

  public static final Property<String> url = new Property<>(DownloadInfoTable.class, "url");

  public static final Property<String> filePath = new Property<>(DownloadInfoTable.class, "filePath");

  public static final Property<String> fileName = new Property<>(DownloadInfoTable.class, "fileName");

  /**
   * LongProperty types the size columns as long, so query conditions built on them take long
   * values.
   */
  public static final LongProperty fileSize = new LongProperty(DownloadInfoTable.class, "fileSize");

  public static final LongProperty downLoadSize = new LongProperty(DownloadInfoTable.class, "downLoadSize");

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded makes fileSize and `fileSize` resolve alike. Any name outside the seven cases,
    // including one with different letter case such as userId, throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`userID`": {
        return userID;
      }
      case "`taskID`": {
        return taskID;
      }
      case "`url`": {
        return url;
      }
      case "`filePath`": {
        return filePath;
      }
      case "`fileName`": {
        return fileName;
      }
      case "`fileSize`": {
        return fileSize;
      }
      case "`downLoadSize`": {
        return downLoadSize;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
