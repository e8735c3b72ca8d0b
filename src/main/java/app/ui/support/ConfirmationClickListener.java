/*
 * Handles the buttons of a confirmation dialog fragment, with the action code picking the outcome.
 * Action 0 reports confirm and action 1 reports cancel to the fragment's callback, when one is
 * set. Every action, including unknown codes, then dismisses the fragment; unknown codes notify
 * nothing.
 */
package app.ui.support;

import android.view.View;

import com.pelvivio.aps.meetmobile.widget.ConfirmationDialogFragment;

public final class ConfirmationClickListener implements View.OnClickListener {

  public final int action;
  public final ConfirmationDialogFragment fragment;

  public ConfirmationClickListener(ConfirmationDialogFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {
      case 0:
        ConfirmationDialogFragment fragment = this.fragment;
        ConfirmationCallback callback = fragment.callback;
        if (callback != null) {
          fragment.callback.onConfirm();
        }
        fragment.dismiss();
        return;
      case 1:
        fragment = this.fragment;
        callback = fragment.callback;
        if (callback != null) {
          fragment.callback.onCancel();
        }
        fragment.dismiss();
        return;
      default:
        this.fragment.dismiss();
    }
  }
}
