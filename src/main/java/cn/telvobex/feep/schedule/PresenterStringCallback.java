/*
 * Casts an Rx emission to String and passes it to the presenter's onShareResult; other types throw
 * ClassCastException.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class PresenterStringCallback implements Action1 {
    private final SchedulePresenter presenter;

    private PresenterStringCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter) {
        return new PresenterStringCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onShareResult((String) obj);
    }
}
