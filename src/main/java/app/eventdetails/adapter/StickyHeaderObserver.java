package app.eventdetails.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b1_2;

/**
 * Every data change it receives drops the cached sticky header. It then calls R on the list so the
 * next draw rebuilds that header.
 */
public final class StickyHeaderObserver extends b1_2 {
  public final StickyHeaderDecoration decoration;
  public final RecyclerView recyclerView;

  public StickyHeaderObserver(StickyHeaderDecoration decoration, RecyclerView recyclerView) {
    this.decoration = decoration;
    this.recyclerView = recyclerView;
  }

  @Override
  public final void f(int positionStart, int itemCount) {
    this.a();
  }

  @Override
  public final void b() {
    this.a();
  }

  @Override
  public final void d(int positionStart, int itemCount) {
    this.a();
  }

  @Override
  public final void a() {
    decoration.stickyHeaderView = null;
    decoration.headerPosition = -1;
    this.recyclerView.R();
  }
}
