package holders;

import androidx.emoji2.text.p_2;

import app.datamatrix.PurchaseAcknowledger;
import app.delegate.DelegatingHandler;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchaseRequest;
import favorite.FavoriteActions;

/**
 * The session-row events that DispatchTask kinds 5, 6 and 7 post. No caller builds those kinds,
 * and what the row did with them is not in the tree, so each event is received and dropped.
 */
public final class SessionViewHolder {
    private SessionViewHolder() {
    }

    public static void onDelegateEvent(SessionViewHolder holder, DelegatingHandler handler, DelegateCallback callback) {
    }

    public static void onFavoriteEvent(SessionViewHolder holder, p_2 loader, FavoriteActions actions) {
    }

    public static void onPurchaseEvent(SessionViewHolder holder, PurchaseRequest request, PurchaseAcknowledger acknowledger) {
    }
}
