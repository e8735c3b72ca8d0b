/*
 * Fills a swimmer's event list and handles taps on it. getView binds each EventForSwimmer to a
 * recycled row through EventItemViewHolder. It sets the status header from the round status and
 * marks completed rounds that have feedback or notes. With a valid time and a subscription, the
 * row shows time, place and achievements; otherwise it may show the heat and lane seeding. Data
 * comes from the host SwimmerDetailsFragment's fields and its swimmerRepository. onItemClick opens
 * swim details or event details, and may first go through a billing check.
 */
package app.meet.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.EventForSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IMeetTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.logger.ActiveLog;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import account.EmptyAccountName;
import access.MeetAccessChecker;
import app.billing.subscription.SubscriptionManager;
import app.callback.SubscriberPopupAction;
import app.format.TimeFormatter;
import app.purchase.repo.PurchaseResultRepo;
import text.StringUtils;

public final class SwimmerEventAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Each element is cast to EventForSwimmer in getItemId, getView and onItemClick.
     */
    public final List items;

    public final LayoutInflater inflater;

    public final SwimmerDetailsFragment fragment;

    public SwimmerEventAdapter(SwimmerDetailsFragment swimmerdetailsfragment, List list1) {
        super();
        fragment = swimmerdetailsfragment;
        items = list1;
        // Takes the inflater from the fragment's activity at construction, so the fragment must
        // already be attached.
        inflater = LayoutInflater.from(swimmerdetailsfragment.getActivity());
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return ((EventForSwimmer)items.get(i)).getEvent().getId();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        EventItemViewHolder holder;
        View itemView;
        // A new row is inflated and its views are cached in a holder kept as the view's tag. A
        // recycled row reuses its holder.
        if (view == null) {
            holder = new EventItemViewHolder();
            itemView = inflater.inflate(R.layout.v3_view_event_item, null);
            holder.favLayout = itemView.findViewById(R.id.linearLayoutFav);
            // Visibility 8 is GONE: the favorite block and both detail lines start hidden, and
            // later steps show them as needed.
            holder.favLayout.setVisibility(8);
            holder.headerLayout = itemView.findViewById(R.id.linearLayoutEventListItemHeader);
            holder.inProgressHeaderLayout = itemView.findViewById(R.id.linearLayoutEventListItemHeaderInProgress);
            holder.nameText = (TextView)itemView.findViewById(R.id.textViewEventListItemEventName);
            holder.infoText = (TextView)itemView.findViewById(R.id.textViewEventListItemEventInfo);
            holder.inProgressStatusText = (TextView)itemView.findViewById(R.id.textViewEventListItemStatusTextInProgress);
            holder.statusText = (TextView)itemView.findViewById(R.id.textViewEventListItemStatusText);
            holder.separatorText = (TextView)itemView.findViewById(com.pelvivio.aps.meetmobile.R.id.separator);
            holder.feedbacksIcon = (IconTextView)itemView.findViewById(com.pelvivio.aps.meetmobile.R.id.icon_feedbacks);
            holder.numberText = (TextView)itemView.findViewById(R.id.textViewEventListItemNum);
            holder.inProgressNumberText = (TextView)itemView.findViewById(R.id.textViewEventListItemNumInProgress);
            holder.swimDetailsText = (TextView)itemView.findViewById(R.id.textViewEventListItemCompleteSwimDetails);
            holder.swimDetailsText.setVisibility(8);
            holder.achievementText = (TextView)itemView.findViewById(R.id.textViewEventListItemCompleteAchievementDetails);
            holder.achievementText.setVisibility(8);
            itemView.setTag(holder);
        } else {
            holder = (EventItemViewHolder)view.getTag();
            itemView = view;
        }
        EventForSwimmer swimmer = (EventForSwimmer)items.get(i);
        Event event = swimmer.getEvent();
        holder.nameText.setText(event.getName());
        holder.numberText.setText(String.valueOf(event.getNumber()));
        holder.inProgressNumberText.setText(String.valueOf(event.getNumber()));
        // Example: when the round's display name is followed by a non-empty age group, infoText
        // becomes round name + separator + age group. An empty age group leaves the round name
        // alone.
        String roundInfo = Round.getDisplayRoundName(fragment.getActivity(), swimmer.getRoundName());
        String ageGroup = event.getAgeGroupForDisplay();
        String details = "";
        if (!"".equals(ageGroup)) {
            roundInfo = new StringBuilder(roundInfo).append(fragment.getString(R.string.separator)).append(ageGroup).toString();
        }
        // Visibilities are reset on every bind, because a recycled row still carries the state of
        // the event it showed before.
        holder.statusText.setVisibility(0);
        holder.headerLayout.setVisibility(0);
        holder.inProgressStatusText.setVisibility(8);
        holder.inProgressHeaderLayout.setVisibility(8);
        holder.feedbacksIcon.setVisibility(8);
        holder.separatorText.setVisibility(8);
        // An unknown status hides the status text with visibility 4 (INVISIBLE), so it still keeps
        // its space in the layout.
        if (IRoundTable.RoundStatus.asRoundStatus(swimmer.getRoundStatus()) == null) {
            holder.statusText.setVisibility(4);
        } else
        if (IRoundTable.RoundStatus.asRoundStatus(swimmer.getRoundStatus()).equals(IRoundTable.RoundStatus.COMPLETED)) {
            holder.statusText.setText(R.string.status_completed);
            long roundId = swimmer.getRoundId();
            // Feedback for the round shows the icon; notes are only looked at when no feedback matched.
            boolean hasFeedback = false;
            List feedbackList = fragment.feedbackList;
            if (feedbackList != null) {
                Iterator iterator = feedbackList.iterator();
                while (iterator.hasNext()) {
                    if (roundId == ((Feedbacks)iterator.next()).getRoundId()) {
                        holder.separatorText.setVisibility(0);
                        holder.feedbacksIcon.setVisibility(0);
                        hasFeedback = true;
                        break;
                    }
                }
            }
            // Notes are read from the fragment's feedbackItems field, and each element is cast to
            // Notes.
            List notesList = fragment.feedbackItems;
            if (!hasFeedback && notesList != null) {
                Iterator iterator1 = notesList.iterator();
                while (iterator1.hasNext())  {
                    if (roundId == ((Notes)iterator1.next()).getRoundId()) {
                        holder.separatorText.setVisibility(0);
                        holder.feedbacksIcon.setVisibility(0);
                        break;
                    }
                }
            }
        } else
        if (IRoundTable.RoundStatus.asRoundStatus(swimmer.getRoundStatus()).equals(IRoundTable.RoundStatus.IN_PROGRESS)) {
            holder.statusText.setVisibility(8);
            holder.headerLayout.setVisibility(8);
            holder.inProgressStatusText.setVisibility(0);
            holder.inProgressHeaderLayout.setVisibility(0);
        } else
        if (IRoundTable.RoundStatus.asRoundStatus(swimmer.getRoundStatus()).equals(IRoundTable.RoundStatus.NOT_STARTED)) {
            holder.statusText.setText(R.string.status_not_started);
        } else
        if (IRoundTable.RoundStatus.asRoundStatus(swimmer.getRoundStatus()).equals(IRoundTable.RoundStatus.PENDING_RESULT)) {
            holder.statusText.setText(R.string.pending_results);
        }
        // A trailing separator is added whenever a status text is visible. With an unknown status,
        // the status text is invisible and the round info stays bare.
        String infoText = holder.statusText.getVisibility() == 0 || holder.inProgressStatusText.getVisibility() == 0
                ? new StringBuilder(roundInfo).append(fragment.getString(R.string.separator)).toString() : roundInfo;
        holder.infoText.setText(infoText);
        // This branch always returns the row early. The seeding code below runs only when there is
        // no valid time or no valid subscription.
        if (swimmer.hasValidTime() && SubscriptionManager.getInstance().hasValidSubscription()) {
            holder.swimDetailsText.setVisibility(0);
            int place = swimmer.getOverallPlace();
            if (place == 0) {
                // No overall place given: count the swimmer's place within its category from the round's entries.
                long roundId = swimmer.getRoundId();
                long swimmerId = fragment.swimmerId;
                List heatEntries = fragment.swimmerRepository.getHeatEntriesByRound(roundId);
                boolean found = false;
                // With zero or one entry, found stays false, so the place falls back to 0.
                if (heatEntries.size() > 1) {
                    Collections.sort(heatEntries, new HeatEntryWithDetails.ComparatorWithCateogoryAndTime());
                    long categoryId = -1L;
                    place = 1;
                    for (HeatEntryWithDetails heatentrywithdetails : (List<HeatEntryWithDetails>)heatEntries) {
                        // After sorting by category and time, the place restarts at 1 when the
                        // category changes. Example: entries A and B in category 1 and then C in
                        // category 2, with the swimmer being C: A sets place 1 and then 2, B makes
                        // it 3, and C resets it to 1, which matches.
                        if (heatentrywithdetails.getCategoryId() != categoryId) {
                            place = 1;
                        }
                        // An entry for this swimmer flagged swamWithoutValidFinish is skipped and
                        // counted like anyone else's, so the search goes on.
                        if (heatentrywithdetails.getSwimmerId() == swimmerId && !heatentrywithdetails.swamWithoutValidFinish()) {
                            found = true;
                            break;
                        }
                        place++;
                        categoryId = heatentrywithdetails.getCategoryId();
                    }
                }
                if (!found) {
                    place = 0;
                }
            }
            String placeText = TimeFormatter.formatCount(place);
            // A place of 0, whether not found or given as 0, shows the no-place text instead of
            // "0".
            if (placeText.equals("0")) {
                placeText = fragment.getResources().getString(R.string.swim_details_no_place_text);
            }
            // In-progress rounds label the number as the current place; other statuses use the
            // plain place label.
            if (IRoundTable.RoundStatus.IN_PROGRESS.equals(IRoundTable.RoundStatus.asRoundStatus(swimmer.getRoundStatus()))) {
                holder.swimDetailsText.setText(swimmer.getTimeInSecs() + " | " + fragment.getResources().getString(R.string.swimmer_details_current_place) + " " + placeText);
            } else {
                holder.swimDetailsText.setText(swimmer.getTimeInSecs() + " | " + fragment.getResources().getString(R.string.swimmer_details_place) + " " + placeText);
            }
            String qualifiedText = swimmer.isDidQualify() ? fragment.getResources().getString(R.string.swim_details_qualifued) : "";
            String standard = swimmer.getStandard();
            String standardText = standard != null && standard.length() > 0
                    ? StringUtils.join(standard, " ", fragment.getResources().getString(R.string.swim_details_standard)) : "";
            boolean diving = event.isDiving();
            String timeInSecs = swimmer.getTimeInSecs();
            long eventId = swimmer.getEvent().getId();
            double time = TimeFormatter.parseTimeSeconds(timeInSecs);
            // 999999 stands for "no time"; the improvement is measured against the prelim seed time, else the final one.
            double improvement = 999999D;
            if (time != 999999D) {
                HeatEntryWithDetails prelimEntry = null;
                HeatEntryWithDetails finalEntry = null;
                // When several entries share a round type, the last one returned wins.
                for (HeatEntryWithDetails heatentrywithdetails : fragment.swimmerRepository.getHeatEntries(fragment.swimmerId, eventId)) {
                    if (heatentrywithdetails.getRoundType().equalsIgnoreCase("P")) {
                        prelimEntry = heatentrywithdetails;
                        continue;
                    }
                    if (heatentrywithdetails.getRoundType().equalsIgnoreCase("F")) {
                        finalEntry = heatentrywithdetails;
                    }
                }
                double seedTime = 999999D;
                if (prelimEntry != null) {
                    seedTime = TimeFormatter.parseTimeSeconds(prelimEntry.getHeatEntry().getSeedTimeInSecs());
                } else
                if (finalEntry != null) {
                    seedTime = TimeFormatter.parseTimeSeconds(finalEntry.getHeatEntry().getSeedTimeInSecs());
                }
                // Example: time 62.5 against a prelim seed of 64.0 gives -1.5. A seed of 0 or
                // less, or the 999999 marker, leaves improvement at 999999.
                if (seedTime > 0.0D && seedTime != 999999D) {
                    improvement = time - seedTime;
                }
            }
            if (EmptyAccountName.isSignificantImprovement(improvement, diving)) {
                if (diving) {
                    // Diving shows the signed difference with two decimals after "+". Other events
                    // show its absolute value through formatSeconds after "-".
                    details = fragment.getString(R.string.score_improvement) + ": +" + String.format("%.2f", Double.valueOf(improvement));
                } else {
                    details = fragment.getString(R.string.time_improvement) + ": -" + TimeFormatter.formatSeconds(Math.abs(improvement));
                }
            }
            // The qualified and standard texts are joined with no space between them. When all
            // three parts are empty, the lone space trims away and the achievement line is hidden.
            String achievement = (qualifiedText + standardText + " " + details).trim();
            if (!achievement.trim().isEmpty()) {
                holder.achievementText.setText(achievement);
                holder.achievementText.setVisibility(0);
            } else {
                holder.achievementText.setVisibility(8);
            }
            return itemView;
        }
        boolean showSeeding = false;
        // Seeding shows only for rounds not yet started, and only when billing was already checked
        // or the meet's heat sheet product is allowed.
        if ((fragment.billingChecked || MeetAccessChecker.isAllowed(fragment.getActivity(), fragment.meetId, IMeetTable.PRODUCT_TYPE_HEAT_SHEET)) && IRoundTable.RoundStatus.NOT_STARTED.equals(IRoundTable.RoundStatus.asRoundStatus(swimmer.getRoundStatus()))) {
            showSeeding = true;
        }
        // Lane -1 means no seeding, so the not-seeded text is shown instead of heat and lane.
        if (swimmer.getLaneNumber() == -1) {
            if (showSeeding) {
                details = fragment.getString(R.string.not_seeded);
            }
        } else {
            if (showSeeding) {
                details = fragment.getString(R.string.heat_lane_format, new Object[] {
                    Integer.valueOf(swimmer.getHeatNumber()), Integer.valueOf(swimmer.getLaneNumber())
                });
            }
        }
        // When details stay empty, as for any round already started here, the detail line is
        // hidden.
        if (TextUtils.isEmpty(details)) {
            holder.swimDetailsText.setVisibility(8);
        } else {
            holder.swimDetailsText.setText(details);
            holder.swimDetailsText.setVisibility(0);
        }
        holder.achievementText.setVisibility(8);
        return itemView;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l1) {
        ActiveLog.d("SwimmerDetailsFragment", (new StringBuilder()).append("onItemClick: position = ").append(i).append(", id = ").append(l1).toString());
        // Position 0 is ignored and item positions are shifted down by one, so list position 1
        // maps to items[0].
        if (i <= 0) {
            return;
        }
        EventForSwimmer eventforswimmer = (EventForSwimmer)items.get(i - 1);
        long heatEntryId = eventforswimmer.getHeatEntryId();
        if (heatEntryId != 0L) {
            // The billing check runs only when there is no subscription, the heat already has a
            // result, and the meet result was not bought. Every other case opens swim details
            // directly.
            if (!SubscriptionManager.getInstance().hasValidSubscription() && fragment.swimmerRepository.hasHeatResult(heatEntryId) && !PurchaseResultRepo.hasMeetResultPurchase(fragment.requireContext().getContentResolver(), fragment.meetId)) {
                if (SubscriptionManager.getInstance().hasValidSubscription()) {
                    fragment.pushFragment(SwimDetailsFragment.newInstance(fragment.meetId, heatEntryId));
                    return;
                }
                // The decision to open swim details is handed to SubscriberPopupAction, which gets
                // the fragment and the heat entry id once billing support is known.
                SubscriptionManager.getInstance().isBillingSupported(new SubscriberPopupAction(fragment, heatEntryId, 5));
                return;
            }
            fragment.pushFragment(SwimDetailsFragment.newInstance(fragment.meetId, heatEntryId));
            return;
        }
        // Rows with no heat entry open event details only for a positive row id, which is passed
        // as the event id together with the round id.
        if (l1 > 0L) {
            fragment.pushFragment(EventDetailsFragment.newInstance(fragment.meetId, l1, eventforswimmer.getRoundId()));
        }
    }

}
