/*
 * Pairs a schedule detail screen with its presenter. The presenter loads, deletes, shares and
 * syncs a schedule and reports each outcome back through the matching DetailView callback,
 * wrapping the work in showLoading and hideLoading.
 */
package cn.telvobex.feep.schedule;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.android.protocol.entity.schedule.AgendaDetailData;

public interface ScheduleContract {

    interface DetailView {

        void showDetail(AgendaDetailData data);

        void showDetailError(String error);

        void showPromptTime(String promptTime);

        void showRepeatTime(String result);

        void onDeleteSuccess(String scheduleId);

        void onDeleteFailed();

        void onShareSuccess();

        void onShareFailed();

        void onSyncSuccess();

        void onSyncFailed();

        void showLoading();

        void hideLoading();

    }

    interface Presenter {

        /**
         * Reads the ids from the launching intent and starts the detail load; the other presenter
         * calls rely on what it sets up.
         */
        void init(Intent intent);

        void deleteSchedule();

        void loadPromptTime(String promptTimeCode);

        void loadRepeatTime(String repeatTimeCode);

        /**
         * The argument may hold several user ids joined by commas, as the detail screen passes
         * them.
         */
        void shareSchedule(String personId);

        // true when the schedule was shared to the current user by someone else
        boolean isShareSchedule();

        void syncCalendar(Context context);
    }

}
