/*
 * Mutable record of a label with its measured width and height.
 */
package app.ui.support;

public final class Measurement {
  public String label;
  public float width;
  public float height;
}
