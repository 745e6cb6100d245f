/*
 * Runnable that, when run, passes the two files given to create, in the same order, to the given
 * SettingActivity's deleteCacheDirs, so that call can be handed to anything that takes a Runnable.
 */
package cn.telvobex.feep.more;

import java.io.File;

final class SettingFileCopyRunnable implements Runnable {
    private final SettingActivity activity;
    private final File sourceFile;
    private final File targetFile;

    private SettingFileCopyRunnable(SettingActivity activity, File sourceFile, File targetFile) {
        this.activity = activity;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    public static Runnable create(SettingActivity activity, File sourceFile, File targetFile) {
        return new SettingFileCopyRunnable(activity, sourceFile, targetFile);
    }

    @Override
    public void run() {
        activity.deleteCacheDirs(sourceFile, targetFile);
    }
}
