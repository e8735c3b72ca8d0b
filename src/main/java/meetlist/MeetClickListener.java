package meetlist;

import android.view.View;

import rx.functions.Action1;

/**
 * A tap on a meet row hands the row's meet to the list's callback: kind 0 for the last-visited
 * list, kind 1 for the near-me and favourite lists.
 */
public final class MeetClickListener implements View.OnClickListener {
    public final Action1 callback;
    public final Object meet;
    public final int kind;

    public MeetClickListener(Action1 callback, Object meet, int kind) {
        this.callback = callback;
        this.meet = meet;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        callback.call(meet);
    }
}
