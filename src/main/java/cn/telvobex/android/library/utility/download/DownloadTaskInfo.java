/*
 * Plain mutable holder for one download's status code, address, display name, file name, byte
 * counts and running flag, with both sizes starting at zero; getFileExtension derives a lowercase
 * extension from the file name.
 */
package cn.telvobex.android.library.utility.download;

public class DownloadTaskInfo {

    private int status;
    private String url;
    private String name;
    private String fileName;
    private long downloadedSize = 0;
    private long totalSize = 0;
    private boolean running;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Takes the text from the last dot to the end of the lowercased name, dot included:
     * "Photo.Final.JPG" gives ".jpg". A null name or one with no dot gives null, and a name ending
     * in a dot gives ".".
     */
    public String getFileExtension() {
        String ext = null;
        if (fileName != null) {
            String lower = fileName.toLowerCase();
            if (lower.contains(".")) {
                ext = lower.substring(lower.lastIndexOf("."), lower.length());
            }
        }
        return ext;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

}
