/*
 * Entry in the attachment and file browser lists. It can be backed by a local File, a server
 * Attachment, or both. The getters fall back in order: an explicitly set value first, then the
 * local file, then the attachment. Entries can link to a parent and children to form a tree.
 * compareTo puts directories before files and then sorts by name.
 */
package cn.telvobex.feep.collaboration.model;

import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 附件列表的一项: 本地文件, 或服务器上的附件 (下载后也有本地文件)
 */
public class FileInfo implements Serializable, Comparable<FileInfo> {

    private File file;
    private String fileName;
    private String type;
    private int stateType;
    private boolean remote;
    private boolean transmitFile;
    private Attachment detailAttachment;
    private FileInfo parentFile;
    private ArrayList<FileInfo> childFiles;
    private String recordItemTime;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Falls back from the set name to the local file's name, then to the attachment's name. An
     * entry with none of these returns null.
     */
    public String getFileName() {
        if (fileName != null) {
            return fileName;
        }
        if (file != null) {
            return file.getName();
        }
        return detailAttachment == null ? null : detailAttachment.getName();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return file == null ? null : file.getPath();
    }

    /**
     * Both checks return false when no local file is set, so an attachment-only entry is neither a
     * directory nor a file.
     */
    public boolean isDirectory() {
        return file != null && file.isDirectory();
    }

    public boolean isFile() {
        return file != null && file.isFile();
    }

    /** 格式化的大小, 如 1.50M */
    public String getSize() {
        // An existing local file is measured on disk. Otherwise the attachment's own size text is
        // used, or an empty string when there is no attachment.
        if (file != null && file.exists()) {
            return FileUtils.formatFileSize(file.length());
        }
        return detailAttachment == null ? "" : detailAttachment.getSize();
    }

    /** 目录为其中未被筛掉的项数, 如 "3项"; 文件为格式化的大小 */
    public String getSize(ArrayList<String> filterFileTypes) {
        if (isDirectory()) {
            int count = 0;
            // listFiles returns null for a directory it cannot read, and that case is counted as
            // zero entries.
            File[] children = file.listFiles();
            for (File child : children == null ? new File[0] : children) {
                // Subdirectories always count. A file counts unless its type is in the filter
                // list, and a null list counts every child. For example, a folder with one
                // subfolder, a.txt and b.jpg, filtered by b.jpg's type, gives "2项".
                if (child.isDirectory() || filterFileTypes == null
                        || !filterFileTypes.contains(FileUtils.getFileType(child.getName()))) {
                    count++;
                }
            }
            return count + "项";
        }
        return getSize();
    }

    /** 未设置时, 本地目录为 "文件夹", 本地文件为扩展名 */
    public String getType() {
        // An explicitly set type takes priority. With neither a type nor a local file, the result
        // is null.
        if (type == null && file != null) {
            return file.isDirectory() ? UserSession.getContext().getString(R.string.util_folder)
                    : FileUtils.getFileType(file.getName());
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** 3: 不显示下载控件 */
    public int getStateType() {
        return stateType;
    }

    /** 勾选状态: 0 未选, 1 选中, 2 部分选中 (目录) */
    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    /**
     * isLocalFile and setLocalFile both work through the remote flag. Nothing in this class clears
     * that flag once it is set.
     */
    public boolean isLocalFile() {
        return !remote;
    }

    /** 标记为服务器上的附件, 不是本地文件 */
    public void setLocalFile() {
        remote = true;
    }

    /** 已随原邮件发送过的附件 (转发、草稿) */
    public boolean isTransmitFile() {
        return transmitFile;
    }

    public void setTransmitFile(boolean transmitFile) {
        this.transmitFile = transmitFile;
    }

    public Attachment getDetailAttachment() {
        return detailAttachment;
    }

    public void setDetailAttachment(Attachment detailAttachment) {
        this.detailAttachment = detailAttachment;
    }

    public FileInfo getParentFile() {
        return parentFile;
    }

    public void setParentFile(FileInfo parentFile) {
        this.parentFile = parentFile;
    }

    /** null 表示尚未读取该目录 */
    public ArrayList<FileInfo> getChildFiles() {
        return childFiles;
    }

    public void setChildFiles(ArrayList<FileInfo> childFiles) {
        this.childFiles = childFiles;
    }

    /** 录音时长, 如 00:12 */
    public void setRecordItemTime(String recordItemTime) {
        this.recordItemTime = recordItemTime;
    }

    /** 目录在前, 再按名称 */
    @Override
    public int compareTo(FileInfo other) {
        // In a mixed pair the directory comes first. Two entries of the same kind are compared by
        // name, ignoring case. A null name is compared as the text "null" through String.valueOf.
        if (isDirectory() != other.isDirectory()) {
            return isDirectory() ? -1 : 1;
        }
        return String.valueOf(getFileName()).compareToIgnoreCase(String.valueOf(other.getFileName()));
    }
}
