/*
 * Receives the date chosen in the date picker dialog once it passes the limit check.
 */
package app.ui.support;

import java.util.Date;

public interface DateCallback {
  void onDateSelected(Date date);
}
