package androidx.databinding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.eventdetails.adapter.ClickHandler;

import com.pelvivio.aps.meetmobile.fragments.swimdetails.FeedbackState;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;

/**
 * An observer; its role follows the constructor. Built on a LiveData and an observer: hands the
 * first value the LiveData delivers to the observer, then stops observing (a one-shot listener of
 * a request's result). Built on a swim's details and its feedback state (event part): shows the
 * coach feedback each time it is delivered (ClickHandler kind 1 does the showing).
 */
public final class t_2 implements Observer {

    public final LiveData source;
    public final Observer observer;
    public final FeedbackState d;
    public final SwimDetailsFragment e;

    public t_2(LiveData source, Observer observer) {
        this.source = source;
        this.observer = observer;
        this.d = null;
        this.e = null;
    }

    public t_2(SwimDetailsFragment host, FeedbackState feedbackState) {
        this.source = null;
        this.observer = null;
        this.e = host;
        this.d = feedbackState;
    }

    @Override
    public void onChanged(Object value) {
        if (e != null) {
            new ClickHandler(1, this, value).onClick(null);
            return;
        }
        source.removeObserver(this);
        observer.onChanged(value);
    }
}
