/*
 * Holds a start value, an end value and a list of items in final fields; it copies nothing and has
 * no behaviour.
 */
package app.ui.support;

import java.util.ArrayList;

public final class InsetsHolder {

  public final ArrayList items;
  public final androidx.core.view.t_2 start;
  public final androidx.core.view.t_2 end;

  public InsetsHolder(androidx.core.view.t_2 start, androidx.core.view.t_2 end, ArrayList items) {
    this.start = start;
    this.end = end;
    this.items = items;
  }
}
