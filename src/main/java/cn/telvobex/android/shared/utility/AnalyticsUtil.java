/*
 * Static wrappers around Umeng's MobclickAgent for page and event tracking. The Context overloads
 * pair page start with onResume and page end with onPause, so they must be called as a matched
 * pair with the same name. The int overloads report a module type as its decimal string.
 */
package cn.telvobex.android.shared.utility;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面与事件统计 (友盟)
 */
public class AnalyticsUtil {

    /**
     * Page-only tracking with no session calls; pair it with onPageEnd(String) using the same
     * name.
     */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    /** 页面开始, 同时统计会话时长 */
    public static void onPageStart(Context context, String page) {
        MobclickAgent.onPageStart(page);
        MobclickAgent.onResume(context);
    }

    public static void onPageEnd(Context context, String page) {
        MobclickAgent.onPageEnd(page);
        MobclickAgent.onPause(context);
    }

    /** 以模块类型为页面名 */
    public static void onPageStart(Context context, int moduleType) {
        // Module type 35, for example, is reported as the page "35".
        onPageStart(context, String.valueOf(moduleType));
    }

    public static void onPageEnd(Context context, int moduleType) {
        onPageEnd(context, String.valueOf(moduleType));
    }

    /**
     * Session only, with no page name; use this when the page overloads are not used.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** 计时事件的开始与结束 */
    public static void logStartEvent(Context context, String eventId) {
        // Sent as two plain events with suffixes, so "upload" becomes "upload_start" and later
        // "upload_end"; nothing here measures the duration.
        MobclickAgent.onEvent(context, eventId + "_start");
    }

    public static void logEndEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId + "_end");
    }
}
