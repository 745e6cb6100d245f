/*
 * Casts an Rx emission to List and gives it to the presenter's onRepeatTimeLoaded, letting a
 * method reference stand in as an Action1.
 */
package cn.telvobex.feep.schedule;

import java.util.List;

import rx.functions.Action1;

final class PresenterDataCallback implements Action1 {
    private final SchedulePresenter presenter;

    private PresenterDataCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter) {
        return new PresenterDataCallback(presenter);
    }

    @Override
    public void call(Object data) {
        presenter.onRepeatTimeLoaded((List) data);
    }
}
