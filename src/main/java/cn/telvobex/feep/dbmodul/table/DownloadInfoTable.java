/*
 * DBFlow table model for one user's download task: source URL, local path and file name, plus the
 * total and downloaded sizes as longs.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 下载任务的进度。
 */
@Table
public class DownloadInfoTable extends BaseModel {
    public String userID;
    public String taskID;
    public String url;
    public String filePath;
    public String fileName;
    public long fileSize;
    public long downLoadSize;
}
