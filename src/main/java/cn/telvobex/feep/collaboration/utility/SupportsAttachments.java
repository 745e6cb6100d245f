/*
 * Lists of known attachment extensions, grouped by kind, each in lower case with a leading dot;
 * FileIcons checks an extension against them to pick an icon.
 */
package cn.telvobex.feep.collaboration.utility;

/**
 * 按扩展名分类的附件类型
 */
public class SupportsAttachments {

    public static final String[] imglastArray = {".jpg", ".jpeg", ".png", ".gif", ".bmp"};
    public static final String[] doclastArray = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx"};
    public static final String[] txtTypeArray = {".txt"};
    public static final String[] pdfTypeArray = {".pdf"};
    public static final String[] packageTypeArray = {".apk"};
    public static final String[] rarTypeArray = {".rar"};
    public static final String[] zipTypeArray = {".zip"};
    public static final String[] reclastArray = {".amr", ".mp3", ".wav", ".aac", ".m4a"};
}
