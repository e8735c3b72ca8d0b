/*
 * Shows coach connections in a RecyclerView; each item is a Triple of connection id, User and
 * ConnectionStatus. Binding fills the row's name, email and status badge. It then attaches a
 * ConnectionMenuClickListener that carries the id, the user, the status, the adapter's selectedId
 * and its interactionListener. items, interactionListener and selectedId are public fields that
 * must be set before the list is shown, and items must not be null.
 */
package app.coach;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.delegate.DelegatingHandler;
import app.network.NetworkHelpers;
import kotlin.Triple;

public final class CoachesAdapter extends RecyclerView.Adapter {
    /**
     * Each element is a Triple: first a Long connection id, second a User, third a
     * ConnectionStatus.
     */
    public ArrayList items;
    public DelegatingHandler interactionListener;
    /**
     * Passed unchanged to every row's menu listener at bind time.
     */
    public long selectedId;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoachViewHolder coachViewHolder = (CoachViewHolder) holder;
        Triple triple = (Triple) this.items.get(position);
        long longValue = (Long) triple.getFirst();
        User user = (User) triple.getSecond();
        ConnectionStatus status = (ConnectionStatus) triple.getThird();
        long selected = this.selectedId;
        DelegatingHandler listener = this.interactionListener;
        TextView textView = coachViewHolder.nameView;
        TextView statusView = coachViewHolder.statusView;

        // A row whose user is null is left as it was last bound, with its texts and click listener
        // unchanged.
        if (user != null) {
            // An empty full name hides the name view (8 is GONE), so the row shows only the email;
            // 0 makes it visible again.
            if (!user.getFullName().isEmpty()) {
                textView.setText(user.getFullName());
                textView.setVisibility(0);
            } else {
                textView.setVisibility(8);
            }
            coachViewHolder.emailView.setText(user.getEmail());
            Context context = coachViewHolder.itemView.getContext();
            // status must be non-null here, since switching on null throws.
            switch (status) {
                case ACTIVE: {
                    statusView.setText(R.string.linked);
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.status_green));
                    Resources resources = context.getResources();
                    statusView.setBackground(resources.getDrawable(R.drawable.bg_round_rect_light_green_corner_9, null));
                    break;
                }
                case PENDING: {
                    statusView.setText(R.string.pending);
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.text_blue_green));
                    Resources resources = context.getResources();
                    statusView.setBackground(resources.getDrawable(R.drawable.bg_round_rect_gray_corner_9, null));
                    break;
                }
                // Other statuses leave the status view unchanged.
                default:
                    break;
            }
            // A new listener is built on each bind so it captures this row's values, including
            // selectedId as it was at bind time.
            coachViewHolder.actionView.setOnClickListener(new ConnectionMenuClickListener(coachViewHolder, context, status, listener, longValue, user, selected));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row inflates item_coach and wraps it in a CoachViewHolder.
        return new CoachViewHolder(NetworkHelpers.inflateLayout(parent, R.layout.item_coach, parent, false));
    }
}
