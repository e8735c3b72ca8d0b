/*
 * Serves EventDetailsFragment in several callback roles through one class: an Rx mapping function,
 * a group-header toggle, a child-item tap handler and, through accept(Object), Rx success and
 * error handlers, with kind choosing the branch where a role has more than one. The count path
 * runs in two steps. First, call with kind 0 turns a heat count into a swimmer-count query whose
 * result IntArrayMapper packs into {heats, swimmers, relays}. Then accept with kind 6 renders that
 * array into the heat and swimmer labels. The error kinds stop the fragment's refresh and log
 * which sync failed.
 */
package app.eventdetails.callbacks;

import android.view.View;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.logger.ActiveLog;

import java.util.Date;
import java.util.List;

import app.events.callbacks.ChildItemCallback;
import app.events.callbacks.GroupHeaderCallback;
import app.callback.SubscriberPopupAction;
import app.billing.subscription.SubscriptionManager;
import app.purchase.repo.PurchaseResultRepo;

import rx.functions.Action1;
import rx.functions.Func1;

public final class EventDetailsCallback implements Func1, GroupHeaderCallback, ChildItemCallback {
    public final int kind;
    public final EventDetailsFragment fragment;

    public EventDetailsCallback(EventDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Kind 0 maps a heat count to an observable of counts. Every other kind ignores its Void input
     * and reports whether the fragment is still added, which suits use as a filter.
     */
    @Override
    public Object call(Object obj) {
        switch (this.kind) {
            case 0:
                Integer count = (Integer) obj;
                // When the event is published and not refreshing, the count query uses true and
                // mapper kind 0 puts its result in slot 2 for the relay label. Otherwise it uses
                // false and mapper kind 1 puts the result in slot 1. With 4 heats and a result of
                // 12 this gives {4, 0, 12} or {4, 12, 0}.
                if (!(this.fragment).presenter.isRefreshing && (this.fragment).isEventPublished()) {
                    return (this.fragment).presenter.eventRepository.getSwimmerCount((this.fragment).presenter.roundId, true).map(new IntArrayMapper(0, count));
                }
                return (this.fragment).presenter.eventRepository.getSwimmerCount((this.fragment).presenter.roundId, false).map(new IntArrayMapper(1, count));
            default:
                Void unused = (Void) obj;
                return Boolean.valueOf((this.fragment).isAdded());
        }
    }

    /**
     * Flips the first header in itemList whose id matches, records its new collapsed state under
     * that id, and resubmits the list. With no match, the list is resubmitted unchanged.
     */
    @Override
    public void accept(GroupHeader header) {
        EventDetailsFragment eventDetailsFragment = (this.fragment);
        List list = (eventDetailsFragment).itemList;
        for (int index = 0; index < list.size(); index++) {
            Object object = list.get(index);
            if (object instanceof GroupHeader) {
                GroupHeader groupHeader = (GroupHeader) object;
                long id = groupHeader.id;
                if (id == header.id) {
                    groupHeader.expanded =
                            groupHeader.expanded == false;
                    boolean collapsed = !groupHeader.expanded;
                    eventDetailsFragment.collapsedHeaders.put(id, collapsed);
                    break;
                }
            }
        }
        eventDetailsFragment.adapter.submitList(list);
    }

    /**
     * Opens swim details for the tapped entry when any of three checks passes, and otherwise
     * starts the subscription flow. In both cases the scroll position is saved and
     * comparisonDataProvider is cleared.
     */
    @Override
    public void accept(ChildItem childItem) {
        HeatEntryWithDetailsData heatEntryWithDetailsData = childItem.heatEntry;
        String string = heatEntryWithDetailsData.roundType;
        HeatEntryEntity heatEntryEntity = heatEntryWithDetailsData.heatEntry;
        boolean hasTime = heatEntryEntity.hasTime();
        Long entryId = heatEntryEntity.entryId;
        EventDetailsFragment eventDetailsFragment = (this.fragment);
        boolean freeDetails;
        // freeDetails is false when a time is recorded. Without a time, round type P gives true
        // and S gives false. Any other type without a time is free only if the presenter finds
        // neither an S nor a P round.
        if (!hasTime && !"P".equals(string)) {
            if (!"S".equals(string)) {
                RoundEntity roundEntity = eventDetailsFragment.presenter.findRoundByCode("S");
                RoundEntity roundEntity2 = eventDetailsFragment.presenter.findRoundByCode("P");
                freeDetails = roundEntity == null && roundEntity2 == null;
            } else {
                freeDetails = false;
            }
        } else {
            freeDetails = !hasTime;
        }
        boolean subscribed = SubscriptionManager.getInstance().hasValidSubscription();
        boolean resultsAccessible;
        // Results count as accessible with a subscription, with no result items, or in the psych
        // sheet view. Only otherwise is a meet result purchase looked up through the content
        // resolver.
        if (!SubscriptionManager.getInstance().hasValidSubscription() && eventDetailsFragment.hasResultItems() && eventDetailsFragment.eventDetailsType != EventDetailsType.VIEW_TYPE_PSYCH_SHEET) {
            resultsAccessible = PurchaseResultRepo.hasMeetResultPurchase(eventDetailsFragment.requireContext().getContentResolver(), eventDetailsFragment.meetId);
        } else {
            resultsAccessible = true;
        }
        if (!(freeDetails || subscribed || resultsAccessible)) {
            // entryId is unboxed here and in the other branch, so the heat entry must carry a
            // non-null id.
            long longValue = entryId;
            SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();
            // The popup action gets the fragment, the entry id and 1, and it runs through
            // isBillingSupported rather than directly.
            SubscriberPopupAction popupAction = new SubscriberPopupAction(eventDetailsFragment, longValue, 1);
            subscriptionManager.isBillingSupported(popupAction);
        } else {
            eventDetailsFragment.pushFragment(SwimDetailsFragment.newInstance(eventDetailsFragment.meetId, entryId.longValue(), -1L));
        }
        eventDetailsFragment.saveScrollPosition();
        eventDetailsFragment.comparisonDataProvider = null;
    }

    /** The subscriber roles (Rx onNext/onError), handed over as {@code ::accept}. */
    public void accept(Object object) {
        EventDetailsFragment eventDetailsFragment;
        Throwable throwable;
        StringBuilder stringBuilder;
        String string;
        switch (this.kind) {
            // Kind 1 and the default branch do the same work: stop the refresh, log a round sync
            // error and show the empty state. Kind 3 does the same but skips showing the empty
            // state.
            case 1:
                throwable = (Throwable) object;
                eventDetailsFragment = (this.fragment);
                eventDetailsFragment.stopRefresh();
                ActiveLog.e("EventDetailsFragment", "sync round err", throwable);
                eventDetailsFragment.showNoData();
                break;
            case 3:
                throwable = (Throwable) object;
                eventDetailsFragment = (this.fragment);
                eventDetailsFragment.stopRefresh();
                ActiveLog.e("EventDetailsFragment", "sync round err", throwable);
                break;
            // Kind 4 accepts a Date and does nothing with it.
            case 4:
                Date date = (Date) object;
                break;
            // counts must hold at least three entries, which IntArrayMapper always provides. A
            // plural string is chosen only when a count exceeds 1, so 0 and 1 both take the
            // singular form: 0 heats gives 0 followed by the singular heat string.
            case 6:
                int[] counts = (int[]) object;
                eventDetailsFragment = (this.fragment);
                int heats = counts[0];
                int swimmers = counts[1];
                int relays = counts[2];
                String swimmersLabel;
                // While refreshing, heats and swimmers use the flight and diver strings. Otherwise
                // heats use the heat strings, and the second label shows relays for a published
                // event or swimmers for an unpublished one, matching the slot the count query
                // filled.
                if (eventDetailsFragment.presenter.isRefreshing) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(heats);
                    stringBuilder.append(" ");
                    stringBuilder.append(eventDetailsFragment.getStringOrEmpty(heats > 1
                            ? com.pelvivio.aps.meetmobile.R.string.flight_plural
                            : com.pelvivio.aps.meetmobile.R.string.flight_singular));
                    string = stringBuilder.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(swimmers);
                    stringBuilder.append(" ");
                    stringBuilder.append(eventDetailsFragment.getStringOrEmpty(swimmers > 1
                            ? com.pelvivio.aps.meetmobile.R.string.diver_plural
                            : com.pelvivio.aps.meetmobile.R.string.diver_singular));
                    swimmersLabel = stringBuilder.toString();
                } else {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(heats);
                    stringBuilder.append(" ");
                    stringBuilder.append(eventDetailsFragment.getStringOrEmpty(heats > 1
                            ? com.pelvivio.aps.meetmobile.R.string.heat_plural
                            : com.pelvivio.aps.meetmobile.R.string.heat_singular));
                    string = stringBuilder.toString();
                    if (eventDetailsFragment.isEventPublished()) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(relays);
                        stringBuilder.append(" ");
                        stringBuilder.append(eventDetailsFragment.getStringOrEmpty(relays > 1
                                ? com.pelvivio.aps.meetmobile.R.string.relay_plural
                                : com.pelvivio.aps.meetmobile.R.string.relay_singular));
                        swimmersLabel = stringBuilder.toString();
                    } else {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(swimmers);
                        stringBuilder.append(" ");
                        stringBuilder.append(eventDetailsFragment.getStringOrEmpty(swimmers > 1
                                ? com.pelvivio.aps.meetmobile.R.string.swimmer_plural
                                : com.pelvivio.aps.meetmobile.R.string.swimmer_singular));
                        swimmersLabel = stringBuilder.toString();
                    }
                }
                // Both labels are set before the layout holding them is made visible.
                eventDetailsFragment.heatsText.setText(string);
                eventDetailsFragment.swimmersText.setText(swimmersLabel);
                eventDetailsFragment.heatLayout.setVisibility(View.VISIBLE);
                break;
            // Kinds 8 and 9 stop the refresh and log event or meet sync failures without changing
            // the shown data.
            case 8:
                throwable = (Throwable) object;
                eventDetailsFragment = (this.fragment);
                eventDetailsFragment.stopRefresh();
                ActiveLog.e("EventDetailsFragment", "sync event err", throwable);
                break;
            case 9:
                throwable = (Throwable) object;
                eventDetailsFragment = (this.fragment);
                eventDetailsFragment.stopRefresh();
                ActiveLog.e("EventDetailsFragment", "sync meet err", throwable);
                break;
            // Every kind not listed above, including 0, lands here and treats the item as a
            // Throwable.
            default:
                throwable = (Throwable) object;
                eventDetailsFragment = (this.fragment);
                eventDetailsFragment.stopRefresh();
                ActiveLog.e("EventDetailsFragment", "sync round err", throwable);
                eventDetailsFragment.showNoData();
                break;
        }
    }

}
