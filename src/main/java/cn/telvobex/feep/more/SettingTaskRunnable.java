/*
 * Runnable that calls the given SettingActivity's onCacheCleared when run; create is the only way
 * to build one.
 */
package cn.telvobex.feep.more;

final class SettingTaskRunnable implements Runnable {
    private final SettingActivity activity;

    private SettingTaskRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SettingActivity activity) {
        return new SettingTaskRunnable(activity);
    }

    @Override
    public void run() {
        activity.onCacheCleared();
    }
}
