package androidx.work.impl;

import android.content.Context;

import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

import rx.functions.Action1;

/**
 * One callback per kind. Kind 1 (SplashActivity's restore by device id): each restored meet id queues
 * the get-meet-by-id sync, so the meet bought earlier is stored again.
 */
public final class m_2 implements Action1 {
    public final Object target;
    public final int kind;

    public m_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            case 1: {
                Context context = (Context) this.target;
                Long meetId = (Long) obj;
                SyncServiceCommand.execute(context, null, SyncServiceCommand.getMeetByIdCommand(meetId));
                return;
            }
            default:
                throw new IllegalStateException("m_2: no kind " + this.kind);
        }
    }
}
