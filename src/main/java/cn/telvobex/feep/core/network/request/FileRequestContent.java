/*
 * Plain data holder for the form fields of an upload. UploadTask adds attachmentGUID and
 * updateType as form fields only when they are non-null. It joins deleteFileIds into one field and
 * adds each valueMap entry as a field of its own.
 */
package cn.telvobex.feep.core.network.request;

import java.util.List;
import java.util.Map;

/**
 * 上传的文件及其表单字段
 */
public class FileRequestContent {

    private String attachmentGUID;
    private String updateType;
    private List<String> files;
    /**
     * Sent as one comma-joined field, so ["a1", "b2"] becomes "a1,b2".
     */
    private List<String> deleteFileIds;
    private Map<String, String> valueMap;

    public String getAttachmentGUID() {
        return attachmentGUID;
    }

    public void setAttachmentGUID(String attachmentGUID) {
        this.attachmentGUID = attachmentGUID;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public List<String> getDeleteFileIds() {
        return deleteFileIds;
    }

    public void setDeleteFileIds(List<String> deleteFileIds) {
        this.deleteFileIds = deleteFileIds;
    }

    public Map<String, String> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<String, String> valueMap) {
        this.valueMap = valueMap;
    }
}
