/*
 * Carries a save failure from the Rx error channel into NewSchedulePresenterImpl.onSaveError,
 * which hides loading and shows the save-failed message.
 */
package cn.telvobex.feep.schedule;

import rx.functions.Action1;

final class NewScheduleSaveErrorCallback implements Action1 {
    private final NewSchedulePresenterImpl presenter;

    private NewScheduleSaveErrorCallback(NewSchedulePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(NewSchedulePresenterImpl presenter) {
        return new NewScheduleSaveErrorCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        // Assumes the object is a Throwable.
        presenter.onSaveError((Throwable) obj);
    }
}
