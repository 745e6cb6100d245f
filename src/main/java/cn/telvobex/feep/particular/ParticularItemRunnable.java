/*
 * Deferred call that passes its stored DisplayFlags to the activity's updateDuduButton when run.
 * Creating it does nothing, so the update happens on whichever thread or queue runs it.
 */
package cn.telvobex.feep.particular;

import cn.telvobex.feep.particular.detail.ParticularPresenter;

final class ParticularItemRunnable implements Runnable {
    private final ParticularActivity activity;
    private final ParticularPresenter.DisplayFlags item;

    private ParticularItemRunnable(ParticularActivity activity, ParticularPresenter.DisplayFlags item) {
        this.activity = activity;
        this.item = item;
    }

    public static Runnable create(ParticularActivity activity, ParticularPresenter.DisplayFlags item) {
        return new ParticularItemRunnable(activity, item);
    }

    @Override
    public void run() {
        activity.updateDuduButton(item);
    }
}
