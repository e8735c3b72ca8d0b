package d.a.a.b;

import java.util.Observable;

/** Tells its observers each change of the network connectivity; the argument is the new state. */
public class NetworkChangeObservable extends Observable {

    @Override
    public void notifyObservers(Object connected) {
        // java.util.Observable notifies only after setChanged()
        setChanged();
        super.notifyObservers(connected);
    }
}
