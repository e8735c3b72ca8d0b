/*
 * Opens the action menu for one coach connection when the row's action area is tapped. The status
 * ordinal picks a single entry: 0 adds a disconnect item and 1 adds a withdraw item, and both
 * forward to the shared delegate. Other statuses get a menu without either item. All row data is
 * captured when the row is bound.
 */
package app.coach;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.z_2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;

import app.callback.DroppedEventsWriter;
import app.delegate.DelegatingHandler;
import app.menu.WithdrawAction;
import app.subscription2.ActionHandler;

public final class ConnectionMenuClickListener implements View.OnClickListener {
    public final Context context;
    public final DelegatingHandler delegate;
    public final long connectionId;
    public final CoachViewHolder holder;
    public final User user;
    public final ConnectionStatus status;
    public final long selectedId;

    public ConnectionMenuClickListener(CoachViewHolder coachViewHolder, Context context, ConnectionStatus status, DelegatingHandler delegate, long connectionId, User user, long selectedId) {
        this.holder = coachViewHolder;
        this.context = context;
        this.status = status;
        this.delegate = delegate;
        this.connectionId = connectionId;
        this.user = user;
        this.selectedId = selectedId;
    }

    @Override
    public final void onClick(View anchor) {
        // Highlights the more icon as the menu opens.
        this.holder.moreIcon.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_oval_gray));
        z_2 menu = new z_2(this.context, anchor);
        menu.f = new ActionHandler(this.holder, 7);
        // The branch follows the declaration order of ConnectionStatus, so reordering that enum
        // changes which item appears.
        switch (this.status.ordinal()) {
            case 0:
                // Disconnect passes the User along, while withdraw passes selectedId instead.
                menu.a(R.string.ic_link_off, R.string.disconnect, R.color.v3_primary_blue, new DroppedEventsWriter(this.delegate, this.connectionId, this.user));
                break;
            case 1:
                menu.a(R.string.ic_cross_bold, R.string.withdraw, R.color.v3_primary_blue, new WithdrawAction(this.delegate, this.connectionId, this.selectedId));
                break;
            default:
                break;
        }
        menu.g();
    }
}
