/*
 * Pairs a text string with a font size, both fixed at construction.
 */
package app.ui.support;

public final class SizedText {
  public final String text;
  public final float size;

  public SizedText(final String text, final float fontSize) {
    this.size = fontSize;
    this.text = text;
  }
}
