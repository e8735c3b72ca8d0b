/*
 * Click handler shared by two screens, with the action code deciding how owner, data and extra are
 * read. Action 0 reads them as a selection strip, the chosen item and the clicked item view. It
 * reports the item to the strip's callback, moves the highlight from the previous view to the
 * clicked one, and posts a scroll when the item is not wholly inside the visible area. Any other
 * action reads them as a swimmer row, the swimmer and the screen's handler. It shows a loading
 * dialog, then adds the swimmer if its id is absent from the favourites cache and removes it
 * otherwise.
 */
package app.ui.support;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import app.core.CallbackAdapter;
import app.eventdetails.adapter.MultiTypeAdapter;
import app.rx.SingleRequest;
import app.subscription2.ActionHandler;
import app.swimmers.FavoriteResultConsumer;
import app.swimmers.LinkedSwimmersViewModel;
import app.swimmers.SwimmerViewHolder;
import app.tasks.ScrollToViewRunnable;

import cache2.CacheManager2;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;
import com.pelvivio.aps.meetmobile.widget.HorizontalScrollSelectionView;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.HashMap;

public final class MultiActionClickListener implements View.OnClickListener {

  public final int action;
  public final Object owner;
  public final Object data;
  public final Object extra;


  public MultiActionClickListener(Object owner, int action, Object data, Object extra) {
    this.action = action;
    this.owner = owner;
    this.data = data;
    this.extra = extra;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
  View selectedView = (View) this.extra;
  HorizontalScrollSelectionView selectionView = (HorizontalScrollSelectionView) this.owner;
  OnItemClickListener listener = selectionView.onItemClickListener;
  SelectionItem data = (SelectionItem) this.data;
  CallbackAdapter wrapper = (CallbackAdapter) listener;
  // The callback is reached through the listener's wrapped target, so the strip's listener must be
  // a CallbackAdapter around a SelectionCallback, or these casts throw.
  SelectionCallback callback = (SelectionCallback) wrapper.target;

  callback.onSelected(data);
  // Un-styling the remembered view before styling the clicked one and remembering it keeps a
  // single highlighted item.
  selectionView.styleItem(selectionView.placeholderView, false);
  selectionView.styleItem(selectedView, true);
  selectionView.placeholderView = selectedView;

  View scrollView = selectionView.scrollView;
  boolean isOutOfVisibleRectangle;
  if (scrollView != null) {
    Rect scrollRect = new Rect();
    selectionView.scrollView.getDrawingRect(scrollRect);
    Rect selectedViewRect =
        new Rect(selectedView.getLeft(), selectedView.getTop(), selectedView.getRight(), selectedView.getBottom());
    // True when the item's bounds lie wholly inside the scroll view's drawing rectangle, which
    // includes the scroll offset; an item partly scrolled off gives false.
    isOutOfVisibleRectangle = scrollRect.contains(selectedViewRect);
  } else {
    isOutOfVisibleRectangle = false;
  }

  // So a scroll is posted only for an item not fully visible; posting runs it later on the UI
  // thread's message queue.
  if (!isOutOfVisibleRectangle) {
    View scrollView1 = selectionView.scrollView;
    if (scrollView1 != null) {
      // scroll the selected item into view
      scrollView1.post(new ScrollToViewRunnable(selectionView, 11, selectedView, false));
    }
  }
  return;
  default:
    Dialog dialog;
    CacheManager2 favorites = MultiTypeAdapter.favorites;
    Swimmer member = (Swimmer) this.data;
    SwimmerViewHolder holder = (SwimmerViewHolder) this.owner;
    ActionHandler handler = (ActionHandler) this.extra;
    SingleRequest request;

    int holderPosition = holder.getAbsoluteAdapterPosition();
    Long id = member.getId();
    // True when the swimmer id is absent from the cache, making this click an add; otherwise it is
    // a removal.
    boolean favoriteLargeImage = !((HashMap) favorites.entries).containsKey(id);
    SwimmersActivity activity = (SwimmersActivity) handler.target;
    dialog = DialogUtils.createLoadingDialog(activity, false);
    if (favoriteLargeImage) {
      LinkedSwimmersViewModel viewModel = activity.viewModel;
      UniqueSwimmer uniqueSwimmer = LinkedSwimmersViewModel.toUniqueSwimmer(member);
      request = viewModel.sessionStore.addSwimmer(uniqueSwimmer);
    } else {
      LinkedSwimmersViewModel viewModel = activity.viewModel;
      UniqueSwimmer uniqueSwimmer = LinkedSwimmersViewModel.toUniqueSwimmer(member);
      request = viewModel.sessionStore.removeSwimmer(uniqueSwimmer, null);
    }
    // The first consumer receives a successful result together with the row position; the second,
    // built with the same handler, dialog and flag, receives errors.
    ConsumerSingleObserver observer =
        new ConsumerSingleObserver(
            new FavoriteResultConsumer(handler, dialog, holderPosition, favoriteLargeImage),
            new com.google.firebase.remoteconfig.internal.b_2(handler, dialog, favoriteLargeImage, 2));
    // bindToLifecycle ties the request to the activity's lifecycle, so the subscription ends with
    // it.
    request.compose(activity.bindToLifecycle()).subscribe(observer);
    return;
    }
  }
}
