/*
 * A title-less dialog holding a DatePicker with cancel and OK buttons, built from a title
 * resource, a callback and dates as dd/M/yyyy strings. The constructor resolves the title text and
 * parses the initial and limit dates. onCreate inflates the layout, shows the title, starts the
 * picker on the initial date and attaches a DatePickerClickListener to each button. The static
 * parser and formatter convert between strings and Date, returning null for null input.
 */
package app.ui.support;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Provides a custom date picker dialog and selection callback. */
public final class DatePickerDialog extends Dialog {

  /**
   * Action code for the cancel button; the OK button uses 1, which the click listener handles in
   * its default branch.
   */
  public static final int ACTION_CANCEL = 0;

  public final Date initialDate;
  /**
   * Stays null when the limit string is null, empty or unparseable, which turns off the range
   * check in the click listener.
   */
  public Date limitDate;

  public final String title;
  public final int titleResId;
  public final DateCallback callback;
  public DatePicker datePicker;

  public DatePickerDialog(
      FragmentActivity activity,
      int title,
      DateCallback callback,
      String initialDate,
      String limitDate) {
    super(activity);
    this.callback = callback;
    this.titleResId = title;
    this.title = activity.getString(title);
    // A null or unparseable initial string leaves the picker on its own default date.
    this.initialDate = parseDate(initialDate);
    if (!TextUtils.isEmpty(limitDate)) {
      this.limitDate = parseDate(limitDate);
    }
  }

  /**
   * Parses a date string.
   *
   * @param value a dd/M/yyyy string
   */
  public static Date parseDate(final String value) {
    if (value == null) {
      return null;
    }
    // Uses the default locale and time zone; unparseable text yields null rather than an
    // exception.
    SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy");
    try {
      return format.parse(value);
    } catch (ParseException e) {
      return null;
    }
  }

  public static String formatDate(final Date value) {
    if (value == null) {
      return null;
    }
    // Uses the default locale's short month name, so day 7 of month index 0 in year Y formats as
    // "07 Jan Y" in English.
    SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
    return format.format(value);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because window features cannot be requested once content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.v3_dialog_choose_date);

    TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
    String title = this.title;
    if (!TextUtils.isEmpty(title)) {
      titleTextView.setText(title);
    }

    datePicker = (DatePicker) findViewById(R.id.dataPicker);
    if (initialDate != null) {
      Calendar c = Calendar.getInstance();
      c.setTime(initialDate);
      // No change listener is given; the picker's values are read only when OK is clicked.
      datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
    }

    Button cancelButton = (Button) findViewById(R.id.cancelButton);
    Button okButton = (Button) findViewById(R.id.okButton);
    cancelButton.setOnClickListener(new DatePickerClickListener(this, DatePickerDialog.ACTION_CANCEL));
    okButton.setOnClickListener(new DatePickerClickListener(this, 1));
  }
}
