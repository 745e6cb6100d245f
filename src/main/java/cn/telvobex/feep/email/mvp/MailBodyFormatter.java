/*
 * Wraps a mail body in a full HTML page for a WebView, fitting it to the device width.
 */
package cn.telvobex.feep.email.mvp;

/**
 * 把邮件正文放进可缩放的网页; 回复、转发时正文前加原邮件的分隔线
 */
public class MailBodyFormatter {

    public static String format(String folder, String html) {
        // Adds the quote divider only for a folder starting with InBox or Sent, so InBox/Inner
        // gets it while null or Draft does not. A null body becomes empty.
        String quote = folder != null && (folder.startsWith("InBox") || folder.startsWith("Sent"))
                ? "<div style=\"border-top:1px solid #ccc;color:#888;padding-top:4px\">原邮件</div>" : "";
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/></head><body>"
                + quote + (html == null ? "" : html) + "</body></html>";
    }
}
