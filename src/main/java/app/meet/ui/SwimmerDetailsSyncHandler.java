package app.meet.ui;

import android.util.Log;

import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;

import rx.functions.Action1;

/** The swimmer sync's error action; its filter (call_2) is handed on as a Func1 by method reference. */
public final class SwimmerDetailsSyncHandler implements Action1<Throwable> {
    public final SwimmerDetailsFragment fragment;

    public SwimmerDetailsSyncHandler(SwimmerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The incoming value is ignored; the result is true only while the fragment is still added.
     */
    public Boolean call_2(Void v) {
        SwimmerDetailsFragment f = this.fragment;
        return f.isAdded();
    }

    @Override
    public void call(Throwable throwable) {
        SwimmerDetailsFragment f = this.fragment;
        // The progress indicator is hidden before logging, so it does not stay up after a failed
        // sync.
        f.stopRefresh();
        Log.e("SwimmerDetailsFragment", "sync swimmer info err", throwable);
    }
}
