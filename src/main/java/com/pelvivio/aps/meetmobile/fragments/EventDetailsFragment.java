/*
 * Displays one event of a meet and lets the user switch between heat sheet, results, in-progress,
 * psych sheet and standards views of its rounds. The ids, rounds, heat entries and refresh
 * counters live on an EventDetailsPresenter that this fragment reads and writes directly. Loading
 * runs in stages: onCheckHeatSheetEvent fills the event labels and calls prepareRoundData, which
 * loads the rounds and then their heat entries. showDetailedInfo builds the action items and hands
 * one to selectList, which inflates the matching layout into dynamicContainer and fills or reuses
 * a per-view adapter. viewTypeState.type records the current stage or view and decides what
 * loadData syncs. Entry taps pass a sign-in and access check before swim details open.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.StandardWithCategory;
import com.pelvivio.aps.meetmobile.data.source.event.EventRepository;
import com.pelvivio.aps.meetmobile.events.CheckHeatSheetEvent;
import com.pelvivio.aps.meetmobile.events.SubscribeEvent;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.widget.EventDetailsStickyLayout;
import com.pelvivio.aps.meetmobile.widget.PinnedHeaderExpandableListView;
import com.pelvivio.logger.ActiveLog;
import com.facebook.internal.Utility;

import access.AccessGate;

import adapters.ActionItem;
import adapters.GroupedHeatEntryAdapter;
import adapters.HeatEntryListAdapter;
import adapters.SectionHeader;
import adapters.SectionedListAdapter;
import adapters.StandardListAdapter;

import bus.EventBusHelper;

import consumers.PresenterConsumer;

import da.t_2;

import dialogs.ErrorDialogs;

import drive.GoogleDriveAuth;

import eventdetails.EventAction;
import eventdetails.EventDetailsPresenter;
import eventdetails.FragmentCallback;
import eventdetails.GoogleDriveRequestDialog;
import eventdetails.GroupCollapseListener;
import eventdetails.GroupExpandListener;
import eventdetails.MeetAction;
import eventdetails.PendingSwimAction;
import eventdetails.RoundAction;
import eventdetails.RoundCallback;
import eventdetails.RoundSyncAction;
import eventdetails.SessionRoundAction;
import eventdetails.SyncErrorHandler;
import eventdetails.ViewTypeState;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mapping.ErrorLogger;
import mapping.RoundFilter;
import mapping.RoundIdMapper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import purchase.PurchaseHelper;

import query.QuerySpec;

import rx.android.schedulers.AndroidSchedulers;

import subscription.SubscriptionState;

import text.TextFormatter;

import transform.HeatCountFunction;

public class EventDetailsFragment extends BillingFragment implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {

	private static final String TAG = "EventDetailsFragment";

	/**
	 * Argument keys written by newInstance and read back in onViewCreated; ARGS_MEET_ID also fills
	 * the base fragment's meetId.
	 */
	private static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";
	private static final String EXTRA_ROUND_ID = "EXTRA_ROUND_ID";
	private static final String ARGS_MEET_ID = "ARGS_MEET_ID";
	private static final String ARGS_HEAT_ENTRY_ID = "ARGS_HEAT_ENTRY_ID";
	/**
	 * Keys read from pendingArguments in onCheckHeatSheetEvent to reopen a swim after a reload; a
	 * missing place reads as -1, which opens details without a place.
	 */
	private static final String DATA_HEAT_ENTRY_ID = "DATA_HEAT_ENTRY_ID";
	private static final String DATA_PLACE = "DATA_PLACE";

	/**
	 * Saved expand state per group index of the current expandable list, 1 for expanded and 0 for
	 * collapsed as passed to setGroupState; selectList clears it when the view type changes and
	 * replays it onto the list otherwise.
	 */
	public SparseIntArray expandedGroups;
	/**
	 * List shown by the last selectList that had content; onItemClick reads its scroll position,
	 * and selectList drops its group listeners when the view type changes.
	 */
	public ListView currentListView;
	public TextView eventNumberText;
	public TextView eventNameText;
	public TextView ageGroupText;
	public TextView countersText;
	public TextView bannerDetailsText;
	public TextView noResultsText;
	/**
	 * Type-selector child fragment; its type field holds the loading stage (0 while rounds load, 1
	 * while heat entries load) or the shown view (2 heat sheet, 3 results, 4 in progress, 5 psych
	 * sheet, 6 standards), and loadData switches on it.
	 */
	public ViewTypeState viewTypeState;
	public View noEventDetailView;
	/**
	 * Item currently shown; showDetailedInfo and the subscribe callbacks reopen it.
	 */
	public ActionItem selectedActionItem;
	/**
	 * Item waiting for a heat sheet purchase; onHeatSheetPurchased opens it once and then clears
	 * it.
	 */
	public ActionItem pendingActionItem;
	public PinnedHeaderExpandableListView heatSheetListView;
	public GroupedHeatEntryAdapter heatSheetAdapter;
	public PinnedHeaderExpandableListView psychSheetExpandableView;
	public GroupedHeatEntryAdapter psychSheetExpandableAdapter;
	public HeatEntryListAdapter psychSheetAdapter;
	public ListView psychSheetListView;
	public PinnedHeaderExpandableListView resultsExpandableView;
	public GroupedHeatEntryAdapter resultsExpandableAdapter;
	public ListView resultsListView;
	public HeatEntryListAdapter resultsAdapter;
	public ListView recordsListView;
	public PinnedHeaderExpandableListView inProgressExpandableView;
	public GroupedHeatEntryAdapter inProgressAdapter;
	public ArrayList<ActionItem> actionItems;
	public SwipeRefreshLayout contentRefreshLayout;
	public RelativeLayout dynamicContainer;
	public View messageBanner;
	public SubscribeFragment subscribeFragment;
	public PromptDialogFragment promptDialog;
	public int selectedViewType;
	/**
	 * Layout resource currently inflated into dynamicContainer; onCreateView sets it to -1 so the
	 * first loadListView always inflates.
	 */
	public int currentLayoutRes;
	/**
	 * selectList starts a round sync only while both this flag and isLoading are false.
	 */
	public boolean roundSyncStarted;
	/**
	 * Flat list position that selectList restores with setSelection; the click handlers record it
	 * before leaving the list.
	 */
	public int scrollPosition;
	/**
	 * View type of the last selectList that had a list to show; it starts at 0, which no view
	 * uses, so the first list always counts as a change and resets expandedGroups.
	 */
	public int previousViewType;
	/**
	 * True until showDetailedInfo has picked the initial item from the round status; later calls
	 * reuse selectedActionItem.
	 */
	public boolean firstLoad = true;
	/**
	 * Heat entry id and place of a swim to open on the next onCheckHeatSheetEvent; set to null as
	 * soon as it is used.
	 */
	public Bundle pendingArguments = null;
	/**
	 * Built with this fragment as its view, so presenter.view and this are the same object
	 * throughout.
	 */
	public final EventDetailsPresenter presenter = new EventDetailsPresenter(this);
	public final EventRepository eventRepository = new EventRepository();

	/**
	 * Expands groups of a grouped adapter and records each expansion in the adapter with
	 * setGroupState(i, 1), keeping the adapter's state in step with the list view. Heat sheets
	 * only expand heats not yet done; every other list expands all groups.
	 */
	public static void expandGroups(GroupedHeatEntryAdapter heatSheetAdapter, ExpandableListView expandableList, boolean isHeatSheet) {
		boolean hasValidSwimmer;
		// A group qualifies in this pass when at least one of its entries has a swimmer tracked
		// globally; for heat sheets the group must also not be done.
		for (int i = 0; i < heatSheetAdapter.sections.size(); i++) {
			hasValidSwimmer = false;
			for (int j = 0; j < heatSheetAdapter.getChildrenCount(i); j++) {
				HeatEntryWithDetails heatEntry = (HeatEntryWithDetails) heatSheetAdapter.getChild(i, j);
				if (heatEntry.getSwimmerIsTrackedGlobally()) {
					hasValidSwimmer = true;
				}
			}
			if (isHeatSheet) {
				if (!heatSheetAdapter.sections.get(i).isDone && hasValidSwimmer) {
					expandableList.expandGroup(i);
					heatSheetAdapter.setGroupState(i, 1);
				}
			} else {
				if (hasValidSwimmer) {
					expandableList.expandGroup(i);
					heatSheetAdapter.setGroupState(i, 1);
				}
			}
		}

		// Second pass: every heat not marked done is expanded on a heat sheet, and every group on
		// other lists.
		for (int i = 0; i < heatSheetAdapter.sections.size(); i++) {
			if (isHeatSheet) {
				if (!heatSheetAdapter.sections.get(i).isDone) {
					expandableList.expandGroup(i);
					heatSheetAdapter.setGroupState(i, 1);
				}
			} else {
				expandableList.expandGroup(i);
				heatSheetAdapter.setGroupState(i, 1);
			}
		}
	}

	/**
	 * Packs the three ids into the arguments; onViewCreated throws when the event or round id read
	 * back is negative, so callers must pass real ids.
	 */
	public static EventDetailsFragment newInstance(long mMeetId, long mEventId, long mRoundId) {
		EventDetailsFragment eventDetailsFragment = new EventDetailsFragment();
		Bundle args = new Bundle();
		args.putLong(EXTRA_EVENT_ID, mEventId);
		args.putLong(EXTRA_ROUND_ID, mRoundId);
		args.putLong(ARGS_MEET_ID, mMeetId);
		eventDetailsFragment.setArgumentsOnce(args, mMeetId);
		return eventDetailsFragment;
	}

	/**
	 * Syncs the data the current stage needs, choosing by viewTypeState.type: 0 syncs the whole
	 * meet, 1 and 3 the round together with its session, 2, 4 and 5 the round alone, and 6 the
	 * event. Each sync observes on the main thread so its error and completion handlers can touch
	 * views; any other type syncs nothing.
	 */
	@Override
	public final void loadData() {
		// Read once before the switch so the completion action receives the round id as it was
		// when the sync started, even if selectList changes presenter.roundId meanwhile.
		final long roundId = presenter.roundId;

		switch (viewTypeState.type) {
			case 0:
				eventRepository
						.syncMeetById(meetId)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new android.support.v4.media.session.a_2(10),
								new SyncErrorHandler(this, 1),
								new MeetAction(this, 0)
						);
				return;

			case 1:
			// The session id comes from presenter.eventForSession, which onCheckHeatSheetEvent
			// fills when the event is found.
			case 3:
				eventRepository
						.syncSessionAndRound(presenter.eventForSession.getSessionId(), roundId)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new android.support.v4.media.session.a_2(10),
								new FragmentCallback(this, 2),
								new SessionRoundAction(this, roundId)
						);
				return;

			case 2:
			case 4:
			case 5:
				eventRepository
						.syncRound(meetId, roundId)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new android.support.v4.media.session.a_2(10),
								new RoundCallback(this, 1),
								new RoundAction(this, roundId)
						);
				return;

			case 6:
				// Captured for the completion action in the same way as the round id.
				final long eventId = presenter.eventId;
				eventRepository
						.syncEventById(eventId, true)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new android.support.v4.media.session.a_2(10),
								new SyncErrorHandler(this, 0),
								new EventAction(this, eventId)
						);
				return;

			default:
				return;
		}
	}

	/**
	 * Runs the built query against the activity's content resolver, so it needs an attached
	 * activity.
	 */
	@Override
	public final Cursor createCursor(QuerySpec.Builder qsb) {
		QuerySpec qs = qsb.build();
		return getActivity().getContentResolver().query(qs.uri, qs.projection, qs.selection, qs.selectionArgs, qs.sortOrder);
	}

	/**
	 * Opens the item that was waiting for a heat sheet purchase and clears it, so a repeated
	 * purchase callback does nothing; then, if still attached, shows the GoogleDriveRequest dialog
	 * when GoogleDriveAuth reports no authorization. With no pending item nothing happens.
	 */
	@Override
	public final void onHeatSheetPurchased() {
		ActiveLog.w(TAG, TAG + " onHeatSheetPurchased " + pendingActionItem);
		if (pendingActionItem != null) {
			updateTitle(pendingActionItem);

			// load selected view
			selectList(pendingActionItem);
			pendingActionItem = null;
			if (getActivity() != null) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				GoogleDriveAuth.getInstance();
				if (!GoogleDriveAuth.isAuthorized()) {
					new GoogleDriveRequestDialog().show(fm, "GoogleDriveRequest");
				}
			}
		}
	}

	/**
	 * True when the presenter's cached purchase flag, refreshed in onCheckHeatSheetEvent, is set,
	 * or when PurchaseHelper finds a subscription among this meet's products.
	 */
	public final boolean hasHeatSheetAccess() {
		boolean hasPurchased = PurchaseHelper.hasSubscription(getActivity(), meetId, meetProducts);
		return presenter.hasPurchasedHeatSheets || hasPurchased;
	}

	/**
	 * Writes the item's title into the type selector's title view, with the unofficial-results
	 * label added for every type except psych sheets and heat sheets of rounds whose status isn't
	 * in_progress. A missing title view is skipped.
	 */
	public final void updateTitle(ActionItem item) {
		// item - the main item that will be opened
		int type = item.type;
		String title = item.title;
		Round round = item.round;

		// psych sheets and heat sheets of rounds that are not in progress are not marked as unofficial
		if (type != 5 && (round == null || round.getStatus().equalsIgnoreCase("in_progress") || type != 2)) {
			String text = title + " " + getStringOrEmpty(R.string.unofficial_results);
			TextView titleView = viewTypeState.titleView;
			if (titleView != null) {
				titleView.setText(text);
			}
		} else {
			TextView titleView = viewTypeState.titleView;
			if (titleView != null) {
				titleView.setText(title);
			}
		}

		// An in-progress item with a round then overwrites that title with the round type name,
		// the view-results label and the unofficial label, so its own title is not shown.
		if (round != null && type == 4) {
			String text = getStringOrEmpty(round.getRoundTypeStringResource()) + " - " + getStringOrEmpty(R.string.view_results) + " " + getStringOrEmpty(R.string.unofficial_results);
			TextView titleView = viewTypeState.titleView;
			if (titleView != null) {
				titleView.setText(text);
			}
		}
	}

	/**
	 * Builds a flat list adapter, taking the inflater from the application instance. hasAccess
	 * starts true; the flat psych sheet path later sets it to the sign-in state.
	 */
	public final HeatEntryListAdapter createHeatEntryAdapter(ArrayList<HeatEntryWithDetails> data, int type) {
		HeatEntryListAdapter adapter = new HeatEntryListAdapter();

		adapter.hasAccess = true;
		adapter.data = data;
		adapter.itemViewType = type;
		adapter.inflater = (LayoutInflater) MeetMobileApplication.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter.presenter = presenter;
		adapter.hasAccess = true;
		return adapter;
	}

	/**
	 * Returns the first item, in actionItems order, that can be opened: a heat sheet only with
	 * heat sheet access, results, in-progress, psych sheet and standards always. buildActionItems
	 * ends the list with a standards item, so after it runs a match exists.
	 */
	public final ActionItem getDefaultFreeActionItem() {
		for (ActionItem actionItem : actionItems) {
			int type = actionItem.type;
			if (type == 2 ? hasHeatSheetAccess() : type == 5 || type == 6 || type == 3 || type == 4) {
				return actionItem;
			}
		}
		return null;
	}

	/**
	 * Use of this method is intended for fetching of "all" HeatEntries instead of filtered list
	 *
	 * @param roundId Round ID to fetch from DB
	 * @param forAll  Flag to indicate fetching of "all" list
	 */
	public final ArrayList<HeatEntryWithDetails> getHeatEntries(long roundId, boolean forAll) {
		// forAll asks the presenter for every entry of the round, ignoring the favorite filters;
		// otherwise the presenter's cached heatEntries are filtered here.
		if (forAll) {
			return presenter.getHeatEntriesForRoundId(roundId);
		}
		// A favorite toggle counts only when it is both available and checked.
		boolean favSwimmers = favoriteFilter.favSwimmerAvailable && favoriteFilter.favSwimmerButton.isChecked();
		boolean favTeams = favoriteFilter.favTeamAvailable && favoriteFilter.favTeamButton.isChecked();
		ArrayList<HeatEntryWithDetails> filtered = new ArrayList<>();
		List<HeatEntryWithDetails> heatEntries = presenter.heatEntries;
		// A null cache gives an empty list, not null.
		if (heatEntries != null) {
			for (HeatEntryWithDetails details : heatEntries) {
				// Both toggles on: keep entries whose swimmer or team is tracked; swimmers only:
				// tracked swimmer; teams only: tracked team; neither: every entry. Entries of
				// other rounds are always dropped.
				if (details.getRoundId() == roundId && (favSwimmers && favTeams
						? details.getSwimmerIsTrackedGlobally() || details.isTeamIsTracked()
						: favSwimmers ? details.getSwimmerIsTrackedGlobally() : !favTeams || details.isTeamIsTracked())) {
					filtered.add(details);
				}
			}
		}
		return filtered;
	}

	/**
	 * Gives "" while detached, so labels built then are simply left out instead of failing.
	 */
	public final String getStringOrEmpty(int id) {
		return (getActivity() != null) ? getActivity().getString(id) : "";
	}

	/**
	 * True when any item offers results (3) or the in-progress view (4); it drives the banner in
	 * buildActionItems and the sign-in gate on taps.
	 */
	public final boolean hasResultItems() {
		for (ActionItem actionItem : actionItems) {
			if (actionItem.type == 3 || actionItem.type == 4) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts the given layout into dynamicContainer, but only when it differs from the one already
	 * inflated. Returning true tells the caller to look up its list view again in the new layout;
	 * false means the cached list field still belongs to the layout on screen.
	 */
	public final boolean loadListView(int layout) {
		ActiveLog.d(TAG, TAG + " loadListView");
		if (layout != currentLayoutRes) {
			currentLayoutRes = layout;

			// Inflated without a parent, then added to the container with full width and wrapped
			// height.
			contentRefreshLayout = (SwipeRefreshLayout) getActivity().getLayoutInflater().inflate(layout, null, false);
			if (dynamicContainer.getChildCount() > 0) {
				dynamicContainer.removeAllViews();
			}

			dynamicContainer.addView(contentRefreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The previous contentView may sit outside dynamicContainer, for example the layout
			// handed over by the subscribe flow, so it is detached from whatever parent holds it
			// before the new layout takes its place.
			if (contentView != null) {
				ViewGroup parent = (ViewGroup) contentView.getParent();
				if (parent != null) {
					parent.removeView(contentView);
				}
			}
			contentView = contentRefreshLayout;
			updateViewState();
			return true;
		}
		return false;
	}

	/**
	 * Replaces the list area with a SubscribeFragment. The container is emptied, the meet's
	 * subscription state reset, and a controller is linked both ways with the fragment and given
	 * the meet's products plus a listener that reopens selectedActionItem after a restore or a
	 * successful subscribe. A child-fragment transaction then places the fragment into
	 * dynamicRelativeLayout under the tag TagSubscribeFragment.
	 */
	public final void loadSubscribeView() {
		ActiveLog.d(TAG, TAG + " loadSubscribeView");

		androidx.fragment.app.a_2 b = new androidx.fragment.app.a_2(getChildFragmentManager());
		if (dynamicContainer.getChildCount() > 0) {
			dynamicContainer.removeAllViews();
		}

		SubscriptionState.reset(meetId);

		Meet.MeetProduct[] products = meetProducts;
		SubscribeController.Listener controllerListener = new SubscribeController.Listener() {

			// Marks the restore done and refreshes AccessGate before reselecting, so selectList
			// sees the restored access.
			@Override
			public final void onRestoreFinished() {
				ActiveLog.w(TAG, " onRestoreSubscriptionFinished true");
				SubscriptionState.markRestored();
				AccessGate.refresh();
				if (selectedActionItem != null) {
					updateTitle(selectedActionItem);
					selectList(selectedActionItem);
				}
			}

			@Override
			public final void onLayoutReady(SwipeRefreshLayout contentRefreshLayout) {
				if (contentRefreshLayout != null) {
					EventDetailsFragment.this.contentRefreshLayout = contentRefreshLayout;
					EventDetailsFragment.this.contentView = contentRefreshLayout;
					updateViewState();
				}
			}

			@Override
			public final void onSubscribeFinished(boolean success) {
				ActiveLog.w(TAG, " onSubscribeFinished " + success);
				if (success) {
					SubscriptionState.reset(meetId);
					AccessGate.refresh();
					if (selectedActionItem != null) {
						updateTitle(selectedActionItem);
						selectList(selectedActionItem);
					}
				}
			}

		};

		SubscribeFragment subscribeFragment1 = new SubscribeFragment();
		SubscribeController controller = new SubscribeController();
		controller.listener = controllerListener;
		controller.products = products;
		controller.subscribeFragment = subscribeFragment1;
		subscribeFragment1.controller = controller;
		this.subscribeFragment = subscribeFragment1;

		ActiveLog.d(TAG, TAG + " loadSubscribeView find subsFragment " + (getView().findViewById(R.id.subscribeFragment)));

		b.d(R.id.dynamicRelativeLayout, subscribeFragment, "TagSubscribeFragment", 1);
		b.i(true, true);
	}

	/**
	 * Hides the content and the type selector, shows the no-data view and empties
	 * dynamicContainer; the round date and heat count are still refreshed unless the fragment is
	 * invalid.
	 */
	public final void showNoDataFound() {
		ActiveLog.d(TAG, TAG + " noDataFound " + actionItems);
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		if (dynamicContainer != null) {
			dynamicContainer.setVisibility(View.GONE);
		}
		setNoDataVisible(true);
		setTypeSelectorVisibility(View.GONE);

		if (dynamicContainer.getChildCount() > 0) {
			dynamicContainer.removeAllViews();
		}
		if (isFragmentInvalid()) return;
		updateRoundInfo();
	}

	/**
	 * Clears the refresh state and starts a new refreshDates list, then loads the refresh dates of
	 * the given rounds asynchronously and handles the result on the main thread. Skipped entirely
	 * when the fragment is invalid.
	 */
	public final void refreshRoundDates(long meetId, long eventId, List<Long> roundIds) {
		if (isFragmentInvalid()) {
			return;
		}

		clearRefreshState();
		refreshDates = new ArrayList<>();

		eventRepository.getRefreshDateByIdAsync(meetId, eventId, roundIds)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RoundCallback(this, 0),
						new android.support.v4.media.session.a_2(11)
				);
	}

	/**
	 * Reached from onReceiveResult when a meet sync finishes; reloads the rounds from the
	 * database.
	 */
	public final void onMeetRefreshed() {
		if (isFragmentInvalid()) {
			return;
		}
		prepareRoundData();
		ActiveLog.d(TAG, TAG + " onReceiveResult prepareRoundData");
	}

	/**
	 * Reached when a round progress sync finishes; re-queries the heat entries without reloading
	 * the rounds.
	 */
	public final void onRoundProgressRefreshed() {
		if (isFragmentInvalid()) {
			return;
		}
		loadHeatEntries();
		ActiveLog.d(TAG, TAG + " onReceiveResult populateHeatEntryData");
	}

	/**
	 * Rebuilds presenter.actionItems in the order final, semi-final, prelim, psych sheet,
	 * standards, and shares that list with this fragment. A final is offered when a semi-final or
	 * prelim is completed or there is no prelim; a semi-final only after a completed prelim; a
	 * prelim whenever it exists. Example: a prelim "in_progress" plus a final and no semi-final
	 * gives prelim, psych, standards. It also shows the no-results banner once per meet.
	 */
	public final void buildActionItems() {
		// have heat sheets
		boolean hasHeatSheetProduct = false;
		// True as soon as any product of the meet has type HEAT_SHEET; passed along with every
		// round item.
		for (Meet.MeetProduct product : meetProducts) {
			if ("HEAT_SHEET".equals(product.getProductType())) {
				hasHeatSheetProduct = true;
				break;
			}
		}

		presenter.actionItems = new ArrayList<>();
		Round finalRound = presenter.getRoundByType("F");
		Round semiFinalRound = presenter.getRoundByType("S");
		Round prelimRound = presenter.getRoundByType("P");

		if (finalRound != null &&
				((semiFinalRound != null && "completed".equalsIgnoreCase(semiFinalRound.getStatus()))
						|| (prelimRound != null && "completed".equalsIgnoreCase(prelimRound.getStatus()))
						|| (prelimRound == null))) {
			presenter.addActionItem(finalRound, "F", hasHeatSheetProduct);
		}
		if ((semiFinalRound != null) && (prelimRound != null) && "completed".equalsIgnoreCase(prelimRound.getStatus())) {
			presenter.addActionItem(semiFinalRound, "S", hasHeatSheetProduct);
		}
		if (prelimRound != null) {
			presenter.addActionItem(prelimRound, "P", hasHeatSheetProduct);
		}

		// The psych sheet uses the prelim's entries, or the final's without a prelim; with neither
		// the list is empty and the psych item is still added. Only the first and last entries are
		// checked: when both are unranked the option is left out.
		Round psychRound = (prelimRound != null) ? prelimRound : finalRound;
		List<HeatEntryWithDetails> psychHeatEntries;
		if (psychRound == null) {
			psychHeatEntries = new ArrayList<>();
		} else {
			psychHeatEntries = presenter.getHeatEntriesForRoundId(psychRound.getId());
		}
		// Don't show psych sheet option if there's no useful data available
		if ((psychHeatEntries.size() > 0) && psychHeatEntries.get(0).getHeatEntry().isUnranked() && psychHeatEntries.get(psychHeatEntries.size() - 1).getHeatEntry().isUnranked()) {
			ActiveLog.i("EventDetailsPresenter", "Not showing psych sheet option - no psych data available");
		} else {
			ActionItem itemPsych = new ActionItem(presenter.getString(R.string.view_psych_sheet), 5, psychRound);
			presenter.actionItems.add(itemPsych);
		}

		ActionItem standardsActionItem = new ActionItem(presenter.getString(R.string.view_standards), 6, null);
		presenter.actionItems.add(standardsActionItem);
		actionItems = presenter.actionItems;

		final boolean hasResultItems = hasResultItems();

		// The banner shows when the no-data view is hidden, no result item exists, the user is
		// signed in and the per-meet flag (keyed by meetId, default true) is still set; the flag
		// is then written false, so the banner appears once per meet.
		if (noEventDetailView.getVisibility() != View.VISIBLE && !hasResultItems &&
				MeetMobileApplication.instance.isSignedIn() &&
				MeetMobileApplication.instance.getSharedPreferences("PREFERENCE_NOT_SEEING_RESULTS", Context.MODE_PRIVATE).getBoolean(String.valueOf(meetId), true)) {
			messageBanner.setVisibility(View.VISIBLE);
			MeetMobileApplication.instance.getSharedPreferences("PREFERENCE_NOT_SEEING_RESULTS", Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(meetId),
					false).apply();
			return;
		}
		// When results exist and the flag is false, the key is removed, so the default true
		// applies again and the banner can show if results are absent on a later build.
		if (hasResultItems && !MeetMobileApplication.instance.getSharedPreferences("PREFERENCE_NOT_SEEING_RESULTS", Context.MODE_PRIVATE).getBoolean(String.valueOf(meetId), true)) {
			// change from no results to results
			MeetMobileApplication.instance.getSharedPreferences("PREFERENCE_NOT_SEEING_RESULTS", Context.MODE_PRIVATE).edit().remove(String.valueOf(meetId)).apply();
		}
	}

	/**
	 * Marks the heat-entry stage (type 1), so loadData would now sync session and round, and asks
	 * the repository for the heat entries of the final, semi-final and prelim rounds.
	 */
	public final void loadHeatEntries() {
		viewTypeState.type = 1;
		// get heat entries for current event
		StringBuilder sb = new StringBuilder();

		BaseObject finalRound = presenter.getRoundByType("F");
		if (finalRound != null) {
			sb.append("," + finalRound.getId());
		}
		BaseObject semiFinalRound = presenter.getRoundByType("S");
		if (semiFinalRound != null) {
			sb.append("," + semiFinalRound.getId());
		}
		BaseObject prelimRound = presenter.getRoundByType("P");
		if (prelimRound != null) {
			sb.append("," + prelimRound.getId());
		}
		// Each id is prefixed with a comma and the first character dropped; e.g. rounds 11 and 12
		// build ",11,12", giving "11,12". With no rounds the string is empty and showDetailedInfo
		// runs straight away.
		String strRoundIds = (sb.length() > 0) ? sb.substring(1) : "";
		if (TextUtils.isEmpty(strRoundIds)) {
			presenter.view.showDetailedInfo();
			return;
		}

		// all entries are fetched unless the event is known not to be a relay
		EventForSession eventForSession = presenter.eventForSession;
		boolean forAll = eventForSession == null || eventForSession.getEvent().getIsRelay().booleanValue();

		t_2 heatEntriesSingle = presenter.repository.getHeatEntriesByRound(strRoundIds, forAll);
		// The observer is kept on the presenter so onStop can dispose it; PresenterConsumer
		// receives the entries.
		ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new PresenterConsumer(presenter, 8), new android.support.v4.media.a_2(12));
		heatEntriesSingle.a(observer);
		presenter.heatEntriesSubscription = observer;
	}

	/**
	 * Handles sync-service results after the base class: only resultCode 3 with an action parcel
	 * is acted on, and the action's name picks which stage reloads. Other codes and unknown names
	 * are ignored, as is everything once the fragment is invalid.
	 */
	@Override
	public final void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);

		ActiveLog.d(TAG, TAG + " onReceiveResult");
		if (isFragmentInvalid()) {
			return;
		}

		SyncServiceCommand.Action action = resultData.getParcelable("EXTRA_RESULT_ACTION");
		if (resultCode == 3 && action != null) {
			String method = action.name;
			// refresh all sessions
			if ("getMeetById".equals(method)) {
				onMeetRefreshed();
			} else if ("getRoundProgressById".equals(method)) {
				onRoundProgressRefreshed();
			} else if ("getStandardsForEvent".equals(method)) {
				if (isFragmentInvalid()) return;

				populateRecordsAndStandards();
				ActiveLog.d(TAG, TAG + " onReceiveResult populateRecordsAndStandardsList");
			}
		}
	}

	/**
	 * Builds one section per category key of the event's standards map and sets it on
	 * recordsListView. The first character of a key picks the title ("T" standards, anything else
	 * records) and the rest is the subtitle; e.g. "TAge" gives the standards title with subtitle
	 * "Age". A header is hidden when its first character matches the previous key's, so the
	 * grouping depends on the map's iteration order.
	 */
	public final void populateRecordsAndStandards() {
		Map<String, List<StandardWithCategory>> standardByType = presenter.repository.getCategoryMap(presenter.eventId);
		// On the first build after onCheckHeatSheetEvent reset the counter, a data refresh is
		// requested once; later builds only use what the map returns.
		if (presenter.standardsRefreshCount < 1) {
			ActiveLog.d("EventDetailsPresenter", "refresh the record and standard for " + presenter.standardsRefreshCount + " times");
			presenter.view.refreshData();
			presenter.standardsRefreshCount++;
		}
		SectionedListAdapter sectionedAdapter = new SectionedListAdapter();
		sectionedAdapter.sections = new ArrayList<>();
		// Section title
		String title;
		String lastTitle = "";
		// Section subtitle
		String subtitle;
		List<StandardWithCategory> rrsaStandards;

		int visible;
		for (String category : standardByType.keySet()) {
			visible = View.VISIBLE;
			String type = category.substring(0, 1);
			if (!lastTitle.equals(type)) {
				lastTitle = type;
			} else {
				visible = View.GONE;
			}
			if (type.equals("T")) {
				title = getStringOrEmpty(R.string.standard_type_standards);
			} else {
				title = getStringOrEmpty(R.string.standard_type_records);
			}
			rrsaStandards = standardByType.get(category);
			subtitle = category.substring(1);
			StandardListAdapter rrsaAdapter = new StandardListAdapter(getActivity(), rrsaStandards);
			SectionedListAdapter.SectionItem section = new SectionedListAdapter.SectionItem();
			section.title = title;
			section.subtitle = subtitle;
			section.visibility = visible;
			section.adapter = rrsaAdapter;
			sectionedAdapter.sections.add(section);
		}
		if (recordsListView != null) {
			recordsListView.setAdapter(sectionedAdapter);
		}
		setNoDataVisible(false);
	}

	/**
	 * Marks the round stage (type 0) and loads the event's rounds into the presenter. With rounds
	 * it moves on to loadHeatEntries; with none, the first attempt requests a refresh and counts
	 * it, and a second empty load shows the no-data view. onCheckHeatSheetEvent resets the
	 * counter.
	 */
	public final void prepareRoundData() {
		viewTypeState.type = 0;
		List<Round> rounds = presenter.repository.getRoundsByEvent(presenter.eventId);
		presenter.rounds = rounds;
		EventDetailsFragment view = presenter.view;
		if (rounds != null && !rounds.isEmpty()) {
			ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter prepareRoundData isEmptyResultSet");
			view.loadHeatEntries();
			return;
		}
		if (presenter.roundRefreshCount < 1) {
			ActiveLog.d("EventDetailsPresenter",
					"EventDetailsPresenter prepareRoundData refresh the round date for " + presenter.roundRefreshCount + " times");
			view.refreshData();
			presenter.roundRefreshCount++;
			return;
		}
		ActiveLog.d("EventDetailsPresenter",
				"EventDetailsPresenter prepareRoundData No round found for this event, eventId =  " + presenter.eventId);
		view.showNoDataFound();
	}

	/**
	 * Does nothing while the fragment has no view.
	 */
	public final void setTypeSelectorVisibility(int visibility) {
		if (getView() != null) {
			getView().findViewById(R.id.eventDetailsTypeSelectorContainer).setVisibility(visibility);
		}
	}

	/**
	 * Rebuilds the action items, then either picks the initial view from the current round's
	 * status (first load only) or reopens selectedActionItem.
	 */
	public final void showDetailedInfo() {
		buildActionItems();
		if (firstLoad) {
			// pick the initial item from the state of the current round
			Round round = presenter.getRoundById(presenter.roundId);
			ActionItem actionItem;
			if (round != null) {
				// Completed rounds open their results (3) and in-progress rounds the in-progress
				// view (4).
				if (round.getStatus().equalsIgnoreCase("completed")) {
					actionItem = new ActionItem(presenter.getString(round.getRoundTypeStringResource()) + " - "
							+ presenter.getString(R.string.view_results), 3, round);
				} else if (round.getStatus().equalsIgnoreCase("in_progress")) {
					actionItem = new ActionItem(presenter.getString(round.getRoundTypeStringResource()) + " - "
							+ presenter.getString(R.string.view_results), 4, round);
				} else {
					// Any other status: with entries and heat sheet access, a first entry in lane
					// -1 leads to a psych sheet or an earlier round's results, otherwise the heat
					// sheet opens.
					ArrayList<HeatEntryWithDetails> heatEntries = presenter.getHeatEntriesForRoundId(round.getId());
					if (heatEntries.size() > 0 && presenter.view.hasHeatSheetAccess()) {
						// Lane -1 on the first entry: a prelim shows its psych sheet; a final
						// shows semi-final results, else prelim results, else its own psych sheet;
						// any other round shows prelim results, else its psych sheet.
						if (heatEntries.get(0).getHeatEntry().getLaneNumber().intValue() == -1) {
							if ("P".equals(round.getRoundType())) {
								actionItem = new ActionItem(presenter.getString(R.string.view_psych_sheet), 5, round);
							} else if ("F".equals(round.getRoundType())) {
								Round semiFinalRound = presenter.getRoundByType("S");
								Round prelimRound = presenter.getRoundByType("P");
								if (semiFinalRound != null) {
									actionItem = new ActionItem(presenter.getString(semiFinalRound.getRoundTypeStringResource()) + " - "
											+ presenter.getString(R.string.view_results), 3, semiFinalRound);
								} else if (prelimRound != null) {
									actionItem = new ActionItem(presenter.getString(prelimRound.getRoundTypeStringResource()) + " - "
											+ presenter.getString(R.string.view_results), 3, prelimRound);
								} else {
									actionItem = new ActionItem(presenter.getString(R.string.view_psych_sheet), 5, round);
								}
							} else {
								Round prelimRound = presenter.getRoundByType("P");
								if (prelimRound != null) {
									actionItem = new ActionItem(presenter.getString(prelimRound.getRoundTypeStringResource()) + " - "
											+ presenter.getString(R.string.view_results), 3, prelimRound);
								} else {
									actionItem = new ActionItem(presenter.getString(R.string.view_psych_sheet), 5, round);
								}
							}
						} else {
							actionItem = new ActionItem(presenter.getString(round.getRoundTypeStringResource()) + " - "
									+ presenter.getString(R.string.view_heat_sheet), 2, round);
						}
					} else if ("P".equals(round.getRoundType())) {
						// Without entries or heat sheet access, a prelim shows its psych sheet.
						actionItem = new ActionItem(presenter.getString(R.string.view_psych_sheet), 5, round);
					} else if ("F".equals(round.getRoundType())) {
						// A final shows results of a completed semi-final, or with no semi-final
						// those of a completed prelim, or its psych sheet when neither round
						// exists; an earlier round that isn't completed leaves no item.
						Round semiFinalRound = presenter.getRoundByType("S");
						Round prelimRound = presenter.getRoundByType("P");
						if (semiFinalRound != null) {
							if ("completed".equalsIgnoreCase(semiFinalRound.getStatus())) {
								actionItem = new ActionItem(presenter.getString(semiFinalRound.getRoundTypeStringResource()) + " - "
										+ presenter.getString(R.string.view_results), 3, semiFinalRound);
							} else {
								actionItem = null;
							}
						} else if (prelimRound == null) {
							actionItem = new ActionItem(presenter.getString(R.string.view_psych_sheet), 5, round);
						} else if ("completed".equalsIgnoreCase(prelimRound.getStatus())) {
							actionItem = new ActionItem(presenter.getString(prelimRound.getRoundTypeStringResource()) + " - "
									+ presenter.getString(R.string.view_results), 3, prelimRound);
						} else {
							actionItem = null;
						}
					} else {
						// Any other round shows results only of a completed prelim.
						Round prelimRound = presenter.getRoundByType("P");
						if (prelimRound != null && "completed".equalsIgnoreCase(prelimRound.getStatus())) {
							actionItem = new ActionItem(presenter.getString(prelimRound.getRoundTypeStringResource()) + " - "
									+ presenter.getString(R.string.view_results), 3, prelimRound);
						} else {
							actionItem = null;
						}
					}
				}
			} else {
				actionItem = null;
			}
			// No item means nothing can be shown, so the no-data view appears; firstLoad is
			// cleared either way.
			if (actionItem == null) {
				showNoDataFound();
			} else {
				ActiveLog.d(TAG, TAG + " showDetailedInfo type text: " + actionItem.title);
				selectedActionItem = actionItem;
				updateTitle(actionItem);
				selectList(actionItem);
			}
			firstLoad = false;
			return;
		}
		// Later loads keep the user's choice, except that a heat sheet gives way to the default
		// free item when that item is results or in-progress.
		if (selectedActionItem != null) {
			ActiveLog.d(TAG, TAG + " showDetailedInfo selectedActionItem text: " + selectedActionItem.title + ", DefaultFreeActionItem=" + getDefaultFreeActionItem());
			if (selectedActionItem.type == 2) {
				int type = getDefaultFreeActionItem().type;
				if (type == 3 || type == 4) {
					selectedActionItem = getDefaultFreeActionItem();
				}
			}
			updateTitle(selectedActionItem);
			selectList(selectedActionItem);
		}
	}

	/**
	 * A position above -1 is passed on as the place; -1 opens details without one.
	 */
	public final void openSwimDetails(final HeatEntryWithDetails item, int position) {
		SwimDetailsFragment fragment;
		if (position > -1) {
			fragment = SwimDetailsFragment.newInstanceWithPlace(meetId, item.getHeatEntry().getId().longValue(), position);
		} else {
			fragment = SwimDetailsFragment.newInstance(meetId, item.getHeatEntry().getId().longValue());
		}
		showFragment(fragment);
	}

	/**
	 * Opens the swim straight away unless the user is signed out, the event has result items, the
	 * psych sheet isn't shown and the meet isn't purchased; in that case AccessGate decides.
	 * Success opens the swim, failure requests sign-in with a PendingSwimAction holding the heat
	 * entry id and place, and an error shows a dialog.
	 */
	public final void onHeatEntryClicked(final HeatEntryWithDetails item, final int place) {
		if (!MeetMobileApplication.instance.isSignedIn() && hasResultItems() && viewTypeState.type != 5 && !PurchaseHelper.hasPurchasedMeet(getContext(), meetId)) {
			// not signed in while there are results
			AccessGate.check(new AccessGate.Callback() {
				@Override
				public final void onResult(boolean success) {
					// The gate answers asynchronously, so the fragment may no longer be usable by
					// then.
					if (isFragmentInvalid()) return;

					if (success) {
						openSwimDetails(item, place);
						return;
					}
					long heatEntryId = item.getHeatEntry().getId();
					MeetMobileApplication.instance.getSignInManager().requestSignIn(new PendingSwimAction(EventDetailsFragment.this, heatEntryId, place));
				}

				@Override
				public final void onError(int errorCode) {
					if (isFragmentInvalid()) return;
					ErrorDialogs.show(getContext(), errorCode);
				}
			});
			return;
		}

		openSwimDetails(item, place);
	}

	/**
	 * Starts a full reload: rewires the favorite filter, resets the presenter's retry counters,
	 * refreshes the heat sheet purchase flag, fills event number, name and age group, then runs
	 * prepareRoundData. Afterwards it enables both favorite toggles, updates the menu and, when a
	 * swim waits in pendingArguments, dismisses the prompt and opens it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCheckHeatSheetEvent(CheckHeatSheetEvent event) {
		ActiveLog.d(TAG, TAG + " onCheckHeatSheetEvent called " + getClass().getSimpleName());
		if (favoriteFilter != null) {
			initFilter();
			favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
			favoriteFilter.setFavTeamOnCheckedChangeListener(this);
		}
		// Zeroing the counters lets the round, heat-entry and standards loads each request one
		// refresh again.
		presenter.roundRefreshCount = 0;
		presenter.heatEntriesRefreshCount = 0;
		presenter.standardsRefreshCount = 0;
		EventDetailsFragment view = presenter.view;
		presenter.hasPurchasedHeatSheets = PurchaseHelper.hasPurchasedHeatSheets(view.getActivity(), presenter.meetId);
		ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter mHasPurchasedHeatSheets? " + presenter.hasPurchasedHeatSheets);
		ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter populateEventInfo");
		// When the event isn't found the labels and eventForSession keep their previous values and
		// loading continues anyway.
		EventForSession eventForSession = presenter.repository.getEventByEventAndRoundIds(presenter.eventId, presenter.roundId);
		if (eventForSession != null) {
			ActiveLog.d("EventDetailsPresenter",
					"EventDetailsPresenter populateEventInfo we have found the event, update the labels");
			presenter.eventForSession = eventForSession;
			presenter.isDiving = eventForSession.getEvent().isDiving();
			EventForSession current = presenter.eventForSession;
			ActiveLog.d(TAG, TAG + " populateEventInfo");
			view.eventNumberText.setText(String.valueOf(current.getEvent().getNumber()));
			view.eventNameText.setText(current.getEvent().getName());
			view.ageGroupText.setText(TextFormatter.format(current.getEvent().getAgeGroupForDisplay()));
		} else {
			ActiveLog.e("EventDetailsPresenter", "EventDetailsPresenter populateEventInfo we have not found the event");
		}
		prepareRoundData();
		if (favoriteFilter != null) {
			favoriteFilter.setFavSwimmerAvailable(true);
			favoriteFilter.setFavTeamAvailable(true);
		}
		updateMenu();

		if (pendingArguments != null) {
			if (promptDialog != null && promptDialog.getDialog() != null && promptDialog.getDialog().isShowing()) {
				promptDialog.dismiss();
			}
			long heatEntryId = pendingArguments.getLong(DATA_HEAT_ENTRY_ID, -1L);
			int place = pendingArguments.getInt(DATA_PLACE, -1);
			SwimDetailsFragment fragment;
			if (place > -1) {
				fragment = SwimDetailsFragment.newInstanceWithPlace(meetId, heatEntryId, place);
			} else {
				fragment = SwimDetailsFragment.newInstance(meetId, heatEntryId);
			}
			// Cleared before showFragment so a later event doesn't open the same swim again.
			pendingArguments = null;
			showFragment(fragment);
		}
	}

	/**
	 * Reloads from prepareRoundData only when isFilterChanged reports a change for this meet.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isFilterChanged(meetId)) {
			prepareRoundData();
		}
	}

	/**
	 * Records a scroll position, then opens the tapped entry. The in-progress view first fetches
	 * the related entries of the same round, category, swimmer and team letter, sorted by place,
	 * time and seed rank, handing args and the entry to the completion callback; other views go
	 * through onHeatEntryClicked with no place. Returns true to consume the click.
	 */
	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
	                                  long id) {
		final int size = parent.getCount();
		final int itemIndex = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
		final int firstVisibleIndex = parent.getFirstVisiblePosition();
		// Counts the flat rows from the tapped item to the end of the list.
		final int lastVisibleIndex = size - itemIndex;
		// Keeps the item index when it lies further below the first visible row than above the
		// end, otherwise the first visible row; e.g. 50 rows, first visible 10: item 30 gives 20 >
		// 20, false, so 10; item 45 gives 35 > 5, so 45.
		scrollPosition = (itemIndex - firstVisibleIndex) > lastVisibleIndex ? itemIndex : firstVisibleIndex;
		final HeatEntryWithDetails entry = (HeatEntryWithDetails) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		final GroupedHeatEntryAdapter adapter = (GroupedHeatEntryAdapter) parent.getExpandableListAdapter();
		final Bundle args = new Bundle();
		args.putLong(ARGS_HEAT_ENTRY_ID, entry.getHeatEntry().getId());
		args.putLong(ARGS_MEET_ID, meetId);

		if (viewTypeState.type == 4) {
			adapter.fetchHeatEntries(entry.getRoundId(), entry.getCategoryId(), entry.getSwimmerId(), entry.getHeatEntry().getTeamLetter(),
					new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(),
					new com.google.firebase.remoteconfig.internal.d_2(this, 1, args, entry));
		} else {
			onHeatEntryClicked(entry, -1);
		}
		return true;
	}

	/**
	 * Inflates the root layout and caches the header text views, the no-data view, the list
	 * container and the banner; the banner starts hidden, its close button hides it again, and
	 * buildActionItems may show it.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View rootView = inflater.inflate(R.layout.v3_fragment_event_details, container, false);

		recordsListView = (ListView) rootView.findViewById(R.id.listViewEventDetailsRecordsAndStandars);

		// -1 matches no layout resource, so the first loadListView always inflates.
		currentLayoutRes = -1;

		EventDetailsStickyLayout rootLayout = (EventDetailsStickyLayout) rootView
				.findViewById(R.id.event_details_sticky_layout);
		rootLayout.setOnGiveUpTouchEventListener(new EventDetailsStickyLayout.OnGiveUpTouchEventListener() {
		});

		eventNumberText = (TextView) rootView.findViewById(R.id.textViewEventDetailsEventNumber);
		eventNameText = (TextView) rootView.findViewById(R.id.textViewEventDetailsEventName);
		ageGroupText = (TextView) rootView.findViewById(R.id.textViewEventDetailsAgeGroup);
		countersText = (TextView) rootView.findViewById(R.id.textViewEventDetailsCounters);
		noEventDetailView = rootView.findViewById(R.id.viewNoEventDetailAvailable);
		dynamicContainer = (RelativeLayout) rootView.findViewById(R.id.dynamicRelativeLayout);
		messageBanner = rootView.findViewById(R.id.layoutMessageBanner);
		((TextView) rootView.findViewById(R.id.textViewMessageBannerTitle)).setText(R.string.v3_no_results_disclaimer_title);
		bannerDetailsText = (TextView) rootView.findViewById(R.id.textViewMessageBannerDetails);
		noResultsText = (TextView) rootView.findViewById(R.id.event_details_no_results);
		rootView.findViewById(R.id.imageViewMessageBannerClose).setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				messageBanner.setVisibility(View.GONE);
			}
		});

		messageBanner.setVisibility(View.GONE);

		return rootView;
	}

	/**
	 * Unregisters from the event bus before the base teardown, so onCheckHeatSheetEvent and
	 * onEventMainThread stop receiving events.
	 */
	@Override
	public final void onDestroy() {
		EventBusHelper.unregister(this);
		super.onDestroy();
		ActiveLog.d(TAG, TAG + " onDestroy");
	}

	/**
	 * Non-global subscribe events reload the screen from the database through prepareRoundData;
	 * global ones are ignored here.
	 */
	@Subscribe
	public void onEventMainThread(SubscribeEvent event) {
		if (!event.isGlobal()) {
			// reload data from DB
			prepareRoundData();
		}
	}

	/**
	 * Flat-list counterpart of onChildClick for the results and psych sheet lists: records a
	 * scroll position, builds swim details without a place and shows them behind the same
	 * AccessGate check as onHeatEntryClicked.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int firstVisibleIndex = currentListView.getFirstVisiblePosition();
		int lastVisibleIndex = currentListView.getCount();

		// Keeps the tapped position when it is further from the first visible row than from the
		// end; e.g. 40 rows, first visible 5, position 30: 25 > 10, so 30.
		scrollPosition = (position - firstVisibleIndex) > (lastVisibleIndex - position) ? position : firstVisibleIndex;

		final HeatEntryWithDetails heatEntryWithDetails = (HeatEntryWithDetails) parent.getAdapter().getItem(position);

		final SwimDetailsFragment swimDetailsFragment = SwimDetailsFragment.newInstance(presenter.meetId, heatEntryWithDetails.getHeatEntry().getId());

		if (!MeetMobileApplication.instance.isSignedIn() && hasResultItems() && viewTypeState.type != 5 && !PurchaseHelper.hasPurchasedMeet(getContext(), meetId)) {
			// not signed in while there are results
			AccessGate.check(new AccessGate.Callback() {
				@Override
				public final void onResult(boolean success) {
					if (isFragmentInvalid()) return;

					if (success) {
						showFragment(swimDetailsFragment);
						return;
					}
					long heatEntryId = heatEntryWithDetails.getHeatEntry().getId();
					// Sign-in resumes with place -1, matching the placeless details fragment.
					MeetMobileApplication.instance.getSignInManager().requestSignIn(
							new PendingSwimAction(EventDetailsFragment.this, heatEntryId, -1)
					);
				}

				@Override
				public final void onError(int errorCode) {
					if (isFragmentInvalid()) return;
					ErrorDialogs.show(getContext(), errorCode);
				}
			});
			return;
		}

		showFragment(swimDetailsFragment);
	}

	/**
	 * Sets the event details title on every resume.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		ActiveLog.d(TAG, TAG + " onResume");
		setTitle(R.string.v3_event_details);
	}

	/**
	 * Disposes a heat-entry load still running, so its consumer doesn't run after the fragment has
	 * stopped.
	 */
	@Override
	public final void onStop() {
		super.onStop();
		if (presenter != null) {
			if (presenter.heatEntriesSubscription != null && !presenter.heatEntriesSubscription.isDisposed()) {
				presenter.heatEntriesSubscription.dispose();
			}
		}
	}

	/**
	 * Reads meet, event and round ids from the arguments into the base fragment and the presenter,
	 * throwing when the event or round id is negative, as the -1 default gives when missing. It
	 * then adds a ViewTypeState child fragment into the selector container, makes this fragment
	 * its listener and keeps the selector hidden until selectList shows it.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			meetId = getArguments().getLong(ARGS_MEET_ID, -1L);
		}

		Bundle arguments = presenter.view.getArguments();
		if (arguments != null) {
			presenter.eventId = arguments.getLong(EXTRA_EVENT_ID, -1L);
			presenter.roundId = arguments.getLong(EXTRA_ROUND_ID, -1L);
			presenter.meetId = arguments.getLong(ARGS_MEET_ID, -1L);
		}
		ActiveLog.d("EventDetailsPresenter",
				"EventDetailsPresenter     private void initArguments() {\n mMeetId = " + presenter.meetId + ", eventId = " + presenter.eventId
						+ ", roundId = " + presenter.roundId);
		if (presenter.eventId < 0L || presenter.roundId < 0L) {
			ActiveLog.e("EventDetailsPresenter", "EventDetailsPresenter initArguments event ID or round Id is missing");
			throw new RuntimeException("EventDetailsPresenter initArguments event ID or round Id is missing");
		}

		FrameLayout frame = (FrameLayout) getView().findViewById(R.id.eventDetailsTypeSelectorContainer);
		if (frame != null) {
			viewTypeState = new ViewTypeState();

			androidx.fragment.app.a_2 builder = new androidx.fragment.app.a_2(getChildFragmentManager());
			builder.e(R.id.eventDetailsTypeSelectorContainer, viewTypeState, null);
			builder.h();
		}

		viewTypeState.listener = this;
		setTypeSelectorVisibility(View.GONE);
	}

	/**
	 * Shows the view for an item: records its type and round, starts a round sync if none runs,
	 * refreshes round info, fills the list for the type, and finally shows content or the no-data
	 * view depending on whether the round has any entries. Each adapter is created once and
	 * refilled in place later, and its list view is looked up again only when loadListView
	 * inflated a new layout.
	 */
	public final void selectList(ActionItem item) {
		int type = this.selectedViewType = item.type;
		this.selectedActionItem = item;
		viewTypeState.type = type;
		Round round = item.round;

		// Items without a round, such as standards, keep the current round id.
		if (round != null) {
			presenter.roundId = round.getId();
		}
		// The sync covers every loaded round, shows progress first, and passes its result through
		// RoundFilter before RoundSyncAction.
		if (!roundSyncStarted && !isLoading) {
			showProgress();

			List roundIds = Utility.map(presenter.rounds, new RoundIdMapper(13));

			final long meetId = this.meetId;
			eventRepository
					.syncRound(meetId, roundIds, true)
					.observeOn(AndroidSchedulers.mainThread())
					.filter(new RoundFilter(this, 10))
					.subscribe(new android.support.v4.media.session.a_2(10), new FragmentCallback(this, 1), new RoundSyncAction(this, roundIds));
		}

		if (isFragmentInvalid()) {
			return;
		}

		updateRoundInfo();

		final boolean isSignedIn = MeetMobileApplication.instance.isSignedIn();

		ListView contentView;
		ActiveLog.d(TAG, TAG + " selectList " + viewTypeState.type);
		switch (viewTypeState.type) {
			case 2: {
				ActiveLog.d(TAG, TAG + " selectList VIEW_TYPE_HEAT_SHEET");
				if (loadListView(R.layout.v3_list_event_details_heat_sheet)) {
					heatSheetListView = (PinnedHeaderExpandableListView) getView().findViewById(R.id.listViewEventDetailsHeatSheet);
				}
				contentView = heatSheetListView;
				// Without heat sheet access the heat sheet list isn't filled.
				if (hasHeatSheetAccess()) {
					ArrayList<SectionHeader> sectionHeaders = new ArrayList<>();
					ArrayList<ArrayList<HeatEntryWithDetails>> groupedItems = new ArrayList<>();
					ArrayList<HeatEntryWithDetails> heatEntries = getHeatEntries(round.getId(), false);

					// After sorting by heat and lane, a section starts whenever the heat number
					// changes; count starts at 0, so heats 1, 1, 2 give a first section of two
					// entries and a second of one.
					Collections.sort(heatEntries, new HeatEntryWithDetails.ComparatorWithHeatAndLane());
					int index = -1;
					int count = 0;
					for (HeatEntryWithDetails heatDetails : heatEntries) {
						if (count != heatDetails.getHeatNumber()) {
							count = heatDetails.getHeatNumber();
							sectionHeaders.add(new SectionHeader(heatDetails.getHeatName(), heatDetails.getHeatStartTime(), heatDetails.isHeatIsDone()));
							groupedItems.add(new ArrayList<HeatEntryWithDetails>());
							index++;
						}
						groupedItems.get(index).add(heatDetails);
					}

					// The first fill creates and attaches the adapter; later fills swap sections
					// and items in place and reattach it only if the list lost it.
					if (heatSheetAdapter == null) {
						heatSheetAdapter = new GroupedHeatEntryAdapter(getActivity(), round, sectionHeaders, groupedItems, 2, presenter);
						heatSheetListView.setAdapter(heatSheetAdapter);
						heatSheetListView.setOnChildClickListener(this);
					} else {
						if (heatSheetListView.getAdapter() == null) {
							heatSheetListView.setAdapter(heatSheetAdapter);
						}

						heatSheetListView.setOnChildClickListener(this);
						heatSheetAdapter.setSections(sectionHeaders);
						heatSheetAdapter.items.clear();
						heatSheetAdapter.items.addAll(groupedItems);
						heatSheetAdapter.notifyDataSetChanged();
					}

					expandGroups(heatSheetAdapter, heatSheetListView, true);
				}
				break;
			}

			case 3: {
				ActiveLog.d(TAG, TAG + " selectList VIEW_TYPE_RESULT");
				// Results need sign-in or a purchased meet; otherwise the subscribe view takes the
				// list area.
				if (isSignedIn || PurchaseHelper.hasPurchasedMeet(getContext(), meetId)) {
					subscribeFragment = null;
					ArrayList<SectionHeader> sectionHeaders = new ArrayList<>();
					ArrayList<ArrayList<HeatEntryWithDetails>> groupedItems = new ArrayList<>();

					ArrayList<HeatEntryWithDetails> heatEntries = getHeatEntries(round.getId(), false);
					Collections.sort(heatEntries, new HeatEntryWithDetails.ComparatorWithCategoryAndOverallPlace());
					int index = -1;
					String heatName = null;
					// Entries sorted by category and overall place are grouped by category name;
					// the loop stops at the first entry without a category, leaving it and every
					// later entry out of the groups.
					for (HeatEntryWithDetails heatDetails : heatEntries) {
						if (heatDetails.getCategoryName() != null && !heatDetails.getCategoryName().equals(heatName)) {
							heatName = heatDetails.getCategoryName();
							sectionHeaders.add(new SectionHeader(TextFormatter.format(heatName), null, false));
							groupedItems.add(new ArrayList<HeatEntryWithDetails>());
							index++;
						} else if (heatDetails.getCategoryName() == null) {
							break;
						}
						groupedItems.get(index).add(heatDetails);
					}

					// No named category leaves nothing to show; several categories use the
					// expandable list; a single category uses the flat list, which gets the full
					// sorted entries, including any without a category.
					if (sectionHeaders.isEmpty()) {
						contentView = null;
					} else if (sectionHeaders.size() > 1) {
						if (loadListView(R.layout.v3_list_event_details_results_expandable)) {
							resultsExpandableView = (PinnedHeaderExpandableListView) getView().findViewById(R.id.listViewEventDetailsExpandableResults);
						}
						if (resultsExpandableAdapter == null) {
							resultsExpandableAdapter = new GroupedHeatEntryAdapter(getActivity(), round, sectionHeaders, groupedItems, 3, presenter);
							resultsExpandableView.setAdapter(resultsExpandableAdapter);
							resultsExpandableView.setOnChildClickListener(this);
						} else {
							if (resultsExpandableView.getAdapter() == null) {
								resultsExpandableView.setAdapter(resultsExpandableAdapter);
							}
							resultsExpandableView.setOnChildClickListener(this);
							resultsExpandableAdapter.setSections(sectionHeaders);
							resultsExpandableAdapter.items.clear();
							resultsExpandableAdapter.items.addAll(groupedItems);
							resultsExpandableAdapter.notifyDataSetChanged();
						}
						expandGroups(resultsExpandableAdapter, resultsExpandableView, false);
						contentView = resultsExpandableView;
					} else {
						if (loadListView(R.layout.v3_list_event_details_results)) {
							resultsListView = (ListView) getView().findViewById(R.id.listViewEventDetailsResults);
						}

						if (resultsAdapter == null) {
							resultsAdapter = createHeatEntryAdapter(heatEntries, 3);
							resultsListView.setAdapter(resultsAdapter);
							resultsListView.setOnItemClickListener(this);
						} else {
							resultsAdapter.data = heatEntries;
							resultsAdapter.notifyDataSetChanged();
							if (resultsListView.getAdapter() == null) {
								resultsListView.setAdapter(resultsAdapter);
							}
							resultsListView.setOnItemClickListener(this);
						}
						contentView = resultsListView;
					}
				} else {
					loadSubscribeView();
					contentView = null;
				}
				break;
			}

			case 4: {
				ActiveLog.d(TAG, TAG + " selectList VIEW_TYPE_IN_PROGRESS");
				if (isSignedIn || PurchaseHelper.hasPurchasedMeet(getContext(), meetId)) {
					subscribeFragment = null;
					if (loadListView(R.layout.v3_list_event_details_in_progress)) {
						inProgressExpandableView = (PinnedHeaderExpandableListView) getView().findViewById(R.id.listViewEventDetailsInProgress);
					}
					contentView = inProgressExpandableView;

					// Each category gets two groups: results (entries with a valid time) at an
					// even index and still-to-swim, or still-to-compete for diving, at the next
					// odd index, which indexSub points to. E.g. categories A and B give four
					// headers, A result, A still to swim, B result, B still to swim, with indexSub
					// ending at 3.
					ArrayList<SectionHeader> sectionHeadersResult = new ArrayList<>();
					ArrayList<ArrayList<HeatEntryWithDetails>> groupedItemsResult = new ArrayList<>();
					ArrayList<HeatEntryWithDetails> heatEntries = getHeatEntries(round.getId(), false);
					Collections.sort(heatEntries, new HeatEntryWithDetails.ComparatorWithCategoryAndOverallPlace());
					Iterator<HeatEntryWithDetails> iter = heatEntries.iterator();
					// The category split is used only when the first sorted entry has a category
					// name.
					if (!heatEntries.isEmpty() && heatEntries.get(0).getCategoryName() != null) {
						String category = null;
						int indexSub = -1;
						while (iter.hasNext()) {
							HeatEntryWithDetails heatDetails = iter.next();
							if (!TextFormatter.format(heatDetails.getCategoryName()).equals(category)) {
								category = TextFormatter.format(heatDetails.getCategoryName());
								String categoryPrefix;
								// An empty formatted category gets neither prefix nor separator.
								if (!category.isEmpty()) {
									categoryPrefix = category + " - ";
								} else {
									categoryPrefix = "";
								}
								sectionHeadersResult
										.add(new SectionHeader(categoryPrefix
												+ getStringOrEmpty(R.string.section_header_result), null, false));
								sectionHeadersResult
										.add(new SectionHeader(categoryPrefix
												+ getStringOrEmpty(presenter.isDiving ? R.string.section_header_still_to_compete : R.string.section_header_still_to_swim), null,
												false));
								groupedItemsResult.add(new ArrayList<HeatEntryWithDetails>());
								groupedItemsResult.add(new ArrayList<HeatEntryWithDetails>());
								indexSub += 2;
							}

							if (!heatDetails.getHeatEntry().hasValidTime()) {
								groupedItemsResult.get(indexSub).add(heatDetails);
								continue;
							}
							groupedItemsResult.get(indexSub - 1).add(heatDetails);
						}

						// Steps two at a time, sorting each result group and its following
						// still-to-swim group; with indexSub 3 that is i = 0 and 2.
						for (int i = 0; i < indexSub; i += 2) {
							Collections.sort(groupedItemsResult.get(i), new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(presenter.isDiving));
							Collections.sort(groupedItemsResult.get(i + 1), new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(presenter.isDiving));
						}
					} else {
						// Without categories there are always two groups, but headers only when
						// there are entries.
						if (!heatEntries.isEmpty()) {
							sectionHeadersResult.add(new SectionHeader(getStringOrEmpty(R.string.section_header_result), null, false));
							sectionHeadersResult.add(
									new SectionHeader(getStringOrEmpty(presenter.isDiving ? R.string.section_header_still_to_compete : R.string.section_header_still_to_swim), null, false));
						}
						ArrayList<HeatEntryWithDetails> results = new ArrayList<>();
						ArrayList<HeatEntryWithDetails> inProgress = new ArrayList<>();

						groupedItemsResult.add(results);
						groupedItemsResult.add(inProgress);

						while (iter.hasNext()) {
							HeatEntryWithDetails heatEntryWithDetails = iter.next();
							if (!heatEntryWithDetails.getHeatEntry().hasValidTime()) {
								inProgress.add(heatEntryWithDetails);
								continue;
							}
							results.add(heatEntryWithDetails);
						}
						Collections.sort(results, new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(presenter.isDiving));
						Collections.sort(inProgress, new HeatEntryWithDetails.ComparatorWithOverallPlaceAndTimeAndSeedRank(presenter.isDiving));
					}

					if (inProgressAdapter == null) {
						inProgressAdapter = new GroupedHeatEntryAdapter(getActivity(), round, sectionHeadersResult, groupedItemsResult, 4, presenter);
						inProgressExpandableView.setAdapter(inProgressAdapter);
						inProgressExpandableView.setOnChildClickListener(this);
					} else {
						if (inProgressExpandableView.getAdapter() == null) {
							inProgressExpandableView.setAdapter(inProgressAdapter);
						}

						inProgressExpandableView.setOnChildClickListener(this);
						inProgressAdapter.setSections(sectionHeadersResult);
						inProgressAdapter.items.clear();
						inProgressAdapter.items.addAll(groupedItemsResult);
						inProgressAdapter.notifyDataSetChanged();
					}
					// Every group of the in-progress list is expanded.
					expandGroups(inProgressAdapter, inProgressExpandableView, false);
				} else {
					loadSubscribeView();
					contentView = null;
				}
				break;
			}

			case 5: {
				ActiveLog.d(TAG, TAG + " selectList VIEW_TYPE_PSYCH_SHEET");

				ArrayList<HeatEntryWithDetails> heatEntries = getHeatEntries(round.getId(), false);

				// sort by category and overall place
				Collections.sort(heatEntries, new HeatEntryWithDetails.ComparatorWithCategoryAndOverallPlace());
				Iterator<HeatEntryWithDetails> iter = heatEntries.iterator();

				// Category sections are used only when the first sorted entry has a non-empty
				// category name; otherwise a flat list sorted by seed rank is shown.
				if (!heatEntries.isEmpty() && heatEntries.get(0).getCategoryName() != null &&
						!heatEntries.get(0).getCategoryName().isEmpty()) {
					if (loadListView(R.layout.v3_list_event_details_psychsheet_expandable)) {
						psychSheetExpandableView = (PinnedHeaderExpandableListView) getView().findViewById(R.id.listViewEventDetailsExpandablePsychSheet);
					}
					ArrayList<SectionHeader> sectionHeaders = new ArrayList<>();
					int index = -1;
					ArrayList<ArrayList<HeatEntryWithDetails>> groupedItems = new ArrayList<>();
					String heatName = null;
					// Names are compared after formatting, so names that format alike share a
					// section; each section is then sorted by seed rank.
					while (iter.hasNext()) {
						HeatEntryWithDetails heatEntryWithDetails = iter.next();

						String name = TextFormatter.format(heatEntryWithDetails.getCategoryName());
						if (!name.equals(heatName)) {
							sectionHeaders.add(new SectionHeader(name, null, false));
							groupedItems.add(new ArrayList<HeatEntryWithDetails>());
							index++;
							heatName = name;
						}

						groupedItems.get(index).add(heatEntryWithDetails);
					}

					for (int i = 0; i < groupedItems.size(); i++) {
						Collections.sort(groupedItems.get(i), new HeatEntryWithDetails.ComparatorWithSeedRank());
					}

					if (psychSheetExpandableAdapter == null) {
						psychSheetExpandableAdapter = new GroupedHeatEntryAdapter(getActivity(), round, sectionHeaders, groupedItems, 5, presenter);
						psychSheetExpandableView.setAdapter(psychSheetExpandableAdapter);
						psychSheetExpandableView.setOnChildClickListener(this);
					} else {
						if (psychSheetExpandableView.getAdapter() == null) {
							psychSheetExpandableView.setAdapter(psychSheetExpandableAdapter);
						}
						psychSheetExpandableView.setOnChildClickListener(this);
						psychSheetExpandableAdapter.setSections(sectionHeaders);
						psychSheetExpandableAdapter.items.clear();
						psychSheetExpandableAdapter.items.addAll(groupedItems);
						psychSheetExpandableAdapter.notifyDataSetChanged();
					}
					// Signed-out users get a non-interactive expandable psych sheet.
					if (!MeetMobileApplication.instance.isSignedIn()) {
						psychSheetExpandableAdapter.interactive = false;
					}
					expandGroups(psychSheetExpandableAdapter, psychSheetExpandableView, false);
					contentView = psychSheetExpandableView;
				} else {
					if (loadListView(R.layout.v3_list_event_details_psychsheet)) {
						psychSheetListView = (ListView) getView().findViewById(R.id.listViewEventDetailsPsychSheet);
					}

					// sort by seed rank
					Collections.sort(heatEntries, new HeatEntryWithDetails.ComparatorWithSeedRank());

					if (psychSheetAdapter == null) {
						psychSheetAdapter = createHeatEntryAdapter(heatEntries, 5);
						psychSheetListView.setAdapter(psychSheetAdapter);
						psychSheetListView.setOnItemClickListener(this);
					} else {
						if (psychSheetListView.getAdapter() == null) {
							psychSheetListView.setAdapter(psychSheetAdapter);
						}
						psychSheetListView.setOnItemClickListener(this);
						psychSheetAdapter.data = heatEntries;
						psychSheetAdapter.notifyDataSetChanged();
					}
					// In the flat list, access follows the sign-in state on every selection.
					psychSheetAdapter.hasAccess = MeetMobileApplication.instance.isSignedIn();
					contentView = psychSheetListView;
				}
				break;
			}

			case 6: {
				ActiveLog.d(TAG, TAG + " selectList VIEW_TYPE_STANDARDS");
				if (loadListView(R.layout.v3_list_event_details_records_and_standards)) {
					recordsListView = (ListView) getView().findViewById(R.id.listViewEventDetailsRecordsAndStandars);
				}
				// contentView stays null, so the standards list skips the entry check and scroll
				// restore below.
				populateRecordsAndStandards();
				contentView = null;
				break;
			}

			default:
				contentView = null;
				break;
		}

		ActiveLog.d(TAG, TAG + " selectList");
		setTypeSelectorVisibility(View.VISIBLE);

		// Content with a round is shown only if the round has any entries at all, checked on the
		// unfiltered list, so favorite filters that hide every entry still leave the list visible.
		if (contentView != null && round != null) {
			if (!getHeatEntries(round.getId(), true).isEmpty()) {
				if (noEventDetailView.getVisibility() == View.VISIBLE) {
					ActiveLog.d(TAG, TAG + " selectList disappear noEventDetail");
				} else {
					ActiveLog.d(TAG, TAG + " selectList no event detail 1");
				}
				setNoDataVisible(false);
				dynamicContainer.setVisibility(View.VISIBLE);
			} else {
				setNoDataVisible(true);
				setTypeSelectorVisibility(View.GONE);
				if (dynamicContainer.getChildCount() > 0) {
					dynamicContainer.removeAllViews();
				}
				clearEventData();
				ActiveLog.d(TAG, TAG + " selectList no event detail 2");
			}

			// A new view type starts with no saved group states and removes the group listeners of
			// the previous list.
			if (previousViewType != viewTypeState.type) {
				previousViewType = viewTypeState.type;

				if (expandedGroups == null) {
					expandedGroups = new SparseIntArray();
				} else {
					expandedGroups.clear();
				}

				if (currentListView instanceof PinnedHeaderExpandableListView) {
					((PinnedHeaderExpandableListView) currentListView).setOnGroupCollapseListener(null);
					((PinnedHeaderExpandableListView) currentListView).setOnGroupExpandListener(null);
				}
			}

			// Every saved state is written to the adapter, but only collapsed ones (0) are applied
			// to the view; the collapse and expand listeners are attached after this replay.
			if (contentView instanceof PinnedHeaderExpandableListView) {
				PinnedHeaderExpandableListView expandableListView = (PinnedHeaderExpandableListView) contentView;

				// restore the expanded state of the groups
				for (int i = 0; i < expandedGroups.size(); i++) {
					int index = expandedGroups.keyAt(i);
					int expand = expandedGroups.valueAt(i);
					expandableListView.headerAdapter.setGroupState(index, expand);
					if (expand == 0) {
						expandableListView.collapseGroup(index);
					}
				}

				expandableListView.refreshPinnedHeader();
				expandableListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
				expandableListView.setOnGroupExpandListener(new GroupExpandListener(this, 0));
			}

			// Restores the position recorded by the last click, then remembers this list for
			// onItemClick.
			contentView.setSelection(scrollPosition);

			currentListView = contentView;
			return;
		}
		ActiveLog.d(TAG, TAG + " selectList no event detail 3 ");
	}

	/**
	 * Shows the current round's start date in the age group line, a start date of 0 counting as
	 * none, and picks the banner and no-data texts by whether the round status is PENDING_RESULT.
	 * It then loads the round's heat count asynchronously for a main-thread callback. Returns
	 * early without a context.
	 */
	public final void updateRoundInfo() {
		if (getContext() == null) {
			return;
		}
		StringBuffer sbPrimaryDetails = new StringBuffer();

		Round round = presenter.getRoundById(presenter.roundId);
		// Date
		if (round != null && round.getStartDate().longValue() != 0L) {
			if (sbPrimaryDetails.length() > 0) {
				sbPrimaryDetails.append(getStringOrEmpty(R.string.separator));
			}
			sbPrimaryDetails
					.append(TextFormatter.formatDate(getContext(), round.getStartDate().longValue()));
		}

		boolean isPendingResult = (round != null) && IRoundTable.RoundStatus.PENDING_RESULT.equals(IRoundTable.RoundStatus.asRoundStatus(round.getStatus()));

		if (bannerDetailsText != null) {
			bannerDetailsText.setText(isPendingResult ? R.string.v3_no_results_not_submitted_details : R.string.v3_no_results_disclaimer_details);
		}

		if (noResultsText != null) {
			noResultsText.setText(isPendingResult ? R.string.v3_no_results_not_submitted_details : R.string.v3_no_results_disclaimer_details);
		}

		ageGroupText.setText(sbPrimaryDetails);
		TextView secondaryDetail = (TextView) getView().findViewById(R.id.textViewEventDetailsAgeGroup);
		if (secondaryDetail != null) {
			secondaryDetail.setText(String.valueOf(sbPrimaryDetails));
		}

		// Populate the heat counts for this round
		final long roundId = presenter.roundId;
		presenter.repository.getHeatCount(roundId)
				.flatMap(new HeatCountFunction(this, 6))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FragmentCallback(this, 0), new ErrorLogger(15));
	}

	/**
	 * Showing the no-data view also hides the message banner; hiding it leaves the banner as it
	 * is.
	 */
	public final void setNoDataVisible(boolean visible) {
		noEventDetailView.setVisibility((visible) ? View.VISIBLE : View.GONE);
		if (visible) {
			noEventDetailView.setVisibility(View.VISIBLE);
			messageBanner.setVisibility(View.GONE);
		} else {
			noEventDetailView.setVisibility(View.GONE);
		}
	}

	/**
	 * Menu resource holding the meet filter and share actions.
	 */
	@Override
	public final int getMenuResource() {
		return R.menu.meet_filter_share;
	}

}
