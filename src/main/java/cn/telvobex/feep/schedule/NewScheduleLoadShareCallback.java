/*
 * Takes the list emitted by the reminder dictionary load and hands it to
 * NewSchedulePresenterImpl.onPromptOptionsLoaded, which fills the prompt picker.
 */
package cn.telvobex.feep.schedule;

import java.util.List;

import rx.functions.Action1;

final class NewScheduleLoadShareCallback implements Action1 {
    private final NewSchedulePresenterImpl presenter;

    private NewScheduleLoadShareCallback(NewSchedulePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(NewSchedulePresenterImpl presenter) {
        return new NewScheduleLoadShareCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        // The cast fails with ClassCastException if the stream emits anything but a List.
        presenter.onPromptOptionsLoaded((List) obj);
    }
}
