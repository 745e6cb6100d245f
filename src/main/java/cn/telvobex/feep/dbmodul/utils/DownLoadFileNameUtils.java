/*
 * Keeps one DownloadFileNameTable row per task, pairing the name shown to the user with the name
 * used when saving the file, through DBFlow queries. setFileName writes the pair and derives the
 * saved name from the shown name by hashing everything but its extension. getSaveName and
 * getShowName read the pair back and fall back to the caller's name when no row matches. The
 * delete and count helpers act on the same table.
 */
package cn.telvobex.feep.dbmodul.utils;

import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.dbmodul.table.DownloadFileNameTable;
import cn.telvobex.feep.dbmodul.table.DownloadFileNameTable_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.security.MessageDigest;

public class DownLoadFileNameUtils {
    /**
     * 保存文件名记录，已存在的记录先删除
     */
    public static void setFileName(String taskId, String showName) {
        DownloadFileNameTable fileNameTable = new DownloadFileNameTable();
        fileNameTable.taskId = taskId;
        fileNameTable.showName = showName;
        fileNameTable.saveName = getMD5(showName);
        // Removing any row with this taskId before saving keeps at most one row per task, so the
        // querySingle lookup sees a single match.
        SQLite.delete(DownloadFileNameTable.class).where(DownloadFileNameTable_Table.taskId.eq(taskId)).query();
        fileNameTable.save();
    }


    public static String getSaveName(String taskId, String showName) {
        final DownloadFileNameTable fileNameTable = selectFileName(taskId);
        // A null row means nothing is stored for this task, so the caller's showName is returned
        // as is.
        return fileNameTable != null ? fileNameTable.saveName : showName;
    }

    public static String getShowName(String taskId, String showName) {
        final DownloadFileNameTable fileNameTable = selectFileName(taskId);
        return fileNameTable != null ? fileNameTable.showName : showName;
    }


    private static DownloadFileNameTable selectFileName(String taskId) {
        // Lookups match the taskId column against the key that FileUtils.getFileKey derives from
        // taskId, not against the raw taskId.
        String taskKey = FileUtils.getFileKey(taskId);
        final DownloadFileNameTable fileNameTable = SQLite.select()
                .from(DownloadFileNameTable.class)
                .where(DownloadFileNameTable_Table.taskId.eq(taskKey))
                .querySingle();
        return fileNameTable == null ? null : fileNameTable;
    }


    /**
     * MD5加密
     */
    private static String getMD5(String string) {

        // Null or empty input yields an empty saved name, and a name with no dot is returned
        // unchanged and unhashed.
        if (string == null || "".equals(string)) {
            return "";
        }
        if (string.lastIndexOf(".") == -1) {
            return string;
        }
        int index = string.lastIndexOf(".");
        String name = string.substring(0, Math.max(index - 1, 0));
        // pre keeps the extension with its dot, for example ".pdf" from "report.pdf", and is
        // appended after the hash.
        String pre = string.substring(index, string.length());
        Logger.debug("attach","----name>>>" + name + "----pre->" + pre);
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so the hash of a non-ASCII name depends
            // on that charset.
            byte[] btInput = name.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            // An MD5 digest is 16 bytes, so it yields 32 uppercase hex characters.
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int, but >>> 4 followed by & 0xf still isolates the
                // high nibble; for example, 0xAB (-85) gives 'A' and then 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).concat(pre);// 返回经过加密后的字符串
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as MD5 being unavailable, yields an empty saved name.
            return "";
        }
    }


    /**
     * 统计数量
     */
    public static long getCount() {
        return SQLite.selectCountOf()
                .from(DownloadFileNameTable.class)
                .count();
    }


    /**
     * 删除
     */
    public static void deleteDownLoadInfo(String taskId) {
        String taskKey = FileUtils.getFileKey(taskId);
        // Like selectFileName, this deletion matches on the key derived by getFileKey.
        SQLite.delete(DownloadFileNameTable.class).where(DownloadFileNameTable_Table.taskId.eq(taskKey)).query();
    }


    public static void deleteDownLoadInfoName(String showName) {
        // Removes every row with this shown name, whatever its task.
        SQLite.delete(DownloadFileNameTable.class).where(DownloadFileNameTable_Table.showName.eq(showName)).query();
    }
}
