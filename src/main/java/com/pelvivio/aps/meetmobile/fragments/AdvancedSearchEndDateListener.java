/*
 * Takes the date picked for the end of an advanced meet search range. It saves the date on the
 * fragment's filter as a day-first string and puts the picker's own formatting of it into the end
 * date text.
 */
package com.pelvivio.aps.meetmobile.fragments;

import com.pelvivio.logger.ActiveLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.support.DateCallback;
import app.ui.support.DatePickerDialog;

public final class AdvancedSearchEndDateListener implements DateCallback {

    public final AdvancedMeetsSearchFragment fragment;

    public AdvancedSearchEndDateListener(AdvancedMeetsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSelected(Date date) {
        ActiveLog.d("AdvMeetsSearchFrag", "AdvMeetsSearchFrag chosen date: " + date);
        // Store the chosen date as dd/MM/yyyy and show it formatted
        if (date != null) {
            // This runs only for a non-null date; a null pick is logged and changes nothing. The
            // filter keeps the fixed dd/MM/yyyy form, while the shown text uses formatDate, so the
            // two can differ in format.
            fragment.filter.dateRangeEnd = new SimpleDateFormat(
                    "dd/MM/yyyy").format(date);

            fragment.endDateText.setText(DatePickerDialog.formatDate(date));
        }
    }
}
