/*
 * Lets an Rx cancellation dismiss the wrapped dialog; cancel dismisses only while the dialog is
 * showing, so repeated cancellation does nothing more.
 */
package app.ui.support;

import android.app.AlertDialog;
import android.app.Dialog;

import rx.functions.Cancellable;

public final class DialogCancellable implements Cancellable {

  public final Dialog dialog;

  public DialogCancellable(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void cancel() {
    Dialog dialog = this.dialog;
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
