/*
 * Maps a file extension to the drawable for an attachment icon by testing it against the extension
 * lists in SupportsAttachments.
 */
package cn.telvobex.feep.collaboration.utility;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.CommonUtils;

/**
 * 附件类型图标
 */
public class FileIcons {

    /** @param type 扩展名, 不含点 */
    public static int getIconRes(String type) {
        // The lists hold extensions with a leading dot, so "pdf" becomes ".pdf" before it is
        // matched against pdfTypeArray.
        String extension = "." + type;
        // Checks run in order: image, audio, documents (with text and PDF), archives; anything
        // else, ".apk" included, gets the generic icon.
        if (CommonUtils.containsIgnoreCase(extension, SupportsAttachments.imglastArray)) {
            return R.drawable.file_icon_image;
        } else if (CommonUtils.containsIgnoreCase(extension, SupportsAttachments.reclastArray)) {
            return R.drawable.file_icon_audio;
        } else if (CommonUtils.containsIgnoreCase(extension, SupportsAttachments.doclastArray)
                || CommonUtils.containsIgnoreCase(extension, SupportsAttachments.txtTypeArray)
                || CommonUtils.containsIgnoreCase(extension, SupportsAttachments.pdfTypeArray)) {
            return R.drawable.file_icon_doc;
        } else if (CommonUtils.containsIgnoreCase(extension, SupportsAttachments.zipTypeArray)
                || CommonUtils.containsIgnoreCase(extension, SupportsAttachments.rarTypeArray)) {
            return R.drawable.file_icon_zip;
        }
        return R.drawable.file_icon_other;
    }
}
