/*
 * Handles the cancel and OK buttons of DatePickerDialog; cancel only dismisses. Any other action
 * reads the picker's day, month and year into a dd/M/yyyy string and parses it with the dialog's
 * parser. It then checks the date against the dialog's limit: an end-date dialog refuses dates
 * before the limit, and a start-date dialog refuses dates after it. A refusal shows a long toast
 * and keeps the dialog open; otherwise the callback gets the date and the dialog closes.
 */
package app.ui.support;

import android.view.View;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;

import java.util.Date;

public final class DatePickerClickListener implements View.OnClickListener {

  public final int action;
  public final DatePickerDialog dialog;

  public DatePickerClickListener(DatePickerDialog dialog, int action) {
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {
      case DatePickerDialog.ACTION_CANCEL:
        dialog.dismiss();
        return;
      default:
      DatePickerDialog dialog = this.dialog;
      Date limitDate = dialog.limitDate;
      // ensure that end date is bigger than the start date, show an error toast if needed
      Date date = dialog.parseDate(
          dialog.datePicker.getDayOfMonth()
              + "/"
              + (dialog.datePicker.getMonth() + 1)
              + "/"
              + dialog.datePicker.getYear());
      // The title resource decides which bound applies; any other title skips the limit check
      // entirely.
      int title = dialog.titleResId;
      if (title == R.string.v3_advanced_search_meets_date_choose_end) {
        if (limitDate != null && date.before(limitDate)) {
          Toast.makeText(
                  dialog.getContext(),
                  dialog.getContext().getString(R.string.v3_advanced_search_meets_date_end_warning),
                  Toast.LENGTH_LONG)
              .show();
          return;
        }
      } else if (title == R.string.v3_advanced_search_meets_date_choose_start) {
        if (limitDate != null && date.after(limitDate)) {
          Toast.makeText(
                  dialog.getContext(),
                  dialog
                      .getContext()
                      .getString(R.string.v3_advanced_search_meets_date_start_warning),
                  Toast.LENGTH_LONG)
              .show();
          return;
        }
      }
      dialog.callback.onDateSelected(date);
      dialog.dismiss();
      return;
    }
  }
}
