/*
 * DBFlow table model pairing a download task id with the file's stored name and the name shown to
 * the user.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 下载文件的保存名与显示名。
 */
@Table
public class DownloadFileNameTable extends BaseModel {
    public String taskId;
    public String saveName;
    public String showName;
}
