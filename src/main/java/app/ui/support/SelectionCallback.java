/*
 * Told when a strip item is selected or when the selection resets.
 */
package app.ui.support;

public interface SelectionCallback {
  void onSelected(SelectionItem item);

  void onReset();
}
