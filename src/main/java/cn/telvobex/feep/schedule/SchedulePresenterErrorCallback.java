/*
 * Routes a failed schedule load to SchedulePresenterImpl.showLoadError, which clears the pending
 * flag, hides loading and shows an empty agenda.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class SchedulePresenterErrorCallback implements Action1 {
    private final SchedulePresenterImpl presenter;

    private SchedulePresenterErrorCallback(SchedulePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenterImpl presenter) {
        return new SchedulePresenterErrorCallback(presenter);
    }

    @Override
    public void call(Object object) {
        presenter.showLoadError((Throwable) object);
    }
}
