package app.meet.ui;

import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;

import java.util.Collections;
import java.util.List;

import async.AsyncResult;

/**
 * Takes a coach-side list loaded for the swimmer screen, as AsyncResult(success, list): kind 0 the
 * coach's notes, kind 1 the connection's feedback. A success keeps the list for the event rows
 * (which mark rounds with notes or feedback) and redraws them; then the step is reported done.
 */
public final class SwimmerDetailsObserver implements Observer {
    public final SwimmerDetailsFragment fragment;
    public final Runnable onFinish;
    public final int kind;

    public SwimmerDetailsObserver(SwimmerDetailsFragment fragment, Runnable onFinish, int kind) {
        this.fragment = fragment;
        this.onFinish = onFinish;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        AsyncResult result = (AsyncResult) value;
        if (result != null && Boolean.TRUE.equals(result.first)) {
            List list = result.second == null ? Collections.emptyList() : (List) result.second;
            switch (kind) {
                case 0:
                    fragment.feedbackItems = list;
                    break;
                default:
                    fragment.feedbackList = list;
                    break;
            }
            if (fragment.eventAdapter != null) {
                fragment.eventAdapter.notifyDataSetChanged();
            }
        }
        if (onFinish != null) {
            onFinish.run();
        }
    }
}
