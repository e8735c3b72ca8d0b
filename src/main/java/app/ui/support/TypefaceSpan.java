/*
 * Text span that applies one typeface to both drawing and measuring, so text is measured in the
 * same font it is drawn with; a null typeface is passed to the paint as is.
 */
package app.ui.support;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TypefaceSpan extends MetricAffectingSpan {

  public final Typeface typeface;

  public TypefaceSpan(final Typeface t) {
    typeface = t;
  }

  @Override
  public void updateDrawState(final TextPaint tp) {
    tp.setTypeface(typeface);
  }

  @Override
  public void updateMeasureState(final TextPaint tp) {
    tp.setTypeface(typeface);
  }
}
