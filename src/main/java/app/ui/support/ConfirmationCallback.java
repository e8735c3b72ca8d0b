/*
 * Receives the outcome of a confirmation dialog: confirmed or cancelled.
 */
package app.ui.support;

public interface ConfirmationCallback {
  void onConfirm();

  void onCancel();
}
