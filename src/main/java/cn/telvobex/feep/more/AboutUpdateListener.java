/*
 * Receives the update check result and passes it on to AboutActivity.onUpdateResult, together with
 * the updater it was created for.
 */
package cn.telvobex.feep.more;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;

final class AboutUpdateListener implements IFlytekUpdateListener {
    private final AboutActivity activity;
    private final IFlytekUpdate updater;

    private AboutUpdateListener(AboutActivity activity, IFlytekUpdate updater) {
        this.activity = activity;
        this.updater = updater;
    }

    public static IFlytekUpdateListener create(AboutActivity activity, IFlytekUpdate updater) {
        return new AboutUpdateListener(activity, updater);
    }

    @Override
    public void onResult(int i, UpdateInfo updateInfo) {
        // The stored updater is passed along with the code and info, so the activity gets the
        // updater instance that reported the result.
        activity.onUpdateResult(updater, i, updateInfo);
    }
}
