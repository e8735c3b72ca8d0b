/*
 * Base fragment for screens that show one meet's data and refresh it through a background sync
 * service. onCreate builds the result receiver, onStart attaches this fragment as its listener and
 * registers it with the service's state observers, and onStop undoes both, so sync results only
 * reach a started fragment. onResume reads the meet's products from the content provider on an IO
 * thread and posts FetchMeetProductEvent once they are stored. A pull to refresh calls
 * refreshData, guarded by the refreshing flag; onReceiveResult and update then drive the refresh
 * indicator. It also reads and writes the favourite swimmer and team filter flags and saves and
 * restores the list scroll position.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.data.TrackingFilter;
import com.pelvivio.aps.meetmobile.data.source.favorite.LocalTeamSource;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.ExtendedJobIntentService;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;
import com.pelvivio.aps.meetmobile.widget.FavoriteFilter;
import com.pelvivio.logger.ActiveLog;

import app.valneria.CacheTableSixteen;
import app.valneria.MeetContract;

import query.QueryBuilder2;
import query.QueryParameter;

import sync.RefreshListener;
import sync.StateObservable;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class SyncDataFragment extends SwipeRefreshBaseFragment
        implements RefreshListener, Observer, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "SyncDataFragment";

    /**
     * Null until the onResume load completes, and stays null when the meet has no stored row;
     * subclasses that read it should wait for FetchMeetProductEvent.
     */
    public Meet.MeetProduct[] meetProducts;

    /**
     * Hook for subclasses: every toolbar menu click is routed here and reported as handled.
     */
    public void handleMenuItem(MenuItem item) {
        // run actions caused by menu item click
    }

    /**
     * The meet id comes from the "ARGS_MEET_ID" argument written by setMeetIdArgs; without
     * arguments the field keeps its value, -1 on a new instance.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            meetId = getArguments().getLong("ARGS_MEET_ID", -1L);
        }

        final long meetId = this.meetId;

        // set last loaded meet
        FragmentActivity activity = getActivity();
        // Only a MainActivity host records the meet as its last loaded one; other hosts skip this
        // step.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity)activity;
            mainActivity.lastMeetId = meetId;
        }

        setupSwipeRefresh(this);
        favoriteFilter = getView().findViewById(R.id.favoriteFilter);

        Toolbar toolbar = view.findViewById(R.id.top_bar);
        if (toolbar != null) {
            // A zero id means the subclass wants no menu, so nothing is inflated, but the click
            // listener is still set.
            int menuId = getMenuResId();
            if (menuId != 0) {
                toolbar.inflateMenu(menuId);
                final MenuItem item = toolbar.getMenu().findItem(R.id.action_meet_home);
                if (item != null) {
                    // The meet home action is shown only when the host's fragment manager holds a
                    // fragment tagged "MeetProgramFragment"; the host must be a
                    // BaseContainerActivity for the cast to succeed.
                    boolean haveMeetProgramFragment = false;
                    if (getActivity() != null) {
                        BaseContainerActivity activity1 = (BaseContainerActivity) getActivity();
                        FragmentManager fm = activity1.getSupportFragmentManager();
                        if (fm != null && fm.findFragmentByTag("MeetProgramFragment") != null)
                            haveMeetProgramFragment = true;
                    }
                    item.setVisible(haveMeetProgramFragment);
                }
            }
            toolbar.setOnMenuItemClickListener(menuItem -> {
                handleMenuItem(menuItem);
                return true;
            });
        }
    }

    /**
     * View references are dropped before the view goes away so the fragment does not keep a
     * destroyed list or filter alive; later calls on these must cope with null.
     */
    @Override
    public void onDestroyView() {
        listView = null;
        favoriteFilter = null;
        super.onDestroyView();
    }

    /**
     * override to setup fragment menu res id. return 0 if no menu is required
     */
    public int getMenuResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Handler is created on the thread running onCreate, normally the main thread, so
        // results are delivered there.
        resultReceiver = new DetachableResultReceiver(new Handler());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scroll position is captured while the list view still exists so restoreListState can
        // return to it later.
        saveListState();

        if (isProgressDialogShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The meet's products are read off the main thread; the screens load their lists once
        // FetchMeetProductEvent tells them the products are known.
        Observable.fromCallable(() -> isAdded() ? meetId : -1)
                .map(this::loadMeetProducts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> {
                    meetProducts = products;
                    FetchMeetProductEvent.post();
                });
    }


    @Override
    public void onStart() {
        ActiveLog.w(TAG, "onStart enter " + this.getClass().getSimpleName());
        super.onStart();
        // Reset on every start, so a refresh left unfinished by a stopped fragment does not block
        // the next pull.
        resultReceiver.listener = this;
        refreshing = false;

        ExtendedJobIntentService.stateObservers.addObserver(this);
        // The items list is replaced on each start, so subclasses refill it after every return to
        // the screen.
        items = new ArrayList<>();

        onSyncStart();
        ActiveLog.w(TAG, "onStart exit " + this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        ActiveLog.w(TAG, "onStop enter " + this.getClass().getSimpleName());
        super.onStop();

        // Removing the observer and clearing the listener stops the service from calling into a
        // fragment that is no longer started.
        ExtendedJobIntentService.stateObservers.deleteObserver(this);

        resultReceiver.listener = null;
        ActiveLog.w(TAG, "onStop exit " + this.getClass().getSimpleName());
    }

    /**
     * Builds the query from the builder and runs it through the activity's resolver. Returns null
     * when the fragment has no activity; the caller owns and must close a returned cursor.
     */
    public Cursor loadCursor(QueryBuilder2 qb) {

        QueryParameter trackedQueryParam = qb.build();

        if (getActivity() != null && getActivity().getContentResolver() != null) {
            return getActivity().getContentResolver().query(
                    trackedQueryParam.uri,
                    trackedQueryParam.projection,
                    trackedQueryParam.selection,
                    trackedQueryParam.selectionArgs,
                    trackedQueryParam.sortOrder);
        }

        return null;
    }

    /**
     * A filter counts as on only if the stored row enables it and there is something to filter.
     * Example: team filter enabled in the row but no favourite team for this.meetId gives
     * teamFilterOn false. No row, or a null cursor, turns both off. The query uses the meetId
     * argument, while the swimmer and team checks use the field.
     */
    public final void loadTrackingFilter(long meetId) {
        Cursor cur = MeetMobileApplication.instance.getContentResolver().query(
                MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(meetId))
                        .appendPath("tracking_filters").build(), null, null, null, null);
        try {
            if (cur != null && cur.moveToFirst()) {
                TrackingFilter trackingFilter = new TrackingFilter(cur);
                swimmerFilterOn = trackingFilter.isSwimmerFilterEnabled() && hasTrackedSwimmers();
                teamFilterOn = trackingFilter.isTeamFilterEnabled() && LocalTeamSource.hasFavorTeam(this.meetId);
            } else {
                swimmerFilterOn = false;
                teamFilterOn = false;
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * True when the provider returns at least one row for the field meetId. Returns false when
     * detached or when the query gives no cursor.
     */
    public final boolean hasTrackedSwimmers() {
        if (getActivity() != null) {
            ContentResolver contentResolver = getActivity().getContentResolver();
            Cursor cursor = contentResolver.query(MeetContract.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(meetId)).appendPath("has_tracked_swimmers").build(),
                    null, null, null, null);
            if (cursor != null) {
                boolean hasTrackedSwimmers = cursor.getCount() > 0;
                cursor.close();
                return hasTrackedSwimmers;
            }
        }
        return false;
    }

    /**
     * The products of the meet's stored row, or null when the meet is not stored (or no meet id
     * was given).
     */
    public final Meet.MeetProduct[] loadMeetProducts(long meetId) {
        Cursor cursor = MeetMobileApplication.instance.getContentResolver().query(
                MeetContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(meetId)).build(),
                null, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? new Meet(cursor).getMeetProducts() : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** A failed load ends the refresh, so the next pull or start can load again. */
    public void onSyncError() {
        stopRefresh();
    }

    /**
     * Created in onCreate and handed to each executed SyncServiceCommand; its listener is non-null
     * only between onStart and onStop.
     */
    public DetachableResultReceiver resultReceiver;

    public ProgressDialog progressDialog;
    public boolean refreshing;
    /**
     * Fixed at true, so setProgressVisible never opens a progress dialog and loading is shown by
     * the swipe indicator.
     */
    public final boolean swipeRefresh = true;
    public boolean rotating = false;
    public ListView listView;
    /**
     * Saved list states keyed by offset; saveListState always writes key 0 and refreshData empties
     * the array.
     */
    public final SparseArray scrollStates = new SparseArray<>();

    /**
     * Called by refreshData before each refresh so the subclass can start the syncs its screen
     * needs.
     */
    public abstract void addSyncTasks();

    public void onSyncStart() {
        // override to add additional logic on start of fragment
    }

    /**
     * Counts automatic refreshes from refreshIfEmpty; it is not reset in this class, so that
     * refresh happens at most once per fragment instance.
     */
    public int refreshAttempts;

    public long meetId = -1;

    public ArrayList items = new ArrayList<>();

    public boolean swimmerFilterOn = false;
    public boolean teamFilterOn = false;
    public FavoriteFilter favoriteFilter;

    /**
     * Code 1 means the service has started, 3 that it finished, and 2 that it failed with an error
     * code in the result data. Only 2 and 3 clear refreshing, which lets refreshData run again.
     * The failure path stops the indicator directly, without onRefreshComplete.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        String message;
        switch (resultCode) {
            case 1:
                ActiveLog.i(TAG, "onRefreshStarted " + this.getClass().getSimpleName() + " " + logTag);
                startRotating();
                message = "SyncManager running";
                break;
            case 3:
                refreshing = false;

                onRefreshComplete();
                message = "SyncManager done";
                break;
            case 2:
                refreshing = false;

                SyncManager.ErrorCode errorCode = (SyncManager.ErrorCode) resultData.getSerializable("EXTRA_RESULT_ERROR_CODE");
                message = SyncManager.getErrorMessage(errorCode);
                ActiveLog.e(TAG, "onRefreshError reason=" + errorCode + " " + this.getClass().getSimpleName() + " " + logTag);
                stopRotating();
                break;
            default:
                message = "SyncManager unknown";
                break;
        }
        ActiveLog.w(TAG, message);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Subclasses that override this should still stop the indicator, which onReceiveResult relies
     * on after code 3.
     */
    public void onRefreshComplete() {
        ActiveLog.i(TAG, "onRefreshComplete " + this.getClass().getSimpleName() + " " + logTag);
        stopRotating();
    }

    public void saveListState() {
        if (listView == null) {
            return;
        }
        Parcelable scrollState = listView.onSaveInstanceState();
        scrollStates.put(0, scrollState);
    }

    /**
     * Does nothing when the list view is null or no state was saved under the given offset.
     */
    public final void restoreScrollState(ListView listView, int offset) {
        if (listView == null) {
            return;
        }

        Parcelable scrollState = (Parcelable) scrollStates.get(offset);
        if (scrollState != null) {
            listView.onRestoreInstanceState(scrollState);
        }
    }

    public final void restoreListState() {
        restoreScrollState(listView, 0);
    }

    /**
     * marks a refresh as running and shows the refreshing indicator
     */
    public final void startRefresh() {
        showRefreshing();
        refreshing = true;
    }

    public final void stopRefresh() {
        refreshing = false;
        hideRefreshing();
    }

    /**
     * Scroll states are cleared before the guard, so even an ignored request makes the next
     * restore leave the list where it is.
     */
    public final void refreshData() {
        scrollStates.clear();

        // do not refresh if currently refreshing
        if (refreshing) {
            ActiveLog.w(TAG, "refreshData already in progress, ignoring request " + this.getClass().getSimpleName() + " " + logTag);
            return;
        }

        ActiveLog.w(TAG, "SyncDataFragment refreshData called " + logTag);

        final SyncServiceCommand command = new SyncServiceCommand();
        addSyncTasks();

        // An executed command keeps refreshing true until result code 2 or 3, stopRefresh, or the
        // next onStart. The syncs that addSyncTasks starts set and clear it themselves.
        if (!command.actions.isEmpty()) {
            refreshing = true;
            ActiveLog.i(TAG, "refreshData " + command);
            SyncServiceCommand.execute(getActivity(), resultReceiver, command);
        }

        // If the service is already busy, possibly for another screen, the indicator is shown even
        // when no command was sent.
        if (ExtendedJobIntentService.running) {
            // already running, show processing indicator
            startRotating();
        }

        ActiveLog.w(TAG, "SyncDataFragment refreshData completed " + this.getClass().getSimpleName() + " " + logTag);
    }

    /**
     * A null bundle is replaced by a new one; the key matches the one onViewCreated reads.
     */
    public final void setMeetIdArgs(Bundle args, long meetId) {
        if (args == null) {
            args = new Bundle();
        }
        args.putLong("ARGS_MEET_ID", meetId);
        super.setArguments(args);
    }

    /**
     * Reads the checkboxes only for the filters the widget offers. Enabling a filter with nothing
     * to filter unchecks it, shows a dialog and returns false without saving; the swimmer check
     * runs first, so only one dialog appears. Otherwise the flags are written to the cache table
     * and true is returned, even when the insert throws SQLiteException.
     */
    public final boolean saveFilters(long meetId) {
        if (favoriteFilter == null) {
            return false;
        }

        // read current states
        if (favoriteFilter.swimmersAvailable) {
            swimmerFilterOn = favoriteFilter.favSwimmersCheckBox.isChecked();
        }
        if (favoriteFilter.teamsAvailable) {
            teamFilterOn = favoriteFilter.favTeamsCheckBox.isChecked();
        }

        // prompt the user to add swimmers and/or teams to get a list
        if (!hasTrackedSwimmers() && swimmerFilterOn) {
            favoriteFilter.setFavSwimmersOn(false);
            showErrorNoTracked();
            return false;
        } else if (!LocalTeamSource.hasFavorTeam(this.meetId) && teamFilterOn) {
            favoriteFilter.setFavTeamsOn(false);
            showErrorNoFavoriteTeam();
            return false;
        }

        // update TrackingFilter DB
        ContentResolver cr = getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("meetId", meetId);
        values.put("swimmerFilterEnabled", swimmerFilterOn);
        values.put("teamFilterEnabled", teamFilterOn);

        try {
            // The insert stores the meet id and both flags as one row in the cache table;
            // loadTrackingFilter reads them back from the meet's tracking filters path.
            cr.insert(CacheTableSixteen.CONTENT_URI, values);
        } catch (SQLiteException e) {
            ActiveLog.e(TAG, "Failed updating filters for meetId=" + meetId);
        }
        return true;

    }

    private void showErrorNoTracked() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(R.string.track_your_fav_title);
        alertDialogBuilder.setMessage(R.string.track_your_fav_desc);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showErrorNoFavoriteTeam() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.track_your_fav_title);
        alertDialogBuilder.setMessage(R.string.track_your_fav_team_desc);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    // apply tracking filters if needed
    public final void applyTrackingFilters() {
        loadTrackingFilter(meetId);
        if (favoriteFilter != null) {
            favoriteFilter.setFavSwimmersOn(swimmerFilterOn);
            favoriteFilter.setFavTeamsOn(teamFilterOn);
        }
    }

    /**
     * An empty or null list starts one automatic refresh. Example: first empty load,
     * refreshAttempts 0, refreshData runs and the count becomes 1; a second empty load only
     * updates rotating. rotating is set true only when the service is not already running.
     */
    public final void refreshIfEmpty(List list) {
        if (list == null || list.isEmpty()) {
            // currently showing nothing, auto refresh once and toggle loading UI
            ActiveLog.i(TAG, "List is empty. toggle loading and refesh data");
            rotating = !ExtendedJobIntentService.running;
            if (refreshAttempts < 1) {
                refreshData();
                refreshAttempts = refreshAttempts + 1;
            }
        }
    }

    public final void startRotating() {
        ActiveLog.w(TAG, "SyncDataFragment startRotating started " + this.getClass().getSimpleName() + " " + logTag);

        if (rotating && !swipeRefresh) {
            ActiveLog.w(TAG, "SyncDataFragment startRotating stop swipe refresh rotating");
            rotating = false;
            setProgressVisible(true);
            hideRefreshing();
        } else {
            // The swipe indicator is shown only when no progress dialog is open, so the two are
            // not displayed together.
            if (!isProgressDialogShowing()) {
                ActiveLog.w(TAG, "SyncDataFragment startRotating start swipe refresh rotating");
                showRefreshing();
            }
        }

        ActiveLog.w(TAG, "SyncDataFragment startRotating completed " + this.getClass().getSimpleName() + " " + logTag);
    }

    private boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public final void stopRotating() {
        ActiveLog.w(TAG, "SyncDataFragment stopRotating started " + this.getClass().getSimpleName() + " " + logTag);

        if (isProgressDialogShowing()) {
            progressDialog.dismiss();
        }
        // keep the refresh indicator while the sync service is still running
        if (!ExtendedJobIntentService.running) {
            hideRefreshing();
        }

        ActiveLog.w(TAG, "SyncDataFragment stopRotating completed " + this.getClass().getSimpleName() + " " + logTag);
    }

    public final void setProgressVisible(boolean visible) {
        // Dialogs are only shown or dismissed while the fragment is resumed; other calls are
        // ignored.
        if (!isResumed()) {
            return;
        }

        if (visible) {
            if (!swipeRefresh) {
                progressDialog = ProgressDialog.show(getActivity(), null,
                        getResources().getString(R.string.dialog_loading_msg));
            }
        } else if (progressDialog != null) {
            // Hiding also clears rotating so a later startRotating does not take the dialog path.
            rotating = false;
            progressDialog.dismiss();
        }
    }

    @Override
    public final void update(java.util.Observable observable, Object arg) {
        // receive status notifications from sync manager
        ActiveLog.w(TAG, "update " + this.getClass().getSimpleName());

        // Any notification from a StateObservable ends the loading display; stopRotating still
        // keeps the indicator if the service reports it is running.
        if (observable instanceof StateObservable) {
            setProgressVisible(false);
            stopRotating();
        }
    }
}
