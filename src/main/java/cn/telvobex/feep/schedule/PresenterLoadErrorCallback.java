/*
 * Forwards an Rx error to the presenter's onPromptTimeError, casting it to Throwable so the
 * presenter can report the failed load.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class PresenterLoadErrorCallback implements Action1 {
    private final SchedulePresenter presenter;

    private PresenterLoadErrorCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter) {
        return new PresenterLoadErrorCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onPromptTimeError((Throwable) obj);
    }
}
