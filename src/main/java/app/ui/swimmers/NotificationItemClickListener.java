/*
 * Opens the detail screen for a tapped notification row. It looks the message up by the stored
 * position and marks an unread message read, both in the list and through the view model's
 * repository. It then starts the fragment container activity with the swimmer or team detail keys.
 * With no fragment on the adapter the click does nothing.
 */
package app.ui.swimmers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelvivio.aps.meetmobile.data.entity.Message;
import com.pelvivio.aps.meetmobile.fragments.NotificationCenterFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.EmptyResultObserver;

import java.util.ArrayList;
import java.util.Collections;

import app.meet.ui.RepositoryHolder;

public final class NotificationItemClickListener implements View.OnClickListener {
    public final int position;
    public final MessageListAdapter adapter;

    public NotificationItemClickListener(MessageListAdapter messageListAdapter, int i) {
        this.adapter = messageListAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MessageListAdapter messageListAdapter = this.adapter;
        NotificationCenterFragment notificationCenterFragment = messageListAdapter.fragment;
        if (notificationCenterFragment != null) {
            ArrayList arrayList = messageListAdapter.messages;
            // The position is fixed when the listener is built; a position at or past the list
            // size yields null and the click is ignored. Example: position 5 with 5 messages gives
            // null.
            Message message = (arrayList == null || arrayList.isEmpty() || arrayList.size() <= this.position) ? null : (Message) arrayList.get(this.position);
            if (message != null) {
                if (!message.getIsRead()) {
                    // Updates the fragment's adapter, which need not be the one holding this
                    // listener; indexOf finds the row by equals, not by the stored position.
                    MessageListAdapter messageListAdapter2 = notificationCenterFragment.adapter;
                    messageListAdapter2.getClass();
                    message.setIsRead(Boolean.TRUE);
                    int indexOf = messageListAdapter2.messages.indexOf(message);
                    // The range check skips the redraw when the message is not in that adapter's
                    // list, where indexOf gives -1.
                    if (indexOf >= 0 && indexOf < messageListAdapter2.getItemCount()) {
                        messageListAdapter2.notifyItemChanged(indexOf);
                    }
                    RepositoryHolder repositoryHolder = notificationCenterFragment.viewModel;
                    Long id = message.getId();
                    // getClass() throws NullPointerException for a null id, before markRead is
                    // called.
                    id.getClass();
                    // markRead receives a one-element list; the result is observed with the
                    // fragment as lifecycle owner, so observation is tied to the fragment's
                    // lifecycle.
                    repositoryHolder.repository.markRead(Collections.singletonList(id)).observe(notificationCenterFragment, new EmptyResultObserver(2));
                }
                // Navigation needs a context; the read mark above is applied either way.
                if (notificationCenterFragment.getContext() != null) {
                    Long meetId = message.getMeetId();
                    if (meetId != null) {
                        Long meetSwimmerId = message.getMeetSwimmerId();
                        Long meetTeamId = message.getMeetTeamId();
                        // A swimmer id takes precedence over a team id. With a meet id but neither
                        // of the other two, or with no meet id, no screen opens.
                        if (meetSwimmerId != null) {
                            long longValue = meetId.longValue();
                            long longValue2 = meetSwimmerId.longValue();
                            long swimmingSwimmerId = message.getSwimmingSwimmerId();
                            Context requireContext = notificationCenterFragment.requireContext();
                            Intent intent = new Intent();
                            intent.putExtra("KEY_FRAGMENT", "KEY_SWIMMER_DETAIL");
                            intent.putExtra("ARGS_MEET_ID", longValue);
                            intent.putExtra("ARGS_SWIMMER_ID", longValue2);
                            intent.putExtra("ARGS_UNIQUE_SWIMMER_ID", swimmingSwimmerId);
                            intent.setAction("com.pelvivio.aps.mmo.frag_container");
                            requireContext.startActivity(intent);
                        } else if (meetTeamId != null) {
                            long longValue3 = meetId.longValue();
                            long longValue4 = meetTeamId.longValue();
                            Context requireContext2 = notificationCenterFragment.requireContext();
                            Intent intent2 = new Intent();
                            intent2.putExtra("KEY_FRAGMENT", "KEY_TEAM_DETAIL");
                            intent2.putExtra("ARGS_MEET_ID", longValue3);
                            intent2.putExtra("ARGS_TEAM_ID", longValue4);
                            intent2.setAction("com.pelvivio.aps.mmo.frag_container");
                            requireContext2.startActivity(intent2);
                        }
                    }
                }
            }
        }
    }
}
