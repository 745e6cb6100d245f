/*
 * Mutable holder for one download's id, source url, display name, local path, MIME type, total
 * size and amount received so far. The attachment view reads it in its download callbacks to drive
 * its progress bar and to locate the finished file.
 */
package cn.telvobex.android.library.utility.download.model;

/**
 * 描述：下载文件信息描述信息。
 */
public class DownloadInfo {

    private String id;
    private String url;
    private String name;
    private String path;// 文件系统中的路径
    private String mimeType;
    /**
     * Total size of the download. The attachment view treats 0 as unknown and then sizes its
     * progress bar from downloadedSize instead.
     */
    private long fileSize;
    /**
     * Amount received so far. The attachment view divides both this and fileSize by 1024 before
     * comparing them.
     */
    private long downloadedSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

}
