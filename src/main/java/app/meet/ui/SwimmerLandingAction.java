/*
 * Rx callback for the swimmer landing screen. The kind given at construction picks the job: saving
 * the list's scroll state for the current tab, finishing a meet sync by rebuilding and filtering
 * the list, or ending the refresh and logging a sync error.
 */
package app.meet.ui;

import android.os.Parcelable;
import android.widget.AbsListView;

import com.pelvivio.aps.meetmobile.fragments.SwimmerLandingFragment;
import com.pelvivio.logger.ActiveLog;

import java.util.List;

import rx.functions.Action1;

public final class SwimmerLandingAction implements Action1
{

    public final SwimmerLandingFragment fragment;
    public final int kind;

    public SwimmerLandingAction(final SwimmerLandingFragment fragment, final int value)
    {
        kind = value;
        this.fragment = fragment;
    }

    @Override
    public final void call(Object obj)
    {
        switch (kind)
        {
        // The emitted meet list is not used here. The list view's saved state is stored under the
        // selected tab so that tab's scroll position can be restored.
        case 0: // '\0'
            final List meets = (List)obj;
            int currentTab = fragment.selectedTab;
            AbsListView listView = fragment.listView;
            if (listView != null)
            {
                Parcelable p = listView.onSaveInstanceState();
                fragment.scrollStates.put(currentTab, p);
            }
            return;

        // The refresh stops in every case, but the list is rebuilt and filtered only when a
        // non-null result arrived.
        case 1: // '\001'
            List meetsForSwimmer = (List)obj;
            fragment.stopRefresh();
            if (meetsForSwimmer != null)
            {
                fragment.setupListView();
                fragment.applyFavFilter();
            }
            return;

        // Any kind other than 0 or 1 treats the value as a Throwable, so this instance must be
        // used as an error handler.
        default:
            Throwable t = (Throwable)obj;
            fragment.stopRefresh();
            ActiveLog.e("SwimmerLandingFragment", "sync meet error", t);
            return;
        }
    }


}
