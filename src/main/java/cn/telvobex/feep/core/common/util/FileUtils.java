package cn.telvobex.feep.core.common.util;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 下载任务的键：地址取最后一个 '=' 或 '/' 之后的部分（附件地址即 fileGuid），文件 id 原样返回
     */
    public static String getTaskKey(String taskId) {
        return taskId.substring(Math.max(taskId.lastIndexOf('='), taskId.lastIndexOf('/')) + 1);
    }
}
