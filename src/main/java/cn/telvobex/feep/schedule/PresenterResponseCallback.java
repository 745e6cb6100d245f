/*
 * Casts an Rx emission to ResponseContent and passes it to the presenter's onDeleteResult, so the
 * presenter reads the server's response to the delete request.
 */
package cn.telvobex.feep.schedule;

import cn.telvobex.feep.core.network.request.ResponseContent;

import rx.functions.Action1;

final class PresenterResponseCallback implements Action1 {
    private final SchedulePresenter presenter;

    private PresenterResponseCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter) {
        return new PresenterResponseCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onDeleteResult((ResponseContent) obj);
    }
}
