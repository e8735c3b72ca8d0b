package app.meet.ui;

import com.pelvivio.logger.ActiveLog;

import rx.functions.Action1;

/**
 * The meet screens' rx callbacks for background loads whose outcome the screen does not show, by
 * kind: 2 takes a swimmer sync's (empty) value; 1 and 3 take a failed swimmer sync after a
 * favourite change; 6 a failed load of a swimmer's points.
 */
public final class CaseConsumer implements Action1 {
    public final int kind;

    public CaseConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            case 2:
                return;
            case 6:
                ActiveLog.e("SwimmerListAdapter", "load points failed", (Throwable) obj);
                return;
            default:
                ActiveLog.e("SwimmerSync", "sync swimmer details failed", (Throwable) obj);
                return;
        }
    }
}
