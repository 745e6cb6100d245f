/*
 * Receives the repeat dictionary result from the Rx stream and passes it to
 * NewSchedulePresenterImpl.onRepeatOptionsLoaded.
 */
package cn.telvobex.feep.schedule;

import java.util.List;

import rx.functions.Action1;

final class NewScheduleLoadRepeatCallback implements Action1 {
    private final NewSchedulePresenterImpl presenter;

    private NewScheduleLoadRepeatCallback(NewSchedulePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(NewSchedulePresenterImpl presenter) {
        return new NewScheduleLoadRepeatCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        // The unchecked cast means a non-List item throws ClassCastException.
        presenter.onRepeatOptionsLoaded((List) obj);
    }
}
