/*
 * Holds one typed String Property per column of DownloadFileNameTable for building queries. It
 * also resolves column names to those properties, either for direct callers or through
 * PROPERTY_CONVERTER for a content provider.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * 这是生成的类。
 * cn.telvobex.feep.dbmodul.table.DownloadFileNameTable 转换成一个 {@link com.raizlabs.android.dbflow.sql.language.property.Property}.
 */
public final class DownloadFileNameTable_Table {
  /**
   * Delegates to getProperty, so it throws for the same unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final Property<String> taskId = new Property<>(DownloadFileNameTable.class, "taskId");

  public static final Property<String> saveName = new Property<>(DownloadFileNameTable.class, "saveName");

  public static final Property<String> showName = new Property<>(DownloadFileNameTable.class, "showName");

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded lets both taskId and `taskId` match the backtick-quoted cases. The match is
    // case-sensitive, so a name such as TaskId falls to the default and throws
    // IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`taskId`": {
        return taskId;
      }
      case "`saveName`": {
        return saveName;
      }
      case "`showName`": {
        return showName;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
