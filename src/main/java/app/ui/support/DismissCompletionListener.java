/*
 * Completes an Rx emitter when a dialog is dismissed, whatever caused the dismissal, so a stream
 * tied to the dialog ends with it.
 */
package app.ui.support;

import android.content.DialogInterface;

import rx.Emitter;

public final class DismissCompletionListener implements DialogInterface.OnDismissListener {

  public final Emitter emitter;

  public DismissCompletionListener(Emitter emitter) {
    this.emitter = emitter;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    emitter.onCompleted();
  }
}
