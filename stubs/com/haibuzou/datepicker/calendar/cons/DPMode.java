// Stands in for the haibuzou calendar views (com.haibuzou.datepicker, a DatePicker fork, not served): a small working month/week view, written from the app's calls.
package com.haibuzou.datepicker.calendar.cons;

public enum DPMode {
    SINGLE, MULTIPLE, NONE
}
