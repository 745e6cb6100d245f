/*
 * Converts an Rx error into a call to the presenter's onDetailError; the object must be a
 * Throwable or the cast throws.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class PresenterFailureCallback implements Action1 {
    private final SchedulePresenter presenter;

    private PresenterFailureCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter) {
        return new PresenterFailureCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onDetailError((Throwable) obj);
    }
}
