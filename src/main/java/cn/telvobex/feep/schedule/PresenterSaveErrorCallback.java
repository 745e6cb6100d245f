/*
 * Forwards an Rx error to the presenter's onRepeatTimeError, casting it to Throwable; any other
 * object throws ClassCastException.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class PresenterSaveErrorCallback implements Action1 {
    private final SchedulePresenter presenter;

    private PresenterSaveErrorCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter) {
        return new PresenterSaveErrorCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onRepeatTimeError((Throwable) obj);
    }
}
