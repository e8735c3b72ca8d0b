package sync;

import java.util.Observable;

/**
 * Tells its observers that a sync service started or stopped; every call notifies, changed or not.
 */
public final class StateObservable extends Observable {

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
