/*
 * Installs an app-wide Picasso instance that downloads through HttpURLConnection, and gives
 * subclasses a check that tells whether the current process is not the main one.
 */
package cn.telvobex.feep.protocol;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

/**
 * 应用基类: 只在主进程里初始化
 */
public class BaseApplication extends Application {

    /**
     * Picasso 2.5 在类路径上有 com.squareup.okhttp 时选用 OkHttp 2 下载, 而 Cordova 带的旧版缺少它调用的
     * setWriteTimeout; 应用的 Picasso 固定用 HttpURLConnection 下载
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // setSingletonInstance throws IllegalStateException once a singleton exists, so a second
        // setup is ignored and the first instance stays.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new UrlConnectionDownloader(this)).build());
        } catch (IllegalStateException e) {
            // 已设置过
        }
    }

    /**
     * 非主进程 (如推送服务所在进程) 不做初始化
     */
    protected boolean shouldSkipInit(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the process list can't be read, the method returns false, so initialization goes
        // ahead.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // True only when this process's name differs from the package name, as for a
                // process declared with a suffix such as ":push"; the main process's name equals
                // the package name.
                return !context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
