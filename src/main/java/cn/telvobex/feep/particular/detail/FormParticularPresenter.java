/*
 * Adds a field that subclasses fill with editor content after loading; getEditorContent returns
 * null until then.
 */
package cn.telvobex.feep.particular.detail;

/**
 * 表单详情: 网页表单载入时, 页面中的 HTML 编辑器填入 getEditorContent
 */
public abstract class FormParticularPresenter extends ParticularPresenter {

    protected String editorContent;

    protected FormParticularPresenter(Builder builder) {
        super(builder);
    }

    public String getEditorContent() {
        return editorContent;
    }
}
