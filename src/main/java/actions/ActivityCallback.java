package actions;

import android.content.Context;

import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

import rx.functions.Action1;

/**
 * A restored purchase's meet, told to a screen; kind picks the screen. Kind 2: the Google account
 * screen, after a sign-out restored the device's purchases, syncs each of their meets.
 */
public final class ActivityCallback implements Action1<Long> {
    public final Context context;
    public final int kind;

    public ActivityCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void call(Long meetId) {
        switch (kind) {
            case 2:
                SyncServiceCommand.execute(context, null, SyncServiceCommand.getMeetByIdCommand(meetId));
                return;
            default:
                throw new IllegalStateException("ActivityCallback kind " + kind);
        }
    }
}
