package com.pelvivio.aps.meetmobile.v2.event;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import b3.EventBusRegistrar;

import b4.EventDetailsPresenter;
import b4.EventDetailsCallback;
import b4.EventDetailsConsumer;
import b4.EventDetailsLongAction;
import b4.ExpandableSectionAdapter;
import b4.HeatEntryListAdapter;
import b4.RoundSyncAction;
import b4.SectionHeader;
import b4.SwimDetailsAction;
import b4.SwimDetailsRequest;

import b9.SubscriptionStore;

import bc.t_2;

import com.pelvivio.aps.android.widget.SwipeRefreshLayoutOldStyle.SwipeRefreshLayout;
import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.StandardWithCategory;
import com.pelvivio.aps.meetmobile.data.source.event.EventRepository;
import com.pelvivio.aps.meetmobile.events.SubscribeEvent;
import com.pelvivio.aps.meetmobile.fragments.DetailsDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.SubscribeFragment;
import com.pelvivio.aps.meetmobile.fragments.SubscribePresenter;
import com.pelvivio.aps.meetmobile.fragments.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.v2.common.view.BillingActivity;
import com.pelvivio.aps.meetmobile.widget.EventDetailsStickyLayout;
import com.pelvivio.aps.meetmobile.widget.PinnedHeaderExpandableListView;
import com.pelvivio.logger.ActiveLog;
import com.facebook.internal.Utility;

import g4.DialogHelper;

import i2.SubscriptionGate;
import i2.SwimmerActionCallback;

import i3.QueryInfo;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import j2.AgeGroupFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import o3.MeetAccessHelper;

import org.greenrobot.eventbus.Subscribe;

import q3.ErrorConsumer;

import r2.CompletionAction;
import r2.ErrorHandler;
import r2.ErrorLogger;
import r2.SyncMeetAndSwimmerAction;

import rx.android.schedulers.AndroidSchedulers;

import s2.ActionItem;
import s2.CategoryListAdapter;
import s2.StandardsItemAdapter;

/**
 * Listens for its own favorite-filter checkboxes (onCheckedChanged reloads rounds), taps on flat
 * result and psych lists (onItemClick) and taps on expandable list children (onChildClick); the
 * selector fragment's listener field is set to this activity in onCreate.
 */
public class EventDetailsActivity extends BillingActivity implements TypeSelectorFragment.Listener, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {

    public static final int DEFAULT_VALUE = 0;
    // View and data binding.
    public TextView eventNumberView;
    public TextView eventNameView;
    public TextView ageGroupView;
    public TextView countersView;
    public View noEventDetailView;
    public RelativeLayout dynamicLayout;
    public View messageBanner;
    public TextView bannerDetailsView;
    public TextView noResultsView;
    /**
     * Holds the same list object that buildActionItems builds on the presenter, so both sides read
     * one set of items; findDefaultFreeActionItem and hasResultsActions scan it in order.
     */
    public ArrayList actionItems;
    /**
     * Last view type passed through selectList; the sticky layout's touch listener reads it to
     * pick which list's scroll position decides whether to give up the touch.
     */
    public int selectedViewType;
    /**
     * Each view type keeps its own adapter and list view. An adapter is built on that type's first
     * selectList and refilled on later calls, while the list field is looked up again only when
     * loadListView inflates a fresh layout.
     */
    public ExpandableSectionAdapter resultsExpandableAdapter;
    public PinnedHeaderExpandableListView resultsExpandableList;
    public HeatEntryListAdapter resultsAdapter;
    public ListView resultsList;
    public ExpandableSectionAdapter heatSheetAdapter;
    public PinnedHeaderExpandableListView heatSheetList;
    public HeatEntryListAdapter psychSheetAdapter;
    public ListView psychSheetList;
    public ExpandableSectionAdapter psychSheetExpandableAdapter;
    public PinnedHeaderExpandableListView psychSheetExpandableList;
    public ExpandableSectionAdapter inProgressAdapter;
    public PinnedHeaderExpandableListView inProgressList;
    /**
     * Its viewType drives the branch taken in selectList and the sync chosen in
     * prepareRefreshCommand; prepareRoundData sets it to 0, loadHeatEntries to 1 and selectList to
     * the chosen item's type.
     */
    public TypeSelectorFragment typeSelectorFragment;
    /**
     * Read by refreshPurchaseState, which shows this item and then clears it to null so a second
     * call does nothing.
     */
    public ActionItem pendingAction;
    public SubscribeFragment subscribeFragment;
    public DetailsDialogFragment dialogFragment;
    /**
     * When non-null on resume, its heat entry ID and place open swim details, and the field is
     * reset to null so they open only once.
     */
    public Bundle pendingExtras = null;
    public ActionItem selectedAction;
    // Logic and contexts.
    public EventDetailsPresenter presenter;
    public EventRepository eventRepository;
    /**
     * Layout resource currently inflated into dynamicLayout; -1 means none, so the next
     * loadListView call always inflates. showSubscribeView, showNoDataFound and the empty-data
     * branch of selectList reset it to -1 after clearing the layout.
     */
    public int loadedLayoutRes;

    /**
     * True until the first showDetailedInfo call, which picks the opening view from the intent's
     * round; later calls reuse selectedAction.
     */
    public boolean initialDetailedInfo = true;
    /**
     * While this is false and no refresh is running, each selectList call starts a sync of every
     * round of the event.
     */
    public boolean roundSynced;
    /**
     * Passed to setLastUpdatedText on each resume.
     */
    public Date lastRefreshDate;
    public ListView recordsAndStandardsList;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Builds an expandable adapter for one round with parallel lists: sections[i] is the header
     * for the child list entries[i]; the presenter is passed through so the adapter can reach it.
     */
    public final ExpandableSectionAdapter createAdapter(Round round, ArrayList sections, ArrayList entries, int viewType) {
        return new ExpandableSectionAdapter(round, sections, entries, viewType, presenter);
    }

    /**
     * Returns the first action item, in list order, that needs no extra purchase: a heat sheet
     * (type 2) only when heat sheets are owned, or any psych (5), standards (6), results (3) or
     * in-progress (4) item. Returns null when none matches. Example: items [heat sheet, psych,
     * standards] with no heat sheet purchase give the psych item.
     */
    public final ActionItem findDefaultFreeActionItem() {
        ActionItem defaultFreeActionItem = null;
        for (Iterator it = actionItems.iterator(); it.hasNext(); ) {
            ActionItem item = (ActionItem) it.next();
            if (item.type == 2 ? hasPurchasedHeatSheets() : (item.type == 5 || item.type == 6 || item.type == 3 || item.type == 4)) {
                defaultFreeActionItem = item;
                break;
            }
        }
        return defaultFreeActionItem;
    }

    /**
     * With all true it returns every entry of the round unfiltered; otherwise it filters
     * presenter.heatEntries by round ID and the favorite filter. A filter counts as on only when
     * it is both available and checked. Both on keeps entries whose swimmer or team is tracked;
     * swimmer only keeps tracked swimmers; team only keeps tracked teams; neither keeps all. A
     * null entry list gives an empty list.
     */
    public final ArrayList getEntriesForRound(long j, boolean all) {
        if (all) {
            return presenter.getHeatEntriesForRound(j);
        }

        boolean z = favoriteFilter.favSwimmerAvailable && favoriteFilter.isFavSwimmerChecked();
        boolean z2 = favoriteFilter.favTeamAvailable && favoriteFilter.isFavTeamChecked();
        EventDetailsPresenter eventDetailsPresenter = presenter;
        ArrayList filterEntriesForRound = new ArrayList();
        // The two returns give the same new list; when heatEntries is null the list is still
        // empty.
        if (eventDetailsPresenter.heatEntries != null) {
            for (HeatEntryWithDetails next : eventDetailsPresenter.heatEntries) {
                if (next.getRoundId() == j) {
                    if (z && z2) {
                        if (next.getSwimmerIsTrackedGlobally() || next.isTeamIsTracked()) {
                            filterEntriesForRound.add(next);
                        }
                    } else if (z) {
                        if (next.getSwimmerIsTrackedGlobally()) {
                            filterEntriesForRound.add(next);
                        }
                    } else if (!z2) {
                        filterEntriesForRound.add(next);
                    } else if (next.isTeamIsTracked()) {
                        filterEntriesForRound.add(next);
                    }
                }
            }
            return filterEntriesForRound;
        }
        return filterEntriesForRound;
    }

    /**
     * Expands groups in the list view and marks them expanded in the adapter too, so the adapter's
     * own state matches. The first loop expands groups holding a globally tracked swimmer; the
     * second then expands every group, or with excludeAfterHeatStarted every group whose header is
     * not done. So at the end every group, or every not-done group, is open; done heats stay as
     * they were.
     */
    public static void expandTrackedGroups(ExpandableSectionAdapter expandableSectionAdapter, PinnedHeaderExpandableListView pinnedHeaderExpandableListView, boolean excludeAfterHeatStarted) {
        for (int g = 0; g < expandableSectionAdapter.getGroupCount(); g++) {
            boolean groupHasTrackedChild = false;
            for (int c = 0; c < expandableSectionAdapter.getChildrenCount(g); c++) {
                if (((HeatEntryWithDetails) expandableSectionAdapter.getChild(g, c)).getSwimmerIsTrackedGlobally()) {
                    groupHasTrackedChild = true;
                }
            }
            if (excludeAfterHeatStarted) {
                if (!((SectionHeader) expandableSectionAdapter.getGroup(g)).done) {
                    if (groupHasTrackedChild) {
                        pinnedHeaderExpandableListView.expandGroup(g);
                        expandableSectionAdapter.setGroupExpanded(g, 1);
                    }
                }
            } else if (groupHasTrackedChild) {
                pinnedHeaderExpandableListView.expandGroup(g);
                expandableSectionAdapter.setGroupExpanded(g, 1);
            }
        }
        for (int g = 0; g < expandableSectionAdapter.getGroupCount(); g++) {
            if (excludeAfterHeatStarted) {
                if (!((SectionHeader) expandableSectionAdapter.getGroup(g)).done) {
                    pinnedHeaderExpandableListView.expandGroup(g);
                    expandableSectionAdapter.setGroupExpanded(g, 1);
                }
            } else {
                pinnedHeaderExpandableListView.expandGroup(g);
                expandableSectionAdapter.setGroupExpanded(g, 1);
            }
        }
    }

    /**
     * Heat sheets count as owned when the presenter's flag, set on each resume from
     * MeetAccessHelper.hasPurchasedHeatSheets, is true or MeetAccessHelper finds a heat sheet
     * product for this meet among meetProducts.
     */
    public final boolean hasPurchasedHeatSheets() {
        boolean queryServerResult = MeetAccessHelper.hasHeatSheetProduct(this, meetId, meetProducts);
        EventDetailsPresenter _presenter = presenter;
        boolean hasPurchased = _presenter.hasPurchasedHeatSheets || queryServerResult;
        return hasPurchased;
    }

    /**
     * Returns false without touching views when layout i is already shown, so callers skip looking
     * up their list again and keep the current adapter. Otherwise it inflates the layout (its root
     * must be a SwipeRefreshLayout), replaces dynamicLayout's child with it, detaches the previous
     * contentView from its parent and makes the new root contentView before
     * updateSwipeRefreshLayout. A true result tells the caller to find its list view afresh.
     */
    public final boolean loadListView(int i) {
        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment loadListView");
        if (i == loadedLayoutRes) {
            return false;
        }
        loadedLayoutRes = i;
        swipeRefreshLayout = (SwipeRefreshLayout) getLayoutInflater().inflate(i, null, false);
        if (dynamicLayout.getChildCount() > 0) {
            dynamicLayout.removeAllViews();
        }
        // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT: full width, height of the
        // content.
        dynamicLayout.addView(swipeRefreshLayout, new ViewGroup.LayoutParams(-1, -2));
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        contentView = swipeRefreshLayout;
        updateSwipeRefreshLayout();
        return true;
    }

    /**
     * Replaces the list area with a SubscribeFragment for this meet. loadedLayoutRes goes to -1 so
     * that once access is granted, selectList inflates its list layout again instead of assuming
     * it is still there. The meet ID is stored in SubscriptionStore before the fragment is built.
     * The presenter is wired both ways: it gets the callback, the meet's products and the
     * fragment, and the fragment gets the presenter.
     */
    public final void showSubscribeView() {
        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment loadSubscribeView");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.a_2 beginTransaction = new androidx.fragment.app.a_2(supportFragmentManager);
        if (dynamicLayout.getChildCount() > 0) {
            dynamicLayout.removeAllViews();
        }
        loadedLayoutRes = -1;
        SubscriptionStore.setMeetId(meetId);
        Meet.MeetProduct[] meetProductArr = meetProducts;
        SubscribePresenter.Callback callback = new SubscribePresenter.Callback() {

            // After a restore the store and gate are cleared and reset, then the last selected
            // view is shown again, which passes the access checks in selectList if the restore
            // granted access.
            @Override
            public void onRestoreSubscriptionFinished() {
                ActiveLog.w("EventDetailsFragment", " onRestoreSubscriptionFinished true");
                SubscriptionStore.clear();
                SubscriptionGate.reset();
                if (selectedAction != null) {
                    updateHeaderTitle(selectedAction);
                    selectList(selectedAction);
                }
            }

            // Only a successful subscription acts: it records the meet again, resets the gate and
            // redraws the selected view; a failure leaves the subscribe view in place.
            @Override
            public void onSubscribeFinished(boolean success) {
                ActiveLog.w("EventDetailsFragment", " onSubscribeFinished " + success);
                if (success) {
                    SubscriptionStore.setMeetId(meetId);
                    SubscriptionGate.reset();
                    if (selectedAction != null) {
                        updateHeaderTitle(selectedAction);
                        selectList(selectedAction);
                    }
                }
            }

            // Adopts the fragment's swipe layout as contentView so pull-to-refresh keeps working
            // while the subscribe view is shown; a null layout is ignored.
            @Override
            public void onSwipeRefreshLayoutReady(SwipeRefreshLayout swipeRefreshLayout) {
                if (swipeRefreshLayout != null) {
                    EventDetailsActivity.this.swipeRefreshLayout = swipeRefreshLayout;
                    contentView = swipeRefreshLayout;
                    updateSwipeRefreshLayout();
                }
            }
        };
        SubscribeFragment subscribeFragment2 = new SubscribeFragment();
        SubscribePresenter defaultSubscribePresenter = new SubscribePresenter();
        defaultSubscribePresenter.callback = callback;
        defaultSubscribePresenter.meetProducts = meetProductArr;
        defaultSubscribePresenter.fragment = subscribeFragment2;
        subscribeFragment2.presenter = defaultSubscribePresenter;
        subscribeFragment = subscribeFragment2;
        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment loadSubscribeView find subsFragment "
                + String.valueOf(findViewById(R.id.subscribeFragment)));
        beginTransaction.d(R.id.dynamicRelativeLayout, subscribeFragment, "TagSubscribeFragment", 1);
        beginTransaction.h();
    }

    /**
     * Hides the content and list area, shows the no-data view (which also hides the banner), hides
     * the type selector and clears the list area. loadedLayoutRes goes to -1 so any later
     * selectList re-inflates its layout. The no-results text then picks its wording from the
     * current round's status.
     */
    public final void showNoDataFound() {
        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment noDataFound " + actionItems);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (dynamicLayout != null) {
            dynamicLayout.setVisibility(View.GONE);
        }
        setNoDataVisible(true);
        findViewById(R.id.eventDetailsTypeSelectorContainer).setVisibility(View.GONE);
        if (dynamicLayout.getChildCount() > 0) {
            dynamicLayout.removeAllViews();
        }
        loadedLayoutRes = -1;
        updateNoResultsMessage();
    }

    /**
     * Does nothing once the activity is destroyed. Otherwise it stops the refresh indicator,
     * starts a fresh dataSourceList and loads refresh dates for the given meet, event and round
     * IDs, with the result handled on the main thread.
     */
    public final void refreshRoundDates(long meetId, long eventId, List<Long> ids) {
        if (!isDestroyed()) {
            endRefresh();
            dataSourceList = new ArrayList<>();
            eventRepository.getRefreshDateByIdAsync(meetId, eventId, ids).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new EventDetailsCallback(this, 4),
                    new ErrorHandler(23));
        }
    }

    /**
     * Reached from onReceiveResult when a meet sync finishes; it reloads rounds unless the
     * activity is destroyed.
     */
    public final void onMeetSynced() {
        if (!isDestroyed()) {
            prepareRoundData();
            ActiveLog.d("EventDetailsFragment", "EventDetailsFragment onReceiveResult prepareRoundData");
        }
    }

    /**
     * Reached from onReceiveResult when round progress arrives; it re-queries heat entries unless
     * the activity is destroyed.
     */
    public final void onRoundProgressReceived() {
        if (!isDestroyed()) {
            loadHeatEntries();
            ActiveLog.d("EventDetailsFragment", "EventDetailsFragment onReceiveResult populateHeatEntryData");
        }
    }

    /**
     * Rebuilds the presenter's action items from the rounds of type F, S and P, then shows or
     * clears the banner explaining that results are not visible. The rounds are prepared on the
     * presenter in the order F, S, P, followed by an optional psych sheet item and the standards
     * item, which is always last.
     */
    public final void buildActionItems() {
        EventDetailsPresenter eventDetailsPresenter = presenter;
        eventDetailsPresenter.actionItems = new ArrayList();
        Round roundByType = eventDetailsPresenter.getRoundByType("F");
        Round roundByType2 = eventDetailsPresenter.getRoundByType("S");
        Round roundByType3 = eventDetailsPresenter.getRoundByType("P");
        // F is prepared when no P round exists, or when an S or P round is completed. Example: F
        // plus an in-progress P prepares only P; once P is completed, F is prepared as well.
        if (roundByType != null && (((roundByType2 != null && "completed".equalsIgnoreCase(roundByType2.getStatus())) || (roundByType3 != null && "completed".equalsIgnoreCase(roundByType3.getStatus()))) || roundByType3 == null)) {
            eventDetailsPresenter.prepareRound(roundByType, "F");
        }
        // S is prepared only once a P round exists and is completed.
        if (roundByType2 != null && (roundByType3 != null && "completed".equalsIgnoreCase(roundByType3.getStatus()))) {
            eventDetailsPresenter.prepareRound(roundByType2, "S");
        }
        if (roundByType3 != null) {
            eventDetailsPresenter.prepareRound(roundByType3, "P");
        }
        // The psych sheet uses the P round when there is one, else F, else no round.
        Round roundByType4 = roundByType3 != null ? roundByType3 : roundByType != null ? roundByType : null;
        List b = roundByType4 == null ? new ArrayList() : eventDetailsPresenter.getHeatEntriesForRound(roundByType4.getId());
        // The psych sheet item is skipped only when that round has entries and both its first and
        // last entries are unranked; with no entries, or any ranked end entry, the item is added.
        if (b.size() <= 0 || !((HeatEntryWithDetails) b.get(0)).getHeatEntry().isUnranked() || !((HeatEntryWithDetails) b.get(b.size() - 1)).getHeatEntry().isUnranked()) {
            String stringRes = eventDetailsPresenter.getStringRes(R.string.view_psych_sheet);
            ActionItem actionItem = new ActionItem(stringRes, 5, roundByType4);
            eventDetailsPresenter.actionItems.add(actionItem);
        } else {
            ActiveLog.i("EventDetailsPresenter", "Not showing psych sheet option - no psych data available");
        }
        String stringRes3 = eventDetailsPresenter.getStringRes(R.string.view_standards);
        ActionItem actionItem3 = new ActionItem(stringRes3, 6, null);
        eventDetailsPresenter.actionItems.add(actionItem3);
        actionItems = eventDetailsPresenter.actionItems;
        boolean hasResultsActions = hasResultsActions();
        boolean z = noEventDetailView.getVisibility() == View.VISIBLE;
        // The banner should show only when the no-data view is hidden, there are no results or
        // in-progress items, the user is a subscriber and this meet's preference key is still
        // absent or true.
        boolean z2 = (z || hasResultsActions) ? false : (!(MeetMobileApplication.instance.isSubscriber()) || !MeetMobileApplication.instance.getSharedPreferences("PREFERENCE_NOT_SEEING_RESULTS", 0).getBoolean(String.valueOf(meetId), true)) ? false : true;
        // Showing the banner writes false under the meet ID, so it appears once per meet; once
        // results items exist, the key is removed, so the banner can show again if results later
        // vanish.
        if (z2) {
            messageBanner.setVisibility(View.VISIBLE);
            MeetMobileApplication.instance.getSharedPreferences("PREFERENCE_NOT_SEEING_RESULTS", 0).edit().putBoolean(String.valueOf(meetId), false).apply();
        } else if (hasResultsActions && !MeetMobileApplication.instance.getSharedPreferences("PREFERENCE_NOT_SEEING_RESULTS", 0).getBoolean(String.valueOf(meetId), true)) {
            MeetMobileApplication.instance.getSharedPreferences("PREFERENCE_NOT_SEEING_RESULTS", 0).edit().remove(String.valueOf(meetId)).apply();
        }
    }

    /**
     * Scans every item and reports whether any is a results (3) or in-progress (4) view; an empty
     * list gives false.
     */
    public final boolean hasResultsActions() {
        Iterator it = actionItems.iterator();
        boolean hasResultsActions = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ActionItem actionItem = (ActionItem) it.next();
            if (actionItem.type == 3 || actionItem.type == 4) {
                hasResultsActions = true;
            }
        }
        return hasResultsActions;
    }

    /**
     * Starts the async load of heat entries for every round of type F, S or P of the event. The
     * selector's view type becomes 1 while loading. The subscription is kept on the presenter so
     * onStop can dispose it.
     */
    public final void loadHeatEntries() {
        TypeSelectorFragment typeSelectorFragment2 = typeSelectorFragment;
        typeSelectorFragment2.viewType = 1;
        EventDetailsPresenter eventDetailsPresenter = presenter;
        boolean z = true;
        StringBuilder sb = new StringBuilder();
        // Builds a comma-separated ID list in F, S, P order: each ID gets a leading comma, then
        // the first comma is cut. Example: F=12 and P=10 give ",12,10", then "12,10".
        Round roundByType = eventDetailsPresenter.getRoundByType("F");
        if (roundByType != null) {
            sb.append("," + roundByType.getId());
        }
        Round roundByType2 = eventDetailsPresenter.getRoundByType("S");
        if (roundByType2 != null) {
            sb.append("," + roundByType2.getId());
        }
        Round roundByType3 = eventDetailsPresenter.getRoundByType("P");
        if (roundByType3 != null) {
            sb.append("," + roundByType3.getId());
        }
        String substring = sb.length() > 0 ? sb.substring(1) : "";
        // With none of the three rounds there is nothing to query, so the view choice runs at once
        // on whatever is loaded.
        if (TextUtils.isEmpty(substring)) {
            eventDetailsPresenter.activity.showDetailedInfo();
            return;
        }
        EventForSession eventForSession = eventDetailsPresenter.eventForSession;
        // The flag passed to the query stays true when the event is unknown or is a relay; it
        // becomes false only for a known non-relay event.
        if (eventForSession != null && !eventForSession.getEvent().getIsRelay().booleanValue()) {
            z = false;
        }
        t_2 heatEntriesByRound = eventDetailsPresenter.repository.getHeatEntriesByRound(substring, z);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ErrorConsumer(eventDetailsPresenter, 4), new ErrorLogger(28));
        heatEntriesByRound.b(observer);
        eventDetailsPresenter.disposable = observer;
    }

    /**
     * Fills the records-and-standards list from the repository's category map for the event. The
     * first call after each resume also asks for a data refresh, capped by standardsRefreshCount,
     * which onResume resets to 0. Each map key must have at least one character: its first
     * character picks the header title and the rest is the category name shown with that key's
     * standards.
     */
    public final void populateRecordsAndStandards() {
        EventDetailsPresenter eventDetailsPresenter = presenter;
        Map<String, List<StandardWithCategory>> dBStandardData = eventDetailsPresenter.repository.getCategoryMap(eventDetailsPresenter.eventId);
        if (eventDetailsPresenter.standardsRefreshCount < 1) {
            ActiveLog.d("EventDetailsPresenter", "refresh the record and standard for " + eventDetailsPresenter.standardsRefreshCount + " times");
            eventDetailsPresenter.activity.refreshData();
            eventDetailsPresenter.standardsRefreshCount++;
        }
        CategoryListAdapter categoryListAdapter = new CategoryListAdapter();
        String str = "";
        int t = 0;
        // The header is visible (0) only on a key whose first character differs from the previous
        // key's, and hidden (8) otherwise. Example: keys "TOpen", "TAge", "RMeet" give standards
        // visible, standards hidden, records visible. Keys of one type form a single run only if
        // the map iterates them next to each other.
        for (String str2 : dBStandardData.keySet()) {
            String substring = str2.substring(0, 1);
            boolean equals = str.equals(substring) ^ true;
            if (equals) {
                str = substring;
                t = 0;
            } else {
                t = 8;
            }
            // A leading "T" gets the standards title; any other first character gets the records
            // title.
            String title = substring.equals("T") ? getString(R.string.standard_type_standards) : getString(R.string.standard_type_records);
            StandardsItemAdapter standardsItemAdapter = new StandardsItemAdapter(this, dBStandardData.get(str2));
            String substring2 = str2.substring(1);
            CategoryListAdapter.Item item = new CategoryListAdapter.Item(title, substring2, t, standardsItemAdapter);
            categoryListAdapter.items.add(item);
        }
        // The list may not be inflated yet when this runs from a sync callback; the adapter is
        // then built and dropped, but the no-data view is still hidden.
        if (recordsAndStandardsList != null) {
            recordsAndStandardsList.setAdapter(categoryListAdapter);
        }
        setNoDataVisible(false);
    }

    /**
     * Reloads the event's rounds into the presenter and moves on to loadHeatEntries when there are
     * any. The selector's view type becomes 0 while this runs.
     */
    public final void prepareRoundData() {
        typeSelectorFragment.viewType = 0;
        EventDetailsPresenter eventDetailsPresenter = presenter;
        eventDetailsPresenter.rounds = eventDetailsPresenter.repository.getRoundsByEvent(eventDetailsPresenter.eventId);
        EventDetailsActivity eventDetailsActivity = eventDetailsPresenter.activity;
        List list = eventDetailsPresenter.rounds;
        // With no rounds, the first attempt after each resume asks for a refresh and returns;
        // roundRefreshCount, reset in onResume, limits this to one retry. A second empty result
        // shows the no-data view.
        if (list == null || list.isEmpty()) {
            if (eventDetailsPresenter.roundRefreshCount < 1) {
                ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter prepareRoundData refresh the round date for " + eventDetailsPresenter.roundRefreshCount + " times");
                eventDetailsActivity.refreshData();
                eventDetailsPresenter.roundRefreshCount++;
                return;
            }
            ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter prepareRoundData No round found for this event, eventId =  " + eventDetailsPresenter.eventId);
            eventDetailsActivity.showNoDataFound();
            return;
        }
        ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter prepareRoundData isEmptyResultSet");
        eventDetailsActivity.loadHeatEntries();
    }

    /**
     * Rebuilds the action items, then picks the view to show. On the first call the choice follows
     * the intent's round and its status; later calls keep selectedAction, except that a heat sheet
     * choice is swapped for the default free item when that is a results or in-progress view. A
     * null choice on the first call shows the no-data view.
     */
    public final void showDetailedInfo() {
        ActionItem actionItem;
        buildActionItems();
        if (initialDetailedInfo) {
            EventDetailsPresenter eventDetailsPresenter = presenter;
            Round roundById = eventDetailsPresenter.getRoundById(eventDetailsPresenter.roundId);
            if (roundById != null) {
                // A completed round opens its results (type 3), an in-progress round its
                // in-progress view (type 4), both titled with the round's label and the
                // view-results string.
                if (roundById.getStatus().equalsIgnoreCase("completed")) {
                    String stringRes = eventDetailsPresenter.getStringRes(roundById.getRoundTypeStringResource()) + " - " + eventDetailsPresenter.getStringRes(R.string.view_results);
                    actionItem = new ActionItem(stringRes, 3, roundById);
                } else if (roundById.getStatus().equalsIgnoreCase("in_progress")) {
                    String stringRes2 = eventDetailsPresenter.getStringRes(roundById.getRoundTypeStringResource()) + " - " + eventDetailsPresenter.getStringRes(R.string.view_results);
                    actionItem = new ActionItem(stringRes2, 4, roundById);
                } else {
                    // For a round that has not started, the heat sheet needs both entries and a
                    // heat sheet purchase; otherwise the fallback depends on the round type.
                    List b = eventDetailsPresenter.getHeatEntriesForRound(roundById.getId());
                    // Without entries or a purchase: a P round shows its psych sheet. An F round
                    // shows completed S results, or nothing if S is unfinished; with no S or P
                    // round it shows its own psych sheet, otherwise completed P results or
                    // nothing. Any other round type shows completed P results or nothing. Example:
                    // a pending F round with a completed S round opens the S results.
                    if (b.size() <= 0 || !eventDetailsPresenter.activity.hasPurchasedHeatSheets()) {
                        if ("P".equals(roundById.getRoundType())) {
                            String stringRes3 = eventDetailsPresenter.getStringRes(R.string.view_psych_sheet);
                            actionItem = new ActionItem(stringRes3, 5, roundById);
                        } else if ("F".equals(roundById.getRoundType())) {
                            Round semiFinal = eventDetailsPresenter.getRoundByType("S");
                            Round roundByType4 = eventDetailsPresenter.getRoundByType("P");
                            if (semiFinal != null) {
                                if ("completed".equalsIgnoreCase(semiFinal.getStatus())) {
                                    String stringRes4 = eventDetailsPresenter.getStringRes(semiFinal.getRoundTypeStringResource()) + " - " + eventDetailsPresenter.getStringRes(R.string.view_results);
                                    actionItem = new ActionItem(stringRes4, 3, semiFinal);
                                } else {
                                    actionItem = null;
                                }
                            } else if (roundByType4 == null) {
                                String stringRes6 = eventDetailsPresenter.getStringRes(R.string.view_psych_sheet);
                                actionItem = new ActionItem(stringRes6, 5, roundById);
                            } else if ("completed".equalsIgnoreCase(roundByType4.getStatus())) {
                                String stringRes5 = eventDetailsPresenter.getStringRes(roundByType4.getRoundTypeStringResource()) + " - " + eventDetailsPresenter.getStringRes(R.string.view_results);
                                actionItem = new ActionItem(stringRes5, 3, roundByType4);
                            } else {
                                actionItem = null;
                            }
                        } else {
                            Round roundByType5 = eventDetailsPresenter.getRoundByType("P");
                            if (roundByType5 != null && "completed".equalsIgnoreCase(roundByType5.getStatus())) {
                                String stringRes7 = eventDetailsPresenter.getStringRes(roundByType5.getRoundTypeStringResource()) + " - " + eventDetailsPresenter.getStringRes(R.string.view_results);
                                actionItem = new ActionItem(stringRes7, 3, roundByType5);
                            } else {
                                actionItem = null;
                            }
                        }
                    } else if (((HeatEntryWithDetails) b.get(0)).getHeatEntry().getLaneNumber().intValue() == -1) {
                        // Entries exist but the first has lane -1, so the heat sheet is skipped.
                        // Here the S or P round's results are used whatever their status: P shows
                        // the psych sheet; F prefers S results, then P results, then its own psych
                        // sheet; other types prefer P results, then their own psych sheet.
                        if ("P".equals(roundById.getRoundType())) {
                            String stringRes8 = eventDetailsPresenter.getStringRes(R.string.view_psych_sheet);
                            actionItem = new ActionItem(stringRes8, 5, roundById);
                        } else if ("F".equals(roundById.getRoundType())) {
                            Round semiFinal2 = eventDetailsPresenter.getRoundByType("S");
                            Round roundByType6 = eventDetailsPresenter.getRoundByType("P");
                            if (semiFinal2 != null) {
                                String stringRes9 = eventDetailsPresenter.getStringRes(semiFinal2.getRoundTypeStringResource()) + " - " + eventDetailsPresenter.getStringRes(R.string.view_results);
                                actionItem = new ActionItem(stringRes9, 3, semiFinal2);
                            } else if (roundByType6 != null) {
                                String stringRes10 = eventDetailsPresenter.getStringRes(roundByType6.getRoundTypeStringResource()) + " - " + eventDetailsPresenter.getStringRes(R.string.view_results);
                                actionItem = new ActionItem(stringRes10, 3, roundByType6);
                            } else {
                                String stringRes11 = eventDetailsPresenter.getStringRes(R.string.view_psych_sheet);
                                actionItem = new ActionItem(stringRes11, 5, roundById);
                            }
                        } else {
                            Round roundByType7 = eventDetailsPresenter.getRoundByType("P");
                            if (roundByType7 != null) {
                                String stringRes12 = eventDetailsPresenter.getStringRes(roundByType7.getRoundTypeStringResource()) + " - " + eventDetailsPresenter.getStringRes(R.string.view_results);
                                actionItem = new ActionItem(stringRes12, 3, roundByType7);
                            } else {
                                String stringRes14 = eventDetailsPresenter.getStringRes(R.string.view_psych_sheet);
                                actionItem = new ActionItem(stringRes14, 5, roundById);
                            }
                        }
                    } else {
                        // Entries with lanes and a purchase give the round's heat sheet (type 2).
                        String stringRes13 = eventDetailsPresenter.getStringRes(roundById.getRoundTypeStringResource()) + " - " + eventDetailsPresenter.getStringRes(R.string.view_heat_sheet);
                        actionItem = new ActionItem(stringRes13, 2, roundById);
                    }
                }
            } else {
                actionItem = null;
            }
            if (actionItem == null) {
                showNoDataFound();
            } else {
                ActiveLog.d("EventDetailsFragment", "EventDetailsFragment showDetailedInfo type text: " + actionItem.text);
                selectedAction = actionItem;
                updateHeaderTitle(actionItem);
                selectList(actionItem);
            }
            // Set only after the first choice, so a no-data outcome also ends initial mode and
            // later calls rely on selectedAction.
            initialDetailedInfo = false;
        } else if (selectedAction != null) {
            ActiveLog.d("EventDetailsFragment", "EventDetailsFragment showDetailedInfo selectedActionItem text: " + selectedAction.text + ", DefaultFreeActionItem=" + findDefaultFreeActionItem());
            // The swap needs findDefaultFreeActionItem to return an item; a heat sheet selection
            // keeps its type when the free item is a psych sheet or standards.
            if (selectedAction.type == 2) {
                int i3 = findDefaultFreeActionItem().type;
                if (i3 == 3 || i3 == 4) {
                    selectedAction = findDefaultFreeActionItem();
                }
            }
            updateHeaderTitle(selectedAction);
            selectList(selectedAction);
        }
    }

    /**
     * Sets the selector's title from the item. A psych sheet, or a heat sheet whose round is not
     * in progress, shows the bare text; every other case, standards included, gets the
     * unofficial-results string appended. An in-progress item (type 4) then rebuilds the title
     * from the round's label, the view-results string and the unofficial-results string. Each
     * write is skipped while the title view is null.
     */
    public final void updateHeaderTitle(ActionItem actionItem) {
        int i = actionItem.type;
        Round round = actionItem.round;
        String stringRes = actionItem.text;
        if (!(i == 5 || (round != null && !round.getStatus().equalsIgnoreCase("in_progress") && i == 2))) {
            TextView titleView = typeSelectorFragment.titleView;
            if (titleView != null) {
                titleView.setText(stringRes + " " + getString(R.string.unofficial_results));
            }
        } else {
            TextView titleView = typeSelectorFragment.titleView;
            if (titleView != null) {
                titleView.setText(stringRes);
            }
        }
        if (round != null && i == 4) {
            TextView titleView = typeSelectorFragment.titleView;
            if (titleView != null) {
                titleView.setText(getString(round.getRoundTypeStringResource()) + " - " + getString(R.string.view_results) + " " + getString(R.string.unofficial_results));
            }
        }
    }

    /**
     * A place above -1 opens details positioned at that place; -1 means no place.
     */
    public final void openSwimDetails(HeatEntryWithDetails heatEntryWithDetails, int place) {
        if (place > -1) {
            SwimDetailsFragment.showSwimDetailsAtPlace(meetId, heatEntryWithDetails.getHeatEntry().getId(), place);
        } else {
            SwimDetailsFragment.showSwimDetails(meetId, heatEntryWithDetails.getHeatEntry().getId());
        }
    }

    /**
     * Shows the view for one action item: it records the type in selectedViewType, selectedAction
     * and the selector, and takes the item's round as the presenter's current round. Standards
     * items carry no round, so roundId keeps its last value. Each branch loads its layout, builds
     * sections from the filtered entries and refills or creates its adapter, and results and
     * in-progress fall back to showSubscribeView without subscription or meet access. Afterward,
     * the no-data view is shown or hidden from the round's unfiltered entries.
     */
    public final void selectList(ActionItem actionItem) {
        int i = actionItem.type;
        selectedViewType = i;
        selectedAction = actionItem;
        typeSelectorFragment.viewType = i;
        Round round = actionItem.round;
        if (round != null) {
            presenter.roundId = round.getId();
        }
        // Starts one sync of all the event's rounds; the round sync action gets the same ID list
        // and the filter callback gets this activity. roundSynced and refreshing keep repeated
        // selections from stacking syncs.
        if (!roundSynced && !refreshing) {
            beginRefresh();
            List mapToRoundIds = Utility.map(presenter.rounds, new ErrorHandler(21));
            eventRepository.syncRound(meetId, mapToRoundIds, true).observeOn(AndroidSchedulers.mainThread()).
                    filter(new EventDetailsCallback(this, 1)).
                    subscribe(new ErrorHandler(22), new EventDetailsCallback(this, 2),
                            new RoundSyncAction(this, mapToRoundIds));
        }
        // Runs before any branch so the date and no-results texts follow the round just chosen.
        updateNoResultsMessage();
        boolean premium = MeetMobileApplication.instance.isSubscriber();
        ListView listView = null;
        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList " + typeSelectorFragment.viewType);
        int i2 = typeSelectorFragment.viewType;
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 != 5) {
                        if (i2 == 6) {
                            ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList VIEW_TYPE_STANDARDS");
                            if (loadListView(R.layout.v3_list_event_details_records_and_standards)) {
                                recordsAndStandardsList = findViewById(R.id.listViewEventDetailsRecordsAndStandars);
                            }
                            populateRecordsAndStandards();
                        }
                    } else {
                        // Psych sheet: entries are first sorted by category and overall place so
                        // equal categories are adjacent for grouping.
                        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList VIEW_TYPE_PSYCH_SHEET");
                        ArrayList entriesForRound = getEntriesForRound(round.getId(), false);
                        Collections.sort(entriesForRound, new HeatEntryWithDetails.ComparatorWithCategoryAndOverallPlace());
                        ArrayList<SectionHeader> sections = new ArrayList<>();
                        ArrayList entries = new ArrayList();
                        Iterator it = entriesForRound.iterator();
                        // With no entries, or a first entry with an empty or null category name, a
                        // flat list sorted by seed rank is used; otherwise one section per
                        // formatted category is used.
                        if (entriesForRound.size() == 0 || ((HeatEntryWithDetails) entriesForRound.get(0)).getCategoryName() == null || ((HeatEntryWithDetails) entriesForRound.get(0)).getCategoryName().length() <= 0) {
                            if (loadListView(R.layout.v3_list_event_details_psychsheet)) {
                                psychSheetList = findViewById(R.id.listViewEventDetailsPsychSheet);
                            }
                            Collections.sort(entriesForRound, new HeatEntryWithDetails.ComparatorWithSeedRank());
                            if (psychSheetAdapter == null) {
                                psychSheetAdapter = new HeatEntryListAdapter(entriesForRound, 5, presenter);
                                psychSheetList.setAdapter(psychSheetAdapter);
                                psychSheetList.setOnItemClickListener(this);
                            } else {
                                if (psychSheetList.getAdapter() == null) {
                                    psychSheetList.setAdapter(psychSheetAdapter);
                                }
                                psychSheetList.setOnItemClickListener(this);
                                psychSheetAdapter.entries = entriesForRound;
                                psychSheetAdapter.notifyDataSetChanged();
                            }
                            // The flat adapter's premium flag follows the subscription on every
                            // call.
                            psychSheetAdapter.premium = MeetMobileApplication.instance.isSubscriber();
                            listView = psychSheetList;
                        } else {
                            if (loadListView(R.layout.v3_list_event_details_psychsheet_expandable)) {
                                psychSheetExpandableList = (PinnedHeaderExpandableListView) findViewById(R.id.listViewEventDetailsExpandablePsychSheet);
                            }
                            // A new section starts each time the formatted category differs from
                            // the previous entry's. A category that comes back after another one
                            // opens a second section, so this relies on the category sort above.
                            // Example: A, A, B gives two sections, of sizes 2 and 1.
                            String str = null;
                            int i3 = -1;
                            while (it.hasNext()) {
                                HeatEntryWithDetails heatEntryWithDetails = (HeatEntryWithDetails) it.next();
                                String a = AgeGroupFormatter.format(heatEntryWithDetails.getCategoryName());
                                if (!a.equals(str)) {
                                    sections.add(new SectionHeader(a, null, false));
                                    entries.add(new ArrayList());
                                    i3++;
                                    str = a;
                                }
                                ((ArrayList) entries.get(i3)).add(heatEntryWithDetails);
                            }
                            // Within each section entries are then re-sorted by seed rank.
                            for (int i4 = 0; i4 < entries.size(); i4++) {
                                Collections.sort((List) entries.get(i4), new HeatEntryWithDetails.ComparatorWithSeedRank());
                            }
                            if (psychSheetExpandableAdapter == null) {
                                psychSheetExpandableAdapter = createAdapter(round, sections, entries, 5);
                                psychSheetExpandableList.setAdapter(psychSheetExpandableAdapter);
                                psychSheetExpandableList.setOnChildClickListener(this);
                            } else {
                                if (psychSheetExpandableList.getAdapter() == null) {
                                    psychSheetExpandableList.setAdapter(psychSheetExpandableAdapter);
                                }
                                psychSheetExpandableList.setOnChildClickListener(this);
                                psychSheetExpandableAdapter.setGroups(sections);
                                ArrayList arrayList3 = psychSheetExpandableAdapter.childList;
                                arrayList3.clear();
                                arrayList3.addAll(entries);
                                psychSheetExpandableAdapter.notifyDataSetChanged();
                            }
                            // The expandable adapter's premium flag is only ever cleared here, for
                            // non-subscribers, and is not set back to true.
                            if (!MeetMobileApplication.instance.isSubscriber()) {
                                psychSheetExpandableAdapter.premium = false;
                            }
                            expandTrackedGroups(psychSheetExpandableAdapter, psychSheetExpandableList, false);
                            listView = psychSheetExpandableList;
                        }
                    }
                } else {
                    ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList VIEW_TYPE_IN_PROGRESS");
                    // In-progress results need a subscription or access to this meet; otherwise
                    // the subscribe view replaces the list.
                    if (premium || MeetAccessHelper.hasMeetAccess(this, meetId)) {
                        // Cleared so the touch listener no longer treats the subscribe view as
                        // showing.
                        subscribeFragment = null;
                        if (loadListView(R.layout.v3_list_event_details_in_progress)) {
                            inProgressList = findViewById(R.id.listViewEventDetailsInProgress);
                        }
                        listView = inProgressList;
                        ArrayList<SectionHeader> sections2 = new ArrayList<>();
                        ArrayList entries2 = new ArrayList();
                        ArrayList entriesForRound2 = getEntriesForRound(round.getId(), false);
                        Collections.sort(entriesForRound2, new HeatEntryWithDetails.ComparatorWithCategoryAndOverallPlace());
                        Iterator it2 = entriesForRound2.iterator();
                        // With no entries, or a first entry without a category, there is one pair
                        // of sections, result and still to swim or compete (diving chooses the
                        // wording). The headers are added only when entries exist, but two child
                        // lists are always added.
                        if (entriesForRound2.size() == 0 || ((HeatEntryWithDetails) entriesForRound2.get(0)).getCategoryName() == null) {
                            if (entriesForRound2.size() != 0) {
                                sections2.add(new SectionHeader(getString(R.string.section_header_result), null, false));
                                sections2.add(new SectionHeader(getString(presenter.isDiving ? R.string.section_header_still_to_compete : R.string.section_header_still_to_swim), null, false));
                            }

                            // Entries with a valid time go to the first list and the rest to the
                            // second; both are sorted by overall place, time and seed rank, with
                            // diving passed to the comparator.
                            ArrayList timedEntries = new ArrayList();
                            ArrayList noTimeEntries = new ArrayList();
                            entries2.add(timedEntries);
                            entries2.add(noTimeEntries);
                            while (it2.hasNext()) {
                                HeatEntryWithDetails entry = (HeatEntryWithDetails) it2.next();
                                if (!entry.getHeatEntry().hasValidTime()) {
                                    noTimeEntries.add(entry);
                                } else {
                                    timedEntries.add(entry);
                                }
                            }
                            Collections.sort(timedEntries, new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(presenter.isDiving));
                            Collections.sort(noTimeEntries, new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(presenter.isDiving));

                        } else {
                            // Each new formatted category adds a result header and a still-to-swim
                            // header, both prefixed with "category - " unless the category is
                            // empty. i5 points to the still-to-swim list and i5 - 1 to the result
                            // list. Example: categories A then B move i5 from -1 to 1 to 3, so A
                            // fills lists 0 and 1 and B fills 2 and 3.
                            int i5 = -1;
                            String str2 = null;
                            while (it2.hasNext()) {
                                HeatEntryWithDetails det = (HeatEntryWithDetails) it2.next();
                                if (!AgeGroupFormatter.format(det.getCategoryName()).equals(str2)) {
                                    str2 = AgeGroupFormatter.format(det.getCategoryName());
                                    String prefix = str2.length() > 0 ? str2.concat(" - ") : "";
                                    sections2.add(new SectionHeader(prefix + getString(R.string.section_header_result), null, false));
                                    sections2.add(new SectionHeader(prefix + getString(presenter.isDiving ? R.string.section_header_still_to_compete : R.string.section_header_still_to_swim), null, false));
                                    entries2.add(new ArrayList());
                                    entries2.add(new ArrayList());
                                    i5 += 2;
                                }
                                if (det.getHeatEntry().hasValidTime()) {
                                    ((ArrayList) entries2.get(i5 - 1)).add(det);
                                } else {
                                    ((ArrayList) entries2.get(i5)).add(det);
                                }
                            }
                            // Steps over pairs: with i5 = 3, i6 takes 0 and 2, sorting lists 0 to
                            // 3.
                            for (int i6 = 0; i6 < i5; i6 += 2) {
                                Collections.sort((List) entries2.get(i6), new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(presenter.isDiving));
                                Collections.sort((List) entries2.get(i6 + 1), new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(presenter.isDiving));
                            }
                        }
                        // The in-progress list view is the one assigned above; it is an expandable
                        // list whose adapter is refilled in place: headers through setGroups, and
                        // the child list cleared and refilled.
                        if (inProgressAdapter == null) {
                            inProgressAdapter = createAdapter(round, sections2, entries2, 4);
                            inProgressList.setAdapter(inProgressAdapter);
                            inProgressList.setOnChildClickListener(this);
                        } else {
                            if (inProgressList.getAdapter() == null) {
                                inProgressList.setAdapter(inProgressAdapter);
                            }
                            inProgressList.setOnChildClickListener(this);
                            inProgressAdapter.setGroups(sections2);
                            ArrayList arrayList8 = inProgressAdapter.childList;
                            arrayList8.clear();
                            arrayList8.addAll(entries2);
                            inProgressAdapter.notifyDataSetChanged();
                        }
                        expandTrackedGroups(inProgressAdapter, inProgressList, false);
                    } else {
                        showSubscribeView();
                    }
                }
            } else {
                ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList VIEW_TYPE_RESULT");
                // Results need a subscription or access to this meet; otherwise the subscribe view
                // replaces the list.
                if (premium || MeetAccessHelper.hasMeetAccess(this, meetId)) {
                    subscribeFragment = null;
                    ArrayList sections3 = new ArrayList();
                    ArrayList entries3 = new ArrayList();
                    ArrayList entriesForRound3 = getEntriesForRound(round.getId(), false);
                    Collections.sort(entriesForRound3, new HeatEntryWithDetails.ComparatorWithCategoryAndOverallPlace());
                    Iterator it3 = entriesForRound3.iterator();
                    String str3 = null;
                    int i7 = -1;
                    while (it3.hasNext()) {
                        HeatEntryWithDetails entryWithDetails = (HeatEntryWithDetails) it3.next();
                        // One section per raw category name, with the formatted name as the
                        // header. The loop stops at the first entry with no category, so later
                        // entries are not grouped; if the first entry has none, there are no
                        // sections and no layout is loaded.
                        if (entryWithDetails.getCategoryName() != null && !entryWithDetails.getCategoryName().equals(str3)) {
                            str3 = entryWithDetails.getCategoryName();
                            sections3.add(new SectionHeader(AgeGroupFormatter.format(str3), null, false));
                            entries3.add(new ArrayList());
                            i7++;
                        } else if (entryWithDetails.getCategoryName() == null) {
                            break;
                        }
                        ((ArrayList) entries3.get(i7)).add(entryWithDetails);
                    }
                    if (sections3.size() != 0) {
                        // Several categories use the expandable layout; exactly one uses a flat
                        // list that is given the whole sorted entry list, including any entries
                        // after a category-less one.
                        if (sections3.size() > 1) {
                            if (loadListView(R.layout.v3_list_event_details_results_expandable)) {
                                resultsExpandableList = (PinnedHeaderExpandableListView) findViewById(R.id.listViewEventDetailsExpandableResults);
                            }
                            if (resultsExpandableAdapter == null) {
                                resultsExpandableAdapter = createAdapter(round, sections3, entries3, 3);
                                resultsExpandableList.setAdapter(resultsExpandableAdapter);
                                resultsExpandableList.setOnChildClickListener(this);
                            } else {
                                if (resultsExpandableList.getAdapter() == null) {
                                    resultsExpandableList.setAdapter(resultsExpandableAdapter);
                                }
                                resultsExpandableList.setOnChildClickListener(this);
                                resultsExpandableAdapter.setGroups(sections3);
                                ArrayList list = resultsExpandableAdapter.childList;
                                list.clear();
                                list.addAll(entries3);
                                resultsExpandableAdapter.notifyDataSetChanged();
                            }
                            expandTrackedGroups(resultsExpandableAdapter, resultsExpandableList, false);
                            listView = resultsExpandableList;
                        } else {
                            if (loadListView(R.layout.v3_list_event_details_results)) {
                                resultsList = findViewById(R.id.listViewEventDetailsResults);
                            }
                            if (resultsAdapter == null) {
                                resultsAdapter = new HeatEntryListAdapter(entriesForRound3, 3, presenter);
                                resultsList.setAdapter(resultsAdapter);
                                resultsList.setOnItemClickListener(this);
                            } else {
                                resultsAdapter.entries = entriesForRound3;
                                resultsAdapter.notifyDataSetChanged();
                                if (resultsList.getAdapter() == null) {
                                    resultsList.setAdapter(resultsAdapter);
                                }
                                resultsList.setOnItemClickListener(this);
                            }
                            listView = resultsList;
                        }
                    }
                } else {
                    showSubscribeView();
                }
            }
        } else {
            // The heat sheet layout is loaded even without a purchase, but it is filled only when
            // heat sheets are owned.
            ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList VIEW_TYPE_HEAT_SHEET");
            if (loadListView(R.layout.v3_list_event_details_heat_sheet)) {
                heatSheetList = (PinnedHeaderExpandableListView) findViewById(R.id.listViewEventDetailsHeatSheet);
            }
            listView = heatSheetList;
            if (hasPurchasedHeatSheets()) {
                ArrayList sections4 = new ArrayList();
                ArrayList entries4 = new ArrayList();
                ArrayList entriesForRound4 = getEntriesForRound(round.getId(), false);
                // Sorted by heat and lane, so each heat's entries are adjacent.
                Collections.sort(entriesForRound4, new HeatEntryWithDetails.ComparatorWithHeatAndLane());
                Iterator heatSheetIter = entriesForRound4.iterator();
                int groupIndex = -1;
                // A section opens whenever the heat number changes, with the heat's name, start
                // time and done flag as the header. heatNumber starts at 0, so the first entry
                // opens a section only when its heat number is not 0.
                int heatNumber = 0;
                while (heatSheetIter.hasNext()) {
                    HeatEntryWithDetails det = (HeatEntryWithDetails) heatSheetIter.next();
                    if (heatNumber != det.getHeatNumber()) {
                        sections4.add(new SectionHeader(det.getHeatName(), det.getHeatStartTime(), det.isHeatIsDone()));
                        entries4.add(new ArrayList());
                        groupIndex++;
                        heatNumber = det.getHeatNumber();
                    }
                    ((ArrayList) entries4.get(groupIndex)).add(det);
                }
                if (heatSheetAdapter == null) {
                    heatSheetAdapter = createAdapter(round, sections4, entries4, 2);
                    heatSheetList.setAdapter(heatSheetAdapter);
                    heatSheetList.setOnChildClickListener(this);
                } else {
                    if (heatSheetList.getAdapter() == null) {
                        heatSheetList.setAdapter(heatSheetAdapter);
                    }
                    heatSheetList.setOnChildClickListener(this);
                    heatSheetAdapter.setGroups(sections4);
                    ArrayList entriesListInHeatSheet = heatSheetAdapter.childList;
                    entriesListInHeatSheet.clear();
                    entriesListInHeatSheet.addAll(entries4);
                    heatSheetAdapter.notifyDataSetChanged();
                }
                // Heats whose header is done are left as they were, and the rest are expanded.
                expandTrackedGroups(heatSheetAdapter, heatSheetList, true);
            }
        }
        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList");
        // The selector is shown here, and the empty-data branch below hides it again.
        findViewById(R.id.eventDetailsTypeSelectorContainer).setVisibility(View.VISIBLE);
        // Standards and subscribe views leave listView null, so only the log runs and the
        // visibility set by their own paths stays.
        if (listView != null && round != null) {
            // Uses unfiltered entries, so a favorite filter that hides every row still leaves the
            // list shown.
            if (getEntriesForRound(round.getId(), true).size() > 0) {
                if (noEventDetailView.getVisibility() == 0) {
                    ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList disappear noEventDetail");
                } else {
                    ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList no event detail 1");
                }
                setNoDataVisible(false);
                dynamicLayout.setVisibility(View.VISIBLE);
            } else {
                // The round has no entries at all: the no-data view replaces the list area, and
                // loadedLayoutRes goes to -1 so the next selection inflates again.
                setNoDataVisible(true);
                findViewById(R.id.eventDetailsTypeSelectorContainer).setVisibility(View.GONE);
                if (dynamicLayout.getChildCount() > 0) {
                    dynamicLayout.removeAllViews();
                }
                loadedLayoutRes = -1;
                onNoEventDetails();
                ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList no event detail 2");
            }
        } else {
            ActiveLog.d("EventDetailsFragment", "EventDetailsFragment selectList no event detail 3 ");
        }
    }

    /**
     * Refreshes the texts tied to the current round and starts an async heat count. The age-group
     * view receives the round's formatted start date, or empty text when there is no round or the
     * date is 0. A round whose status maps to PENDING_RESULT gets the not-submitted wording in
     * both the banner and the no-results view; every other case gets the disclaimer wording.
     */
    public final void updateNoResultsMessage() {
        StringBuffer stringBuffer = new StringBuffer();
        EventDetailsPresenter eventDetailsPresenter = presenter;
        Round roundById = eventDetailsPresenter.getRoundById(eventDetailsPresenter.roundId);
        if (!(roundById == null || roundById.getStartDate().longValue() == 0)) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append(getString(R.string.separator));
            }
            stringBuffer.append(AgeGroupFormatter.formatDate(this, roundById.getStartDate().longValue()));
        }
        boolean isPendingResult = roundById == null ? false : IRoundTable.RoundStatus.PENDING_RESULT.equals(IRoundTable.RoundStatus.asRoundStatus(roundById.getStatus()));
        TextView textView = bannerDetailsView;
        if (textView != null) {
            textView.setText(isPendingResult ? R.string.v3_no_results_not_submitted_details : R.string.v3_no_results_disclaimer_details);
        }
        TextView textView2 = noResultsView;
        if (textView2 != null) {
            textView2.setText(isPendingResult ? R.string.v3_no_results_not_submitted_details : R.string.v3_no_results_disclaimer_details);
        }
        ageGroupView.setText(stringBuffer);
        TextView textView3 = findViewById(R.id.textViewEventDetailsAgeGroup);
        if (textView3 != null) {
            textView3.setText(String.valueOf(stringBuffer));
        }
        EventDetailsPresenter eventDetailsPresenter2 = presenter;
        long j = eventDetailsPresenter2.roundId;
        // The heat count for the current round is passed through a flat-map callback and then
        // delivered on the main thread; errors are only logged.
        eventDetailsPresenter2.repository.getHeatCount(j).flatMap(new EventDetailsCallback(this, 3)).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDetailsConsumer(this, 3), new ErrorLogger(27));
    }

    /**
     * Showing the no-data view also hides the results banner; hiding it leaves the banner as it
     * was.
     */
    public final void setNoDataVisible(boolean show) {
        noEventDetailView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            noEventDetailView.setVisibility(View.VISIBLE);
            messageBanner.setVisibility(View.GONE);
            return;
        }
        noEventDetailView.setVisibility(View.GONE);
    }

    /**
     * Dispatches sync results by the action name in the bundle, but only for result code 3 and a
     * non-null action; other names and codes only log. The bundle is read without a null check,
     * and every dispatch target checks isDestroyed again.
     */
    @Override
    public final void onReceiveResult(int i, Bundle bundle) {
        super.onReceiveResult(i, bundle);
        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment onReceiveResult");
        if (isDestroyed()) {
            return;
        }
        SyncServiceCommand.Action action = (SyncServiceCommand.Action) bundle.getParcelable("EXTRA_RESULT_ACTION");
        if (i == 3 && action != null) {
            String str = action.name;
            if ("getMeetById".equals(str)) {
                onMeetSynced();
            } else if ("getRoundProgressById".equals(str)) {
                onRoundProgressReceived();
            } else if ("getStandardsForEvent".equals(str) && !isDestroyed()) {
                populateRecordsAndStandards();
                ActiveLog.d("EventDetailsFragment", "EventDetailsFragment onReceiveResult populateRecordsAndStandardsList");
            }
        }
    }

    /**
     * Layout resource this activity reports to its base class.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_event_details;
    }

    /**
     * Any favorite checkbox change saves the filters for this meet and reloads the rounds, which
     * re-filters every view, but only when saveFilters returns true.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (saveFilters(meetId)) {
            prepareRoundData();
        }
    }

    /**
     * Taps on an expandable list child. The bundle carries the heat entry ID, under the key
     * spelled as shown, and the meet ID. Always returns true, so the list takes no default action
     * on the tap.
     */
    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        final HeatEntryWithDetails heatEntryWithDetails = (HeatEntryWithDetails) expandableListView.getExpandableListAdapter().getChild(i, i2);
        ExpandableSectionAdapter expandableSectionAdapter = (ExpandableSectionAdapter) expandableListView.getExpandableListAdapter();
        Bundle bundle = new Bundle();
        bundle.putLong("ARGS_HEAT_ENTERY_ID", heatEntryWithDetails.getHeatEntry().getId());
        bundle.putLong("ARGS_MEET_ID", meetId);
        // In-progress rows first load the swimmer's details through the adapter: round, category,
        // swimmer, team letter and a place-time-seed comparator. A callback then receives the
        // bundle and the entry.
        if (typeSelectorFragment.viewType == 4) {
            expandableSectionAdapter.loadSwimmerDetails(heatEntryWithDetails.getRoundId(), heatEntryWithDetails.getCategoryId(), heatEntryWithDetails.getSwimmerId(), heatEntryWithDetails.getHeatEntry().getTeamLetter(), new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(), new SwimmerActionCallback(3, this, bundle, heatEntryWithDetails));
        } else if (!MeetMobileApplication.instance.isSubscriber() && hasResultsActions() && typeSelectorFragment.viewType != 5 && !MeetAccessHelper.hasMeetAccess(this, meetId)) {
            // Non-subscribers without meet access are sent through the subscription gate when
            // results exist and the view is not a psych sheet, with a request that reopens this
            // entry at no place. Everyone else opens the details at once.
            SubscriptionGate.requestAccess(new SwimDetailsRequest(this, heatEntryWithDetails, -1));
        } else {
            openSwimDetails(heatEntryWithDetails, -1);
        }
        return true;
    }

    /**
     * Creates the presenter and repository before anything reads them and registers on the event
     * bus; onDestroy unregisters. loadedLayoutRes starts at -1 so the first loadListView inflates.
     * Missing or negative event or round IDs throw, since the later loads key on both. The type
     * selector fragment is added into its container, which stays hidden until selectList shows it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new EventDetailsPresenter(this);
        eventRepository = new EventRepository();
        EventBusRegistrar.register(this);
        recordsAndStandardsList = findViewById(R.id.listViewEventDetailsRecordsAndStandars);
        loadedLayoutRes = -1;
        ((EventDetailsStickyLayout) findViewById(R.id.event_details_sticky_layout)).setOnGiveUpTouchEventListener(new EventDetailsStickyLayout.GiveUpTouchEventListener() {
            // Lets the sticky header take the touch when the list of the current view is scrolled
            // to its top: first visible position 0 and the first child's top at 0 or below. Psych
            // sheet and results check both their flat and expandable lists, because either may be
            // in use. Results and in-progress also give up whenever the subscribe view is showing,
            // and standards also give up when the list has no children yet.
            @Override
            public boolean shouldGiveUpTouch() {
                int i = selectedViewType;
                if (i == 5) {
                    AbsListView pinnedHeaderExpandableListView = psychSheetExpandableList;
                    if (pinnedHeaderExpandableListView != null && pinnedHeaderExpandableListView.getFirstVisiblePosition() == 0) {
                        View childAt = psychSheetExpandableList.getChildAt(0);
                        if (childAt != null && childAt.getTop() >= 0) {
                            return true;
                        }
                    }
                    AbsListView listView = psychSheetList;
                    if (listView != null && listView.getFirstVisiblePosition() == 0) {
                        View childAt2 = psychSheetList.getChildAt(0);
                        if (childAt2 != null && childAt2.getTop() >= 0) {
                            return true;
                        }
                    }
                } else if (i == 2) {
                    AbsListView pinnedHeaderExpandableListView2 = heatSheetList;
                    if (pinnedHeaderExpandableListView2 != null && pinnedHeaderExpandableListView2.getFirstVisiblePosition() == 0) {
                        View childAt3 = heatSheetList.getChildAt(0);
                        if (childAt3 != null && childAt3.getTop() >= 0) {
                            return true;
                        }
                    }
                } else if (i == 4) {
                    AbsListView pinnedHeaderExpandableListView3 = inProgressList;
                    if (pinnedHeaderExpandableListView3 != null && pinnedHeaderExpandableListView3.getFirstVisiblePosition() == 0) {
                        View childAt4 = inProgressList.getChildAt(0);
                        if (childAt4 != null && childAt4.getTop() >= 0) {
                            return true;
                        }
                    }
                    if (subscribeFragment != null) {
                        return true;
                    }
                } else if (i == 3) {
                    AbsListView pinnedHeaderExpandableListView4 = resultsExpandableList;
                    if (pinnedHeaderExpandableListView4 != null && pinnedHeaderExpandableListView4.getFirstVisiblePosition() == 0) {
                        View childAt5 = resultsExpandableList.getChildAt(0);
                        if (childAt5 != null && childAt5.getTop() >= 0) {
                            return true;
                        }
                    }
                    AbsListView listView2 = resultsList;
                    if (listView2 != null && listView2.getFirstVisiblePosition() == 0) {
                        View childAt6 = resultsList.getChildAt(0);
                        if (childAt6 != null && childAt6.getTop() >= 0) {
                            return true;
                        }
                    }
                    if (subscribeFragment != null) {
                        return true;
                    }
                } else if (i == 6) {
                    AbsListView listView3 = recordsAndStandardsList;
                    if (listView3 != null && listView3.getFirstVisiblePosition() == 0) {
                        View childAt7 = recordsAndStandardsList.getChildAt(0);
                        if (childAt7 != null && childAt7.getTop() >= 0) {
                            return true;
                        }
                        if (childAt7 == null) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        eventNumberView = findViewById(R.id.textViewEventDetailsEventNumber);
        eventNameView = findViewById(R.id.textViewEventDetailsEventName);
        ageGroupView = findViewById(R.id.textViewEventDetailsAgeGroup);
        countersView = findViewById(R.id.textViewEventDetailsCounters);
        noEventDetailView = findViewById(R.id.viewNoEventDetailAvailable);
        dynamicLayout = findViewById(R.id.dynamicRelativeLayout);
        messageBanner = findViewById(R.id.layoutMessageBanner);
        ((TextView) findViewById(R.id.textViewMessageBannerTitle)).setText(R.string.v3_no_results_disclaimer_title);

        bannerDetailsView = findViewById(R.id.textViewMessageBannerDetails);
        noResultsView = findViewById(R.id.event_details_no_results);
        // Closing the banner only hides it; the per-meet preference is left as buildActionItems
        // set it.
        findViewById(R.id.imageViewMessageBannerClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageBanner.setVisibility(View.GONE);
            }
        });
        messageBanner.setVisibility(View.GONE);
        // Get the intent arguments.
        meetId = getIntent().getLongExtra("ARGS_MEET_ID", -1L);
        // The presenter reads the same intent; missing extras default to -1, which the check below
        // rejects for the event and round.
        EventDetailsPresenter eventDetailsPresenter = presenter;
        Intent intent = eventDetailsPresenter.activity.getIntent();
        if (intent != null) {
            eventDetailsPresenter.eventId = intent.getLongExtra("EXTRA_EVENT_ID", -1L);
            eventDetailsPresenter.roundId = intent.getLongExtra("EXTRA_ROUND_ID", -1L);
            eventDetailsPresenter.meetId = intent.getLongExtra("ARGS_MEET_ID", -1L);
        }
        ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter     private void initArguments() {\n mMeetId = " + eventDetailsPresenter.meetId + ", eventId = " + eventDetailsPresenter.eventId + ", roundId = " + eventDetailsPresenter.roundId);
        if (eventDetailsPresenter.eventId < 0 || eventDetailsPresenter.roundId < 0) {
            ActiveLog.e("EventDetailsPresenter", "EventDetailsPresenter initArguments event ID or round Id is missing");
            throw new RuntimeException("EventDetailsPresenter initArguments event ID or round Id is missing");
        }
        // The selector is built only when its container exists; the listener assignment below
        // needs it non-null.
        if (((FrameLayout) findViewById(R.id.eventDetailsTypeSelectorContainer)) != null) {
            typeSelectorFragment = new TypeSelectorFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a_2 beginTransaction = new androidx.fragment.app.a_2(supportFragmentManager);
            beginTransaction.e(R.id.eventDetailsTypeSelectorContainer, typeSelectorFragment, null);
            beginTransaction.g();
        }
        typeSelectorFragment.listener = this;
        findViewById(R.id.eventDetailsTypeSelectorContainer).setVisibility(View.GONE);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters from the event bus before the base class tears down, so no event arrives during
     * teardown.
     */
    @Override
    public final void onDestroy() {
        EventBusRegistrar.unregister(this);
        super.onDestroy();
        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment onDestroy");
    }

    /**
     * Subscription changes that are not global reload the rounds, which redraws the selected view
     * with the new access state.
     */
    @Subscribe
    public void onEventMainThread(SubscribeEvent event) {
        if (!event.isGlobal()) {
            prepareRoundData();
        }
    }

    /**
     * Taps on a flat list row open the swim details for that entry using the presenter's meet ID.
     * In addition, for a non-subscriber without meet access, with results present and outside the
     * psych sheet, the subscription gate is asked. When the gate is not cancelled, a swim-details
     * action for the entry, with no place, is posted on the app event bus; a gate error shows its
     * message in a dialog.
     */
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, View view, int i, long j) {
        final HeatEntryWithDetails entryWithDetails = (HeatEntryWithDetails) adapterView.getAdapter().getItem(i);
        SwimDetailsFragment.showSwimDetails(presenter.meetId, entryWithDetails.getHeatEntry().getId());
        if (!MeetMobileApplication.instance.isSubscriber() && hasResultsActions() && typeSelectorFragment.viewType != 5 && !MeetAccessHelper.hasMeetAccess(adapterView.getContext(), meetId)) {
            SubscriptionGate.requestAccess(new SubscriptionGate.SubscriptionGateCallback() {

                @Override
                public void onResult(boolean cancelled) {
                    if (!cancelled) {
                        long heatEntryId = entryWithDetails.getHeatEntry().getId();
                        EventDetailsActivity activity = EventDetailsActivity.this;
                        MeetMobileApplication.instance.getEventBus().post(new SwimDetailsAction(activity, heatEntryId, -1));
                    }
                }

                @Override
                public void onError(int messageRes) {
                    DialogHelper.showMessage(adapterView.getContext(), messageRes);
                }
            });
        }
    }

    /**
     * Re-attaches the favorite checkbox listeners, resets the three refresh counters so each
     * resume allows one retry of each, re-reads the heat sheet purchase and fills the event
     * number, name and age group when the event is found. It then reloads the rounds. Pending
     * swim-detail extras are handled last: any showing details dialog is dismissed, the details
     * open at the stored place (or without one when it is -1), and the extras are cleared so they
     * open once.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (favoriteFilter != null) {
            refreshFilterState();
            favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }
        EventDetailsPresenter eventDetailsPresenter = presenter;
        eventDetailsPresenter.roundRefreshCount = 0;
        eventDetailsPresenter.heatEntryRefreshCount = 0;
        eventDetailsPresenter.standardsRefreshCount = 0;
        long j = eventDetailsPresenter.meetId;
        EventDetailsActivity eventDetailsActivity = eventDetailsPresenter.activity;
        eventDetailsPresenter.hasPurchasedHeatSheets = MeetAccessHelper.hasPurchasedHeatSheets(eventDetailsActivity, j);
        ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter mHasPurchasedHeatSheets? " + eventDetailsPresenter.hasPurchasedHeatSheets);
        ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter populateEventInfo");
        EventForSession event = eventDetailsPresenter.repository.getEventById(eventDetailsPresenter.eventId);
        if (event != null) {
            ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter populateEventInfo we have found the event, update the labels");
            eventDetailsPresenter.eventForSession = event;
            eventDetailsPresenter.isDiving = event.getEvent().isDiving();
            EventForSession eventForSession = eventDetailsPresenter.eventForSession;
            ActiveLog.d("EventDetailsFragment", "EventDetailsFragment populateEventInfo");
            eventDetailsActivity.eventNumberView.setText(String.valueOf(eventForSession.getEvent().getNumber()));
            eventDetailsActivity.eventNameView.setText(eventForSession.getEvent().getName());
            eventDetailsActivity.ageGroupView.setText(AgeGroupFormatter.format(eventForSession.getEvent().getAgeGroupForDisplay()));
        } else {
            ActiveLog.e("EventDetailsPresenter", "EventDetailsPresenter populateEventInfo we have not found the event");
        }
        // Runs even when the event was not found; the filters are marked available only after this
        // call.
        prepareRoundData();
        favoriteFilter.setFavSwimmerAvailable(true);
        favoriteFilter.setFavTeamAvailable(true);
        setLastUpdatedText(lastRefreshDate);

        restoreScrollPosition();
        if (pendingExtras != null) {
            DetailsDialogFragment detailsDialogFragment = dialogFragment;
            if (!(detailsDialogFragment == null || detailsDialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing())) {
                dialogFragment.dismiss();
            }
            long longExtra = pendingExtras.getLong("DATA_HEAT_ENTRY_ID", -1L);
            int intExtra = pendingExtras.getInt("DATA_PLACE", -1);
            if (intExtra > -1) {
                SwimDetailsFragment.showSwimDetailsAtPlace(meetId, longExtra, intExtra);
            } else {
                SwimDetailsFragment.showSwimDetails(meetId, longExtra);
            }
            pendingExtras = null;
        }
    }

    /**
     * Disposes the heat entry subscription from loadHeatEntries, so its result cannot reach the
     * screen after it stops; a null or already disposed handle is skipped.
     */
    @Override
    public final void onStop() {
        super.onStop();
        EventDetailsPresenter eventDetailsPresenter = presenter;
        if (eventDetailsPresenter != null) {
            dc.b_2 disposable = eventDetailsPresenter.disposable;
            if (disposable != null && !disposable.isDisposed()) {
                eventDetailsPresenter.disposable.dispose();
            }
        }
    }

    /**
     * Picks the sync that matches the selector's view type, with results handled on the main
     * thread. Type 0 syncs the whole meet. Types 1 and 3 sync the current round by ID. Types 2, 4
     * and 5 sync the round within the meet. Type 6 syncs the event with a true flag. Any other
     * type starts nothing.
     */
    @Override
    public final void prepareRefreshCommand() {
        EventDetailsPresenter eventDetailsPresenter = presenter;
        long j = eventDetailsPresenter.roundId;
        switch (typeSelectorFragment.viewType) {
            case 0:
                eventRepository.syncMeetById(meetId).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ErrorLogger(25), new EventDetailsConsumer(this, 1), new CompletionAction(this, 10));
                return;
            case 1:
            case 3:
                eventRepository.syncRoundById(j).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ErrorLogger(26), new EventDetailsConsumer(this, 2), new EventDetailsLongAction(this, j, 1));
                return;
            case 2:
            case 4:
            case 5:
                eventRepository.syncRound(meetId, j).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ErrorHandler(19), new EventDetailsCallback(this, 0), new SyncMeetAndSwimmerAction(this, j, 2));
                return;
            case 6:
                long j2 = eventDetailsPresenter.eventId;
                eventRepository.syncEventById(j2, true).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ErrorHandler(20), new EventDetailsConsumer(this, 0), new EventDetailsLongAction(this, j2, 0));
                return;
            default:
                return;
        }
    }

    /**
     * Builds the query description and passes its URI, projection, selection, arguments and sort
     * order to the content resolver; the caller owns the returned cursor.
     */
    @Override
    public final Cursor queryCursor(QueryInfo.Builder builder) {
        QueryInfo build = builder.build();
        return getContentResolver().query(build.uri, build.projection, build.selection, build.selectionArgs, build.sortOrder);
    }

    /**
     * After a purchase, shows the view that was waiting for it, clears it and calls
     * showGoogleDriveRequest; without a pending item nothing happens.
     */
    @Override
    public final void refreshPurchaseState() {
        ActiveLog.w("EventDetailsFragment", "EventDetailsFragment onHeatSheetPurchased " + this.pendingAction);
        ActionItem actionItem = this.pendingAction;
        if (actionItem != null) {
            updateHeaderTitle(actionItem);
            selectList(this.pendingAction);
            this.pendingAction = null;
            showGoogleDriveRequest();
        }
    }
}
