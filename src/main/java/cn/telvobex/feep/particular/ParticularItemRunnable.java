package cn.telvobex.feep.particular;

import cn.telvobex.feep.particular.detail.ParticularDetail;

/**
 * Posted work that refreshes the dudu button, using the DisplayFlags captured at creation.
 */
final class ParticularItemRunnable implements Runnable {
    private final ParticularActivity activity;
    private final ParticularDetail.DisplayFlags item;

    private ParticularItemRunnable(ParticularActivity activity, ParticularDetail.DisplayFlags item) {
        this.activity = activity;
        this.item = item;
    }

    public static Runnable create(ParticularActivity activity, ParticularDetail.DisplayFlags item) {
        return new ParticularItemRunnable(activity, item);
    }

    @Override
    public void run() {
        activity.updateDuduButton(item);
    }
}
