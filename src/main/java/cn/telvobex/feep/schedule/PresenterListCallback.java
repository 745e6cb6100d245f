/*
 * Casts an Rx emission to List and gives it to the presenter's onPromptTimeLoaded; other types
 * throw ClassCastException.
 */
package cn.telvobex.feep.schedule;

import java.util.List;

import rx.functions.Action1;

final class PresenterListCallback implements Action1 {
    private final SchedulePresenter presenter;

    private PresenterListCallback(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SchedulePresenter presenter) {
        return new PresenterListCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onPromptTimeLoaded((List) obj);
    }
}
