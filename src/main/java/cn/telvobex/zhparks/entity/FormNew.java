/*
 * Exposes its two fields through getters only; nothing shown here sets them.
 */
package cn.telvobex.zhparks.entity;

/** 网页要求新建表单: 表单标题与地址 (JSON) */
public class FormNew {

    private String formTitle;
    private String formUrl;

    public String getFormTitle() {
        return formTitle;
    }

    public String getFormUrl() {
        return formUrl;
    }
}
