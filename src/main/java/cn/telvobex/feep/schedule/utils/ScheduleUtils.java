/*
 * Schedule helpers: one turns HTML into trimmed plain text, with null giving an empty string; the
 * other reads the per-user auto-sync setting, stored under the user id, with false as the default.
 */
package cn.telvobex.feep.schedule.utils;

import android.text.Html;

import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.PreferenceHelper;

/**
 * 日程的工具方法
 */
public class ScheduleUtils {

    /** HTML 内容的纯文本 (同步到系统日历时用) */
    public static String htmlToText(String html) {
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }

    /** 设置中的 "自动同步日程到系统日历", 按用户保存 (键为用户 id) */
    public static boolean isAutoSyncEnabled() {
        return PreferenceHelper.getBoolean(UserSession.getInstance().getUserId(), false);
    }
}
