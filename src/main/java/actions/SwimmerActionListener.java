/*
 * Handles a tap on a linked swimmer's favourite star by favouring or unfavouring that swimmer
 * through the session store. The shared favourites map decides which way to go. The request runs
 * as a Single: success goes to FavoriteResultConsumer with the row position and the direction, and
 * an error only dismisses the loading dialog.
 */
package actions;

import android.app.Dialog;
import android.view.View;

import app.eventdetails.adapter.MultiTypeAdapter;
import app.subscription2.ActionHandler;
import app.swimmers.FavoriteResultConsumer;
import app.swimmers.LinkedSwimmersViewModel;
import app.swimmers.SwimmerViewHolder;
import app.ui.support.DialogUtils;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;

import java.util.Map;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

/**
 * The star of a linked swimmer's row (kind 1): adds the swimmer to the device's favourites, or
 * removes it when it is one already, behind a loading dialog; the result handler redraws the row.
 */
public final class SwimmerActionListener implements View.OnClickListener {
    public final SwimmerViewHolder holder;
    public final int kind;
    public final Swimmer swimmer;
    public final ActionHandler handler;

    public SwimmerActionListener(SwimmerViewHolder holder, int kind, Swimmer swimmer, ActionHandler handler) {
        this.holder = holder;
        this.kind = kind;
        this.swimmer = swimmer;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so the result consumer redraws the row that was tapped.
        int position = holder.getAbsoluteAdapterPosition();
        // An id already present in the map means unfavour, and an absent id means favour.
        boolean remove = ((Map) MultiTypeAdapter.favorites.swimmers).containsKey(swimmer.getId());
        // The handler's target must be a SwimmersActivity, or this cast throws.
        SwimmersActivity activity = (SwimmersActivity) handler.target;
        Dialog dialog = DialogUtils.createLoadingDialog(activity, false);
        UniqueSwimmer uniqueSwimmer = LinkedSwimmersViewModel.toUniqueSwimmer(swimmer);
        Single request = remove
                ? activity.viewModel.sessionStore.unfavorSwimmer(uniqueSwimmer, null)
                : activity.viewModel.sessionStore.favorSwimmer(uniqueSwimmer);
        // On error only the dialog is dismissed, so the consumer never runs and the row is not
        // redrawn.
        request.subscribe(new ConsumerSingleObserver(new FavoriteResultConsumer(handler, dialog, position, remove),
                error -> DialogUtils.dismissDialog(dialog)));
    }
}
