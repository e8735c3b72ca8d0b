/*
 * Shows one swim event and lets the user switch between its heat sheet, results, in-progress,
 * psych sheet and records-and-standards views. onResume reads the event row into the header, then
 * starts a chain: startSyncIfStale loads the event's rounds, updateLoadingState loads the entries
 * of the final, semifinal and preliminary rounds, and onRefreshComplete picks the view to show. A
 * view is a ViewOption with a numeric type (2 heat sheet, 3 results, 4 in progress, 5 psych sheet,
 * 6 records and standards). showOption fills the header for that option, and selectOption shows
 * one of seven list views that all carry the same header layout. currentViewType also picks the
 * sync action in putSyncExtras, and onSyncStatus re-enters the chain when a sync finishes; each
 * empty query asks for one refresh per resume before giving up or going on.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.model.HeatComparator;
import com.pelvivio.aps.meetmobile.data.model.PlaceComparator;
import com.pelvivio.aps.meetmobile.data.model.RaceResult;
import com.pelvivio.aps.meetmobile.data.model.ResultComparator;
import com.pelvivio.aps.meetmobile.data.model.SectionComparator;
import com.pelvivio.aps.meetmobile.data.model.SessionEntry;
import com.pelvivio.aps.meetmobile.data.model.StandardEntry;
import com.pelvivio.aps.meetmobile.storage.EventUri;
import com.pelvivio.aps.meetmobile.storage.HeatEntryUri;
import com.pelvivio.aps.meetmobile.storage.MeetUri;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.storage.QueryParams;
import com.pelvivio.aps.meetmobile.storage.RaceResultUri;
import com.pelvivio.aps.meetmobile.storage.RoundHeatUri;
import com.pelvivio.aps.meetmobile.storage.RoundUri;
import com.pelvivio.aps.meetmobile.sync.SyncRequest;
import com.pelvivio.aps.meetmobile.widget.ActionBarButtonConfig;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;
import com.pelvivio.aps.meetmobile.widget.MeetMobileBottomBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnCheckedChangeListener so the bottom bar's favourite and team toggles report to this
 * activity, which redraws the selected view when a filter really changes.
 */
public class EventDetailsActivity extends SyncDataActivity implements OnCheckedChangeListener{
	/** the activity name for logging. */
	static final String TAG3 = EventDetailsActivity.class.getSimpleName();
	
	static int instanceCount = 0;
	
	/**
	 * Read from the intent extras, with -1 when the extra is absent; onCreate finishes on a
	 * negative id.
	 */
	private long eventId;
	private TextView eventNumberView;
	private TextView eventNameView;
	private TextView ageGroupView;
	private TextView countersView;
	private TextView viewNameView;
	private ImageView statusImageView;
	private TextView statusTextView;
	
	/**
	 * Event row read in onResume; updateLoadingState and selectOption read the event and its
	 * description from it, so they need onResume to have found the row.
	 */
	SessionEntry eventDetails;
	private LinearLayout headerLayout;
	private Button optionsButton;
	
	/**
	 * Seven list views share one header layout, and all but the records list share one empty view;
	 * selectOption keeps only one of them visible at a time.
	 */
	private ExpandableListView heatSheetListView;
	private ListView psychSheetListView;
	private ExpandableListView expandablePsychSheetListView;
	private ListView resultsListView;
	private ExpandableListView expandableResultsListView;
	private ExpandableListView inProgressListView;
	private ListView recordsListView;
	
	/**
	 * Each adapter is created on first use and afterwards updated in place by replacing its
	 * groups, children or items, so a list keeps the same adapter across refreshes.
	 */
	private SectionedListAdapter heatSheetAdapter;
	private SectionedListAdapter psychSheetAdapter;
	private FlatListAdapter psychSheetListAdapter;
	private SectionedListAdapter expandableResultsAdapter;
	private FlatListAdapter resultsListAdapter;
	
	/**
	 * Shown by a list that has no rows; onResume copies the event number, name and age group into
	 * it so the event header still appears when a list is empty.
	 */
	private View emptyListHeader;
	
	/** The round. */
	private long roundId;
	
	/**
	 * Options offered in the view selection dialog, rebuilt each time the dialog opens; a position
	 * in the dialog is the same position in this list.
	 */
	List viewOptions;
	
	/**
	 * The option shown now; after the first default choice, onRefreshComplete redraws this option
	 * on every later refresh.
	 */
	ViewOption selectedViewOption;
	
	/**
	 * 0 while rounds load, 1 while heat entries load, then the view type of the selected option;
	 * putSyncExtras turns it into the sync action to request.
	 */
	private int currentViewType = 0;

	/**
	 * Retry counters, reset in onResume; each allows a single refreshData call per resume when its
	 * query comes back empty.
	 */
	private int roundRefreshAttempts;
	/** The heat refresh attempts. */
	private int heatRefreshAttempts;
	
	private int standardsRefreshAttempts;
	
	/**
	 * True until the first onRefreshComplete; until then the default view is still to be chosen
	 * and filter toggles do not redraw anything.
	 */
	private boolean isInitialSelection = true;
	
	/** the bottom bar. */
	private MeetMobileBottomBar bottomBar2;
	/**
	 * Adapter of the in-progress view (type 4), created lazily by showResultsList.
	 */
	private SectionedListAdapter inProgressAdapter;
	/**
	 * Instantiates a new event details activity.
	 */
	public EventDetailsActivity() {
		super();
		// The inherited suppressProgress flag is set in the constructor, before any lifecycle
		// method runs.
		suppressProgress = true;
	}
	
	/**
	 * Rounds of the event, loaded by startSyncIfStale; while null, findRoundByType and
	 * loadFilterSettings find nothing.
	 */
	private List rounds;
	/**
	 * Entries of the final, semifinal and preliminary rounds together, loaded by
	 * updateLoadingState; getHeatEntriesForRound splits them by round id.
	 */
	private List heatEntries;
	private MeetMobileActionBar actionBar;

	/**
	 * Package-private access to the private findRoundByType lookup.
	 */
	static Round findRound(EventDetailsActivity activity, String type) {
		return activity.findRoundByType(type);
	}

	/**
	 * Returns the text if the number is 0 and the text is not empty, otherwise the number as text
	 * ("" for 0).
	 */
	static String formatNumber(int number, String text) {
		// Examples: (0, "DQ") keeps "DQ"; (0, "") gives ""; (7, "DQ") gives "7", since any
		// non-zero number replaces the text.
		if (number != 0 || text.length() <= 0) {
			if (number == 0) {
				text = "";
			} else {
				text = String.valueOf(number);
			}
		}
		return text;
	}

	/**
	 * Shows the dialog for selecting the view of the event.
	 */
	static void showViewOptionsDialog(EventDetailsActivity activity) {
		// Options are appended in a fixed order: finals, then semifinals, then preliminaries, then
		// the psych sheet, and the standards entry always last, so the dialog lists them in that
		// order.
		Round finals = activity.findRoundByType("F");
		Round semiFinals = activity.findRoundByType("S");
		Round preliminaries = activity.findRoundByType("P");
		activity.viewOptions = new ArrayList();
		// the finals are offered once an earlier round is completed or there are no preliminaries
		boolean showFinals = semiFinals != null && "completed".equalsIgnoreCase(semiFinals.getStatus())
				|| preliminaries != null && "completed".equalsIgnoreCase(preliminaries.getStatus())
				|| preliminaries == null;
		// A heat sheet option needs a round that is not completed and whose first entry, after
		// sorting by heat, already has a place of 0 or more; onRefreshComplete uses the same place
		// -1 check to choose a view other than the heat sheet.
		if (finals != null && showFinals) {
			if (!"completed".equalsIgnoreCase(finals.getStatus())) {
				// true ignores the bottom bar filters, so which options are offered does not
				// change with the favourite or team toggles.
				List entries = activity.getHeatEntriesForRound(finals.getId(), true);
				Collections.sort(entries, new HeatComparator());
				if (entries.size() > 0 && ((RaceResult) entries.get(0)).getEntry().getPlace() >= 0) {
					String title = Round.getTypeName(activity, "F") + " - " + activity.getResources().getString(R.string.view_heat_sheet);
					activity.viewOptions.add(new ViewOption(activity, title, 2, finals));
				}
			}
			// A completed round gets a results option (type 3) and a running one an in-progress
			// option (type 4); a scheduled round gets neither, only the heat sheet option above
			// when it qualifies.
			if ("completed".equalsIgnoreCase(finals.getStatus())) {
				String title = Round.getTypeName(activity, "F") + " - " + activity.getResources().getString(R.string.view_results);
				activity.viewOptions.add(new ViewOption(activity, title, 3, finals));
			} else if ("in_progress".equalsIgnoreCase(finals.getStatus())) {
				String title = Round.getTypeName(activity, "F") + " - " + activity.getResources().getString(R.string.view_in_progress);
				activity.viewOptions.add(new ViewOption(activity, title, 4, finals));
			}
		}
		// Semifinal options appear only when preliminaries exist and are completed, whatever the
		// semifinal's own status.
		if (semiFinals != null && preliminaries != null && "completed".equalsIgnoreCase(preliminaries.getStatus())) {
			if (!"completed".equalsIgnoreCase(semiFinals.getStatus())) {
				List entries = activity.getHeatEntriesForRound(semiFinals.getId(), true);
				Collections.sort(entries, new HeatComparator());
				if (entries.size() > 0 && ((RaceResult) entries.get(0)).getEntry().getPlace() >= 0) {
					String title = activity.getResources().getString(R.string.round_display_type_s) + " - " + activity.getResources().getString(R.string.view_heat_sheet);
					activity.viewOptions.add(new ViewOption(activity, title, 2, semiFinals));
				}
			}
			if ("completed".equalsIgnoreCase(semiFinals.getStatus())) {
				String title = Round.getTypeName(activity, "S") + " - " + activity.getResources().getString(R.string.view_results);
				activity.viewOptions.add(new ViewOption(activity, title, 3, semiFinals));
			} else if ("in_progress".equalsIgnoreCase(semiFinals.getStatus())) {
				String title = Round.getTypeName(activity, "S") + " - " + activity.getResources().getString(R.string.view_in_progress);
				activity.viewOptions.add(new ViewOption(activity, title, 4, semiFinals));
			}
		}
		// Preliminaries are always considered when they exist, with the same heat sheet, results
		// and in-progress rules as the other rounds.
		if (preliminaries != null) {
			if (!"completed".equalsIgnoreCase(preliminaries.getStatus())) {
				List entries = activity.getHeatEntriesForRound(preliminaries.getId(), true);
				Collections.sort(entries, new HeatComparator());
				if (entries.size() > 0 && ((RaceResult) entries.get(0)).getEntry().getPlace() >= 0) {
					String title = Round.getTypeName(activity, "P") + " - " + activity.getResources().getString(R.string.view_heat_sheet);
					activity.viewOptions.add(new ViewOption(activity, title, 2, preliminaries));
				}
			}
			if ("completed".equalsIgnoreCase(preliminaries.getStatus())) {
				String title = Round.getTypeName(activity, "P") + " - " + activity.getResources().getString(R.string.view_results);
				activity.viewOptions.add(new ViewOption(activity, title, 3, preliminaries));
			} else if ("in_progress".equalsIgnoreCase(preliminaries.getStatus())) {
				String title = Round.getTypeName(activity, "P") + " - " + activity.getResources().getString(R.string.view_in_progress);
				activity.viewOptions.add(new ViewOption(activity, title, 4, preliminaries));
			}
		}
		// the psych sheet uses the preliminaries, or the finals without preliminaries
		if (preliminaries == null) {
			preliminaries = finals;
		}
		// The psych sheet is skipped when both the first and the last entry of that round have a
		// seed time of 0; the entries keep their loaded order here, as they are not sorted first,
		// so middle entries are never checked.
		List entries = activity.getHeatEntriesForRound(preliminaries.getId(), true);
		if (entries.size() > 0 && ((RaceResult) entries.get(0)).getEntry().getSeedTime() == 0
				&& ((RaceResult) entries.get(entries.size() - 1)).getEntry().getSeedTime() == 0) {
			Log.i(TAG3, "Not showing psych sheet option - no psych data available");
		} else {
			activity.viewOptions.add(new ViewOption(activity, activity.getResources().getString(R.string.view_psych_sheet), 5, preliminaries));
		}
		String standardsTitle = activity.getResources().getString(R.string.view_standards);
		// The standards option carries no round, which showOption and selectOption read as the
		// records and standards view.
		activity.viewOptions.add(new ViewOption(activity, standardsTitle, 6, null));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_select_view);
		builder.setNegativeButton(R.string.cancel, new OptionsCancelListener(activity));
		// The checked item is the current option's position, or 0 before any option is chosen; the
		// item texts come from refreshLastSyncDates, which needs viewOptions to be filled first,
		// as done above.
		builder.setSingleChoiceItems(activity.refreshLastSyncDates(),
				activity.selectedViewOption == null ? 0 : activity.viewOptions.indexOf(activity.selectedViewOption),
				new OptionSelectListener(activity));
		builder.create().show();
	}

	static void displayOption(EventDetailsActivity activity, ViewOption option) {
		// Package-private access to showOption, which fills the header for an option.
		activity.showOption(option);
	}

	static void activateOption(EventDetailsActivity activity, ViewOption option) {
		// Package-private access to selectOption, which switches the lists and queues sync
		// requests for an option.
		activity.selectOption(option);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// content view
		setContentView(R.layout.event_details_layout);

		// get the extras from intent
		eventId = getIntent().getExtras().getLong("EXTRA_EVENT_ID", -1);
		roundId = getIntent().getExtras().getLong("EXTRA_ROUND_ID", -1);

		if (eventId < 0 || roundId < 0) {
			String TAG = TAG3;
			String message = "event ID or round Id is missing";
			Log.e(TAG, message);
			finish();
		}
		
		//Action Bar
		actionBar = (MeetMobileActionBar) findViewById(R.id.actionBar);
		// The action bar's first button is the home icon with its click handler.
		actionBar.setLabel(R.string.event_details);
		ActionBarButtonConfig buttonConfig = new ActionBarButtonConfig();
		buttonConfig.setIconResource(R.drawable.icon_home);
		buttonConfig.setOnClickListener(new HomeClickListener(this));
		actionBar.configureButton1(buttonConfig);

		// header layout
		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflated once with no parent; this one instance is then added as the header of all seven
		// lists, so its text views update every list's header at once.
		headerLayout = (LinearLayout) layoutInflater.inflate(R.layout.event_details_info_layout, null);
		eventNumberView = (TextView) headerLayout.findViewById(R.id.textViewEventDetailsEventNumber);
		eventNameView = (TextView) headerLayout.findViewById(R.id.textViewEventDetailsEventName);
		ageGroupView = (TextView) headerLayout.findViewById(R.id.textViewEventDetailsAgeGroup);
		countersView = (TextView) headerLayout.findViewById(R.id.textViewEventDetailsCounters);
		viewNameView = (TextView) headerLayout.findViewById(R.id.textViewEventDetailsViewName);
		statusImageView = (ImageView) headerLayout.findViewById(R.id.imageViewEventDetailsStatus);
		statusTextView = (TextView) headerLayout.findViewById(R.id.textViewEventDetailsStatus);

		// the header view
		heatSheetListView = (ExpandableListView) findViewById(R.id.listViewEventDetailsHeetSheet);
		heatSheetListView.addHeaderView(headerLayout);
		psychSheetListView = (ListView) findViewById(R.id.listViewEventDetailsPsychSheet);
		psychSheetListView.addHeaderView(headerLayout);
		expandablePsychSheetListView = (ExpandableListView) findViewById(R.id.listViewEventDetailsExpandablePsychSheet);
		expandablePsychSheetListView.addHeaderView(headerLayout);
		resultsListView = (ListView) findViewById(R.id.listViewEventDetailsResults);
		resultsListView.addHeaderView(headerLayout);
		expandableResultsListView = (ExpandableListView) findViewById(R.id.listViewEventDetailsExpandableResults);
		expandableResultsListView.addHeaderView(headerLayout);
		inProgressListView = (ExpandableListView) findViewById(R.id.listViewEventDetailsInProgress);
		inProgressListView.addHeaderView(headerLayout);
		recordsListView = (ListView) findViewById(R.id.listViewEventDetailsRecordsAndStandars);
		recordsListView.addHeaderView(headerLayout);

		optionsButton = (Button) headerLayout.findViewById(R.id.buttonEventDetailsOptions);
		// Both the whole header row and the options button get click handlers built on this
		// activity.
		headerLayout.findViewById(R.id.relativeLayoutListHeader).setOnClickListener(new HeaderClickListener(this));
		optionsButton.setOnClickListener(new OptionsClickListener(this));

		// The records list is not given the empty view here; selectOption later attaches or
		// detaches it per list depending on whether the round has entries.
		emptyListHeader =  findViewById(R.id.tempHeaderForList);
		heatSheetListView.setEmptyView(emptyListHeader);
		psychSheetListView.setEmptyView(emptyListHeader);
		expandablePsychSheetListView.setEmptyView(emptyListHeader);
		resultsListView.setEmptyView(emptyListHeader);
		expandableResultsListView.setEmptyView(emptyListHeader);
		inProgressListView.setEmptyView(emptyListHeader);
		//create the bottom bar
		bottomBar2 = (MeetMobileBottomBar) findViewById(R.id.bottomBar);
		// Both toggles call onCheckedChanged on this activity.
		bottomBar2.setFavCheckedListener(this);
		bottomBar2.setTeamCheckedListener(this);

		// set the bottom bar
		setBottomBar(bottomBar2);

		// register
		registerListState(heatSheetListView, true);
		registerListState(psychSheetListView, true);
		registerListState(expandablePsychSheetListView, true);
		registerListState(resultsListView, true);
		registerListState(expandableResultsListView, true);
		registerListState(inProgressListView, true);
		registerListState(recordsListView, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// reset the count
		this.roundRefreshAttempts = 0;
		this.heatRefreshAttempts = 0;
		this.standardsRefreshAttempts = 0;

		// get the event details
		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.setUri(EventUri.CONTENT_URI);
		// The row is selected by eventId in the events table.
		queryBuilder.setSelection("_id=?", true).addSelectionArg(String.valueOf(eventId));

		QueryParams queryParams = queryBuilder.build();
		Cursor cursor = getContentResolver().query(queryParams.getUri(), queryParams.getProjection(), queryParams.getSelection(),
				queryParams.getSelectionArgs(), queryParams.getSortOrder());
		// SessionEntry reads the event from the cursor's current row; when no row exists the
		// activity finishes.
		if (!isCursorEmpty(cursor)) {
			eventDetails = new SessionEntry(cursor);
			
			// set the header name
			eventNumberView.setText(String.valueOf(eventDetails.getEvent().getNumber()));
			eventNameView.setText(eventDetails.getEvent().getName());
			ageGroupView.setText(eventDetails.getEvent().getAgeGroup());
			
			((TextView)emptyListHeader.findViewById(R.id.textViewEventDetailsEventNumber)).setText(String.valueOf(eventDetails.getEvent().getNumber()));
			((TextView)emptyListHeader.findViewById(R.id.textViewEventDetailsEventName)).setText(String.valueOf(eventDetails.getEvent().getName()));
			((TextView)emptyListHeader.findViewById(R.id.textViewEventDetailsAgeGroup)).setText(String.valueOf(eventDetails.getEvent().getAgeGroup()));
		} else {
			// if no result, close the activity
			finish();
		}
		cursor.close();
		// Starts the loading chain rounds, heat entries, default view, from data already stored,
		// and sets currentViewType back to 0.
		startSyncIfStale();
		bottomBar2.setFavVisible(true);
		bottomBar2.setTeamVisible(true);
		// List positions are restored after the loading chain has set the list contents.
		restoreListStates();
	} 
	
	private void onRefreshComplete(){
		ViewOption refreshedViewOption = null;
		// The first run picks a default view from the round in roundId, which comes from the
		// intent; later runs redraw the option already selected.
		if (isInitialSelection) {
			//refresh round, set the default rounds
			Round currentRound = loadFilterSettings(roundId);
			// A completed round gives the results view (type 3); a running one gives type 4 with
			// the results title, the same title showOption uses for type 4.
			boolean isStatusCompleted = currentRound.getStatus().equalsIgnoreCase("completed");
			boolean isInProgress = currentRound.getStatus().equalsIgnoreCase("in_progress");
			if (isStatusCompleted) {
				refreshedViewOption = new ViewOption(this, getString(currentRound.getTypeNameResId()) + " - " + getResources().getString(R.string.view_results), 3, currentRound);
			} else if (isInProgress) {
				refreshedViewOption = new ViewOption(this, getString(currentRound.getTypeNameResId()) + " - " + getResources().getString(R.string.view_results), 4, currentRound);
			} else {// scheduled
				// check if the heat sheet is available
				List heatEntries = getHeatEntriesForRound(currentRound.getId(), true);
				if (heatEntries.size() > 0) {
					// if current round has completed heat entries, but the swimmer place is -1 -- here just check the first one
					if (((RaceResult) heatEntries.get(0)).getEntry().getPlace() == -1) {
						if ("P".equals(currentRound.getType())) {
							refreshedViewOption = new ViewOption(this, getResources().getString(R.string.view_psych_sheet), 5, currentRound);
						} else if ("F".equals(currentRound.getType())){
							Round semiRound = findRoundByType("S");
							Round preliRound = findRoundByType("P");
							if (semiRound != null) {
								refreshedViewOption = new ViewOption(this, getString(semiRound.getTypeNameResId()) + " - " + getResources().getString(R.string.view_results),  3, semiRound);
							} else if (preliRound != null){
								refreshedViewOption = new ViewOption(this, getString(preliRound.getTypeNameResId()) + " - " + getResources().getString(R.string.view_results),  3, preliRound);
							} else {
								refreshedViewOption = new ViewOption(this, getResources().getString(R.string.view_psych_sheet), 5, currentRound);
							}
						} else {
							Round preliRound = findRoundByType("P");
							if (preliRound != null) {
								refreshedViewOption = new ViewOption(this, getString(preliRound.getTypeNameResId()) + " - " + getResources().getString(R.string.view_results),  3, preliRound);
							} else {
								refreshedViewOption = new ViewOption(this, getResources().getString(R.string.view_psych_sheet), 5, currentRound);
							}
						}
					} else {//if current round has completed heat entries, and the swimmer has place
						refreshedViewOption = new ViewOption(this, getString(currentRound.getTypeNameResId()) + " - " + getResources().getString(R.string.view_heat_sheet), 2, currentRound);
					}
				} else {// no heat sheet available
					// Without entries the fallbacks require the earlier round to be completed, so
					// a final whose semifinal is not completed ends with no option. Example:
					// scheduled final, no semifinal, completed preliminaries gives preliminary
					// results (type 3).
					if ("P".equals(currentRound.getType())) {
						refreshedViewOption = new ViewOption(this, getResources().getString(R.string.view_psych_sheet), 5, currentRound);
					} else if ("F".equals(currentRound.getType())){
							Round semiRound = findRoundByType("S");
							Round preliRound = findRoundByType("P");
							if (semiRound != null) {
								if ("completed".equalsIgnoreCase(semiRound.getStatus())) {
									refreshedViewOption = new ViewOption(this, getString(semiRound.getTypeNameResId()) + " - " + getResources().getString(R.string.view_results),  3, semiRound);
								}
							} else if (preliRound != null){
								if ("completed".equalsIgnoreCase(preliRound.getStatus())) {
									refreshedViewOption = new ViewOption(this, getString(preliRound.getTypeNameResId()) + " - " + getResources().getString(R.string.view_results),  3, preliRound);
								}
							} else {
								refreshedViewOption = new ViewOption(this, getResources().getString(R.string.view_psych_sheet), 5, currentRound);
							}
					} else {
						Round preliRound = findRoundByType("P");
						if (preliRound != null && "completed".equalsIgnoreCase(preliRound.getStatus())) {
							refreshedViewOption = new ViewOption(this, getString(preliRound.getTypeNameResId()) + " - " + getResources().getString(R.string.view_results),  3, preliRound);
						} 
					}
				}
			}
			// Cleared even when no option was found; later runs then take the else branch, which
			// does nothing while selectedViewOption is null.
			isInitialSelection = false;
			if (refreshedViewOption != null) {
				selectedViewOption = refreshedViewOption;
				// The header is set first, then selectOption switches the lists, updates roundId
				// and queues the sync requests.
				showOption(refreshedViewOption);
				selectOption(refreshedViewOption);
			}
		} else if (selectedViewOption != null) {
			showOption(selectedViewOption);
			selectOption(selectedViewOption);
		}
	}
	
	private void showOption(ViewOption option){
		viewNameView.setText(option.title);
		Round currentRound = option.round;
		if (null != currentRound) {
			// The psych sheet hides the status icon and text; the status text is still set below
			// but stays hidden.
			if (option.viewType == 5) {
				statusImageView.setVisibility(View.GONE);	
				statusTextView.setVisibility(View.GONE);	
			} else {
				statusImageView.setVisibility(View.VISIBLE);	
				statusTextView.setVisibility(View.VISIBLE);		
				statusImageView.setImageResource(currentRound.getStatusIconResId());
				// The in-progress view shows the round's results title instead of the option's
				// title.
				if (option.viewType == 4) {
					viewNameView.setText(getString(currentRound.getTypeNameResId()) + " - " + getString(R.string.view_results));
				}
			}
			statusTextView.setText(currentRound.getStatusText());
		} else {//Records and standards
			statusImageView.setVisibility(View.GONE);	
			statusTextView.setVisibility(View.GONE);	
		}
	}
	/**
	 * Loads the rounds of the event.
	 */
	private void startSyncIfStale(){
		// Type 0 makes putSyncExtras ask for the meet; onSyncStatus answers a completed meet sync
		// by calling this method again.
		currentViewType = 0;

		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.setUri(EventUri.buildRoundsUri(String.valueOf(eventId)));
		QueryParams queryParams = queryBuilder.build();
		Cursor cursor = getContentResolver().query(queryParams.getUri(), queryParams.getProjection(), queryParams.getSelection(),
				queryParams.getSelectionArgs(), queryParams.getSortOrder());
		if (!isCursorEmpty(cursor)) {
			rounds = new ArrayList<Round>();
			// Reads from the cursor's current position to the end, without moveToFirst.
			while (!cursor.isAfterLast()) {
				Round round = new Round(cursor);
				rounds.add(round);
				cursor.moveToNext();
			}
			// With rounds loaded, the heat entries are loaded straight away.
			updateLoadingState();
		} else {
			// no rounds found
			
			if(roundRefreshAttempts > 0) {
				String TAG = TAG3;
				String message = "No round found for this event, eventId =  " + eventId;
				finish();				
			}else {
				//request the round data again once
				String TAG = TAG3;
				String message = "refresh the round date for " + roundRefreshAttempts + " times";
				refreshData();
				roundRefreshAttempts ++;
			}
		}
		cursor.close();
	}
	
	private void updateLoadingState(){
		// Type 1 makes putSyncExtras ask for the round progress of roundId.
		currentViewType = 1;
		// get all the heat entries with the rounds
		QueryBuilder queryBuilder = new QueryBuilder();
		// Events that use heat entries read the heat entry table, others the race result table;
		// rows from either are read as RaceResult.
		if(!eventDetails.getEvent().usesHeatEntries()){
			//use race result
			queryBuilder.setUri(RaceResultUri.CONTENT_URI);
		}else{
			//use heat entry
			queryBuilder.setUri(HeatEntryUri.CONTENT_URI);
		}
		// set the selection
		StringBuilder stringBuilder = new StringBuilder();
		// Builds a comma list of the final, semifinal and preliminary round ids with a leading
		// comma, stripped by substring(1). Example: final 12 and preliminaries 10 give ",12,10"
		// and the selection "r_id in (12,10)"; with none of these rounds the length stays 0 and no
		// query runs.
		finalRound = findRoundByType("F");
		if (finalRound != null) {
			stringBuilder.append("," + finalRound.getId());
		}

		semiFinalRound = findRoundByType("S");
		if (semiFinalRound != null) {
			stringBuilder.append("," + semiFinalRound.getId());
		}

		preliminaryRound = findRoundByType("P");
		if (preliminaryRound != null) {
			stringBuilder.append("," + preliminaryRound.getId());
		}
		
		if(stringBuilder.length() > 1 ) {
			queryBuilder.setSelection("r_id in (" + stringBuilder.substring(1) + ")", true);
			QueryParams queryParams = queryBuilder.build();
			Cursor cursor = getContentResolver().query(queryParams.getUri(), queryParams.getProjection(), queryParams.getSelection(), queryParams.getSelectionArgs(), queryParams.getSortOrder());
				// A fresh list replaces the earlier entries before reading, so a reload never
				// keeps entries from a previous load.
				heatEntries = new ArrayList<RaceResult>();
				if (!isCursorEmpty(cursor)) {
					while (!cursor.isAfterLast()) {
						RaceResult heatEntryInfo = new RaceResult(cursor);
						heatEntries.add(heatEntryInfo);
						cursor.moveToNext();
					}
					onRefreshComplete();
				} else {
					// A second empty read goes on with the empty list, so the views show as empty;
					// the first read calls refreshData once and waits.
					if (heatRefreshAttempts > 0) {
						String TAG = TAG3;
						String message = "No heat entry date for event id = " + eventId;
						onRefreshComplete();
					} else {// request the heat entry again once
						String TAG = TAG3;
						String message = "refresh the heat entry date for " + heatRefreshAttempts + " times";
						refreshData();
						heatRefreshAttempts ++;
					}
				}
				cursor.close();		
		} else {// no rounds to query
			// An event with no final, semifinal or preliminary round skips the query and keeps the
			// entry list it had before.
			onRefreshComplete();
		}
	}
	
	/**
	 * Select option.
	 *
	 * @param viewOption the view option
	 */
	private void selectOption(ViewOption viewOption){
		selectedViewOption = viewOption;
		currentViewType = viewOption.viewType;
		// update the round
		if (viewOption.round != null) {
			// The standards option has no round, so roundId keeps the previous round.
			roundId = viewOption.round.getId();
		}
		// request the meet and round progress data
		addSyncRequest(new SyncRequest(meetId, "getMeetById"));
		addSyncRequest(new SyncRequest(roundId, "getRoundProgressById"));

		// set the age group text
		StringBuffer buffer = new StringBuffer();
		// Joins age group, event description and round label with the separator, skipping empty
		// parts; a separator is added only after a non-empty buffer, so an empty age group with a
		// label gives just the label.
		buffer.append(eventDetails.getEvent().getAgeGroup());
		if (eventDetails.getDescription() != null && eventDetails.getDescription().length() > 0) {
			if (buffer.length() > 0) {
				buffer.append(getString(R.string.separator));
			}
			buffer.append(eventDetails.getDescription());
		}
		if (loadFilterSettings(roundId).getLabel() != null && loadFilterSettings(roundId).getLabel().length() > 0) {
			if (buffer.length() > 0) {
				buffer.append(getString(R.string.separator));
			}
			buffer.append(loadFilterSettings(roundId).getLabel());
		}
		ageGroupView.setText(buffer);
		
		((TextView)emptyListHeader.findViewById(R.id.textViewEventDetailsAgeGroup)).setText(String.valueOf(buffer));
		
		// set the counter
		QueryBuilder queryBuilder = new QueryBuilder();
		// The heat count is count(_id) over the round's heats, the swimmer count counts rows under
		// the round's heat entries uri; both stay 0 on an empty cursor.
		queryBuilder.setUri(RoundHeatUri.CONTENT_URI);
		queryBuilder.setProjection("count(_id)");
		queryBuilder.setSelection("roundId=?", true);
		queryBuilder.addSelectionArg(String.valueOf(roundId));
		QueryParams queryParams = queryBuilder.build();
		Cursor cursor = getContentResolver().query(queryParams.getUri(), queryParams.getProjection(), queryParams.getSelection(),
				queryParams.getSelectionArgs(), queryParams.getSortOrder());
		int heatCount = 0;
		if (!isCursorEmpty(cursor)) {
			heatCount = cursor.getInt(0);
		}
		cursor.close();

		queryBuilder.setUri(RoundUri.buildHeatEntriesUri(String.valueOf(roundId)));
		queryBuilder.setProjection("count(_id)");
		queryParams = queryBuilder.build();
		cursor = getContentResolver().query(queryParams.getUri(), queryParams.getProjection(), queryParams.getSelection(), queryParams.getSelectionArgs(), queryParams.getSortOrder());
		int swimmerCount = 0;
		if (!isCursorEmpty(cursor)) {
			swimmerCount = cursor.getInt(0);
		}
		cursor.close();
		// The plural word is used only above 1, so 0 and 1 use the singular; 0 heats shows "0"
		// followed by the singular word.
		countersView.setText(heatCount + " " + (heatCount > 1 ? getString(R.string.heat_plural) : getString(R.string.heat_singular)) +
				getString(R.string.separator) + swimmerCount + " " + (swimmerCount > 1 ? getString(R.string.swimmer_plural) : getString(R.string.swimmer_singular)));
		// visibility settings
		Round round = viewOption.round;
		ListView listView = null;
		// Each case shows its list and fills it; cases 3 and 5 let the helper pick between the
		// flat and the expandable list and set those two visibilities itself.
		switch (currentViewType) {
		case 2:
			heatSheetListView.setVisibility(View.VISIBLE);
			psychSheetListView.setVisibility(View.GONE);
			expandablePsychSheetListView.setVisibility(View.GONE);
			resultsListView.setVisibility(View.GONE);
			expandableResultsListView.setVisibility(View.GONE);
			recordsListView.setVisibility(View.GONE);
			inProgressListView.setVisibility(View.GONE);
			listView = heatSheetListView;
			showHeatSheet(round);
			break;
		case 3:
			heatSheetListView.setVisibility(View.GONE);
			psychSheetListView.setVisibility(View.GONE);
			expandablePsychSheetListView.setVisibility(View.GONE);
			recordsListView.setVisibility(View.GONE);
			inProgressListView.setVisibility(View.GONE);
			listView = showExpandableResults(round);
			break;
		case 4:
			heatSheetListView.setVisibility(View.GONE);
			psychSheetListView.setVisibility(View.GONE);
			expandablePsychSheetListView.setVisibility(View.GONE);
			resultsListView.setVisibility(View.GONE);
			expandableResultsListView.setVisibility(View.GONE);
			recordsListView.setVisibility(View.GONE);
			inProgressListView.setVisibility(View.VISIBLE);
			listView = inProgressListView;
			showResultsList(round);
			break;
		case 5:
			
			heatSheetListView.setVisibility(View.GONE);
			resultsListView.setVisibility(View.GONE);
			expandableResultsListView.setVisibility(View.GONE);
			recordsListView.setVisibility(View.GONE);
			inProgressListView.setVisibility(View.GONE);
			listView = showPsychSheet(round);
			break;
		case 6:
			heatSheetListView.setVisibility(View.GONE);
			psychSheetListView.setVisibility(View.GONE);
			expandablePsychSheetListView.setVisibility(View.GONE);
			resultsListView.setVisibility(View.GONE);
			expandableResultsListView.setVisibility(View.GONE);
			recordsListView.setVisibility(View.VISIBLE);
			inProgressListView.setVisibility(View.GONE);
			// Type 6 loads the standards into the records list; listView stays null, so the
			// empty-view handling below is skipped.
			hideLoading();
			break;
		default:
			break;
		}
		//refresh filter settings
		setBottomBar(bottomBar2);
		// Entries are counted unfiltered: the empty view is attached only when the round has no
		// entries at all, so a list whose entries are all hidden by the filters gets no empty
		// view.
		if (listView != null && round != null) {
			List heatEntries = getHeatEntriesForRound(round.getId(), true);
			if (heatEntries.size() > 0) {
				if (emptyListHeader.getVisibility() == View.VISIBLE) {
					emptyListHeader.setVisibility(View.GONE);
					listView.setEmptyView(null);
				}
			} else {
				listView.setEmptyView(emptyListHeader);
			}
		}
	}

	private void showResultsList(Round round) {
		ArrayList groupList = new ArrayList();
		ArrayList childList = new ArrayList();

		// Filtered by the bottom bar, then sorted by section so entries with the same section
		// label sit together.
		List heatEntries = getHeatEntriesForRound(round.getId(), false);
		Collections.sort(heatEntries, new SectionComparator());
		int numberOfSection = -1;
		String lastSectionLabel = null;
		// get the first one to check the section
		Iterator iterator = heatEntries.iterator();
		// Without sections there are two groups, results and still to swim, with children at index
		// 0 and 1; the groups are added only for a non-empty list, the two child lists always.
		if (heatEntries.size() == 0 || ((RaceResult) heatEntries.get(0)).getSectionLabel() == null) {

			if (heatEntries.size() != 0) {
				//group
				groupList.add(new SectionItem(this, getString(R.string.section_header_result), null, false));				
				groupList.add(new SectionItem(this, getString(R.string.section_header_still_to_swim), null, false));
			} 

			//child
			ArrayList resultRace = new ArrayList();
			ArrayList nonResultRace = new ArrayList();
			childList.add(resultRace);
			childList.add(nonResultRace);
			
			while (iterator.hasNext()) {
				RaceResult raceResult = (RaceResult) iterator.next();
				
				// An entry with a null or empty result counts as still to swim.
				if (raceResult.getEntry().getResult() == null || raceResult.getEntry().getResult().equals("")) {
					nonResultRace.add(raceResult);
				} else {
					resultRace.add(raceResult);
				}
			}

			Collections.sort(resultRace, new ResultComparator());
			
			Collections.sort(nonResultRace, new ResultComparator());
		} else {
			while (iterator.hasNext()) {
				RaceResult raceResult = (RaceResult) iterator.next();
				// Each new section label adds a results group and a still-to-swim group;
				// numberOfSection then points at the still-to-swim child and numberOfSection - 1
				// at the results child. Example: labels A, A, B give 1 after A and 3 after B, with
				// children 0 and 2 holding results.
				if (!raceResult.getSectionLabel().equals(lastSectionLabel)) {

					lastSectionLabel = raceResult.getSectionLabel();

					// add the section header
					groupList.add(new SectionItem(this, (lastSectionLabel.length() > 0 ? lastSectionLabel + " - " : "")
							+ getString(R.string.section_header_result), null, false));
					// add the section header
					groupList.add(new SectionItem(this, (lastSectionLabel.length() > 0 ? lastSectionLabel + " - " : "")
							+ getString(R.string.section_header_still_to_swim), null, false));
					//add child
					childList.add(new ArrayList());
					childList.add(new ArrayList());
					numberOfSection = numberOfSection + 2;
					
				}
				if (raceResult.getEntry().getResult() == null || raceResult.getEntry().getResult().equals("")) {
					((ArrayList) childList.get(numberOfSection)).add(raceResult);
				} else {
					((ArrayList) childList.get(numberOfSection - 1)).add(raceResult);
				}
			}
			// sort child for each section
			for (int i = 0; i <= numberOfSection; i = i + 2) {
				Collections.sort((ArrayList) childList.get(i), new ResultComparator());
				Collections.sort((ArrayList) childList.get(i + 1), new ResultComparator());
			}
		}
		// Created once and attached with its child click handler; later calls swap groups and
		// children and notify the adapter.
		if(null == inProgressAdapter) {
			inProgressAdapter = new SectionedListAdapter(this, this, round, groupList, childList, 4);
			inProgressListView.setAdapter(inProgressAdapter);
			inProgressListView.setOnChildClickListener(inProgressAdapter);
		} else {
			inProgressAdapter.groups = groupList;
			inProgressAdapter.children = childList;
			inProgressAdapter.notifyDataSetChanged();
		}
		
		// Every group of the in-progress view is expanded.
		for (int i = 0; i < inProgressAdapter.getGroupCount(); i++) {
			inProgressListView.expandGroup(i);
		}
	}

	/**
	 * Show heat sheet.
	 */
	private void showHeatSheet(Round round) {
		ArrayList groups = new ArrayList();
		ArrayList childs = new ArrayList();
		int number = -1;
		List heatEntries = getHeatEntriesForRound(round.getId(), false);
		// Sorting by heat keeps each heat's entries together, since a new group starts whenever
		// the heat number differs from the entry before it.
		Collections.sort(heatEntries, new HeatComparator());
		// set the data
		int currentHeatNumber = 0;
		for (RaceResult raceResult : (List<RaceResult>) heatEntries) {
			if (currentHeatNumber != raceResult.getHeatNumber()) {
				currentHeatNumber = raceResult.getHeatNumber();

				//group
				groups.add(new SectionItem(this, raceResult.getHeatTitle(), raceResult.getHeatSubtitle(), raceResult.isCollapsed()));
				
				//child
				childs.add(new ArrayList());
				number++;
			}
			((ArrayList) childs.get(number)).add(raceResult);
		}

		if(null == heatSheetAdapter) {
			heatSheetAdapter = new SectionedListAdapter(this, this, round, groups, childs, 2 );
			heatSheetListView.setAdapter(heatSheetAdapter);
			heatSheetListView.setOnChildClickListener(heatSheetAdapter);
			
		} else {
			heatSheetAdapter.groups = groups;
			heatSheetAdapter.children = childs;
			heatSheetAdapter.notifyDataSetChanged();
		}
		// Only groups not marked collapsed are expanded.
		for (int i = 0; i < heatSheetAdapter.getGroupCount(); i++) {
			if(!((SectionItem)heatSheetAdapter.getGroup(i)).collapsed)
			{
				heatSheetListView.expandGroup(i);
			}
		}
	}
	
	private ListView showPsychSheet(Round round){
		ArrayList groups;
		ArrayList childs;
		// set the data
		ListView listView;
		List heatEntries = getHeatEntriesForRound(round.getId(), false);
		
		// Sorting by section puts entries with the same label next to each other for the grouping
		// below.
		Collections.sort(heatEntries, new SectionComparator());
		
		java.util.Iterator iterator = heatEntries.iterator();
		// The first entry alone decides the layout: a non-empty label gives the expandable list
		// grouped by label, each group sorted by place; a null or empty label gives the flat list
		// of all entries sorted by place.
		if (heatEntries.size() != 0 && ((RaceResult) heatEntries.get(0)).getSectionLabel() != null && ((RaceResult) heatEntries.get(0)).getSectionLabel().length() > 0){
			
			groups = new ArrayList();
			childs = new ArrayList();
			int number = -1;;
			String lastSectionLabel = null;
				while (iterator.hasNext()) {
                    
					RaceResult raceResult = (RaceResult) iterator.next();
					if(!raceResult.getSectionLabel().equals(lastSectionLabel)){
						
						lastSectionLabel = raceResult.getSectionLabel();
						//group
						groups.add(new SectionItem(this, lastSectionLabel, null, false));
						//child
						childs.add(new ArrayList());
						number++;
					}	

						((ArrayList) (childs).get(number)).add(raceResult);
			}
			
				for(int i = 0; i < childs.size(); i ++){
					Collections.sort((ArrayList)childs.get(i), new PlaceComparator());
				}
				//set adapter
				if(null == psychSheetAdapter) {
					psychSheetAdapter = new SectionedListAdapter(this, this, round, groups, childs, 5);
					expandablePsychSheetListView.setAdapter(psychSheetAdapter);
					expandablePsychSheetListView.setOnChildClickListener(psychSheetAdapter);
				} else {
					psychSheetAdapter.groups = groups;
					psychSheetAdapter.children = childs;
					psychSheetAdapter.notifyDataSetChanged();
				}
				for (int i = 0; i < psychSheetAdapter.getGroupCount(); i++) {
					expandablePsychSheetListView.expandGroup(i);
				}
				//set visibility
				psychSheetListView.setVisibility(View.GONE);
				expandablePsychSheetListView.setVisibility(View.VISIBLE);
				listView = expandablePsychSheetListView;
		}else{
			// list view
			Collections.sort(heatEntries, new PlaceComparator());
			
			if(null == psychSheetListAdapter) {
				psychSheetListAdapter = new FlatListAdapter(this, heatEntries, 5);
				psychSheetListView.setAdapter(psychSheetListAdapter);
				psychSheetListView.setOnItemClickListener(psychSheetListAdapter);	
			} else {
				psychSheetListAdapter.setItems(heatEntries);
			}
			//set visibility
			expandablePsychSheetListView.setVisibility(View.GONE);
			psychSheetListView.setVisibility(View.VISIBLE);
			listView = psychSheetListView;
		}
		
		return listView;
	}
	
	private  ListView showExpandableResults(Round round) {
		ListView listView;
		ArrayList groupList = new ArrayList();
		ArrayList childList = new ArrayList();
		// Entries are filtered by the bottom bar and sorted by section before grouping.
		List results = getHeatEntriesForRound(round.getId(), false);
		Collections
				.sort(results, new SectionComparator());

		int currentSection = -1;

		String lastSectionLabel = null;
		java.util.Iterator iterator = results.iterator();
		while (iterator.hasNext()) {
			RaceResult raceResult = (RaceResult) iterator.next();
			// Grouping stops at the first entry without a section label; entries after it stay out
			// of the groups, though the flat list below still shows all results.
			if (raceResult.getSectionLabel() != null
					&& !raceResult.getSectionLabel().equals(lastSectionLabel)) {

				lastSectionLabel = raceResult.getSectionLabel();

				// group
				groupList.add(new SectionItem(this, lastSectionLabel, null,
						false));
				// child
				childList.add(new ArrayList());
				currentSection++;
			} else if (raceResult.getSectionLabel() == null) {
				break;
			}
			((ArrayList) childList.get(currentSection)).add(raceResult);
		}

		// More than one section gives the expandable list; zero or one section gives the flat list
		// of all results, so entries that all share one label show as a flat list.
		if (groupList.size() > 1) {
			if (null == expandableResultsAdapter) {
				expandableResultsAdapter = new SectionedListAdapter(this, this,
						round, groupList, childList, 3);
				expandableResultsListView.setAdapter(expandableResultsAdapter);
				expandableResultsListView
						.setOnChildClickListener(expandableResultsAdapter);
			} else {
				expandableResultsAdapter.groups = groupList;
				expandableResultsAdapter.children = childList;
				expandableResultsAdapter.notifyDataSetChanged();
			}
			for (int i = 0; i < expandableResultsAdapter.getGroupCount(); i++) {
				expandableResultsListView.expandGroup(i);
			}
			// set visibility
			expandableResultsListView.setVisibility(View.VISIBLE);
			resultsListView.setVisibility(View.GONE);
			listView = expandableResultsListView;
		} else {
			
			if (null == resultsListAdapter) {
				resultsListAdapter = new FlatListAdapter(this, results,
						3);
				resultsListView.setAdapter(resultsListAdapter);
				resultsListView.setOnItemClickListener(resultsListAdapter);
			} else {
				resultsListAdapter.setItems(results);
			}
			// set visibility
			expandableResultsListView.setVisibility(View.GONE);
			resultsListView.setVisibility(View.VISIBLE);
			listView = resultsListView;
		}
		return listView;
	}
	
	private void hideLoading(){
		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.setUri(EventUri.buildStandardsUri(String.valueOf(eventId)));
		// Sorted by type, category and sequence so rows of one type and category arrive together.
		queryBuilder.addSortOrder("type", false);
		queryBuilder.addSortOrder("categoryId", false);
		queryBuilder.addSortOrder("sequence", false);

		QueryParams queryParams = queryBuilder.build();
		Cursor cursor = getContentResolver().query(queryParams.getUri(), queryParams.getProjection(), queryParams.getSelection(),
				queryParams.getSelectionArgs(), queryParams.getSortOrder());
		String standardsType = "";
		String standardsCategory = "";
		StandardsAdapter adapter = new StandardsAdapter(this);
		
		Map standardsMap = new LinkedHashMap();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// create entry
			StandardEntry standardEntry = new StandardEntry(cursor);
			// check the type and category
			if (!standardsType.equals(standardEntry.getStandard().getType()) || !standardsCategory.equals(standardEntry.getCategory())) {
				standardsType = standardEntry.getStandard().getType();
				standardsCategory = standardEntry.getCategory();
				standardsMap.put(standardsType + standardsCategory, new ArrayList<StandardEntry>());
			}

			List standardEntries = (List) standardsMap.get(standardsType + standardsCategory);
			// Rows equal to one already in the list, by StandardEntry equality, are skipped.
			if (!standardEntries.contains(standardEntry)) {
				standardEntries.add(standardEntry);
			}
		}
		cursor.close();
		
		Set keys = standardsMap.keySet();

		String lastType = "";
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			// The key's first character is read back as the type and the rest as the category, so
			// the split matches the key only for one-character types. Type "T" titles the section
			// as standards, any other as records, and the title is visible only on the first key
			// of each type.
			String type = key.substring(0, 1);
			boolean newSection = false;
			if(!lastType.equals(type)){
				lastType = type;
				newSection = true;
			}
			String sectionName = (lastType.equals("T") ? getString(R.string.standard_type_standards) : getString(R.string.standard_type_records));
			List standardEntries = (List) standardsMap.get(key);
				
			adapter.addSection(sectionName, key.substring(1), newSection? View.VISIBLE : View.GONE, new StandardsListener(this, this, standardEntries));
		}
		// A new adapter is built and set on every call.
		recordsListView.setAdapter(adapter);
		// Empty standards trigger one refresh per resume.
		if(standardsMap.size() == 0 && standardsRefreshAttempts <= 0) {
			// request the records and standards again once
			String TAG = TAG3;
			String message = "refresh the record and standard for " + standardsRefreshAttempts + " times";
			refreshData();
			standardsRefreshAttempts ++;
		}
	}
	
	@Override
	protected final void putSyncExtras(final Intent syncIntent){
		// The sync action follows currentViewType: 0 asks for the meet by meetId, 1 to 5 for round
		// progress by roundId, 6 for standards by eventId; other values add nothing.
		switch (currentViewType) {
		case 0:
			syncIntent.putExtra("EXTRA_ACTION_ARRAY", new String[] { "getMeetById" });
			syncIntent.putExtra("EXTRA_ID_ARRAY", new long[] { meetId });
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			syncIntent.putExtra("EXTRA_ACTION_ARRAY", new String[] { "getRoundProgressById" });
			syncIntent.putExtra("EXTRA_ID_ARRAY", new long[] { roundId });
			break;
		case 6:
			syncIntent.putExtra("EXTRA_ACTION_ARRAY", new String[] { "getStandardsForEvent" });
			syncIntent.putExtra("EXTRA_ID_ARRAY", new long[] { eventId });
			break;
		default:
			break;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public final void onSyncStatus(final int statusId, final Bundle metaData) {
		super.onSyncStatus(statusId, metaData);

		// handle the status id
		switch (statusId) {
		// Only status 3 is handled. The first action name in the extras picks the step to rerun: a
		// meet sync reloads rounds, a round progress sync reloads entries, a standards sync
		// reloads the records list; the first two clear the queued sync requests first.
		case 3:

			
			// check the action
			if ("getMeetById".equals(metaData.getStringArray("EXTRA_ACTION_ARRAY")[0])) {
				clearSyncRequests();
				startSyncIfStale();
			} else if ("getRoundProgressById"
					.equals(metaData.getStringArray("EXTRA_ACTION_ARRAY")[0])) {
				clearSyncRequests();
				updateLoadingState();
			}else if("getStandardsForEvent"
					.equals(metaData.getStringArray("EXTRA_ACTION_ARRAY")[0])) {
				hideLoading();
			}
			break;
		default:
			break;
		}
	}
	
	final String[] refreshLastSyncDates(){
		// Titles in viewOptions order, so a position chosen in the dialog is the same position in
		// viewOptions.
		final String[] viewList = new String[viewOptions.size()];
		int i = 0;
		for (Iterator iterator = viewOptions.iterator(); iterator.hasNext();) {
			ViewOption viewOption = (ViewOption) iterator.next();
			viewList[i++] = viewOption.title;
		}
		return viewList;
	}
	
	/**
	 * Set by updateLoadingState on every entry load from the current rounds; null when the event
	 * has no round of that type.
	 */
	private Round finalRound;
	private Round semiFinalRound;
	private Round preliminaryRound;
	
	/**
	 * Returns the first round whose type matches, ignoring case; null before rounds are loaded or
	 * when none matches.
	 */
	private Round findRoundByType(String type) {

		if (rounds != null) {
			for (Iterator iterator = rounds.iterator(); iterator.hasNext();) {
				Round round = (Round) iterator.next();		
				if (round.getType().equalsIgnoreCase(type)) {
					return round;
				}
			}
		}

		return null;
	}
	
	/**
	 * Returns the round with the given id; null when rounds are not loaded or no id matches, and
	 * callers here dereference the result directly.
	 */
	private Round loadFilterSettings(long roundId){
		if (rounds != null) {
			for (Iterator iterator = rounds.iterator(); iterator.hasNext();) {
				Round round = (Round) iterator.next();	
				if (round.getId() == roundId) {
					return round;
				}
			}
		}
		return null;
	}
	
	/**
	 * Keeps the round's entries in loaded order. Unless ignoreFilter is set, a toggle counts only
	 * when enabled and checked: with both, entries that are favourites or team members stay; with
	 * one, only entries with that flag stay; with neither, all stay. Example: favourites on and
	 * team off drops a team member who is not a favourite.
	 */
	private List getHeatEntriesForRound(long roundId, boolean ignoreFilter){
		List entries = new ArrayList();
		if(heatEntries != null){
			for (Iterator iterator = heatEntries.iterator(); iterator.hasNext();) {
				RaceResult raceResult = (RaceResult) iterator.next();
				if(raceResult.getRoundId() == roundId){
						if(!ignoreFilter){
							boolean filterFav = bottomBar2.isFavFilterEnabled();
							boolean doFilterFavs = filterFav && bottomBar2.isFavChecked();
							boolean filterTeam = bottomBar2.isTeamFilterEnabled();
							boolean doFilterTeam = filterTeam && bottomBar2.isTeamChecked();
							if ((doFilterFavs  && doFilterTeam ? !raceResult.isFavorite() && !raceResult.isTeamMember() : doFilterFavs ? !raceResult.isFavorite() : doFilterTeam ? !raceResult.isTeamMember() : false)) {
								continue;
							}						
						}
					entries.add(raceResult);
				}
			}
		}
		return entries;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// applyFilters reports whether to redraw; before the first default view is chosen, a
		// toggle does not redraw.
		if(applyFilters(meetId, bottomBar2) && !isInitialSelection)
		{
			onRefreshComplete();
		}
	}
}
