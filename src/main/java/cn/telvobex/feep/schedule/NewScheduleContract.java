/*
 * Defines the two sides of the new-schedule screen: a view that only displays times, option lists,
 * names, loading and errors, and a presenter that holds form state and does validation and saving.
 */
package cn.telvobex.feep.schedule;

import cn.telvobex.feep.core.api.model.ContactItem;

import java.util.Calendar;
import java.util.List;

public interface NewScheduleContract {
    /**
     * Implemented by the screen; the presenter calls these and never reads widgets directly.
     */
    interface NewScheduleView {
        void setDefaultTimes(String start, String end);

        void showPromptOptions(List<String> options);

        void showRepeatOptions(List<String> options);

        void showShareNames(String names);

        void closeView();

        void showLoading();

        void hideLoading();

        void showError(String msg);
    }

    interface NewSchedulePresenter {
        /**
         * Takes the picked day as text and returns the calendar used to seed the pickers.
         */
        Calendar initDateTime(String date);

        void saveSchedule(String title, String content, String startTime, String endTime);

        void setShareUsers(List<ContactItem> users);

        List<ContactItem> getShareUsers();

        List<String> getPromptOptions();

        List<String> getRepeatOptions();

        void selectPrompt(int position);

        void selectRepeat(int position);
    }
}
