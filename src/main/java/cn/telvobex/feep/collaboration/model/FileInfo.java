package cn.telvobex.feep.collaboration.model;

import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.feep.core.common.util.FileUtils;

import java.io.File;

/**
 * 附件列表的一项: 本地文件, 或服务器上的附件 (下载后也有本地文件)
 */
public class FileInfo {

    private File file;
    private String type;
    private int stateType;
    private boolean remote;
    private Attachment detailAttachment;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        if (file != null) {
            return file.getName();
        }
        return detailAttachment == null ? null : detailAttachment.getName();
    }

    public String getPath() {
        return file == null ? null : file.getPath();
    }

    /** 格式化的大小, 如 1.50M */
    public String getSize() {
        if (file != null && file.exists()) {
            return FileUtils.formatFileSize(file.length());
        }
        return detailAttachment == null ? "" : detailAttachment.getSize();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** 3: 不显示下载控件 */
    public int getStateType() {
        return stateType;
    }

    public boolean isLocalFile() {
        return !remote;
    }

    /** 标记为服务器上的附件, 不是本地文件 */
    public void setLocalFile() {
        remote = true;
    }

    public Attachment getDetailAttachment() {
        return detailAttachment;
    }

    public void setDetailAttachment(Attachment detailAttachment) {
        this.detailAttachment = detailAttachment;
    }
}
