/*
 * Converts an Rx error into a call to the presenter's onDeleteError; the object must be a
 * Throwable or the cast throws.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class PresenterErrorCallback implements Action1 {
    private final SchedulePresenter presenter;

    private PresenterErrorCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter) {
        return new PresenterErrorCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onDeleteError((Throwable) obj);
    }
}
