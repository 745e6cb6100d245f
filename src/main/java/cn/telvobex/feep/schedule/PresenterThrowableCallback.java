/*
 * Forwards an Rx error to the presenter's onSyncError, casting it to Throwable; any other object
 * throws ClassCastException.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class PresenterThrowableCallback implements Action1
{
    private final SchedulePresenter presenter;

    private PresenterThrowableCallback(SchedulePresenter presenter)
    {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter)
    {
        return new PresenterThrowableCallback(presenter);
    }

    @Override
    public void call(Object obj)
    {
        presenter.onSyncError((Throwable) obj);
    }
}
