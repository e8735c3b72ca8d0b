package sync;

import android.content.Intent;

import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

import java.util.function.Consumer;

import rx.Emitter;

/**
 * Runs a sync command on the calling thread through the given SyncManager, which reports to the
 * receiver; the receiver's listener ends the emitter.
 */
public final class ActionStarter implements Consumer<SyncServiceCommand.Action> {
    public final SyncManager client;
    public final Emitter emitter;
    public final DetachableResultReceiver receiver;
    public final SyncServiceCommand command;

    public ActionStarter(SyncManager client, Emitter emitter, DetachableResultReceiver receiver, SyncServiceCommand command) {
        this.client = client;
        this.emitter = emitter;
        this.receiver = receiver;
        this.command = command;
    }

    @Override
    public void accept(SyncServiceCommand.Action action) {
        Intent intent = new Intent(Intent.ACTION_SYNC);
        intent.putExtra("STATUS_RECEIVER", receiver);
        intent.putExtra("EXTRA_COMMAND", command);
        client.handleIntent(intent);
    }
}
