/*
 * Mutable entry in a selection strip: name, selected flag and position.
 */
package app.ui.support;

public final class SelectionItem {

  public String name;
  public boolean selected;
  public int position;
}
