package favorutil;

import com.pelvivio.aps.meetmobile.events.SyncFavorDataEvent;

import rx.functions.Action0;

/**
 * An Action0 whose work is chosen by kind. Kind 0 ends the favourites sync of MainActivity: it
 * posts SyncFavorDataEvent without an error once teams and swimmers are both in.
 */
public final class IndexedAction0 implements Action0 {
    public final int kind;

    public IndexedAction0(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                SyncFavorDataEvent.post();
                break;
            default:
                break;
        }
    }
}
