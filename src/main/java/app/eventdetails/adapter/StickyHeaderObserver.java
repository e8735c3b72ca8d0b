/*
 * Sends every kind of adapter change to onChanged. onChanged drops the decoration's cached header
 * view and position, then asks the RecyclerView to redraw decorations, so the next onDrawOver
 * rebuilds the header from current data. bounds is left as it is until that redraw sets it again.
 */
package app.eventdetails.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class StickyHeaderObserver extends RecyclerView.AdapterDataObserver {
  public final StickyHeaderDecoration decoration;
  public final RecyclerView recyclerView;

  public StickyHeaderObserver(StickyHeaderDecoration decoration, RecyclerView recyclerView) {
    this.decoration = decoration;
    this.recyclerView = recyclerView;
  }

  @Override
  public final void onItemRangeRemoved(int positionStart, int itemCount) {
    this.onChanged();
  }

  @Override
  public final void onItemRangeChanged(int positionStart, int itemCount) {
    this.onChanged();
  }

  @Override
  public final void onItemRangeInserted(int positionStart, int itemCount) {
    this.onChanged();
  }

  @Override
  public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
    this.onChanged();
  }

  @Override
  public final void onChanged() {
    decoration.stickyHeaderView = null;
    decoration.headerPosition = -1;
    this.recyclerView.invalidateItemDecorations();
  }
}
