/*
 * Notified by SlidingTabStrip after its selected tab position changes.
 */
package app.ui.support;

public interface SelectionListener {
  void onSelectionChanged();
}
