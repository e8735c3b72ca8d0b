/*
 * Shows one team of a meet: its name and code, a favorite toggle, a score header and a swimmer
 * list filtered by the All/Women/Men tab and the favorite-swimmer checkbox. All data comes from
 * TeamSourceRepository. syncTeam starts a sync, and its error and completion go to
 * TeamDetailsActions and TeamDetailsCallAction. A base-class result code of 3 leads to
 * reloadIfAdded, which redraws the header, the list and the subscription banner. The fragment is
 * on the event bus only between onResume and onPause, and the product-fetch event wires the filter
 * listeners and redraws the views.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.billing.subscription.SubscriptionManager;
import app.delegate.DelegatingHandler;
import favorite.FavoriteService;
import app.meet.ui.SwimmerListAdapter;
import app.meet.ui.TeamDetailsActions;
import app.meet.ui.TeamDetailsCallAction;
import app.meet.ui.TeamDetailsClickListener;
import app.valneria.CacheTableSixteen;
import app.purchase.repo.PurchaseResultRepo;
import app.ui.support.DialogUtils;
import app.ui.support.SelectionListener;
import app.util.BusUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.data.source.team.TeamSourceRepository;
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent;
import com.pelvivio.aps.meetmobile.widget.SlidingTabStrip;
import com.pelvivio.logger.ActiveLog;
import com.facebook.internal.Utility;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class TeamDetailsFragment extends SyncDataFragment implements CompoundButton.OnCheckedChangeListener, SelectionListener {
    private static final String LOG_TAG = "TeamDetailsFragment";
    /**
     * Bundle key for the team id; onViewCreated reads it back with -1 as the default when it is
     * absent.
     */
    private static final String ARGS_TEAM_ID = "ARGS_TEAM_ID";

    /**
     * Puts the team id into a new bundle and hands that same bundle, with the meet id, to
     * setMeetIdArgs from the base class.
     */
    public static TeamDetailsFragment newInstance(long meetId, long teamId) {
        TeamDetailsFragment fragment = new TeamDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_TEAM_ID, teamId);
        fragment.setMeetIdArgs(args, meetId);
        return fragment;
    }

    /**
     * Read from the arguments in onViewCreated; -1 if the argument was never set.
     */
    public long teamId;

    public View messageBanner;
    public View messageBannerClose;
    /**
     * Set when a pending refresh hides the banner in refreshViews; while true, updateMessageBanner
     * keeps the banner hidden.
     */
    public boolean bannerDismissed = false;

    /**
     * When true, the next refreshViews closes a showing subscribe dialog and hides the banner,
     * then clears this flag.
     */
    public boolean pendingRefresh = false;

    public SlidingTabStrip tabStrip;
    /**
     * Index of the selected tab (0 All, 1 Women, 2 Men, in the order the tabs are populated); it
     * is also the key under which saveListState stores the list's scroll state.
     */
    public int scrollPosition;
    /**
     * Row passed to setSelection each time the list is rebuilt; a tab change resets it to 0.
     */
    public int listPosition;

    public View teamScoresHeader;
    public View scoreLayout;
    public ListView eventsListView;
    public TextView manLabelView;
    public TextView womanLabelView;
    public LinearLayout headerContainer;

    public MenuItem favMenuItem;
    public TextView teamNameView;
    public TextView teamDetailsView;
    public String teamCode;

    @Override
    public final int getMenuResId() {
        return R.menu.fav_filter_share;
    }

    public TeamSourceRepository teamSourceRepo;

    /**
     * Created once per fragment instance, unlike the source repository and tracker, which
     * onCreateView makes again for every new view.
     */
    public final TeamRepository favoriteRepository = new TeamRepository();
    public SubscribeDialogFragment subscribeDialog;
    public boolean favorite;
    public FavoriteService tracker;
    public Team team;
    /**
     * Loading dialog for a favorite toggle; any earlier one is dismissed before a new one replaces
     * this reference.
     */
    public Dialog progressDialog2;

    public TeamDetailsFragment() {
        logTag = LOG_TAG;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        teamSourceRepo = new TeamSourceRepository(getContext());
        tracker = new FavoriteService();
        return inflater.inflate(R.layout.v3_fragment_team_details, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Removes the adapter and click listener, both built around this fragment, from the list
        // before the list reference is dropped.
        if (eventsListView != null) {
            eventsListView.setAdapter(null);
            eventsListView.setOnItemClickListener(null);
            eventsListView = null;
        }
        tabStrip = null;
        headerContainer = null;
        teamScoresHeader = null;
        scoreLayout = null;
        teamNameView = null;
        teamDetailsView = null;
        manLabelView = null;
        womanLabelView = null;
        messageBanner = null;
        messageBannerClose = null;
        favMenuItem = null;
        subscribeDialog = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Matches the register call in onResume, so events stop arriving once the fragment is
        // paused.
        BusUtils.eventBus.unregister(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Falls back to -1 when the argument is missing; onFetchMeetProductEvent logs an error in
        // that case.
        this.teamId = getArguments().getLong(ARGS_TEAM_ID, -1);

        tabStrip = getView().findViewById(R.id.tabs);
        eventsListView = getView().findViewById(R.id.listViewEvents);

        // Refilled by refreshViews and added as a list header, so the team header scrolls together
        // with the swimmer rows.
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        eventsListView.addHeaderView(headerContainer);
        eventsListView.setHeaderDividersEnabled(false);
        // Hides the favorite-team filter; updateFilterState later offers swimmer favorites and not
        // team favorites on this screen.
        if (favoriteFilter != null) {
            favoriteFilter.setFavTeamAvailable(false);
        }

        teamScoresHeader = getView().findViewById(R.id.textViewTeamScoresHeader);
        scoreLayout = getView().findViewById(R.id.relativeLayoutScore);
        teamNameView = getView().findViewById(R.id.textViewTeamName);
        teamDetailsView = getView().findViewById(R.id.textViewTeamDetails);

        TextView combinedScoreView = getView().findViewById(R.id.textViewCombinedScore);
        TextView manScoreView = getView().findViewById(R.id.textViewManScore);
        manLabelView = getView().findViewById(R.id.textViewManLabel);
        TextView womanScoreView = getView().findViewById(R.id.textViewWomanScore);
        womanLabelView = getView().findViewById(R.id.textViewWomanLabel);

        messageBanner = getView().findViewById(R.id.layoutMessageBanner);

        messageBannerClose = getView().findViewById(R.id.imageViewMessageBannerClose);
        // The close button and the banner (below) share TeamDetailsClickListener and are told
        // apart by its second argument, 0 here and 1 for the banner.
        messageBannerClose.setOnClickListener(new TeamDetailsClickListener(this, 0));

        View messageMain = getView().findViewById(R.id.viewMessageMain);
        // Made non-clickable so that taps on the inner view reach the banner's own click listener.
        messageMain.setClickable(false);

        TextView messageTitle = getView().findViewById(R.id.textViewMessageBannerTitle);
        messageTitle.setText("Access results");

        TextView messageDetails = getView().findViewById(R.id.textViewMessageBannerDetails);
        messageDetails.setText("Click here to subscribe and gain full access to meet results!");

        messageBanner.setOnClickListener(new TeamDetailsClickListener(this, 1));

        // listView is the base-class field that saveListState and restoreScrollState work on.
        listView = eventsListView;

        // scrollPosition picks the starting tab, so a recreated view reopens on the tab that was
        // last chosen in this fragment instance.
        tabStrip.populateTabs(scrollPosition, new String[]{"All", "Women", "Men"});
        tabStrip.setOnSelectPosition(this);

        Toolbar toolbar = getView().findViewById(R.id.top_bar);
        // The first item of the toolbar menu serves as the favorite toggle; updateFavoriteIcon
        // sets its visibility and icon.
        favMenuItem = toolbar.getMenu().getItem(0);

        // While team is still null this hides the item; refreshViews shows it once the team has
        // been loaded.
        updateFavoriteIcon();

        // After a configuration change the subscribe dialog survives in the child fragment
        // manager, so here it is picked up again and given the current meetProducts and a handler
        // that delegates to this fragment.
        Fragment frag = getChildFragmentManager().findFragmentByTag("SubscriberPopup");
        if (frag instanceof SubscribeDialogFragment) {
            ActiveLog.d(LOG_TAG, "Reattaching SubscriberPopup presenter after rotation");

            subscribeDialog = (SubscribeDialogFragment) frag;
            subscribeDialog.showProducts(meetProducts, new DelegatingHandler(this));
        }



    }

    /**
     * Reloads the header from the repository, then the swimmer list and filter state, and last
     * applies a pending refresh. When the view is gone (headerContainer is null) the header step
     * is skipped, but the later steps still run.
     */
    public final void refreshViews() {
        if (headerContainer != null) {
            headerContainer.removeAllViews();

            Team team = teamSourceRepo.getTeamById(teamId);
            if (team != null) {
                this.team = team;
                teamNameView.setText(team.getName());
                // Abbreviation and getLsc value joined by a dash; for example, "ABC" and "XY" give
                // "ABC-XY".
                this.teamCode = team.getAbbreviation() +  "-" + team.getLsc();

                teamDetailsView.setText( teamCode);

                // Reread from the repository on every refresh, so it replaces any value set by the
                // menu toggle.
                favorite = favoriteRepository.isFavor(team);
                updateFavoriteIcon();
            }

            List<TeamScore> teamScores = teamSourceRepo.getTeamScoresByTeam(teamId);
            if (!teamScores.isEmpty()) {
                scoreLayout.setVisibility(View.GONE);
                teamScoresHeader.setVisibility(View.GONE);

                // Without a valid subscription the list is emptied, so the stream below emits
                // nothing.
                if (!SubscriptionManager.getInstance().hasValidSubscription()) {
                    teamScores.clear();
                }
            } else {

                scoreLayout.setVisibility(View.GONE);
                teamScoresHeader.setVisibility(View.GONE);
            }

            // Drops null scores, sorts the rest by type ignoring case, groups them by title (each
            // group keeps that type order) and sorts the groups by title before passing each one
            // on. For example, (Relay, B), (Relay, a), (Individual, c) give Individual:[c], then
            // Relay:[a, B]. Errors are logged.
            Observable.from(teamScores)
                    .filter(score -> score != null)
                    .sorted((score, other) -> score.getType().compareToIgnoreCase(other.getType()))
                    .toMultimap(TeamScore::getTitle)
                    .flatMapIterable(Map::entrySet)
                    .sorted((entry, other) -> entry.getKey().compareTo(other.getKey()))
                    .subscribe(new TeamDetailsActions(this, 2),
                            error -> ActiveLog.e(LOG_TAG, "show team scores item error", error));

            // Observable.from runs synchronously here, so this layout is added after anything the
            // score subscriber has already added.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View headerLayout = inflater.inflate(R.layout.team_details_header_layout, null);
            headerContainer.addView(headerLayout);
        }

        // Runs even when the header step was skipped.
        updateSwimmerList();

        updateFilterState();

        // Marks the banner dismissed as well as hiding it, so that later updateMessageBanner calls
        // keep it hidden.
        if (pendingRefresh) {
            pendingRefresh = false;
            if (subscribeDialog != null) {
                if (subscribeDialog.getDialog() != null && subscribeDialog.getDialog().isShowing()) {
                    subscribeDialog.dismiss();
                }
            }

            if (messageBanner != null) {
                bannerDismissed = true;
                messageBanner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onSyncStart() {
        syncTeam(false);
    }

    @Override
    public final void addSyncTasks() {
        syncTeam(true);
    }

    /**
     * Called after a sync. It stops the refresh indicator and redraws the views and the banner,
     * and does nothing when the fragment is not attached.
     */
    public final void reloadIfAdded() {
        if (!isAdded()) {
            return;
        }

        stopRefresh();
        refreshViews();
        updateMessageBanner();
    }

    @Override
    public final void saveListState() {
        // Nothing to save until onViewCreated has set listView.
        if (listView == null) {
            return;
        }

        //save the current list position
        Parcelable state = listView.onSaveInstanceState();
        // Keyed by tab, so each tab keeps its own scroll position.
        scrollStates.put(scrollPosition, state);
    }

    public final void updateSwimmerList() {
        // Must run before scrollPosition is reassigned, so that the state is saved under the tab
        // being left.
        saveListState();

        scrollPosition = tabStrip.getCurrentPosition();
        // The repository filters by team, the filter's available flag, the favorite checkbox and
        // the tab index.
        List<SwimmerWithDetails> details = teamSourceRepo.getSwimmerDetailsByTeam(teamId, favoriteFilter.swimmersAvailable, favoriteFilter.favSwimmersCheckBox.isChecked(), scrollPosition);
        SwimmerListAdapter listAdapter = new SwimmerListAdapter(this, details);
        eventsListView.setAdapter(listAdapter);
        eventsListView.setOnItemClickListener(listAdapter);
        eventsListView.setSelection(listPosition);

        restoreScrollState(listView, scrollPosition);

        //are we a multi-meet with multiple age groups
        List swimmers = teamSourceRepo.getSwimmersByTeam(teamId);
        // Largest numeric age among the team's swimmers, or 0 when there are none; for example,
        // "12", "17" and "N/A" give 17.
        int maxAge = swimmers.isEmpty() ? 0 : (Integer) Collections.max(Utility.map(swimmers, swimmer -> {
            // A non-numeric age counts as 0.
            try {
                return Integer.parseInt(((Swimmer) swimmer).getAge());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }));
        // Only a maximum above 18 switches the labels to the man/woman strings; a maximum of 17
        // leaves them as they were.
        if (maxAge > 18) {
            //this is most likely a multi meet
            manLabelView.setText(R.string.team_score_man_label);
            womanLabelView.setText(R.string.team_score_woman_label);
        }
    }

    public final void syncTeam(boolean offline) {
        // A second call while a refresh is running does nothing.
        if (refreshing) {
            return;
        }

        startRefresh();

        // Inverts offline for the repository's flag; the result value is ignored, and the error
        // and completion handlers are observed on the main thread.
        teamSourceRepo.syncTeamById(teamId, !offline)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                        },
                        new TeamDetailsActions(this, 0),
                        new TeamDetailsCallAction(this, 1)
                );
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        // Reloads only for result code 3, and only while the fragment is resumed.
        if (resultCode == 3 && isResumed()) {
            reloadIfAdded();
        }
    }

    @Override
    public final void handleMenuItem(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_fav: {
                // Handle favorite icon selection
                favorite = !favorite;
                DialogUtils.dismissDialog(progressDialog2);
                progressDialog2 = DialogUtils.createLoadingDialog(getContext(), false);
                // The favorite item stays hidden until refreshViews has set team, so the toggle is
                // offered only with a loaded team.
                favoriteRepository.setTeamFavor(new UniqueTeam(team), favorite)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                                }, error -> {
                                    ActiveLog.d(LOG_TAG, "toggle favor team error", error);
                                    DialogUtils.dismissDialog(progressDialog2);
                                    // The toggle failed: favorite goes back, and the item shows it.
                                    item.setChecked(favorite = !favorite);
                                },
                                new TeamDetailsCallAction(this, 0)
                        );
                break;
            }
        }
    }

    /**
     * Returns early before the menu item exists. The item is shown only for a loaded team that is
     * not unattached, with the filled icon when it is a favorite and the add icon otherwise.
     */
    public final void updateFavoriteIcon() {
        if (favMenuItem == null) return;

        favMenuItem.setVisible( team != null && !team.isUnattached() );

        if (favorite) {
            favMenuItem.setIcon(R.drawable.ic_ab_fav_team);
        } else {
            favMenuItem.setIcon(R.drawable.ic_ab_add_fav_team);
        }
    }

    public final void updateFilterState() {
        // Offers swimmer favorites and not team favorites, the reverse of the team landing screen.
        favoriteFilter.setFavSwimmerAvailable(true);
        favoriteFilter.setFavTeamAvailable(false);

        //if there are not favorite swimmers, turn off the filter
        if (!hasTrackedSwimmers() && favoriteFilter.favSwimmersCheckBox.isChecked()) {
            favoriteFilter.setFavSwimmersOn(false);
            ContentResolver contentResolver = getActivity().getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put("swimmerFilterEnabled", false);
            // Also writes the disabled state into this meet's row through the content resolver, so
            // the stored filter matches the unchecked box.
            contentResolver.update(CacheTableSixteen.CONTENT_URI, cv, "meetId=?", new String[]{String.valueOf(meetId)});
        }
    }

    /**
     * The banner shows only when there is no valid subscription, no result purchase is stored for
     * this meet and it has not been dismissed; any one of these hides it.
     */
    public final void updateMessageBanner() {
        if (!SubscriptionManager.getInstance().hasValidSubscription()
                && !PurchaseResultRepo.hasMeetResultPurchase(requireContext().getContentResolver(), meetId)
                && !bannerDismissed) {
            messageBanner.setVisibility(View.VISIBLE);
        } else {
            messageBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSelectionChanged() {
        // A newly selected tab starts at the top before its saved scroll state is restored.
        listPosition = 0;
        updateSwimmerList();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The list is rebuilt only when the base-class saveFilters returns true.
        if (saveFilters(meetId)) {
            updateSwimmerList();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Registered only while resumed; product events are then delivered on the main thread.
        BusUtils.eventBus.register(this);
        setTitleRes(R.string.action_bar_title_team);
    }



    /**
     * Sets up the favorite filter, applies the tracking filters and makes this fragment the
     * listener for both checkboxes, then redraws if attached. A team id of -1 is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMeetProductEvent(FetchMeetProductEvent event) {
        ActiveLog.d(LOG_TAG, "TeamDetailsFragment onFetchMeetProductEvent called " + getClass().getSimpleName());

        if (favoriteFilter != null) {
            favoriteFilter.setFavTeamAvailable(false);
            applyTrackingFilters();
            favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }

        if (isAdded()) {
            refreshViews();
        }

        if (teamId == -1) {
            ActiveLog.e(LOG_TAG, "Swimmer ID missing");
        }
    }

}
