/*
 * Persists download progress as DownloadInfoTable rows keyed by a DownloadInfo's id and url
 * together, through DBFlow. saveDownLoadInfo copies a DownloadInfo into a row and replaces any row
 * with the same pair. getSQLDownLoadInfo turns rows back into DownloadInfo objects for the single,
 * per-user and all-rows queries. The delete methods remove one pair, one user's rows or the whole
 * table.
 */
package cn.telvobex.feep.dbmodul.utils;

import android.util.Log;

import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.feep.dbmodul.table.DownloadInfoTable;
import cn.telvobex.feep.dbmodul.table.DownloadInfoTable_Table;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 下载信息数据库操作
 */
public class DownloadInfoUtils {
    /**
     * 保存下载信息
     */
    public static void saveDownLoadInfo(DownloadInfo downloadInfo) {
        Log.d("dd", "DataKeeper保存数据！");
        // Columns are paired with DownloadInfo properties as set here: url goes into taskID, mime
        // type into fileName and name into url. getSQLDownLoadInfo reads them back with the same
        // pairing, so a change here must be mirrored there for a saved record to round-trip.
        DownloadInfoTable infoTable = new DownloadInfoTable();
        infoTable.userID = downloadInfo.getId();
        infoTable.taskID = downloadInfo.getUrl();
        infoTable.downLoadSize = downloadInfo.getDownloadedSize();
        infoTable.fileName = downloadInfo.getMimeType();
        infoTable.filePath = downloadInfo.getPath();
        infoTable.fileSize = downloadInfo.getFileSize();
        infoTable.url = downloadInfo.getName();
        // Deleting an existing row with the same id and url before saving keeps that pair unique,
        // which selectDownLoadInfo relies on when it reads a single row.
        if (selectDownLoadInfo(downloadInfo.getId() ,downloadInfo.getUrl()) != null) {
            deleteDownLoadInfo(downloadInfo.getId(),downloadInfo.getUrl());
        }
        infoTable.save();
    }

    public static DownloadInfo getDownLoadInfo(String userId, String taskId) {
        final DownloadInfoTable infoTable = selectDownLoadInfo(userId ,taskId);
        // Returns null when no row matches the user and task.
        return infoTable == null ? null : getSQLDownLoadInfo(infoTable);
    }

    private static DownloadInfoTable selectDownLoadInfo(String userId ,String taskId) {
        // Both userID and taskID must match, and querySingle returns null when no row does.
        final DownloadInfoTable infoTable = SQLite.select().from(DownloadInfoTable.class).where(DownloadInfoTable_Table.userID.eq(userId)).and(DownloadInfoTable_Table.taskID.eq(taskId)).querySingle();
        return infoTable == null ? null : infoTable;
    }

    public static ArrayList<DownloadInfo> getAllDownLoadInfo() {
        // The result is never null; an empty list comes back when the table has no rows.
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
        List<DownloadInfoTable> list = SQLite.select().from(DownloadInfoTable.class).queryList();
        if (list != null && list.size() > 0) {
            for (DownloadInfoTable infoTable : list) {
                downloadInfos.add(getSQLDownLoadInfo(infoTable));
            }
        }
        return downloadInfos;
    }

    /**
     * Inverse of the mapping in saveDownLoadInfo; each row gets a newly built DownloadInfo.
     */
    private static DownloadInfo getSQLDownLoadInfo(DownloadInfoTable infoTable) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadedSize(infoTable.downLoadSize);
        downloadInfo.setMimeType(infoTable.fileName);
        downloadInfo.setPath(infoTable.filePath);
        downloadInfo.setFileSize(infoTable.fileSize);
        downloadInfo.setName(infoTable.url);
        downloadInfo.setUrl(infoTable.taskID);
        downloadInfo.setId(infoTable.userID);
        return downloadInfo;
    }

    public static ArrayList<DownloadInfo> getUserDownLoadInfo(String userId) {
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
        // Only rows whose userID equals userId are returned, and the list is empty when there are
        // none.
        final List<DownloadInfoTable> list = SQLite.select().from(DownloadInfoTable.class).where(DownloadInfoTable_Table.userID.eq(userId)).queryList();
        if (list != null && list.size() > 0) {
            for (DownloadInfoTable infoTable : list) {
                downloadInfos.add(getSQLDownLoadInfo(infoTable));
            }
        }
        return downloadInfos;
    }


    /**
     * 删除
     */
    public static void deleteDownLoadInfo(String userId, String taskId) {
        SQLite.delete(DownloadInfoTable.class).where(DownloadInfoTable_Table.userID.eq(userId)).and(DownloadInfoTable_Table.taskID.eq(taskId)).query();
    }


    public static void deleteUserDownLoadInfo(String userId) {
        SQLite.delete(DownloadInfoTable.class).where(DownloadInfoTable_Table.userID.eq(userId)).query();
    }

    public static void deleteAllDownLoadInfo() {
        // Drops every row, whatever its user.
        Delete.table(DownloadInfoTable.class);
    }

    /**
     * 统计数量
     */
    public static long getCountDownloadInfo() {
        // Counts all rows across every user.
        return SQLite.selectCountOf()
                .from(DownloadInfoTable.class)
                .count();

    }
}
