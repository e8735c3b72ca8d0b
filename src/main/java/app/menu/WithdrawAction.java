/*
 * Forwards a tap on a pending coach to the handler's confirmation dialog, carrying the connection
 * and swimmer ids it was built with.
 */
package app.menu;

import app.delegate.DelegatingHandler;
import app.ui.support.ClickAction;

/** "Withdraw" on a pending coach: asks to confirm, then withdraws the swimmer's request. */
public final class WithdrawAction implements ClickAction {

    public final DelegatingHandler delegate;
    public final long connectionId;
    public final long swimmerId;

    public WithdrawAction(DelegatingHandler delegate, long connectionId, long swimmerId) {
        this.delegate = delegate;
        this.connectionId = connectionId;
        this.swimmerId = swimmerId;
    }

    @Override
    public void perform() {
        // A null handler turns the tap into a no-op; nothing is withdrawn here.
        if (delegate != null) {
            delegate.showConfirmationDialog(connectionId, swimmerId, false);
        }
    }
}
