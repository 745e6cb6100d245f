/*
 * Builds and starts intents that show knowledge-base files linked to a message. It uses native
 * screens when the knowledge module is registered and a Cordova-hosted screen with a JSON payload
 * otherwise. It also opens a local attachment with ACTION_VIEW, choosing a MIME type from the
 * extension in its URL, and offers two string checks for names.
 */
package cn.telvobex.feep.knowledge.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.utility.SupportsAttachments;
import cn.telvobex.feep.cordova.model.CordovaShowInfo;
import cn.telvobex.feep.cordova.view.KnowledgeActivity;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.knowledge.FileDetailActivity;
import cn.telvobex.feep.knowledge.RecFileListFormMsgActivity;
import cn.telvobex.feep.utils.ModuleRegister;

import java.io.File;
import java.util.Arrays;

public class KnowledgeIntents {

    /**
     * The result decides which screen family createKnowledgeIntent targets.
     */
    public static boolean isKnowledgeModuleEnabled() {
        return ModuleRegister.getInstance().hasModule(FEEnum.ModuleItemType.ModuleItemTypeKnowledge.getValue());
    }

    /**
     * With the module registered, an empty or null fileId opens the list of files received from
     * msgId, and any other fileId opens that file's detail screen. Without the module, both ids go
     * unchecked into a CordovaShowInfo tagged with the knowledge module type and serialized to
     * JSON under "cordova_show_info".
     */
    public static Intent createKnowledgeIntent(String msgId, String fileId, Context context) {
        Intent intent;
        if (KnowledgeIntents.isKnowledgeModuleEnabled()) {
            if (TextUtils.isEmpty(fileId)) {
                intent = new Intent(context, RecFileListFormMsgActivity.class);
                intent.putExtra("EXTRA_RECEIVERMSAID", msgId);
            } else {
                intent = new Intent(context, FileDetailActivity.class);
                intent.putExtra("fileId", fileId);
            }
        } else {
            intent = new Intent(context, KnowledgeActivity.class);
            CordovaShowInfo showInfo = new CordovaShowInfo();
            showInfo.id = fileId;
            showInfo.msgId = msgId;
            showInfo.type = FEEnum.ModuleItemType.ModuleItemTypeKnowledge.getValue();
            intent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(showInfo));
        }
        return intent;
    }

    public static void startKnowledgeActivity(String msgId, String id, Context context) {
        context.startActivity(createKnowledgeIntent(msgId, id, context));
    }

    /**
     * 打开附件
     */
    public static void openAttachment(Context context, File f, String url) {
        // The extension comes from the last "." in url, not from the file path, and includes the
        // dot: "a/report.v2.PDF" gives ".PDF". It is matched case-insensitively against each
        // SupportsAttachments array in the order below, and the first match wins. Any exception,
        // such as no installed app able to handle the intent, ends in the install-software toast.
        try {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            // The new-task flag lets a context that is not an Activity start the viewer.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = "*/*";
            String path = f.getPath();
            if (url.contains(".")) {
                String end = url.substring(url.lastIndexOf("."));
                if (CommonUtils.containsIgnoreCase(end, SupportsAttachments.imglastArray)) {
                    type = "image/*";
                } else if (CommonUtils.containsIgnoreCase(end, SupportsAttachments.doclastArray)) {
                    type = "application/msword";
                } else if (CommonUtils.containsIgnoreCase(end, SupportsAttachments.txtTypeArray)) {
                    type = "text/plain";
                } else if (CommonUtils.containsIgnoreCase(end, SupportsAttachments.pdfTypeArray)) {
                    type = "application/pdf";
                } else if (CommonUtils.containsIgnoreCase(end, SupportsAttachments.packageTypeArray)) {
                    type = "application/vnd.android.package-archive";
                } else if (CommonUtils.containsIgnoreCase(end, SupportsAttachments.rarTypeArray)) {
                    type = "application/rar";
                } else if (CommonUtils.containsIgnoreCase(end, SupportsAttachments.zipTypeArray)) {
                    type = "application/zip";
                } else if (CommonUtils.containsIgnoreCase(end, SupportsAttachments.reclastArray)) {
                    // Extensions in reclastArray return here, so no viewer is launched and no
                    // toast is shown.
                    return;
                } else {
                    ToastUtils.showToast(context.getResources().getString(R.string.check_attachment_no_format));
                }
                intent1.setDataAndType(Uri.fromFile(f), type);
                context.startActivity(intent1);

            } else {
                // A URL with no dot shows the format toast and launches nothing.
                ToastUtils.showToast(context.getResources().getString(R.string.check_attachment_no_format));
            }
        } catch (Exception e) {
            ToastUtils.showToast(context.getResources()
                    .getString(R.string.attachmentcontrolview_prompt_install_soft));
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as str contains any listed substring. For example, "a/b" is true
     * because of "/", and "" is false. A null str throws before the loop.
     */
    public static boolean containsSpecialChar(String str) {
        String[] specialChars = new String[]{"~", "`", "!", "@", "#", "$", "%", "^", "&", "*",
                "{", "}", "[", "]", "(", ")", ":", ";", "'", "|", "\\", "<", ">", "?", "/", "<<", ">>",
                "||", "//"};
        for (String item : specialChars) {
            if (str.contains(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageFileName(String thunmName) {
        String[] SUFFIX = {".jpg", ".bmp", ".png", ".gif", ".jpeg"};
        // This compares the whole string with each suffix, case-sensitively: ".png" matches, but
        // "photo.png" and ".PNG" do not.
        return Arrays.asList(SUFFIX).contains(thunmName);

    }
}
