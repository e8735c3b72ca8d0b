/*
 * Bundles callbacks for UI events, billing queries, Rx streams and event-store database jobs into
 * one class. Each instance holds an untyped target and a kind number, and every interface method
 * casts target to the type its branch expects. call, scheduleDelayedRefresh, onMenuItemClick and
 * execute switch on kind; the remaining methods ignore kind and assume target has the one type
 * they use. The pairing chosen at construction therefore decides which branch is valid, and a
 * mismatched pair shows up only as a ClassCastException when the callback fires.
 */
package app.passport.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import com.pelvivio.aps.meetmobile.widget.PaginatedListView;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.emoji2.text.r_2;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import app.callback.CursorMapper;
import app.callback.QueueHolder;
import app.callback.TaskQueue;
import app.callback.WorkerScheduler;
import app.datamatrix.PurchaseAcknowledger;
import app.holder.SlotBundle;
import app.meet.ui.DeferredActionRunnable;
import app.meet.ui.FavoriteFailureAction;
import app.meet.ui.FavoriteToggleCallback;
import app.meet.ui.SwimmerDetailsClickListener;
import app.meet.ui.SwimmerViewHolder;
import app.scheduling.TransportHelper;
import app.subscription2.ActionHandler;
import executor.Scheduler;
import metrics.RequestPayload;
import scheduling.PriorityMapper;
import sync.ResultCallback;
import transport.TransportContext;
import app.ui.support.DialogUtils;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.fragments.FavorsMeetsFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeTabSearchItemFragment;
import com.pelvivio.aps.meetmobile.fragments.PurchaseFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmersMeetsFragment;
import com.pelvivio.aps.meetmobile.fragments.SyncDataFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamLandingFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamsMeetsFragment;
import com.pelvivio.aps.meetmobile.passport.view.RoleActivity;
import com.pelvivio.aps.meetmobile.search.vm.PaginatedSearchVM;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;
import com.pelvivio.dblogger.ActiveDbLogger;
import com.pelvivio.logger.ActiveLog;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.common.collect.n0_2;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public final class MultiActionCallback implements OnApplyWindowInsetsListener, PurchasesResponseListener, Action1, PaginatedListView.OnPullUpLoadMoreListener, Toolbar.OnMenuItemClickListener, Consumer, Func2, ResultCallback {
    // Selects which of the bundled callbacks runs for the shared interface methods.
    public final int kind;
    /**
     * Untyped receiver of every callback; its runtime type must match both the kind and the
     * interface method being invoked.
     */
    public final Object target;

    /**
     * Nothing here ties kind to target; a mismatch is found only when a callback runs.
     */
    public MultiActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void call(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Here value is the sync error; the deferred action runs first, and the error is
            // logged after it under the details fragment's tag.
            case 4: {
                DeferredActionRunnable action = (DeferredActionRunnable) target;
                Throwable e = (Throwable) value;
                action.run();
                Log.e("SwimmerDetailsFragment", "sync full swimmer info err", e);
                return;
            }
            // Here value tells whether billing is available; nothing happens while the details
            // fragment reports itself unavailable.
            case 5: {
                SwimmerDetailsClickListener clickListener = (SwimmerDetailsClickListener) target;
                Boolean billingAvailable = (Boolean) value;
                SwimmerDetailsFragment detailsFragment = clickListener.fragment;
                if (!detailsFragment.isUnavailable()) {
                    if (!billingAvailable) {
                        detailsFragment.showBillingUnavailableDialog();
                    } else {
                        // If createForProduct returns null, the no-heat-sheet dialog below is
                        // shown instead of a purchase dialog.
                        DialogFragment fragment_0 = PurchaseFragment.createForProduct(detailsFragment.getActivity(), detailsFragment.meetProducts, detailsFragment.meetId, detailsFragment);
                        if (fragment_0 != null) {
                            FragmentManager fragmentManager_0 = detailsFragment.getParentFragmentManager();
                            FragmentTransaction tx = fragmentManager_0.beginTransaction();
                            // Any dialog already tagged Purchase is removed in the same
                            // transaction, so showing again replaces the old one instead of
                            // stacking it. The back-stack entry lets back dismiss the new one.
                            Fragment existing = detailsFragment.getParentFragmentManager().findFragmentByTag("Purchase");
                            if (existing != null) {
                                tx.remove(existing);
                            }
                            tx.addToBackStack(null);
                            fragment_0.show(tx, "Purchase");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(detailsFragment.getActivity());
                            builder.setTitle(detailsFragment.getString(com.pelvivio.aps.meetmobile.R.string.no_heat_sheet_available_title));
                            builder.setMessage(detailsFragment.getString(com.pelvivio.aps.meetmobile.R.string.no_heat_sheet_available_message));
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                            // The locked layout is made clickable again only on this path; the
                            // purchase path leaves its clickability unchanged.
                            detailsFragment.heatSheetLockedLayout.setClickable(true);
                        }
                    }
                }
                return;
            }
            case 8: {
                SwimmerViewHolder holder = (SwimmerViewHolder) target;
                String text = (String) value;
                holder.details.setText(text);
                return;
            }
            case 9: {
                // The target is cast to TeamLandingFragment but used only through
                // SyncDataFragment's onSyncError before the error is logged.
                SyncDataFragment fragment = (TeamLandingFragment) target;
                Throwable e = (Throwable) value;
                fragment.onSyncError();
                ActiveLog.e("TeamLandingFragment", "sync teams data err", e);
                return;
            }
            case 10: {
                TeamsMeetsFragment fragment = (TeamsMeetsFragment) target;
                Throwable e = (Throwable) value;
                ActiveLog.d("TeamsMeetsFragment", "favor checked error", e);
                // After the favour error is logged, the progress indicator is hidden.
                fragment.showProgress(false);
                return;
            }
            default:
                ((ActionHandler) target).target = (Boolean) value;
                return;
        }
    }

    @Override
    public Object call(Object error, Object attempt) {
        Observable source = (Observable) this.target;
        Throwable e = (Throwable) error;
        // Gives up once the attempt count reaches three.
        if (((Integer) attempt).intValue() >= 3) {
            ActiveDbLogger.logError("Subscription", "[subscriptionStateObs] Max retries exhausted \u2014 " + e.getMessage());
            // wrapOrThrow throws Errors directly and returns a RuntimeException for anything else,
            // which is then thrown here.
            throw ExceptionHelper.wrapOrThrow(e);
        }
        return source;
    }

    @Override
    public void scheduleDelayedRefresh() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 2:
                FavorsMeetsFragment favorsMeetsFragment = (FavorsMeetsFragment) target;
                favorsMeetsFragment.paginatedList.postDelayed(new r_2(favorsMeetsFragment, 27), 1000L);
                break;
            default:
                HomeTabSearchItemFragment homeTabSearchItemFragment = (HomeTabSearchItemFragment) target;
                homeTabSearchItemFragment.listView.postDelayed(new r_2(homeTabSearchItemFragment, 28), 1000L);
                break;
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        PurchaseAcknowledger purchaseAcknowledger = (PurchaseAcknowledger) this.target;
        if (result.getResponseCode() == 0) {
            purchases.forEach(new n0_2(purchaseAcknowledger, 6));
        }
    }

    @Override
    public void accept(Object error) {
        PaginatedSearchVM.handleLoadMoreError((PaginatedSearchVM) this.target, (Throwable) error);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        RoleActivity roleActivity = (RoleActivity) this.target;
        int defaultTitle = RoleActivity.defaultTitle;
        Insets translatedWindowInsets = insets.getInsets(519);
        v.setPadding(0, translatedWindowInsets.top, 0, translatedWindowInsets.bottom);
        Window window = roleActivity.getWindow();
        View decorView = roleActivity.getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(true);
        return insets;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 6: {
                SwimmersMeetsFragment swimmersMeetsFragment = (SwimmersMeetsFragment) target;
                // This loading dialog is handed to both the success and failure callbacks of
                // whichever request is made.
                Dialog createLoadingDialog = DialogUtils.createLoadingDialog(swimmersMeetsFragment.getContext(), false);
                // isFavorited picks favour or unfavour, and the trailing 0 or 1 tells the
                // callbacks which one ran. Requests subscribe on the io scheduler; no observeOn is
                // applied here.
                if (!swimmersMeetsFragment.isFavorited) {
                    Single subscribeOn = swimmersMeetsFragment.gateway.favorSwimmer((UniqueSwimmer) swimmersMeetsFragment.favorItem).subscribeOn(Schedulers.io());
                    FavoriteToggleCallback onSuccess = new FavoriteToggleCallback(swimmersMeetsFragment, item, createLoadingDialog, 0);
                    FavoriteFailureAction onError = new FavoriteFailureAction(swimmersMeetsFragment, createLoadingDialog, 0);
                    subscribeOn.subscribe(new ConsumerSingleObserver(onSuccess, onError));
                } else {
                    Single subscribeOn2 = swimmersMeetsFragment.gateway.unfavorSwimmer((UniqueSwimmer) swimmersMeetsFragment.favorItem, null).subscribeOn(Schedulers.io());
                    FavoriteToggleCallback onSuccess2 = new FavoriteToggleCallback(swimmersMeetsFragment, item, createLoadingDialog, 1);
                    FavoriteFailureAction onError2 = new FavoriteFailureAction(swimmersMeetsFragment, createLoadingDialog, 1);
                    subscribeOn2.subscribe(new ConsumerSingleObserver(onSuccess2, onError2));
                }
                return true;
            }
            default: {
                SyncDataFragment syncDataFragment = (SyncDataFragment) target;
                if (item.getItemId() == com.pelvivio.aps.meetmobile.R.id.action_meet_home) {
                    BaseContainerActivity containerActivity = (BaseContainerActivity) syncDataFragment.getActivity();
                    FragmentManager fragmentManager = containerActivity.getCurrentFragmentManager();
                    if (fragmentManager != null) {
                        // With flag 0, popBackStackImmediate pops down to the MeetProgramFragment
                        // entry and keeps that entry; the ad check runs only when a fragment
                        // manager exists.
                        fragmentManager.popBackStackImmediate("MeetProgramFragment", 0);
                        containerActivity.maybeShowAd("MeetProgramFragment");
                    }
                } else if (item.getItemId() == com.pelvivio.aps.meetmobile.R.id.action_filter) {
                    if (syncDataFragment.favoriteFilter != null) {
                        // Visibility 0 is VISIBLE and 8 is GONE, so each filter click flips the
                        // favourite filter between shown and removed.
                        if (syncDataFragment.favoriteFilter.getVisibility() == 0) {
                            syncDataFragment.favoriteFilter.setVisibility(8);
                        } else {
                            syncDataFragment.favoriteFilter.setVisibility(0);
                        }
                    }
                }
                // handleMenuItem runs for every item, including the two already handled above.
                syncDataFragment.handleMenuItem(item);
                return true;
            }
        }
    }

    @Override
    public Object execute() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 14: {
                // The queue is taken from the i field of the o_2 target.
                TaskQueue queue = (TaskQueue) ((QueueHolder) ((o_2) target).i);
                SQLiteDatabase database = queue.getDatabase();
                database.beginTransaction();
                try {
                    // Clearing the dropped counts and stamping the upload time share one
                    // transaction, so they commit together or not at all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + queue.clock.getTime())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            case 15: {
                TaskQueue queue = (TaskQueue) ((QueueHolder) target);
                // The preset bundle and the empty map are handed to CursorMapper with the queue;
                // the snapshot is whatever tryWithCursor returns for this cursor.
                SlotBundle bundle = new SlotBundle(17, false);
                bundle.first = null;
                bundle.second = new ArrayList<>();
                bundle.third = null;
                bundle.text = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = queue.getDatabase();
                database.beginTransaction();
                RequestPayload snapshot;
                try {
                    snapshot = (RequestPayload) TaskQueue.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new CursorMapper(queue, 2, map, bundle));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return snapshot;
            }
            case 16: {
                TaskQueue queue = (TaskQueue) ((WorkerScheduler) target);
                // Events older than the configured maximum age are counted as dropped, then deleted.
                long cutoff = queue.clock.getTime() - queue.limits.maxEventAgeMs;
                SQLiteDatabase database = queue.getDatabase();
                database.beginTransaction();
                int delete;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Grouping by transport_name gives one count per backend, and each count is
                    // recorded separately.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            queue.recordDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    // The delete reuses the count query's cutoff argument inside the same
                    // transaction, so the rows removed match those counted. The number of deleted
                    // rows is returned.
                    delete = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return delete;
            }
            default: {
                // Here the target is a SlotBundle whose second slot holds the queue and whose
                // third slot holds the scheduler.
                SlotBundle bundle = (SlotBundle) target;
                SQLiteDatabase database = ((TaskQueue) ((WorkerScheduler) bundle.second)).getDatabase();
                database.beginTransaction();
                ArrayList list;
                try {
                    // The join keeps only transport contexts that still have at least one event,
                    // and distinct lists each one once.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]);
                    try {
                        list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            TransportHelper builder = TransportContext.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = PriorityMapper.fromInt(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // Stored extras are Base64 text decoded with flags 0; a null column
                            // stays null.
                            builder.extras = extras == null ? null : Base64.decode(extras, 0);
                            list.add(builder.build());
                        }
                    } finally {
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling runs after the transaction has ended, so scheduler work is not inside
                // the database transaction; each context is scheduled with arguments 1 and false.
                for (TransportContext context : (ArrayList<TransportContext>) list) {
                    ((Scheduler) bundle.third).schedule(context, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * The fragment argument is not stored; only the action is kept as target, with kind fixed at
     * 4.
     */
    public MultiActionCallback(SwimmerDetailsFragment fragment, DeferredActionRunnable action) {
        this.kind = 4;
        this.target = action;
    }
}
