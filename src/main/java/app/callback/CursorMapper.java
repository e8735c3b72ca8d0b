package app.callback;

import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.logger.ActiveLog;
import android.database.Cursor;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;

import app.subscription.SubscriptionSource;

import rx.functions.Func1;
import rx.functions.Func2;

/**
 * One mapper per kind. Kinds 0 and 2 read a cursor of the event store (Job); the others are Rx
 * steps of the subscription flow (Func1, Func2). target, first and second are only set by the
 * four-argument constructor.
 */
public final class CursorMapper implements Job, Func1, Func2 {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public CursorMapper(int kind) {
        this(null, kind, null, null);
    }

    // event part: the event details screen hands itself over when it opens the swimmer selection
    public CursorMapper(Object target) {
        this(target, -1, null, null);
    }

    public CursorMapper(Object target, int kind, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        switch (kind) {
            // Whether the query found any row.
            case 0:
                return cursor.getCount() > 0;
            // Kind 2: the metrics upload built from the dropped-event rows; target is the store,
            // first the per-source map and second the SlotBundle being filled.
            default:
                return new ActionDispatcher(target, 2, first, second).apply(cursor);
        }
    }

    @Override
    public Object call(Object obj) {
        switch (kind) {
            // Kind 9 (event details): a round's id, to sync the event's rounds.
            case 9:
                return ((RoundEntity) obj).id;
            // Kinds 10 and 12 (event details): a failed refresh-date or heat-count read is logged.
            case 10:
            case 12:
                ActiveLog.e("EventDetailsFragment", "EventDetailsFragment load failed", (Throwable) obj);
                return null;
            // The saved products have been written.
            case 14:
                return Boolean.TRUE;
            // Reads the products from one source of the subscription repository.
            case 15:
                return ((SubscriptionSource) obj).getSubscriptionProducts();
            // Kind 25 (favourite teams): a favourite team's id.
            case 25:
                return ((UniqueTeam) obj).getId();
            // Kind 17: the subscription in the server's reply, or null.
            default:
                return ((Result) obj).getResults();
        }
    }

    /** Kind 16: writes the products read from one source into another. */
    @Override
    public Object call(Object source, Object products) {
        return ((SubscriptionSource) source).saveSubscriptionProducts((SubscriptionProductsResults) products);
    }
}
