/*
 * Binds the messages list to RecyclerView rows, reading each entry as a Message. The holder looks
 * up its three views once. Each bind sets the text, the date and the unread dot, and attaches a
 * click listener built from this adapter and the row's position.
 */
package app.ui.swimmers;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.entity.Message;
import com.pelvivio.aps.meetmobile.fragments.NotificationCenterFragment;

import java.util.ArrayList;
import java.util.Date;

/**
 * The notification inbox's rows: each message's text and date, with a dot while it is unread.
 * A tap marks the message read and opens its swimmer or team.
 */
public final class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    /**
     * Raw list; every entry is cast to Message when bound.
     */
    public ArrayList messages = new ArrayList();
    /** The last page loaded into messages. */
    public int pageIndex;
    public NotificationCenterFragment fragment;

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.v3_view_notification_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        Message message = (Message) messages.get(position);
        holder.text.setText(message.getText());
        Double created = message.getCreatedDate();
        // The created date is read as epoch milliseconds, truncated from the Double and formatted
        // in the user's date format; a missing date shows empty text.
        holder.date.setText(created == null ? "" : DateFormat.getDateFormat(holder.itemView.getContext()).format(new Date(created.longValue())));
        // A null read flag counts as unread; INVISIBLE keeps the dot's space so the text does not
        // shift.
        holder.unread.setVisibility(Boolean.TRUE.equals(message.getIsRead()) ? View.INVISIBLE : View.VISIBLE);
        // The position is fixed at bind time.
        holder.itemView.setOnClickListener(new NotificationItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView date;
        final View unread;

        MessageViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.notification_item_text);
            date = view.findViewById(R.id.notification_item_date);
            unread = view.findViewById(R.id.notification_item_unread);
        }
    }
}
