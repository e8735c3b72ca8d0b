/*
 * Shows one team: a header with its name and code, a tabbed list of its swimmers with favorite
 * checkboxes and detail lines, and a banner offering a subscription. onCreate wires views and
 * listeners, and onResume reattaches the filter listeners and calls updateTeamInfo, which rebuilds
 * the header and then the list through updateSwimmerList. syncTeam starts a refresh through
 * TeamSourceRepository. When loader 3 completes while resumed, reloadTeamData ends it and redraws
 * header, list and banner. The fields teamCode and selectedTab are shared: updateTeamInfo sets
 * teamCode before each row's details use it, and selectedTab keys both the swimmer query and saved
 * scroll positions.
 */
package com.pelvivio.aps.meetmobile.v2.team;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.data.source.team.TeamSourceRepository;
import com.pelvivio.aps.meetmobile.fragments.ProgressDialogFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.DatabaseContract;
import com.pelvivio.aps.meetmobile.v2.common.view.BillingActivity;
import com.pelvivio.aps.meetmobile.widget.SlidingTabStrip;
import com.pelvivio.logger.ActiveLog;
import com.facebook.internal.Utility;

import a7.ImprovedTimeHelper;

import d4.SyncCompleteConsumer;

import e3.MeetDataConsumer;

import e4.FavoriteSwimmerManager;

import f4.ActivityAction;
import f4.ActivityCompletion;
import f4.FavoriteAddConsumer;
import f4.FavoriteErrorHandler;
import f4.IndexedCallbacks;

import g4.DialogHelper;

import i2.FavoriteRemoveConsumer;
import i2.PointsResultHandler;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Collections;
import java.util.List;

import n3.TrackingHelper;

import o3.MeetAccessHelper;

import q3.ErrorConsumer;

import r2.SwimmerPointsRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class TeamDetailsActviity extends BillingActivity
        implements CompoundButton.OnCheckedChangeListener, SlidingTabStrip.OnSelectPositionListener {
    /**
     * Starting value for the highest swimmer age when the team has no swimmers.
     */
    public static final int ZERO = 0;
    public ListView listViewEvents;
    public TextView teamNameView;
    public TextView teamDetailsView;
    public LinearLayout linearLayoutTeamInfo;
    /**
     * Tab index, matching the labels given to the tab strip: 0 Both, 1 Women, 2 Men. It is the
     * gender argument to the swimmer query and the key into scrollStates.
     */
    public int selectedTab;
    /**
     * -1 when the intent has no ARGS_TEAM_ID; onResume logs that case but still runs the queries
     * with -1.
     */
    public long teamId;

    public TextView manLabelView;
    public TextView womanLabelView;
    public View teamScoresHeader;
    public View scoreLayout;
    public SlidingTabStrip slidingTabStrip;
    public View messageBanner;
    /**
     * Set by the close button. Once true, updateMessageBanner keeps the banner hidden for this
     * activity instance even without access.
     */
    public boolean messageBannerDismissed = false;
    /**
     * Set by SubscribeResultCallback when the gate reports access; updateMessageBanner consumes it
     * once to close progressDialogFragment.
     */
    public boolean dismissDialogPending = false;
    public ProgressDialogFragment progressDialogFragment;
    public TeamSourceRepository teamSourceRepository;

    public FavoriteSwimmerManager swimmerFavoriteRepository;
    public TeamRepository favoriteRepository;

    public Team team;
    public String teamCode;

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        favoriteRepository = new TeamRepository();
        teamSourceRepository = new TeamSourceRepository(this);
        swimmerFavoriteRepository = new FavoriteSwimmerManager();
        Intent intent = getIntent();
        teamId = intent.getLongExtra("ARGS_TEAM_ID", -1);

        slidingTabStrip = findViewById(R.id.tabs);
        listViewEvents = findViewById(R.id.listViewEvents);
        // The header container is added as a list header so it scrolls with the swimmers;
        // updateTeamInfo fills it.
        linearLayoutTeamInfo = new LinearLayout(this);
        linearLayoutTeamInfo.setOrientation(LinearLayout.VERTICAL);
        listViewEvents.addHeaderView(linearLayoutTeamInfo);
        listViewEvents.setHeaderDividersEnabled(false);

        // favoriteFilter is inherited and may be null at this point, so it is checked before
        // turning off the favorite-team toggle.
        if(favoriteFilter != null){
            favoriteFilter.setFavTeamAvailable(false);
        }

        teamScoresHeader = findViewById(R.id.textViewTeamScoresHeader);
        scoreLayout = findViewById(R.id.relativeLayoutScore);
        teamNameView = findViewById(R.id.textViewTeamName);
        teamDetailsView = findViewById(R.id.textViewTeamDetails);
        TextView combinedScoreView = findViewById(R.id.textViewCombinedScore);
        TextView manScoreView = findViewById(R.id.textViewManScore);
        manLabelView = findViewById(R.id.textViewManLabel);
        TextView womanScoreView = findViewById(R.id.textViewWomanScore);
        womanLabelView = findViewById(R.id.textViewWomanLabel);

        messageBanner = findViewById(R.id.layoutMessageBanner);
        final View closeMessageButton = findViewById(R.id.imageViewMessageBannerClose);
        closeMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                messageBannerDismissed = true;
                messageBanner.setVisibility(View.GONE);
            }
        });

        // A banner tap goes through this listener to SubscriptionGate, whose result returns to
        // this activity via SubscribeResultCallback.
        SubscribeBannerClickListener subscribeBannerClickListener =
                new SubscribeBannerClickListener(this);
        View messageBody = findViewById(R.id.viewMessageMain);
        // With the inner body not clickable, taps fall through to the banner view's own click
        // listener.
        messageBody.setClickable(false);
        TextView bannerTitle = findViewById(R.id.textViewMessageBannerTitle);
        bannerTitle.setText("Access results");
        TextView bannerDetails = findViewById(R.id.textViewMessageBannerDetails);
        bannerDetails.setText("Click here to subscribe and gain full access to meet results!");
        messageBanner.setOnClickListener(subscribeBannerClickListener);

        // Points the inherited listView at this list, so the base class's scroll saving and
        // restoreListState act on it.
        listView = listViewEvents;
        slidingTabStrip.setTabs(new String[] {"Both", "Women", "Men"}, selectedTab);
        slidingTabStrip.setOnSelectPosition(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_team_details;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listeners are reattached on every resume, so toggling either favorite checkbox reaches
        // onCheckedChanged.
        if(favoriteFilter != null){
            favoriteFilter.setFavTeamAvailable(false);
            refreshFilterState();
            favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }

        // Runs before the id check, so a missing id still produces a header and list drawn from
        // teamId -1.
        updateTeamInfo();

        if(teamId == -1){
            ActiveLog.e("TeamDetailsActviity", "Swimmer ID missing");
        }
    }

    /**
     * Rebuilds the header from the repository, then always refreshes the swimmer list and the
     * filter toggles.
     */
    public final void updateTeamInfo() {
        if(linearLayoutTeamInfo != null) {
            // Cleared first because this runs on every resume and reload; without it header views
            // would stack up.
            linearLayoutTeamInfo.removeAllViews();
            Team team = teamSourceRepository.getTeamById(teamId);
            if(team != null){
                this.team = team;
                teamNameView.setText(team.getName());
                StringBuilder builder = new StringBuilder();
                // With abbreviation "ABC" and LSC "XY" this yields "ABC-XY". If no team is found,
                // teamCode keeps its previous value, and StringBuilder appends "null" while it is
                // still unset.
                builder.append(team.getAbbreviation()).append("-").append(team.getLsc());
                teamCode = builder.toString();
                teamDetailsView.setText(teamCode);
                favoriteRepository.isFavor(team);
            }
            List<TeamScore> teamScores = teamSourceRepository.getTeamScoresByTeam(teamId);
            boolean showTeamScores = !teamScores.isEmpty();
            // Both branches hide the score layout and header. When scores exist and the user is
            // not subscribed, the list is emptied, so the stream below receives no scores.
            if(showTeamScores){
                scoreLayout.setVisibility(View.GONE);
                teamScoresHeader.setVisibility(View.GONE);
                if(!MeetMobileApplication.appState.isSubscribed())
                    teamScores.clear();
            } else {
                scoreLayout.setVisibility(View.GONE);
                teamScoresHeader.setVisibility(View.GONE);
            }
            // The scores are filtered, sorted, grouped with toMultimap, flattened back out of the
            // groups and sorted again. Each result goes to ErrorConsumer(this, 8) and any error to
            // SyncCompleteConsumer(7); no scheduler is applied, so this runs on the calling
            // thread.
            Observable.from(teamScores)
                    .filter(new SyncCompleteConsumer(4))
                    .sorted(new IndexedCallbacks(1))
                    .toMultimap(new SyncCompleteConsumer(5))
                    .flatMapIterable(new IndexedCallbacks(2))
                    .sorted(new SyncCompleteConsumer(6))
                    .subscribe(new ErrorConsumer(this, 8), new SyncCompleteConsumer(7));
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated without a parent, so the root's layout params are not applied; after
            // removeAllViews it is the container's only child.
            View teamInfoView = inflater.inflate(R.layout.team_details_header_layout, null);
            linearLayoutTeamInfo.addView(teamInfoView);
        }
        updateSwimmerList();
        disableSwimmerFilter();
    }

    /**
     * Ends the refresh begun in syncTeam, shows the team's last refresh date, then redraws header,
     * list and banner in that order.
     */
    public final void reloadTeamData() {
        endRefresh();
        setLastUpdatedText(teamSourceRepository.getTeamRefreshDateById(teamId));
        updateTeamInfo();
        updateMessageBanner();
    }

    /**
     * Saves the scroll position under the tab that was showing, then reads the new tab and queries
     * its swimmers with the current favorite filter. It installs a fresh adapter and restores the
     * scroll saved for the new tab. For example, switching from Both (0) to Men (2) stores Both's
     * position under key 0 and restores whatever was stored under 2.
     */
    public final void updateSwimmerList() {
        int previousGender = selectedTab;
        if (listView != null) {
            Parcelable listState = listView.onSaveInstanceState();
            scrollStates.put(previousGender, listState);
        }

        // Read only after the save, so the old position is stored under the old tab's key.
        selectedTab = slidingTabStrip.getCurrentPosition();
        List<SwimmerWithDetails> filteredSwimmers = teamSourceRepository
                .getSwimmerDetailsByTeam(teamId, favoriteFilter.swimmerFilter,
                        favoriteFilter.isFavoriteFilterOn(), selectedTab);
        Context context = TeamDetailsActviity.this;
        LayoutInflater inflater = LayoutInflater.from(context);
        SwimmerListAdapter swimmerListAdapter = new SwimmerListAdapter(inflater, filteredSwimmers);
        listViewEvents.setAdapter(swimmerListAdapter);
        // The adapter also handles row clicks, opening the tapped swimmer's details.
        listViewEvents.setOnItemClickListener(swimmerListAdapter);
        restoreListState(listView, selectedTab);
        // The age check uses every swimmer on the team, not the filtered list. IndexedCallbacks(0)
        // maps each swimmer to an Integer for Collections.max.
        List<Swimmer> swimmers = teamSourceRepository.getSwimmersByTeam(teamId);
        int highestAge = ZERO;
        if (!swimmers.isEmpty()) {
            highestAge = (Integer) Collections.max(Utility.map(swimmers, new IndexedCallbacks(0)));
        }
        // Teams with swimmers older than 18 use the men/women labels
        if (highestAge > 18) {
            // The labels are only ever set in this direction; a later call with highestAge of 18
            // or less does not change them back.
            manLabelView.setText(R.string.team_score_man_label);
            womanLabelView.setText(R.string.team_score_woman_label);
        }
    }

    @Override
    public final void onLoaderCompleted(int id, Bundle args) {
        super.onLoaderCompleted(id, args);
        // Only loader 3 triggers a reload, and only while resumed; otherwise the next onResume
        // redraws through updateTeamInfo.
        if (id == 3) {
            if(resumed) {
                reloadTeamData();
            }
        }
    }

    @Override
    public final void prepareRefreshCommand() {
        syncTeam(true);
    }

    @Override
    public final void saveListState() {
        // The same save as the first step of updateSwimmerList, keyed by the tab currently
        // showing.
        int previousGender = selectedTab;
        if (listView != null) {
            Parcelable listState = listView.onSaveInstanceState();
            scrollStates.put(previousGender, listState);
        }
    }

    /**
     * Returns at once while a refresh is running, so overlapping syncs are dropped. The repository
     * gets the negation of forceRefresh: prepareRefreshCommand's true sends false, and
     * onPrepareData's false sends true. Results are observed on the main thread, with items going
     * to IndexedCallbacks(3), errors to ActivityAction(this, 0) and completion to
     * ActivityCompletion(this, 0).
     */
    public final void syncTeam(boolean forceRefresh) {
        if(refreshing){
            return;
        }
        beginRefresh();

        teamSourceRepository.syncTeamById(teamId, !forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IndexedCallbacks(3),
                        new ActivityAction(this, 0),
                        new ActivityCompletion(this, 0));
    }

    @Override
    public final void onPrepareData() {
        syncTeam(false);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The list is rebuilt only when saveFilters reports a change; otherwise it stays as it is.
        boolean clicked = saveFilters(meetId);
        if (clicked) {
            updateSwimmerList();
        }
    }

    /**
     * Enables the favorite-swimmer toggle and disables favorite-team. If no swimmers are tracked
     * while the favorite filter is on, it turns the filter off on screen and writes
     * swimmerFilterEnabled=false to the SWIMMERS rows for this meetId.
     */
    public final void disableSwimmerFilter(){
        favoriteFilter.setFavSwimmerAvailable(true);
        favoriteFilter.setFavTeamAvailable(false);
        if(!hasTrackedSwimmers() && favoriteFilter.isFavoriteFilterOn()){
            favoriteFilter.setFavSwimmersOn(false);
            ContentResolver contentResolver = getContentResolver();
            ContentValues values = new ContentValues();
            values.put("swimmerFilterEnabled", false);
            contentResolver.update(DatabaseContract.SWIMMERS.URI, values, "meetId=?", new
                    String[]{String.valueOf(meetId)});
        }
    }

    public final void updateMessageBanner() {
        // Access means a subscription or per-meet access from MeetAccessHelper. Example:
        // unsubscribed, no meet access and not dismissed gives VISIBLE; any other combination
        // gives GONE.
        boolean hasAccess = MeetMobileApplication.appState.isSubscribed()
                || MeetAccessHelper.hasAccess(this, meetId);
        if(!hasAccess && !messageBannerDismissed){
            messageBanner.setVisibility(View.VISIBLE);
        } else {
            messageBanner.setVisibility(View.GONE);
        }
        if(dismissDialogPending){
            // Cleared before the dialog checks, so the flag is consumed even when no dialog is
            // showing.
            dismissDialogPending = false;
            // getDialog is checked for null before isShowing is called on it.
            if(progressDialogFragment != null
                    && progressDialogFragment.getDialog() != null
                    && progressDialogFragment.getDialog().isShowing()){
                progressDialogFragment.dismiss();
            }
        }
    }

    /**
     * Serves a fixed list of swimmers. updateSwimmerList builds a new adapter on each refresh
     * rather than changing this list. It also handles row clicks and every row's favorite
     * checkbox.
     */
    public final class SwimmerListAdapter extends BaseAdapter
            implements AdapterView.OnItemClickListener, View.OnClickListener {
        public static final int ZERO = 0;
        public final List<SwimmerWithDetails> swimmers;
        public final LayoutInflater inflater;

        public SwimmerListAdapter(LayoutInflater inflater, List<SwimmerWithDetails> swimmers) {
            this.swimmers = swimmers;
            this.inflater = inflater;
        }

        @Override
        public final int getCount() {
            return swimmers.size();
        }

        @Override
        public final Object getItem(int position) {
            return swimmers.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The swimmer id becomes the row id that onItemClick receives.
            return swimmers.get(position).getSwimmer().getId();
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so each row's views are
            // looked up only once.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.swimmer_list_item_layout, null);
                holder.nameText = view.findViewById(R.id.textViewSwimmerListItemName);
                holder.detailsText = view.findViewById(R.id.textViewSwimmerListItemDetails);
                holder.favoriteBox = view.findViewById(R.id.checkBoxFavorite);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            SwimmerWithDetails swimmerWithDetails = (SwimmerWithDetails) getItem(position);
            Swimmer swimmer = swimmerWithDetails.getSwimmer();
            holder.nameText.setText(swimmer.getDisplayName());
            // The finished details text goes to this consumer, which holds the row's holder.
            // getDetails calls it at once or after points load.
            MeetDataConsumer pointsConsumer = new MeetDataConsumer(holder, 14);
            getDetails(swimmerWithDetails, pointsConsumer);
            holder.favoriteBox.setChecked(swimmerWithDetails.isTrackedGlobally());
            // One listener serves all checkboxes; the tag carries the row's item so onClick knows
            // which swimmer was tapped.
            holder.favoriteBox.setOnClickListener(this);
            holder.favoriteBox.setTag(swimmerWithDetails);
            return view;
        }

        /**
         * Builds "teamCode, separator, age or class level, separator, gender". The age is used
         * only when it is non-null, non-empty and not "0"; for example, age "0" falls back to
         * getClassLevel().
         */
        private void getDetails(SwimmerWithDetails swimmerWithDetails,
                                MeetDataConsumer pointsConsumer) {
            Swimmer swimmer = swimmerWithDetails.getSwimmer();
            StringBuilder details = new StringBuilder();
            details.append(teamCode).append(getString(R.string.separator));
            if(swimmer.getAge() != null && swimmer.getAge().length() > ZERO
                    && !"0".contentEquals(swimmer.getAge())){
                details.append(swimmer.getAge());
            } else {
                details.append(swimmer.getClassLevel());
            }
            details.append(getString(R.string.separator));
            details.append(getString(swimmer.isMale()
                    ? R.string.gender_male : R.string.gender_female));
            String swimmerDetails = details.toString();
            // Without a subscription the text is delivered at once, with no points lookup.
            if(!MeetMobileApplication.appState.isSubscribed()){
                pointsConsumer.call(swimmerDetails);
            } else {
                long swimmerId = swimmer.getId();
                SwimmerPointsRequest pointResultCallback =
                        new SwimmerPointsRequest(pointsConsumer, swimmerDetails, 1);
                // For subscribers, each getView call starts a points lookup for that swimmer,
                // observed on the main thread. The result reaches the consumer through
                // PointsResultHandler(16, ...) wrapping SwimmerPointsRequest, and errors go to
                // IndexedCallbacks(4).
                teamSourceRepository.getPointsBySwimmer(swimmerId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PointsResultHandler(16, TeamDetailsActviity.this,
                                pointResultCallback), new IndexedCallbacks(4));
            }
        }

        /**
         * Runs after the CheckBox has already toggled itself, so isChecked is the new state the
         * user asked for.
         */
        @Override
        public final void onClick(View v) {
            SwimmerWithDetails swimmerWithDetails
                    = (SwimmerWithDetails) v.getTag();
            // Untagged views are ignored.
            if(swimmerWithDetails == null){
                return;
            }
            CheckBox checkBox = (CheckBox) v;
            boolean checkedNow = checkBox.isChecked();
            // When TrackingHelper.isTracked returns false, the change is rejected: the limit
            // message is shown and the box is flipped back.
            if(TrackingHelper.isTracked(swimmerWithDetails.getSwimmer())){
                UniqueSwimmer favorite = new UniqueSwimmer(swimmerWithDetails);
                // The progress dialog, checkbox and view go to both the success and the error
                // handler.
                Dialog progressDialog = DialogHelper.showProgress(v.getContext(), false);
                TeamDetailsActviity context = TeamDetailsActviity.this;
                if(checkedNow) {
                    swimmerFavoriteRepository.addFavorite(favorite)
                            .compose(context.bindToLifecycle())
                            .subscribe(new ConsumerSingleObserver<>(
                                    new FavoriteAddConsumer(this, swimmerWithDetails, checkBox,
                                            v, progressDialog),
                                    new FavoriteErrorHandler(this, checkBox, v, progressDialog,
                                            0)));
                } else {
                    // The meet-level swimmer is passed only when the swimmer is tracked in this
                    // meet; otherwise removeFavorite receives null.
                    Swimmer trackedSwimmer = null;
                    if(swimmerWithDetails.isTrackedInMeet()){
                        trackedSwimmer = swimmerWithDetails.getSwimmer();
                    }
                    swimmerFavoriteRepository.removeFavorite(favorite, trackedSwimmer)
                            .compose(context.bindToLifecycle())
                            .subscribe(new ConsumerSingleObserver<>(
                                    new FavoriteRemoveConsumer(this, checkBox, v, progressDialog,
                                            3),
                                    new FavoriteErrorHandler(this, checkBox, v, progressDialog,
                                            1)));
                }
            } else {
                TrackingHelper.showLimit(v.getContext());
                checkBox.setChecked(!checkBox.isChecked());
            }
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // ListView reports id -1 for header rows, so tapping the team header opens nothing.
            if(id != -1) {
                ImprovedTimeHelper.showSwimmerDetails(adapterView.getContext(), meetId, id);
            }
        }
    }

    /**
     * Holds a row's views. getView never writes detailsText directly; the holder is handed to
     * MeetDataConsumer with the details string.
     */
    public static final class ViewHolder {
        public TextView nameText;
        public TextView detailsText;
        public CheckBox favoriteBox;
    }

    /**
     * Rebuilds only the swimmer list; the header and banner are left as they are.
     */
    @Override
    public final void onRefreshSwimmers() {
        updateSwimmerList();
    }
}
