/*
 * Checks that the date-time picker raises a preset date to the minimum calendar and that the hour
 * picked in its time picker reaches the OK callback while the preset minute is kept. The dialog is
 * shown through the activity's fragment manager and the main looper is drained so its views exist.
 * The test then drives the toggle button, the time picker and the OK button in that order.
 */
package com.borax12.materialdaterangepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** The date-time picker: no earlier than the minimum date; the time picker sets the hour and minute. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerDialogTest {

    @Test
    public void pickedDateIsNoEarlierThanTheMinimumAndTakesThePickedTime() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DateTimePickerDialog picker = new DateTimePickerDialog();
        // The preset day, 15 January, is five days before the minimum set below, so the dialog is
        // expected to show the 20th instead.
        picker.setDateTime(2030, Calendar.JANUARY, 15, 8, 30);
        Calendar min = Calendar.getInstance();
        min.set(2030, Calendar.JANUARY, 20, 0, 0);
        picker.setMinCalendar(min);
        AtomicReference<Calendar> picked = new AtomicReference<>();
        picker.setButtonCallBack(new DateTimePickerDialog.ButtonCallBack() {
            @Override
            public void onClearClick() {
            }

            @Override
            public void onOkClick(Calendar calendar, DateTimePickerDialog dialog) {
                // A clone is stored so the assertions read the values as they were at the click.
                picked.set((Calendar) calendar.clone());
            }
        });
        picker.show(host.getFragmentManager(), "picker");
        // Draining the main looper runs the pending fragment transaction; before that, the dialog
        // and its views may not exist for the lookups below.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = picker.getDialog();
        Button toggle = dialog.findViewById(R.id.datetime);
        // The toggle first shows the preset time; a click swaps it to the date, where the day
        // rises from 15 to 20 and the zero-based Calendar.JANUARY is shown as month 1.
        assertEquals("08:30", toggle.getText().toString());
        toggle.performClick();
        assertEquals("2030.1.20", toggle.getText().toString());

        // The time picker widget is the first child of its container; setting only the hour leaves
        // the minute at 30.
        TimePicker time = (TimePicker) ((android.view.ViewGroup) dialog.findViewById(R.id.time_picker_view)).getChildAt(0);
        time.setHour(17);
        dialog.findViewById(R.id.ok).performClick();

        assertEquals(20, picked.get().get(Calendar.DAY_OF_MONTH));
        assertEquals(17, picked.get().get(Calendar.HOUR_OF_DAY));
        assertEquals(30, picked.get().get(Calendar.MINUTE));
    }
}
