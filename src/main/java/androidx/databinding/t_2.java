package androidx.databinding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * An observer; its role follows the constructor. Built on a LiveData and an observer: hands the
 * first value the LiveData delivers to the observer, then stops observing (a one-shot listener of
 * a request's result).
 */
public final class t_2 implements Observer {

    public final LiveData source;
    public final Observer observer;

    public t_2(LiveData source, Observer observer) {
        this.source = source;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object value) {
        source.removeObserver(this);
        observer.onChanged(value);
    }
}
