package actions;

import com.pelvivio.aps.meetmobile.events.CheckHeatSheetEvent;
import com.pelvivio.logger.ActiveLog;

import rx.functions.Action1;

/**
 * The end of a background load; kind names the load. Kind 26: BillingFragment's reload of its meet's
 * products, after which the screens check their heat-sheet lock again (as app.location2.DispatchFunction's
 * kind 26 does).
 */
public final class SubscribeAction implements Action1 {
    public final int kind;

    public SubscribeAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(Object obj) {
        switch (kind) {
            case 26:
                ActiveLog.d("BillingFragment", "meet products reloaded");
                CheckHeatSheetEvent.post();
                return;
            default:
                throw new IllegalStateException("SubscribeAction: no kind " + kind);
        }
    }
}
