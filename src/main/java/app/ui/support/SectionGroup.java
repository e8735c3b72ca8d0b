/*
 * Groups a list of items under a label together with a MemorySizes value; all three are set once
 * in the constructor.
 */
package app.ui.support;

import cache.MemorySizes;

import java.util.List;

public final class SectionGroup {

  public final String label;
  public final List items;
  public final MemorySizes config;

  public SectionGroup(String label, List items, MemorySizes config) {
    this.label = label;
    this.items = items;
    this.config = config;
  }
}
