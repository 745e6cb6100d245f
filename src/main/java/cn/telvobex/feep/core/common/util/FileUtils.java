/*
 * Static helpers for local files: sizes, recursive deletion, moving files, size text, extensions,
 * UTF-8 reading and the MD5 key used in downloaded file names. The recursive work is done by the
 * private delete and by getFolderSize, and delete removes children before their parent. getFileKey
 * builds the key and getDisplayName strips it again, the two halves of the (key)name naming
 * scheme.
 */
package cn.telvobex.feep.core.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtils {

    /** 文件总大小, 单位 MB */
    public static double getFileSize(List<String> files) {
        long total = 0;
        if (files != null) {
            for (String file : files) {
                total += getFileSize(file);
            }
        }
        // Converts the byte total to MB, so 3145728 bytes gives 3.0.
        return total / 1024.0 / 1024.0;
    }

    /** 文件大小, 单位字节; 不存在为 0 */
    public static long getFileSize(String filePath) {
        // File.length returns 0 for a missing file, so no existence check is needed.
        return filePath == null ? 0 : new File(filePath).length();
    }

    /** 删除文件或目录 (连同其内容) */
    public static boolean deleteFile(String filePath) {
        return filePath != null && delete(new File(filePath));
    }

    private static boolean delete(File file) {
        // listFiles is null for plain files, which ends the recursion. Children go first because
        // File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Only this file's own result is returned. A failed child delete shows up as this
        // directory's delete failing.
        return file.delete();
    }

    /** 目录 (连同子目录) 中文件的总大小, 单位字节 */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Recurses into subdirectories; directory entries themselves add no size.
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /** 删除目录中的内容; deleteSelf 为 true 时连同目录本身 */
    public static void deleteFolder(String folderPath, boolean deleteSelf) {
        // A missing path or a plain file gives null here, and then only the deleteSelf step can
        // run.
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        if (deleteSelf) {
            new File(folderPath).delete();
        }
    }

    /** 如 1.50M, 20.00K, 300B */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Example: 1572864 bytes gives 1.50M and 20480 gives 20.00K. 1023 stays 1023B with no
        // decimals.
        if (size >= 1024 * 1024) {
            return format.format(size / 1024.0 / 1024.0) + "M";
        } else if (size >= 1024) {
            return format.format(size / 1024.0) + "K";
        }
        return size + "B";
    }

    /** 文件扩展名 (小写, 不含点), 没有扩展名时为空串 */
    public static String getFileType(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return "";
        }
        // Only the last dot counts, so archive.tar.gz gives gz, and a name ending in a dot gives
        // an empty string.
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * 本地文件名用的键: 附件 id 或地址的 MD5, 下载文件保存为 "(键)文件名"
     */
    public static String getFileKey(String id) {
        if (id == null) {
            return "";
        }
        try {
            // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character
            // key. A negative byte such as -1 formats as ff.
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the raw id is used as the key.
            return id;
        }
    }

    /** 下载文件 "(键)文件名" 显示的文件名 */
    public static String getDisplayName(String fileName) {
        // Strips everything through the first ')', so (abc)report.pdf gives report.pdf. Names that
        // do not start with '(' are returned as they are. fileName must not be null.
        return fileName.startsWith("(") && fileName.indexOf(')') > 0 ? fileName.substring(fileName.indexOf(')') + 1) : fileName;
    }

    /** 把 fromDir 下的文件移到 toDir (toDir 中已有的同名文件保留) */
    public static void moveFiles(String fromDir, String toDir) {
        File[] files = new File(fromDir).listFiles();
        if (files == null) {
            return;
        }
        new File(toDir).mkdirs();
        for (File file : files) {
            File target = new File(toDir, file.getName());
            // An existing target is kept and its source stays in fromDir. renameTo results are
            // ignored, so a failed move also leaves the file behind.
            if (!target.exists()) {
                file.renameTo(target);
            }
        }
    }

    /** 文件的全部内容 (UTF-8 文本) */
    public static String readText(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports end of stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closed in finally so that a read error still releases the file.
            in.close();
        }
        // Decoding happens once, after all bytes are read, so multi-byte characters split across
        // chunks still decode correctly.
        return out.toString("UTF-8");
    }
}
