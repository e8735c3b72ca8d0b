/*
 * Single-method callback run when an action is cancelled; carries no data.
 */
package app.meet.ui;

public interface CancelCallback {
    void onCancel();
}
