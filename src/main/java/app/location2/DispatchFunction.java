/*
 * Packs many small callbacks into one class: the int kind, fixed at construction, picks which
 * branch of apply, call_2 and call runs, so a caller builds one instance per kind and hands it
 * over through whichever interface the receiving code expects. The two-argument methods, onFailure
 * and transform ignore kind entirely. Every branch casts its argument without checking it, so each
 * kind must be paired with the input type its branch expects, or a ClassCastException follows.
 */
package app.location2;

import android.database.Cursor;
import android.util.Pair;

import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.data.TrackingFilter;
import com.pelvivio.aps.meetmobile.data.composite.TeamScoreWithDetails;
import com.pelvivio.aps.meetmobile.data.source.team.LocalTeamSource;
import com.pelvivio.aps.meetmobile.events.CheckHeatSheetEvent;
import com.pelvivio.aps.meetmobile.events.SyncFavorDataEvent;
import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.lib.network.repo.APIRepo;
import com.pelvivio.aps.meetmobile.lib.network.resp.Result;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.SubscriptionInfoEntity;
import com.pelvivio.dblogger.ActiveDbLogger;
import com.pelvivio.logger.ActiveLog;

import app.transport.FailureListener;
import app.util.BusUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;
import rx.functions.Func2;

import session.SessionViewHolder;

import shape.BoundedShapeSize;
import shape.FixedShapeSize;
import shape.ShapeSize;
import shape.SwimDetailsCallback;

import flags.AccountOnHoldEvent;

/* Shared callback whose behaviour is selected by kind. */
public final class DispatchFunction implements Function, Func2, Action1, SwimDetailsCallback, SessionViewHolder, FailureListener, BiFunction {
    /**
     * Each single-argument method switches on this value, and any value not matched by a case
     * falls to that method's default branch.
     */
    public final int kind;

    @Override
    public void onFailure(Exception exception) {
    }

    /**
     * Ignores kind: it combines two emissions into one Pair, the first list then the second, and a
     * non-List argument throws ClassCastException.
     */
    @Override
    public Object apply(Object obj, Object obj2) {
        return Pair.create((List) obj, (List) obj2);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        return null;
    }

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    /**
     * Also independent of kind: a FixedShapeSize becomes a BoundedShapeSize of the same value, and
     * any other size passes through unchanged.
     */
    @Override
    public final ShapeSize transform(ShapeSize size) {
        if (!(size instanceof FixedShapeSize)) {
            return size;
        }
        FixedShapeSize fixedSize = (FixedShapeSize) size;
        return new BoundedShapeSize(fixedSize.value);
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects a Pair and returns a new Observable built from it.
                Pair pair = (Pair) obj;
                return Observable.create(new com.google.gson.internal.b_2(pair, 14));
            case 1:
                return SearchCityResp.NULL_LOCATION;
            case 18:
                return APIRepo.resultOrThrow((Result) obj);
            // Kinds 21 and 23: the results of a successful reply, else an empty list (SearchRepo's
            // search steps).
            case 21:
            case 23:
                return ((Result) obj).isSuccess() ? ((Result) obj).getResults() : Collections.emptyList();
            // A failed search gives an empty list.
            case 22:
            default:
                return Collections.emptyList();
        }
    }

    // Func1 entry point; Action1.call below has the same parameter list.
    public final Object call_2(Object obj) {
        switch (this.kind) {
            // Kinds 3 to 7 map the cursor's current row to a data object, and kind 12 yields null.
            // Any other kind treats the argument as a List and returns true when it is null or
            // empty, so an empty result list gives Boolean.TRUE.
            case 3:
                return new TeamScore((Cursor) obj);
            case 4:
                return new TrackingFilter((Cursor) obj);
            case 5:
                return new TeamScoreWithDetails((Cursor) obj);
            case 6:
                return new Team((Cursor) obj);
            case 7:
                return LocalTeamSource.readPoints((Cursor) obj);
            case 12:
                return null;
            default:
                return Boolean.valueOf(((List) obj) == null || ((List) obj).isEmpty());
        }
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            // Kinds 9, 27 and 28 do nothing with their argument.
            case 9:
                break;
            case 10:
                // Kind 10 forwards the error to SyncFavorDataEvent.post instead of only logging
                // it.
                SyncFavorDataEvent.post((Throwable) obj);
                break;
            case 11:
                ActiveLog.d("b", "sync favor swimmers error", (Throwable) obj);
                return;
            case 14:
                ActiveLog.d("b", "sync favor teams error", (Throwable) obj);
                return;
            case 19:
                com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result result = (com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result) obj;
                // Kind 19 accepts a null reply and a null subscription body, and logs the entity
                // only when both exist. An on-hold account also posts an AccountOnHoldEvent with
                // the subscription id on the shared bus.
                if (result != null) {
                    SubscriptionInfoEntity subscriptionInfo = (SubscriptionInfoEntity) result.getResults();
                    if (subscriptionInfo != null) {
                        ActiveDbLogger.logInfo("Subscription", "subscription info: " + subscriptionInfo);
                        if (subscriptionInfo.isAccountOnHold()) {
                            String subscriptionId = subscriptionInfo.getSubscriptionId();
                            EventBus bus = BusUtils.eventBus;
                            AccountOnHoldEvent event = new AccountOnHoldEvent();
                            event.subscriptionId = subscriptionId;
                            bus.post(event);
                        }
                    }
                }
                return;
            case 20:
                Throwable error = (Throwable) obj;
                // Unknown-host errors, which come from a failed host name lookup, are kept out of
                // the database log; every other error message is written to it.
                if (!(error instanceof UnknownHostException)) {
                    ActiveDbLogger.logError("Subscription", "syncSubscriptionReceipt: " + error.getMessage());
                }
                return;
            case 26:
                BusUtils.eventBus.post(new CheckHeatSheetEvent());
                return;
            case 27:
                return;
            case 28:
                return;
            default:
                // Any kind without its own case ends up here, so its argument must be a Throwable
                // or the cast throws.
                ActiveLog.d("HomeTabLastVisitedFragment", "sync last visited meets error", (Throwable) obj);
                return;
        }
    }
}
