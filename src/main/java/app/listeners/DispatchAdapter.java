package app.listeners;


import app.ui.support.InsetsHolder;
import async.AsyncResult;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerComparisonLandscapeFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsActions2;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;

import app.eventdetails.callbacks.BackPressHandler;

import rx.functions.Action1;

/**
 * Holds the swimmer the user chose last among their own swimmers, for the screens that share it
 * ({@link #getInstance()}). Built with a kind it is a callback: kind 14, a split interval picked
 * in the landscape comparison, which redraws its chart; kind 17, the answer to the "unsaved
 * changes" question of swim details left by the back key (discard leaves the screen, keep stays).
 */
public final class DispatchAdapter implements Action1, SwimDetailsActions2 {

    private static final DispatchAdapter INSTANCE = new DispatchAdapter();

    /** The chosen swimmer, or null. */
    public Object delegate;

    public final Object target;
    public final int kind;

    private DispatchAdapter() {
        this(null, -1);
    }

    public DispatchAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public static DispatchAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        if (kind == 14) {
            EventDetailsSwimmerComparisonLandscapeFragment fragment = (EventDetailsSwimmerComparisonLandscapeFragment) target;
            AsyncResult data = fragment.dataProvider.buildComparisonChart((Integer) obj);
            fragment.lineChart.setChartData((InsetsHolder) data.first, 15, 5, fragment.dataProvider.showRoundType);
        }
    }

    @Override
    public void onRetry() {
        if (kind == 17) {
            BackPressHandler handler = (BackPressHandler) target;
            handler.setEnabled(false);
            ((SwimDetailsFragment) handler.target).popSelf();
        }
    }

    @Override
    public void onUpdate() {
    }
}
