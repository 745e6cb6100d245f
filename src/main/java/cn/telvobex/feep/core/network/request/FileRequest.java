/*
 * Mutable holder that pairs a request's JSON content with its upload details. UploadTask reads
 * both, and when requestContent is null it sends a generic attachment request instead.
 */
package cn.telvobex.feep.core.network.request;

/**
 * 带附件的请求: 请求内容与要上传的文件
 */
public class FileRequest {

    private RequestContent requestContent;
    private FileRequestContent fileContent;

    public RequestContent getRequestContent() {
        return requestContent;
    }

    public void setRequestContent(RequestContent requestContent) {
        this.requestContent = requestContent;
    }

    public FileRequestContent getFileContent() {
        return fileContent;
    }

    public void setFileContent(FileRequestContent fileContent) {
        this.fileContent = fileContent;
    }
}
