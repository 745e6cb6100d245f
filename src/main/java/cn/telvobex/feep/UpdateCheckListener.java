/*
 * Listener for update-check results that passes the result code and update info to the activity's
 * onUpdateResult. It pairs them with the IFlytekUpdate instance captured in create, so the
 * activity receives the update object together with its result.
 */
package cn.telvobex.feep;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;

final class UpdateCheckListener implements IFlytekUpdateListener {
    private final FEMainActivity activity;
    private final IFlytekUpdate update;

    private UpdateCheckListener(FEMainActivity activity, IFlytekUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    public static IFlytekUpdateListener create(FEMainActivity activity, IFlytekUpdate update) {
        return new UpdateCheckListener(activity, update);
    }

    @Override
    public void onResult(final int i, final UpdateInfo updateInfo) {
        this.activity.onUpdateResult(this.update, i, updateInfo);
    }
}
