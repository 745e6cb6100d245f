/*
 * Read-only entry of the form catalog. formType is compared as the string "0", not as a number, to
 * tell categories from forms.
 */
package cn.telvobex.android.protocol.model;

/** 表单目录的一项: formType "0" 为分类 (点开为下级目录), 其他为可填写的表单 (formUrl 相对服务器地址) */
public class FormTypeItem {

    private String formId;
    private String formName;
    private String formType;
    private String formIconUrl;
    /**
     * Relative, so it must be joined to the server address before loading.
     */
    private String formUrl;

    public String getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public String getFormType() {
        return formType;
    }

    public String getFormIconUrl() {
        return formIconUrl;
    }

    public String getFormUrl() {
        return formUrl;
    }
}
