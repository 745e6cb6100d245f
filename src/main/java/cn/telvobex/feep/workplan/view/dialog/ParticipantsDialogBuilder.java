/*
 * Builds a DialogFragment that lists a work plan's receivers, CC users, notice users and time
 * span. The setters store strings in a Bundle that build hands to the fragment as its arguments.
 * onCreateDialog reads them back from getArguments and turns them into one label-and-value line
 * each, inside an AlertDialog with a single OK button.
 */
package cn.telvobex.feep.workplan.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.telvobex.feep.R;

/**
 * 工作计划的参与人员: 接收人, 抄送人, 通知人及起止时间
 */
public class ParticipantsDialogBuilder {
    /**
     * The setters return this so calls can be chained before build.
     */
    private final Bundle args = new Bundle();

    public ParticipantsDialogBuilder setReceivers(String receivers) {
        args.putString("receivers", receivers);
        return this;
    }

    public ParticipantsDialogBuilder setCopyUsers(String copyUsers) {
        args.putString("copyUsers", copyUsers);
        return this;
    }

    public ParticipantsDialogBuilder setNoticeUsers(String noticeUsers) {
        args.putString("noticeUsers", noticeUsers);
        return this;
    }

    public ParticipantsDialogBuilder setStartTime(String startTime) {
        args.putString("startTime", startTime);
        return this;
    }

    public ParticipantsDialogBuilder setEndTime(String endTime) {
        args.putString("endTime", endTime);
        return this;
    }

    public DialogFragment build() {
        ParticipantsDialog dialog = new ParticipantsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static class ParticipantsDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle a = getArguments();
            // Only the value given to line is blanked when null; unset times still join as text,
            // so neither time set gives "null - null".
            String text = line(R.string.workplan_receiveUsers, a.getString("receivers"))
                    + line(R.string.workplan_CCUsers, a.getString("copyUsers"))
                    + line(R.string.workplan_noticeUsers, a.getString("noticeUsers"))
                    + line(R.string.workplan_time, a.getString("startTime") + " - " + a.getString("endTime"));
            // trim drops the newline after the last line. The OK button has no listener, so
            // pressing it only closes the dialog.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.workplan_participants)
                    .setMessage(text.trim())
                    .setPositiveButton(R.string.planning_picker_ok, null)
                    .create();
        }

        private String line(int labelId, String value) {
            // Each line is the label, a full-width colon, the value and a newline.
            return getString(labelId) + "：" + (value == null ? "" : value) + "\n";
        }
    }
}
