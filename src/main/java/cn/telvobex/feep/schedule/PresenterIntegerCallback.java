/*
 * Unboxes an Rx emission as Integer and passes it to the presenter's onSyncResult; other types
 * throw ClassCastException.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class PresenterIntegerCallback implements Action1 {
    private final SchedulePresenter presenter;

    private PresenterIntegerCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter) {
        return new PresenterIntegerCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onSyncResult((Integer) obj);
    }
}
