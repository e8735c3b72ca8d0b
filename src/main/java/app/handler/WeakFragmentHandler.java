package app.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvivio.aps.meetmobile.fragments.ShareFragment;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that reaches its fragment through a weak reference, so a late message
 * does nothing once the fragment is gone. Kind 2: the share screen's location result (what 1 with
 * DATA_LAT/DATA_LON, what 0 for no location): a location loads the meets near it for the meet
 * spinner; without one the spinner is built from the meets already listed.
 */
public final class WeakFragmentHandler extends Handler {
    public final int kind;
    public WeakReference fragmentRef;

    public WeakFragmentHandler(int kind) {
        super(Looper.getMainLooper());
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        Object fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment == null) {
            return;
        }
        switch (kind) {
            case 2:
            default: {
                ShareFragment share = (ShareFragment) fragment;
                if (!share.isAdded()) {
                    return;
                }
                if (msg.what == 1) {
                    Bundle data = msg.getData();
                    SyncServiceCommand command = SyncServiceCommand.getMeetsNearbyCommand(
                            data.getDouble("DATA_LAT"), data.getDouble("DATA_LON"));
                    SyncServiceCommand.execute(share.getActivity(), share.syncReceiver, command);
                } else {
                    share.hideRefreshing();
                    share.meetsLoaded = true;
                    share.populateMeetSpinner();
                }
                return;
            }
        }
    }
}
