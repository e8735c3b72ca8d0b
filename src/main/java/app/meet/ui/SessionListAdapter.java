/*
 * Feeds a meet's sessions to a ListView. Each element is a SessionForMeet, drawn into a recycled
 * row whose views are cached in a SessionViewHolder stored as the row tag. getView shows the
 * session name, a formatted start time, a status label taken from the session status, and the
 * tracked swimmer and team counters. A tap pushes that session's schedule onto the owning
 * MeetScheduleFragment, using the row id without any position offset.
 */
package app.meet.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.composite.SessionForMeet;
import com.pelvivio.aps.meetmobile.fragments.MeetScheduleFragment;
import com.pelvivio.aps.meetmobile.fragments.SessionScheduleFragment;

import java.util.List;

import app.network.NetworkHelpers;
import app.util.MediaUtils;

@SuppressWarnings("unchecked")
public final class SessionListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public final LayoutInflater inflater;
    /**
     * Raw list of SessionForMeet; every read casts to that type.
     */
    public final List sessions;
    public final MeetScheduleFragment fragment;

    /**
     * The inflater comes from the caller, so the constructor does not touch the fragment.
     */
    public SessionListAdapter(MeetScheduleFragment fragment, List sessions, LayoutInflater inflater) {
        this.fragment = fragment;
        this.sessions = sessions;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int i) {
        return sessions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the session id, which onItemClick passes on as the session to open.
        return ((SessionForMeet) sessions.get(i)).getSession().getId();
    }

    @Override
    public View getView(int i, View row, ViewGroup root) {
        SessionViewHolder holder;
       // New rows set auto-sizing on both status texts once, from size 8 to 15 in steps of 1;
       // recycled rows keep that setting and are only rebound below.
       if (row == null) {
            row = inflater.inflate(R.layout.v3_view_meet_schedule_item, null);
            holder = new SessionViewHolder();
            holder.name = (TextView) row.findViewById(R.id.textViewSessionListItemName);
            holder.info = (TextView) row.findViewById(R.id.textViewSessionListItemInfo);
            holder.statusText = (TextView) row.findViewById(R.id.textViewSessionListItemStatusText);
            holder.statusText.setAutoSizeTextTypeUniformWithConfiguration(8, 15, 1, 1);
            holder.statusTextInProgress = (TextView) row.findViewById(R.id.textViewSessionListItemStatusTextInProgress);
            holder.statusTextInProgress.setAutoSizeTextTypeUniformWithConfiguration(8, 15, 1, 1);
            holder.favNum = (TextView) row.findViewById(R.id.textViewSessionListItemFavNum);
            holder.teamFavNum = (TextView) row.findViewById(R.id.textViewSessionListItemTeamFavNum);
            row.setTag(holder);
        } else {
            holder = (SessionViewHolder) row.getTag();
        }

        SessionForMeet sessionForMeet = (SessionForMeet) sessions.get(i);
        Session session = sessionForMeet.getSession();
        holder.name.setText(session.getName());
        MeetScheduleFragment sessSchedFrag = fragment;
        Context context = sessSchedFrag.getContext();
        String timeStr = MediaUtils.formatDateTime(context, session.getStartDate());

        boolean bothEmpty = false;
        Session.SessionStatus status = Session.SessionStatus.asSessionStatus(session.getStatus());
        // A null status hides both status texts and leaves the time without a separator. Any
        // non-null status, including one that none of the branches match, gets the trailing
        // separator when the time is not empty.
        if (status == null) {
            holder.statusText.setVisibility(View.GONE);
            holder.statusTextInProgress.setVisibility(View.GONE);
        } else {
            if (status == Session.SessionStatus.COMPLETED) {
                holder.statusText.setText(R.string.status_completed);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusTextInProgress.setVisibility(View.GONE);
            } else if (status == Session.SessionStatus.IN_PROGRESS) {
                holder.statusText.setVisibility(View.GONE);
                holder.statusTextInProgress.setVisibility(View.VISIBLE);
            } else if (status == Session.SessionStatus.NOT_STARTED) {
                holder.statusText.setText(R.string.status_not_started);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusTextInProgress.setVisibility(View.GONE);
            } else if (status == Session.SessionStatus.PENDING_RESULT) {
               holder.statusText.setText(R.string.pending_results);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusTextInProgress.setVisibility(View.GONE);
            }
            // Example: a non-empty time becomes time + separator, so the status text follows it;
            // an empty time stays empty and gets no lone separator.
            if (!TextUtils.isEmpty(timeStr)) {
                StringBuilder stringBuilder = NetworkHelpers.newBuilderFrom(timeStr);
                MeetScheduleFragment sessSchedFrag2 = sessSchedFrag;
                String separator = sessSchedFrag2.getString(R.string.separator);
                stringBuilder.append(separator);
                timeStr = stringBuilder.toString();
            }
        }
        holder.info.setText(timeStr);

        // Same counter rule as the event rows: a zero counter is INVISIBLE to keep its slot, and
        // bothEmpty is cleared once the team counter shows. When both counts are zero, both views
        // collapse to GONE.
        if (sessionForMeet.getTrackedSwimmerCount() > 0) {
            holder.favNum.setVisibility(View.VISIBLE);
            holder.favNum.setText(String.valueOf(sessionForMeet.getTrackedSwimmerCount()));
        } else {
            holder.favNum.setVisibility(View.INVISIBLE);
            bothEmpty = true;
        }

        if (sessionForMeet.getTrackedTeamCount() > 0) {
            holder.teamFavNum.setVisibility(View.VISIBLE);
            holder.teamFavNum.setText(String.valueOf(sessionForMeet.getTrackedTeamCount()));
            bothEmpty = false;
        } else {
            holder.teamFavNum.setVisibility(View.INVISIBLE);
        }
        if (bothEmpty) {
            holder.favNum.setVisibility(View.GONE);
            holder.teamFavNum.setVisibility(View.GONE);
        }
        return row;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The id argument is used directly as the session id, with no position offset.
        MeetScheduleFragment schedFragment = fragment;
        long meetId = schedFragment.meetId;
        SessionScheduleFragment sessionFragment = SessionScheduleFragment.newInstance(meetId, id);
        schedFragment.pushFragment(sessionFragment);
    }
}
