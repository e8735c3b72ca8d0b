/*
 * Reacts to each new Connection value by configuring the fragment's connection header for this
 * meet and then handing the connection to it. Nothing happens while the fragment has no header
 * view, so updates that arrive in that state are dropped, not queued.
 */
package app.meet.ui;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.fragments.SwimmersMeetsFragment;

import app.subscription2.ActionHandler;

/**
 * Shows each received {@link Connection} in the connection header of {@link SwimmersMeetsFragment}.
 */
public final class ConnectionObserver implements Observer {
    private final SwimmersMeetsFragment fragment;

    public ConnectionObserver(SwimmersMeetsFragment fragment, long meetId) {
        this.fragment = fragment;
        this.meetId = meetId;
    }

    private final long meetId;

    @Override
    public final void onChanged(Object o) {
        Connection connection = (Connection) o;
        SwimmersMeetsFragment fragment = this.fragment;
        ConnectionHeaderView connectionHeader = fragment.connectionHeader;
        if (connectionHeader == null) {
            return;
        }
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        long meetId = this.meetId;
        // A new ActionHandler is built on every change, so each update replaces the header's
        // previous handler. The meet id given at construction becomes the header's connectionId.
        ActionHandler actionHandler = new ActionHandler(fragment, 18);
        connectionHeader.fragmentManager = fragmentManager;
        connectionHeader.connectionId = meetId;
        connectionHeader.connectionHandler = actionHandler;
        connectionHeader.initPresenter(connection);
    }
}
