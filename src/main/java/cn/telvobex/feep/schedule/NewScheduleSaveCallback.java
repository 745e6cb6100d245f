/*
 * Carries the save request's emitted status into NewSchedulePresenterImpl.onSaveResult, which
 * treats "0" as success.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class NewScheduleSaveCallback implements Action1 {
    private final NewSchedulePresenterImpl presenter;

    private NewScheduleSaveCallback(NewSchedulePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(NewSchedulePresenterImpl presenter) {
        return new NewScheduleSaveCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        // A non-String emission throws ClassCastException.
        presenter.onSaveResult((String) obj);
    }
}
