package app.eventdetails.callbacks;

import app.purchase.repo.PurchaseResultRepo;
import app.model2.EventSessionRecord;
import sorting.EntryComparator;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.source.event.EventRepository;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ActionItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.logger.ActiveLog;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the state of the event details screen and builds the action items of its rounds.
 */
public final class EventDetailsPresenter {

    public final EventRepository eventRepository;
    // Round data of the event
    public List rounds;

    // Heat entries of the event, each entry contains details data
    public List<HeatEntryWithDetailsData> heatEntries;
    // How often the heat entries were reloaded
    public int refreshCount;
    /**
     * Used with "getRoundProgressById" to decide whether loaded heat entries count as stale.
     */
    public long roundId;

    // Id of the event
    public long eventId;
    public long meetId;
    // How often the rounds and the standards were refreshed from the server
    public int roundRefreshCount;
    public int standardsRefreshCount;
    public boolean isRefreshing;

    /**
     * Event whose heat sheet purchase updatePurchaseStatus checks.
     */
    public long purchaseEventId;
    public EventSessionRecord purchaseObserver;
    public boolean hasPurchasedHeatSheets;

    /**
     * Must be created before addRoundActions runs, which only appends to it and never clears it.
     */
    public ArrayList actionItems;

    public ConsumerSingleObserver observer;

    public int selectedIndex;
    public int requestIndex;

    public final EventDetailsFragment fragment;



    public EventDetailsPresenter(EventDetailsFragment f, EventRepository eventRepository) {
        this.fragment = f;
        this.eventRepository = eventRepository;
    }

    /**
     * Add the round's action items to the list.
     * Determines which actions (view heat sheet, results, in-progress) are available
     * based on the round's status and available heat entries.
     */
    public final void addRoundActions(
            RoundEntity round, String actionRoundType, boolean showHeatSheet) {
        String status = round.status;
        // The match ignores case. A null status is neither completed nor in progress, so such a
        // round can get at most a heat sheet action.
        boolean completed = "completed".equalsIgnoreCase(status);
        ActionItem resultAction = null;
        ActionItem heatSheetAction;
        if (!completed) {
            ArrayList entries = getHeatEntriesForRound(round.id);
            // Only the first entry after sorting decides. A heat number of 0 or more there enables
            // the heat sheet; -1 or lower does not.
            entries.sort(new EntryComparator(1));
            if (!entries.isEmpty() && ((HeatEntryWithDetailsData)
                    entries.get(0)).getHeatNumberValue().intValue() > -1) {
                String title = Round.getDisplayRoundName(
                        fragment.getActivity(), actionRoundType)
                        + " - " + getStringResource(R.string.view_heat_sheet);
                heatSheetAction = new ActionItem(
                        title,
                        EventDetailsType.VIEW_TYPE_HEAT_SHEET,
                        round);
            } else {
                heatSheetAction = null;
            }
        } else {
            heatSheetAction = null;
        }
        // showHeatSheet only stops the item from being added; the heat entries are still checked.
        if (heatSheetAction != null && showHeatSheet) {
            actionItems.add(heatSheetAction);
        }
        // A completed round gets only the results action. An in-progress round can get both
        // actions, heat sheet first. Any other status adds no result action.
        if ("completed".equalsIgnoreCase(status)) {
            String title = Round.getDisplayRoundName(
                    fragment.getActivity(), actionRoundType)
                    + " - " + getStringResource(R.string.view_results);
            resultAction = new ActionItem(
                    title,
                    EventDetailsType.VIEW_TYPE_RESULT,
                    round);
        } else if ("in_progress".equalsIgnoreCase(status)) {
            String title = Round.getDisplayRoundName(
                    fragment.getActivity(), actionRoundType)
                    + " - " + getStringResource(R.string.view_in_progress);
            resultAction = new ActionItem(
                    title,
                    EventDetailsType.VIEW_TYPE_IN_PROGRESS,
                    round);
        }
        if (resultAction != null) {
            actionItems.add(resultAction);
        }
    }


    /**
     * Get heat entries for a specific round.
     */
    public final ArrayList getHeatEntriesForRound(long roundId) {
        // Always a new list, empty when no entries are loaded or none match, so callers may sort
        // it without touching heatEntries.
        ArrayList list = new ArrayList();
        if (heatEntries != null) {
            for (HeatEntryWithDetailsData hew : heatEntries) {
                if (hew.roundId.longValue() == roundId) {
                    list.add(hew);
                }
            }
        }
        return list;
    }

    /**
     * Find a round by its database ID.
     */
    public final RoundEntity findRoundById(long rid) {
        if (rounds != null) {
            Iterator iterator = rounds.iterator();
            while (iterator.hasNext()) {
                RoundEntity round = (RoundEntity) iterator.next();
                // The first round with this id wins.
                if (round.id.longValue() == rid) return round;
            }
        }
        return null;
    }

    /**
     * Find a round by its round type code.
     */
    public final RoundEntity findRoundByCode(String code) {
        if (rounds != null) {
            Iterator iterator = rounds.iterator();
            while (iterator.hasNext()) {
                RoundEntity round = (RoundEntity) iterator.next();
                // Case-insensitive and the first match wins. A null code matches nothing.
                if (round.roundType.equalsIgnoreCase(code)) return round;
            }
        }
        return null;
    }

    /**
     * Helper to get a string resource safely.
     */
    public final String getStringResource(int resId) {
        // Fragment.getString needs an attached fragment, so detached calls fall back to the
        // application's resources.
        return fragment.isAdded()
                ? fragment.getString(resId)
                : MeetMobileApplication.instance.getString(resId);
    }

    /**
     * Update the purchase status for this event.
     */
    public final void updatePurchaseStatus() {
        // requireContext throws if the fragment is detached.
        hasPurchasedHeatSheets = PurchaseResultRepo.hasHeatSheetPurchase(
                fragment.requireContext().getContentResolver(),
                purchaseEventId);
        ActiveLog.d("EventDetailsPresenter",
                "EventDetailsPresenter mHasPurchasedHeatSheets? "
                        + hasPurchasedHeatSheets);
    }
}
