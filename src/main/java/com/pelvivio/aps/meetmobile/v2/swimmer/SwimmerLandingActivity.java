/*
 * Shows the swimmers of one meet as a searchable list, split into three gender tabs and grouped
 * under first-letter headers, with a favorite checkbox on each row. Sync callbacks, filter
 * changes, search text and tab changes all lead to rebuildList. It queries the repository with the
 * meet, favorite filter, search text and tab, then installs a fresh SwimmerAdapter. The adapter
 * inserts header rows and builds the section maps that fast scroll uses. Before each rebuild the
 * scroll position of the old tab is saved in scrollStates, and the new tab's position is restored
 * afterwards. onCreate must run first, because it assigns the views and the inherited listView
 * that rebuildList reads.
 */
package com.pelvivio.aps.meetmobile.v2.swimmer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.swimmer.SwimmerRepository;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.v2.common.view.SyncDataActivity;
import com.pelvivio.aps.meetmobile.widget.FastScrollListener;
import com.pelvivio.aps.meetmobile.widget.FavoriteFilter;
import com.pelvivio.aps.meetmobile.widget.SlidingTabStrip;
import com.pelvivio.logger.ActiveLog;

import swimmers.SwimmerConsumer;
import swimmers.TrackingSuccessAction;
import swimmers.TrackingErrorAction;

import meetdata.MeetDataConsumer;
import favorites.FavoriteSwimmerManager;

import dialogs.DialogHelper;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import actions.CompletionAction;

import rx.android.schedulers.AndroidSchedulers;

import navigation.ImprovedTimeHelper;

import strings.StringHelper;

import tracking.SwimmerTrackingHelper;

/**
 * Acts as its own listener for the favorite-filter checkboxes, the search view's text and focus,
 * and tab selection.
 */
public class SwimmerLandingActivity extends SyncDataActivity implements
        CompoundButton.OnCheckedChangeListener, SearchView.OnQueryTextListener, View.OnClickListener, View.OnFocusChangeListener, SlidingTabStrip.OnSelectPositionListener {

    /**
     * Current search text, which is null or empty when no search is active; it is passed unchanged
     * to searchSwimmers and shown in the empty-list message.
     */
    public String filterQuery;
    public ListView swimmerListView;

    public TextView emptyListView;

    public SlidingTabStrip sectionTabStrip;

    /**
     * Index of the tab the list was last built for, where 0 is Both, 1 Women and 2 Men, following
     * the labels set in onCreate; it is also the key into scrollStates.
     */
    public int selectedTab;

    public SwimmerRepository swimmerRepository;

    public FavoriteSwimmerManager favoriteSwimmerManager;

    /**
     * Only while this is true do query-text changes reach the list filter.
     */
    public boolean searchFocused = false;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Rebuild the entire list based on the current filter/sort configuration.
     */
    public final void rebuildList() {
        swimmerListView.setItemsCanFocus(false);
        swimmerListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        swimmerListView.setItemsCanFocus(true);
        swimmerListView.setFocusable(true);
        swimmerListView.setFocusableInTouchMode(true);
        swimmerListView.setClickable(true);

        // The empty view tells "nothing available" apart from "nothing matches this search", so
        // its text is set on every rebuild.
        CharSequence filter = "";
        if (TextUtils.isEmpty(filterQuery)) {
            filter = getString(R.string.no_swimmer_available);
        } else {
            filter = getString(R.string.no_filter_results, filterQuery);
        }
        emptyListView.setText(filter);

        // Save state from current tab before populating a new list.
        final int oldState = selectedTab;
        // The state is stored under the tab the old list belonged to, so it must be saved before
        // selectedTab is overwritten below.
        if (listView != null) {
            Parcelable state = listView.onSaveInstanceState();
            scrollStates.put(oldState, state);
        }

        selectedTab = sectionTabStrip.getCurrentPosition();

        // Get list of all swimmers, or the swimmers that match the filter
        List<SwimmerWithDetails> swimmerList = new SwimmerRepository(this).searchSwimmers(meetId, favoriteFilter.favSwimmersAvailable,
                favoriteFilter.isFavoriteActive(), filterQuery, selectedTab);

        // clean up
        swimmerListView.setFastScrollEnabled(false);
        // Fast scroll and the scrolling cache are off while the adapter is swapped and back on
        // once the new adapter is installed.
        swimmerListView.setScrollingCacheEnabled(false);

        // Swap the adapter for the swimmer list
        SwimmerAdapter adapter = new SwimmerAdapter(LayoutInflater.from(this), swimmerList);
        swimmerListView.setAdapter(adapter);
        // The adapter also handles row clicks; header rows never fire them because isEnabled
        // returns false for them.
        swimmerListView.setOnItemClickListener(adapter);
        adapter.notifyDataSetInvalidated();

        swimmerListView.setFastScrollEnabled(true);
        swimmerListView.setScrollingCacheEnabled(true);

        FastScrollListener fsListener = null;

        // The FastScrollListener constructor can throw these two reflection exceptions; if it
        // does, a warning is logged and no scroll listener is set, so only the swipe-refresh
        // toggling below is lost.
        try {
            fsListener = new FastScrollListener(swimmerListView) {
                @Override
                public void onFastScrollStateChanged(FastScrollState newState) {
                    // Turns pull-to-refresh off while the fast-scroll thumb is being dragged, so a
                    // drag on the thumb is not also taken as a refresh gesture.
                    swipeRefreshLayout.setEnabled(newState != FastScrollState.DRAGGING);
                }

                @Override
                public void onScrollStarted() {
                }
            };
        } catch (NoSuchFieldException ex) {
            ActiveLog.w("SwimmerLandingActivity", "Could not find required fields for fast scroll detection!", ex);
        } catch (IllegalAccessException ex) {
            ActiveLog.w("SwimmerLandingActivity", "Could not find required fields for fast scroll detection!", ex);
        }
        if (fsListener != null) {
            swimmerListView.setOnScrollListener(fsListener);
        }
        // Puts back the scroll position last saved for the newly selected tab.
        restoreListState(listView, selectedTab);
    }

    public final void refreshSwimmerData() {
        rebuildList();
        // The empty check uses every swimmer of the meet rather than the filtered list, so a
        // search with no hits is not treated as a meet without swimmers.
        handleEmptyList(swimmerRepository.getSwimmersByMeet(meetId));
    }

    /**
     * Loads the swimmers of the current meet asynchronously.
     *
     * @param force whether the load should be forced
     */
    public final void loadSwimmers(boolean force) {
        // The refreshing flag keeps overlapping loads from starting.
        if (refreshing) {
            return;
        }
        beginRefresh();

        // The repository receives the inverse of force. Results are observed on the main thread so
        // the consumers can touch views.
        swimmerRepository.getSwimmersByMeetAsync(meetId, !force)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new SwimmerConsumer(this, 0))
                .subscribe(new MeetDataConsumer(this, 13),
                        new SwimmerConsumer(this, 1),
                        new CompletionAction(this, 13));
    }

    /**
     * Updates the availability of the favorite filter options
     */
    public final void updateFavoriteFilter() {
        // Only the swimmer favorite filter is offered on this screen; the team one is always made
        // unavailable.
        favoriteFilter.setFavSwimmerAvailable(true);
        favoriteFilter.setFavTeamAvailable(false);
        if (!hasTrackedSwimmers() && favoriteFilter.isFavoriteActive()) {
			/* if there are no favorites for swimmer but this filter is active,
			 * something got out of sync, update */
            favoriteFilter.setFavSwimmersOn(false);
            swimmerRepository.updateFilter(meetId);
        }
    }

    @Override
    public final void onSyncFinished() {
        refreshSwimmerData();
    }

    @Override
    public final void onSyncResult(final int resultCode, final Bundle resultData) {
        super.onSyncResult(resultCode, resultData);
        // Only result code 3 is handled, and only while the activity is resumed.
        if (resultCode != 3 || !resumed) {
            return;
        }
        final SyncServiceCommand.Action action = resultData.getParcelable("EXTRA_RESULT_ACTION");

        if ("getSwimmersForMeet".equals(action.name)) {
            // A finished swimmer fetch re-runs the resume logic, while inserts, updates and
            // deletes only rebuild the list.
            onResume();
        } else if ("ACTION_INSERT_OR_UPDATE_OBJECT".equals(action.name) || "ACTION_DELETE_OBJECT".equals(action.name)) {
            refreshSwimmerData();
        }
    }

    @Override
    public final void onPrepareData() {
        loadSwimmers(false);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_swimmer_landing;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The list is rebuilt only when saveFilters reports success.
        if (saveFilters(meetId)) {
            refreshSwimmerData();
        }
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof SearchView)) {
            return;
        }
        // A click on the search view gives it focus, which sets searchFocused through
        // onFocusChange.
        v.requestFocus();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swimmerRepository = new SwimmerRepository(this);
        favoriteSwimmerManager = new FavoriteSwimmerManager();

        sectionTabStrip = (SlidingTabStrip) findViewById(R.id.tabs);
        swimmerListView = (ListView) findViewById(R.id.listViewSwimmers);

        emptyListView = (TextView) findViewById(R.id.swimmerLandingEmptyListView);
        swimmerListView.setEmptyView(emptyListView);

        if (favoriteFilter != null) {
            favoriteFilter.setFavTeamAvailable(false);
        }

        // The inherited listView is pointed at this list so the scroll-state saving in rebuildList
        // and onRetainNonConfigurationObjects acts on it.
        listView = swimmerListView;

        // The tab order fixes the values of selectedTab: 0 Both, 1 Women, 2 Men.
        sectionTabStrip.setTabs(new String[]{"Both", "Women", "Men"}, selectedTab);
        sectionTabStrip.setOnSelectPosition(this);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!(v instanceof SearchView)) {
            return;
        }

        searchFocused = hasFocus;
    }

    @Override
    public final void onPause() {
        // Fast scroll and the scrolling cache are switched off before the superclass pause runs;
        // rebuildList turns them back on.
        swimmerListView.setFastScrollEnabled(false);
        swimmerListView.setScrollingCacheEnabled(false);
        super.onPause();
    }

    @Override
    public final boolean onQueryTextChange(String filter) {
        // Text changes that arrive while the search view is unfocused are ignored. Returning false
        // leaves the SearchView's default suggestion handling in place.
        if (this.searchFocused) {
            filterQuery = filter;
            refreshSwimmerData();
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // A submit only applies the query if it differs from the current filter, and then still
        // goes through the focus check in onQueryTextChange. Returning true marks the submit as
        // handled.
        if (!query.equals(filterQuery)) {
            onQueryTextChange(query);
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.favoriteFilter != null) {
            this.favoriteFilter.setFavTeamAvailable(false);

            // Listeners are attached only after refreshFilterState.
            refreshFilterState();
            this.favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            this.favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }
        // A meetId of -1 means there is no meet to show, so the activity is closed.
        if (meetId == -1) {
            ActiveLog.e("SwimmerLandingActivity", "missing essential domain object, finish it.");
            finish();
            return;
        }
    }

    @Override
    public final void onRetainNonConfigurationObjects() {
        // Saves the scroll position of the current tab so it can be restored after a configuration
        // change.
        int oldState = selectedTab;
        if (listView != null) {
            Parcelable state = listView.onSaveInstanceState();
            scrollStates.put(oldState, state);
        }
    }

    @Override
    public final void prepareRefreshCommand() {
        loadSwimmers(true);
    }

    /**
     * Adapter whose rows are a mix of letter headers and swimmer entries; it also gives the
     * ListView the section index that fast scroll uses.
     */
    public final class SwimmerAdapter extends BaseAdapter
            implements SectionIndexer, AdapterView.OnItemClickListener, View.OnClickListener {

        /**
         * After construction this is the display list, in which each header row is backed by the
         * same swimmer as the entry just after it.
         */
        public List<SwimmerWithDetails> swimmers;

        /**
         * Maps each section index to the position of its header row.
         */
        public final TreeMap<Integer, Integer> sectionToPosition;

        /**
         * Maps every row position, headers included, to the section it belongs to.
         */
        public final HashMap<Integer, Integer> positionToSection;

        public static final int VIEW_TYPE_HEADER = 0;

        public final LayoutInflater inflater;

        public String[] sectionLabels;

        /**
         * Positions of the header rows; getItemViewType tests membership here.
         */
        public final HashSet<Integer> sectionPositions;

        public SwimmerAdapter(LayoutInflater inflater, List<SwimmerWithDetails> swimmers) {
            this.swimmers = swimmers;
            this.inflater = inflater;
            this.sectionToPosition = new TreeMap<>();
            this.positionToSection = new HashMap<>();
            this.sectionPositions = new HashSet<>();
            this.sectionToPosition.clear();
            this.positionToSection.clear();
            this.sectionPositions.clear();

            // Worked example: Adams, Allen and Brown become rows 0 header A, 1 Adams, 2 Allen, 3
            // header B, 4 Brown. That gives sectionLabels [A, B], sectionToPosition {0:0, 1:3} and
            // positionToSection {0:0, 1:0, 2:0, 3:1, 4:1}.
            List<SwimmerWithDetails> temp = new ArrayList<>();
            int section = -1;
            int itemsIndex = 0;
            // The starting value only needs to differ from any uppercase first letter, so the
            // first swimmer always opens a section.
            String lastHeader = "!";
            String currentHeader;
            String item;
            String sectionLabelsTemp = "";

            for (SwimmerWithDetails swimmerWithDetails : this.swimmers) {
                // The header letter comes from the last name, or from the first name if the last
                // name is empty. A swimmer with both names empty is logged and left out of the
                // list.
                if (!swimmerWithDetails.getSwimmer().getLastName().isEmpty()) {
                    item = swimmerWithDetails.getSwimmer().getLastName().substring(0, 1).toUpperCase();
                } else if (!swimmerWithDetails.getSwimmer().getFirstName().isEmpty()) {
                    item = swimmerWithDetails.getSwimmer().getFirstName().substring(0, 1).toUpperCase();
                } else {
                    ActiveLog.e("SwimmerLandingActivity", "A Swimmer with empty name");
                    continue;
                }
                final String itemLetter = item;
                currentHeader = itemLetter;
                // Only the previous swimmer's letter is compared, so a run of equal letters shares
                // one header. A letter that comes back after a different one starts a new section
                // with a repeated label.
                if (!StringHelper.equal(currentHeader, lastHeader)) {
                    // Add a section header.
                    sectionLabelsTemp = sectionLabelsTemp + currentHeader;
                    section++;
                    sectionPositions.add(itemsIndex);
                    this.sectionToPosition.put(section, itemsIndex);
                    this.positionToSection.put(itemsIndex, section);
                    // The header row reuses the swimmer object so getItem and getItemId work for
                    // every position.
                    temp.add(swimmerWithDetails);
                    itemsIndex++;
                    lastHeader = currentHeader;
                }

                this.positionToSection.put(itemsIndex, section);
                temp.add(swimmerWithDetails);
                itemsIndex++;
            }

            this.swimmers = temp;

            this.sectionLabels = new String[sectionLabelsTemp.length()];
            for (int i = 0; i < sectionLabelsTemp.length(); i++) {
                this.sectionLabels[i] = Character.toString(sectionLabelsTemp.charAt(i));
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so they cannot be selected or clicked.
            return getItemViewType(position) != VIEW_TYPE_HEADER;
        }

        @Override
        public int getCount() {
            return this.swimmers.size();
        }

        @Override
        public Object getItem(int position) {
            return this.swimmers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A header row reports the same id as the swimmer entry that follows it.
            return this.swimmers.get(position).getSwimmer().getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;

            if (getItemViewType(position) == VIEW_TYPE_HEADER) {
                if (convertView == null) {
                    // Headers are inflated with the parent for layout params but not attached.
                    // Recycled views are safe to reuse because getViewTypeCount keeps headers and
                    // entries in separate pools.
                    view = this.inflater.inflate(R.layout.section_header_layout, parent, false);
                } else {
                    view = convertView;
                }

                TextView textView = (TextView) view.findViewById(R.id.textViewSectionHeader);
                // The label comes from the row's section, e.g. row 3 in the example above is
                // section 1, which shows "B".
                textView.setText(this.sectionLabels[getSectionForPosition(position)]);

            } else {
                TextView swimmerNameTextView;
                TextView swimmerDetailsTextView;
                CheckBox checkBox;

                if (convertView == null) {
                    view = this.inflater.inflate(R.layout.swimmer_list_item_layout, null);
                } else {
                    view = convertView;
                }

                swimmerNameTextView = (TextView) view.findViewById(R.id.textViewSwimmerListItemName);
                swimmerDetailsTextView = (TextView) view.findViewById(R.id.textViewSwimmerListItemDetails);
                checkBox = (CheckBox) view.findViewById(R.id.checkBoxFavorite);
                // The adapter handles checkbox clicks. The swimmer is stored as the tag so onClick
                // can find which row was toggled.
                checkBox.setOnClickListener(this);

                SwimmerWithDetails swimmer = (SwimmerWithDetails) getItem(position);

                swimmerNameTextView.setText(swimmer.getSwimmer().getDisplayName());
                swimmerDetailsTextView.setText(buildSecondaryDetailLine(swimmer, SwimmerLandingActivity.this));
                checkBox.setChecked(swimmer.isTrackedGlobally());
                checkBox.setTag(swimmer);
            }
            return view;
        }

        // Team and LSC, then age (or class level when no age is known), then gender
        private String buildSecondaryDetailLine(SwimmerWithDetails swimmerWithDetails, Context context) {
            Swimmer swimmer = swimmerWithDetails.getSwimmer();
            String teamAbbreviationAndLsc = swimmerWithDetails.getTeamAbbreviationAndLsc();
            String age = swimmer.getAge();
            String details;
            // The age is shown only if it is non-null, non-empty and not "0". For example, age
            // "12" gives team/LSC, separator, 12, separator, gender, while age "0" puts the class
            // level in place of the age.
            if (age != null && swimmer.getAge().length() > 0 && !"0".contentEquals(swimmer.getAge())) {
                details = teamAbbreviationAndLsc + context.getString(R.string.separator) + swimmer.getAge();
            } else {
                details = teamAbbreviationAndLsc + context.getString(R.string.separator) + swimmer.getClassLevel();
            }
            return details + context.getString(R.string.separator)
                    + context.getString(swimmer.isMale() ? R.string.gender_male : R.string.gender_female);
        }

        @Override
        public int getViewTypeCount() {
            // There are two view types, header (0) and swimmer entry (1).
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (this.sectionPositions.contains(position)) {
                return VIEW_TYPE_HEADER;
            }
            return 1;
        }

        @Override
        public int getPositionForSection(int section) {
            ActiveLog.d("SwimmerLandingActivity", "getPositionForSection: section = " + section + ", mSectionToPosition = " + this.sectionToPosition.size());
            // A section inside the map's range returns its header position, e.g. section 1 gives 3
            // in the example. A section past the end gives 0.
            if (this.sectionToPosition.size() > section) {
                if (section == 0 || section < this.sectionToPosition.size()) {
                    return this.sectionToPosition.get(section);
                }
                return this.sectionToPosition.get(this.sectionToPosition.size() - 1);
            } else {
                return 0;
            }
        }

        @Override
        public int getSectionForPosition(int position) {
            ActiveLog.d("SwimmerLandingActivity", "getSectionForPosition: position = " + position + ", mPositionToSection = " + this.positionToSection.size());
            // A position inside the map's range returns its section, e.g. position 4 gives 1 in
            // the example. A position past the end gives 0.
            if (this.positionToSection.size() > position) {
                if (position == 0 || position < this.positionToSection.size()) {
                    return this.positionToSection.get(position);
                }
                return this.positionToSection.get(this.positionToSection.size() - 1);
            } else {
                return 0;
            }
        }

        @Override
        public Object[] getSections() {
            return this.sectionLabels;
        }

        @Override
        public void onClick(final View v) {
            final SwimmerWithDetails swimmerDetails = (SwimmerWithDetails) v.getTag();
            // A checkbox without a swimmer tag is ignored.
            if (swimmerDetails == null) {
                return;
            }

            final CheckBox checkbox = ((CheckBox) v);
            final boolean checked = checkbox.isChecked();

            if (!SwimmerTrackingHelper.isTrackingAllowed(swimmerDetails.getSwimmer())) {
                SwimmerTrackingHelper.showTrackingLimitMessage(v.getContext());
                // The click has already toggled the checkbox, so when tracking is not allowed it
                // is flipped back to match the stored state.
                checkbox.setChecked(!checked);
                return;
            }

            final UniqueSwimmer uniqueSwimmer = new UniqueSwimmer(swimmerDetails);

            // create a modal to mark that the request is in progress
            final Dialog modalDialog = DialogHelper.createDialog(v.getContext(), false);

            if (checked) {
                // The last argument of the success and error actions is 0 on the add path and 1 on
                // the remove path. Both subscriptions are bound to the activity lifecycle.
                favoriteSwimmerManager.addFavorite(uniqueSwimmer)
                        .bindLifecycle(bindToLifecycle())
                        .subscribe(new ConsumerSingleObserver<>(
                                new TrackingSuccessAction(this, swimmerDetails, checkbox, v, modalDialog, 0),
                                new TrackingErrorAction(this, checkbox, v, modalDialog, 0)));

            } else {
                // The swimmer itself is passed only when it is tracked in this meet; otherwise
                // null is passed.
                favoriteSwimmerManager.removeFavorite(uniqueSwimmer, swimmerDetails.isTrackedInMeet() ? swimmerDetails.getSwimmer() : null)
                        .bindLifecycle(bindToLifecycle())
                        .subscribe(new ConsumerSingleObserver<>(
                                new TrackingSuccessAction(this, swimmerDetails, checkbox, v, modalDialog, 1),
                                new TrackingErrorAction(this, checkbox, v, modalDialog, 1)));
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // The id here is the value from getItemId, i.e. the swimmer's id, and it is opened
            // within the current meet.
            ImprovedTimeHelper.openSwimmer(adapter.getContext(), meetId, id);
        }
    }
}
