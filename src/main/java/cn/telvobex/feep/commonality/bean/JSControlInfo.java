package cn.telvobex.feep.commonality.bean;

/**
 * 网页表单发给客户端的控件信息: type 为动作 (new, cancel, send, close)
 */
public class JSControlInfo {

    private String type;
    private String formKeyId;

    public String getType() {
        return type;
    }

    public String getFormKeyId() {
        return formKeyId;
    }
}
