/*
 * Base activity for screens that show one meet's data kept current by a background sync service.
 * onStart attaches the result receiver, observes the service's sync observable and lets subclasses
 * register data sources through onPrepareData. onResume refreshes the "last updated" label, starts
 * a sync when sources are out of date, and reloads meet products and filter flags. Sync progress
 * comes back through onReceiveResult and update, which drive the swipe spinner through
 * startRotating and stopRotating. The shared refreshing flag blocks overlapping refreshes, and
 * saveFilters writes the favorite-filter toggles back to the content provider.
 */
package com.pelvivio.aps.meetmobile.v2.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.pelvivio.aps.android.widget.SwipeRefreshLayoutOldStyle.SwipeRefreshLayout;
import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.TrackingFilter;
import com.pelvivio.aps.meetmobile.data.source.favorite.LocalTeamSource;
import com.pelvivio.aps.meetmobile.lib.storage.db.MeetMobileContentProvider;
import com.pelvivio.aps.meetmobile.lib.storage.db.MeetMobileContract;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.ExtendedJobIntentService;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.widget.FavoriteFilter;
import com.pelvivio.logger.ActiveLog;
import com.facebook.internal.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import contentquery.ContentQuery;

import dateutil.AgeGroupFormatter;

/**
 * Subclasses supply the layout and the refresh command; this class owns the spinner, the label,
 * the filter flags and the list scroll state.
 */
public abstract class SyncDataActivity extends SwipeRefreshBaseActivity implements DetachableResultReceiver.Receiver, Observer, SwipeRefreshLayout.h_2 {
    /**
     * Used by setLastUpdatedText for same-day times, chosen by the device's 24-hour setting: 14:05
     * prints as "2:05 PM" here and "14:05" with the next format.
     */
    public static final SimpleDateFormat TIME_FORMAT_12H = new SimpleDateFormat("h:mm a");
    public static final SimpleDateFormat TIME_FORMAT_24H = new SimpleDateFormat("H:mm");
    /**
     * Used by setLastUpdatedText when the last sync happened on a different day than today.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M/d/yy");
    /**
     * Created in onCreate; its receiver field is pointed at this activity in onStart and cleared
     * in onStop.
     */
    public DetachableResultReceiver resultReceiver;
    /**
     * -1 means no meet id was passed in the launching intent.
     */
    public long meetId;
    public TextView lastUpdatedView;
    /**
     * Replaced with an empty list in every onStart before onPrepareData runs, so subclasses must
     * register their sources again each time.
     */
    public ArrayList dataSources;
    /**
     * True while a sync started from here is in flight; refreshData and onResume skip starting
     * another while it is set.
     */
    public boolean refreshing;
    public ListView listView;
    /**
     * Counts refreshes triggered by handleEmptyList; it is only ever incremented, so that path
     * fires once per activity instance.
     */
    public int retryCount;
    public ProgressDialog progressDialog;
    /**
     * Being true, it keeps setLoadingDialogVisible(true) from opening a progress dialog.
     */
    public final boolean suppressSpinner = true;
    /**
     * Set by handleEmptyList when the list is empty and the service is not already running.
     */
    public boolean loadingPending = false;
    public boolean favSwimmersOn = false;
    public boolean favTeamsOn = false;
    public FavoriteFilter favoriteFilter;
    public Meet.MeetProduct[] meetProducts;
    /**
     * Saved list scroll positions keyed by list; saveListState and restoreScrollPosition both use
     * key 0.
     */
    public final SparseArray<Parcelable> scrollStates = new SparseArray<>();
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;

    public SyncDataActivity() {
        meetId = -1;
        dataSources = new ArrayList<>();
        resumed = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        resultReceiver = new DetachableResultReceiver(new Handler());
        // Must be read before any query below, since every meet URI in this class is built from
        // it.
        meetId = getIntent().getLongExtra("ARGS_MEET_ID", -1);
        setContentView(getLayoutId());
        // Passes this activity as the swipe listener, so a pull gesture ends up in refreshData.
        setupSwipeRefresh(this);
        lastUpdatedView = (TextView) findViewById(R.id.textViewLastUpdated);
        favoriteFilter = (FavoriteFilter) findViewById(R.id.favoriteFilter);
        View findViewById = findViewById(R.id.refreshButton);
        if (findViewById != null) {
            // The refresh button is optional in subclass layouts, so it is wired only when
            // present.
            findViewById.setOnClickListener(view -> refreshData());
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.m(true);
        }
    }


    /**
     * The filter item toggles the favorite filter panel but still falls through to the superclass;
     * only Home returns true directly.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_filter) {
            View view = this.favoriteFilter;
            if (view != null) {
                if (view.getVisibility() == View.VISIBLE) {
                    this.favoriteFilter.setVisibility(View.GONE);
                } else {
                    this.favoriteFilter.setVisibility(View.VISIBLE);
                }
            }
        } else if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position before the activity leaves the foreground, so
        // restoreScrollPosition can put it back later.
        saveListState();
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateLastUpdated();
        // A sync started earlier and not yet finished is left alone rather than started twice.
        if (refreshing) {
            ActiveLog.w("SyncDataActivity", "checkRefreshOutOfDate refreshData already in progress " + getClass().getSimpleName());
        } else {
            SyncServiceCommand syncServiceCommand = new SyncServiceCommand();
            Iterator it = this.dataSources.iterator();
            while (it.hasNext()) {
                syncinfo.SyncDataSource dataSource = (syncinfo.SyncDataSource) it.next();
                dataSource.getClass();
                // Each registered source whose last sync is out of date adds one action to the
                // command.
                if (syncinfo.SyncTimeHelper.isOutOfDate(this, 0L, null)) {
                    syncServiceCommand.actions.add(new SyncServiceCommand.Action(null, Long.valueOf(0L)));
                }
            }
            // The sync service starts only when at least one action was collected; the spinner
            // starts only when the service is already running.
            if (syncServiceCommand.actions.size() > 0) {
                ActiveLog.i("SyncDataActivity", "checkRefreshOutOfDate " + syncServiceCommand);
                refreshing = true;
                SyncServiceCommand.start(this, this.resultReceiver, syncServiceCommand);
                MeetMobileContentProvider contentProvider = SyncManager.contentProvider;
                if (ExtendedJobIntentService.running) {
                    startRotating();
                }
            }
        }
        // Runs whether or not a sync was started, so a stale spinner left from before is cleared
        // when no service job is running.
        MeetMobileContentProvider contentProvider = SyncManager.contentProvider;
        if (!ExtendedJobIntentService.running) {
            stopRotating();
        }
        ActiveLog.d("SyncDataActivity", "SyncDataActivity getMeetProducts called " + getClass().getSimpleName());
        Meet.MeetProduct[] products = null;
        Cursor cursor = null;
        try {
            ContentQuery.Builder builder = new ContentQuery.Builder();
            builder.setUri(MeetMobileContract.Meets.buildMeetUri(String.valueOf(this.meetId)));
            // queryCursor returns null when there is no content resolver; that case and an empty
            // result both leave meetProducts null.
            cursor = queryCursor(builder);
            if (cursor != null && cursor.moveToFirst()) {
                ActiveLog.d("SyncDataActivity", "SyncDataActivity getMeetProducts completed " + getClass().getSimpleName());
                products = new Meet(cursor).getMeetProducts();
            } else {
                ActiveLog.d("SyncDataActivity", "SyncDataActivity getMeetProducts completed " + getClass().getSimpleName());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        this.meetProducts = products;
        // Runs last so the filter flags match the current meet each time the screen returns.
        loadTrackingFilters(this.meetId);
    }

    @Override
    public final void onStart() {
        ActiveLog.w("SyncDataActivity", "service stopped " + getClass().getSimpleName());
        super.onStart();
        // Without this, results from the sync service would not reach onReceiveResult while the
        // activity is visible.
        this.resultReceiver.receiver = this;
        // Cleared here so a refresh that was in flight when the activity stopped cannot block new
        // refreshes.
        refreshing = false;
        MeetMobileContentProvider contentProvider = SyncManager.contentProvider;
        // Paired with deleteObserver in onStop; update() is called only while the activity is
        // started.
        ExtendedJobIntentService.syncObservable.addObserver(this);
        this.dataSources = new ArrayList();
        // Must follow the list reset above so subclasses rebuild dataSources from scratch.
        onPrepareData();
        ActiveLog.w("SyncDataActivity", "service stopped " + getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        ActiveLog.w("SyncDataActivity", "service stopped " + getClass().getSimpleName());
        super.onStop();
        MeetMobileContentProvider contentProvider = SyncManager.contentProvider;
        // Undoes both registrations made in onStart, in the reverse direction.
        ExtendedJobIntentService.syncObservable.deleteObserver(this);
        this.resultReceiver.receiver = null;
        ActiveLog.w("SyncDataActivity", "service stopped " + getClass().getSimpleName());
    }

    /**
     * Derives the two favorite-filter flags from the stored tracking-filter row for the given
     * meet, using the application's content resolver.
     */
    public final void loadTrackingFilters(long meetId) {
        Cursor cursor = MeetMobileApplication.instance.getContentResolver().query(MeetMobileContract.Meets.buildTrackingFilterUri(String.valueOf(meetId)), null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                TrackingFilter trackingFilter = new TrackingFilter(cursor);
                // A stored "on" setting counts only if there is something to filter by. Swimmer
                // filter enabled but no tracked swimmers gives false.
                this.favSwimmersOn = trackingFilter.isSwimmerFilterEnabled() && hasTrackedSwimmers();
                this.favTeamsOn = trackingFilter.isTeamFilterEnabled() && LocalTeamSource.hasFavorTeam(this.meetId);
            } else {
                // A missing filter row turns both filters off.
                this.favSwimmersOn = false;
                this.favTeamsOn = false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Any row returned by the has_tracked_swimmers URI for this meet means at least one swimmer is
     * tracked; zero rows means none.
     */
    public final boolean hasTrackedSwimmers() {
        ContentResolver contentResolver = getContentResolver();
        String meetIdString = String.valueOf(this.meetId);
        Cursor query = contentResolver.query(android.support.v4.media.a_2.f(MeetMobileContract.Meets.CONTENT_URI, meetIdString, "has_tracked_swimmers"), null, null, null, null);
        boolean hasSwimmers = query.getCount() > 0;
        query.close();
        return hasSwimmers;
    }

    /**
     * Re-reads the stored flags and pushes them into the filter view, if the layout has one.
     */
    public final void refreshFilterState() {
        loadTrackingFilters(this.meetId);
        FavoriteFilter favoriteFilter = this.favoriteFilter;
        if (favoriteFilter != null) {
            favoriteFilter.setFavSwimmersOn(this.favSwimmersOn);
            this.favoriteFilter.setFavTeamsOn(this.favTeamsOn);
        }
    }

    /**
     * Shows the sync spinner unless a progress dialog is already visible; with a pending
     * empty-list load and spinner suppression off, it opens the loading dialog instead.
     */
    public final void startRotating() {
        ActiveLog.w("SyncDataActivity", "SyncDataActivity startRotating started " + getClass().getSimpleName() + " " + this.swipeRefreshLayout);
        if (this.loadingPending && !this.suppressSpinner) {
            ActiveLog.w("SyncDataActivity", "SyncDataActivity startRotating stop swipe refresh rotating");
            this.loadingPending = false;
            setLoadingDialogVisible(true);
            stopRefreshAnimation();
        } else {
            Dialog dialog = this.progressDialog;
            if (dialog == null || !dialog.isShowing()) {
                ActiveLog.w("SyncDataActivity", "SyncDataActivity startRotating start swipe refresh rotating");
                startRefreshAnimation();
            }
        }
        ActiveLog.w("SyncDataActivity", "SyncDataActivity startRotating completed " + getClass().getSimpleName() + " " + this.swipeRefreshLayout);
    }

    /**
     * Always closes the loading dialog, but stops the swipe animation only when no service job is
     * running, so another job keeps the spinner going.
     */
    public final void stopRotating() {
        ActiveLog.w("SyncDataActivity", "SyncDataActivity stopRotating started " + getClass().getSimpleName() + " " + this.swipeRefreshLayout);
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        MeetMobileContentProvider contentProvider = SyncManager.contentProvider;
        if (!ExtendedJobIntentService.running) {
            stopRefreshAnimation();
        }
        ActiveLog.w("SyncDataActivity", "SyncDataActivity stopRotating completed " + getClass().getSimpleName() + " " + this.swipeRefreshLayout);
    }

    /**
     * Opening depends on suppressSpinner; closing clears loadingPending only when a dialog was
     * ever created.
     */
    public final void setLoadingDialogVisible(boolean visible) {
        if (visible) {
            if (!this.suppressSpinner) {
                this.progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.dialog_loading_msg));
            }
        } else {
            Dialog dialog = this.progressDialog;
            if (dialog != null) {
                this.loadingPending = false;
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows the newest last-sync time among the registered data sources. Example: sources
     * reporting null, an earlier time and a later time display the later time.
     */
    public final void updateLastUpdated() {
        if (this.lastUpdatedView == null) {
            return;
        }
        ArrayList arrayList = this.dataSources;
        List dates;
        if (arrayList == null) {
            dates = Collections.emptyList();
        } else {
            dates = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // Null entries in the source list are skipped rather than counted as "no date".
                if (next == null) {
                    continue;
                }
                syncinfo.SyncDataSource dataSource = (syncinfo.SyncDataSource) next;
                dates.add(syncinfo.SyncTimeHelper.getLastSyncDate(0L, this, null));
            }
        }
        // Drops sources that have never synced before taking the maximum.
        List filter = Utility.filter(dates, item -> item != null);
        // When no source has a date, max stays null and the label reads "not available".
        Date max = (filter == null || filter.isEmpty()) ? null : (Date) Collections.max(filter, (first, second) -> ((Date) first).compareTo((Date) second));
        // With no registered sources the label is left unchanged.
        if (!this.dataSources.isEmpty()) {
            setLastUpdatedText(max);
        }
    }

    /**
     * A date from today shows only the time; any other day shows month/day/year, each after the
     * "last updated" prefix.
     */
    public final void setLastUpdatedText(Date date) {
        TextView textView = this.lastUpdatedView;
        if (textView == null) {
            return;
        }
        if (date != null) {
            if (!AgeGroupFormatter.isSameDay(new Date(), date)) {
                this.lastUpdatedView.setText(getString(R.string.bottom_bar_last_updated) + " " + DATE_FORMAT.format(date));
            } else {
                String format = DateFormat.is24HourFormat(this) ? TIME_FORMAT_24H.format(date) : TIME_FORMAT_12H.format(date);
                this.lastUpdatedView.setText(getString(R.string.bottom_bar_last_updated) + " " + format);
            }
        } else {
            // The null branch uses the string resource directly, with no prefix.
            textView.setText(R.string.bottom_bar_not_available);
        }
    }

    /**
     * Makes this activity the swipe layout's refresh listener, so a pull gesture calls back into
     * a() and then refreshData.
     */
    public final void updateSwipeRefreshLayout() {
        ActiveLog.w("SyncDataActivity", "SyncDataActivity updateSwipeRefreshLayout called " + getClass().getSimpleName());
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
            this.swipeRefreshLayout.e();
        }
    }

    /**
     * beginRefresh and endRefresh set the flag and the animation together, so refreshData's guard
     * matches what is shown on screen.
     */
    public final void beginRefresh() {
        startRefreshAnimation();
        refreshing = true;
    }

    public final void endRefresh() {
        refreshing = false;
        stopRefreshAnimation();
    }

    /**
     * Refresh callback from the swipe layout; it goes through refreshData, so the refreshing guard
     * applies.
     */
    @Override // com.pelvivio.aps.android.widget.SwipeRefreshLayoutOldStyle.SwipeRefreshLayout.h_2
    public final void a() {
        refreshData();
    }

    /**
     * Codes: 1 = sync started, 2 = sync failed, 3 = sync finished; anything else is only logged.
     * Code 1 does not set refreshing; only codes 2 and 3 clear it.
     */
    @Override // com.pelvivio.aps.meetmobile.service.DetachableResultReceiver.Receiver
    public void onReceiveResult(int resultCode, Bundle bundle) {
        String str;
        if (resultCode == 1) {
            ActiveLog.i("SyncDataActivity", "onRefreshStarted " + getClass().getSimpleName() + " " + this.swipeRefreshLayout);
            startRotating();
            str = "SyncManager running";
        } else if (resultCode == 2) {
            refreshing = false;
            // The error message is only logged; nothing is shown to the user here.
            SyncManager.ErrorCode errorCode = (SyncManager.ErrorCode) bundle.getSerializable("EXTRA_RESULT_ERROR_CODE");
            str = SyncManager.getErrorMessage(errorCode);
            ActiveLog.e("SyncDataActivity", "onRefreshError reason=" + errorCode + " " + getClass().getSimpleName() + " " + this.swipeRefreshLayout);
            stopRotating();
        } else if (resultCode != 3) {
            str = "SyncManager unknown";
        } else {
            refreshing = false;
            onRefreshComplete();
            str = "SyncManager done";
        }
        ActiveLog.w("SyncDataActivity", str);
    }

    /**
     * Runs when the service reports code 3; it stops the spinner and recomputes the last-updated
     * label.
     */
    public void onRefreshComplete() {
        ActiveLog.i("SyncDataActivity", "onRefreshComplete " + getClass().getSimpleName() + " " + this.swipeRefreshLayout);
        stopRotating();
        updateLastUpdated();
    }

    /**
     * Only notifications from a SyncStateObservable are acted on; others are logged and ignored.
     */
    @Override
    public final void update(Observable observable, Object obj) {
        ActiveLog.w("SyncDataActivity", "service stopped " + getClass().getSimpleName());
        if (observable instanceof syncstate.SyncStateObservable) {
            // Closes the dialog and spinner and refreshes the label, even when no refresh from
            // this screen is in flight.
            setLoadingDialogVisible(false);
            stopRotating();
            updateLastUpdated();
        }
    }

    /**
     * Returns null when no content resolver is available, so callers must check for null before
     * using the cursor.
     */
    public Cursor queryCursor(ContentQuery.Builder builder) {
        ContentQuery contentQuery = builder.build();
        if (getContentResolver() == null) {
            return null;
        } else {
            return getContentResolver().query(contentQuery.uri, contentQuery.projection, contentQuery.selection, contentQuery.selectionArgs, contentQuery.sortOrder);
        }
    }

    /**
     * Layout resource inflated in onCreate; it may include textViewLastUpdated, favoriteFilter and
     * refreshButton, each of which is optional.
     */
    public abstract int getLayoutId();

    /**
     * Scroll states are cleared even when the call is ignored. refreshing becomes true only when
     * the command has actions, and only onStart, endRefresh or result codes 2 and 3 clear it
     * again. The syncs that prepareRefreshCommand starts set and clear it themselves.
     */
    public final void refreshData() {
        scrollStates.clear();
        if (refreshing) {
            ActiveLog.w("SyncDataActivity", "refreshData already in progress, ignoring request " + getClass().getSimpleName() + " " + this.swipeRefreshLayout);
            return;
        }
        ActiveLog.w("SyncDataActivity", "SyncDataActivity refreshData called " + this.swipeRefreshLayout);
        SyncServiceCommand syncServiceCommand = new SyncServiceCommand();
        prepareRefreshCommand();
        if (syncServiceCommand.actions.size() > 0) {
            refreshing = true;
            ActiveLog.i("SyncDataActivity", "refreshData " + syncServiceCommand);
            SyncServiceCommand.start(this, this.resultReceiver, syncServiceCommand);
        }
        MeetMobileContentProvider contentProvider = SyncManager.contentProvider;
        if (ExtendedJobIntentService.running) {
            startRotating();
        }
        ActiveLog.w("SyncDataActivity", "SyncDataActivity refreshData completed " + getClass().getSimpleName() + " " + this.swipeRefreshLayout);
    }

    /**
     * Subclass hook called by refreshData to start its own syncs.
     */
    public abstract void prepareRefreshCommand();

    /**
     * Called in every onStart after dataSources is emptied; subclasses override it to add their
     * sources.
     */
    public void onPrepareData() {
    }

    // Requests a single refresh the first time the shown list is empty.
    public final void handleEmptyList(List<?> list) {
        // loadingPending is set even after the single retry is used, so later startRotating calls
        // can still see it.
        if (list == null || list.isEmpty()) {
            ActiveLog.i("SyncDataActivity", "List is empty. toggle loading and refesh data");
            MeetMobileContentProvider contentProvider = SyncManager.contentProvider;
            this.loadingPending = !ExtendedJobIntentService.running;
            if (this.retryCount < 1) {
                refreshData();
                this.retryCount++;
            }
        }
    }

    /**
     * Stores the list's current state under key 0, replacing any earlier saved state.
     */
    public void saveListState() {
        ListView listView = this.listView;
        if (listView != null) {
            Parcelable onSaveInstanceState = listView.onSaveInstanceState();
            this.scrollStates.put(0, onSaveInstanceState);
        }
    }

    public final void restoreScrollPosition() {
        restoreListState(this.listView, 0);
    }

    /**
     * Does nothing for a null list or a key with no saved state, for example right after
     * refreshData has cleared scrollStates.
     */
    public final void restoreListState(ListView listView, int key) {
        if (listView == null) {
            return;
        }
        Parcelable parcelable = this.scrollStates.get(key);
        if (parcelable == null) {
            return;
        }
        listView.onRestoreInstanceState(parcelable);
    }

    /**
     * Returns false when nothing was written: no filter view, or a filter turned on with nothing
     * to filter by, in which case the toggle is reset and an explanation dialog is shown.
     */
    public final boolean saveFilters(long meetId) {
        FavoriteFilter favoriteFilter = this.favoriteFilter;
        if (favoriteFilter == null) {
            return false;
        }
        // Only toggles the user could see are read; a hidden toggle keeps the flag loaded earlier.
        if (favoriteFilter.swimmerFilterShown) {
            this.favSwimmersOn = favoriteFilter.isFavSwimmersOn();
        }
        FavoriteFilter favoriteFilter2 = this.favoriteFilter;
        if (favoriteFilter2.teamFilterShown) {
            this.favTeamsOn = favoriteFilter2.isFavTeamsOn();
        }
        // The swimmer check runs first, so at most one dialog is shown and the team check is
        // skipped when it fails.
        if (!hasTrackedSwimmers() && this.favSwimmersOn) {
            this.favoriteFilter.setFavSwimmersOn(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.track_your_fav_title);
            builder.setMessage(R.string.track_your_fav_desc);
            builder.setPositiveButton(android.R.string.ok, new SwimmerFilterDismissListener());
            builder.create().show();
            return false;
        } else if (!LocalTeamSource.hasFavorTeam(this.meetId) && this.favTeamsOn) {
            this.favoriteFilter.setFavTeamsOn(false);
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setTitle(R.string.track_your_fav_title);
            builder2.setMessage(R.string.track_your_fav_team_desc);
            builder2.setPositiveButton(android.R.string.ok, new TeamFilterDismissListener());
            builder2.create().show();
            return false;
        } else {
            // Writes both flags in one row keyed by the meet id passed in, not by this.meetId.
            ContentResolver contentResolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("meetId", Long.valueOf(meetId));
            contentValues.put("swimmerFilterEnabled", Boolean.valueOf(this.favSwimmersOn));
            contentValues.put("teamFilterEnabled", Boolean.valueOf(this.favTeamsOn));
            try {
                contentResolver.insert(MeetMobileContract.TrackingFilters.CONTENT_URI, contentValues);
                return true;
            } catch (SQLiteException e) {
                ActiveLog.e("SyncDataActivity", "Failed updating filters for meetId=" + meetId);
                return true;
            }
        }
    }
}
