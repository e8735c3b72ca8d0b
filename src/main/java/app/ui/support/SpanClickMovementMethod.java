/*
 * Makes ClickableSpans in a TextView respond to touches, serving either as the view's movement
 * method or as its touch listener. Both paths turn the touch point into text coordinates by
 * removing padding and adding scroll. They find the line and character offset there, nudge the
 * offset by one, and look for a ClickableSpan covering it. On ACTION_UP the first such span's
 * onClick runs; ACTION_DOWN is consumed, and the movement-method path also selects the span.
 * Touches that miss a span return false, so other handling continues.
 */
package app.ui.support;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class SpanClickMovementMethod extends BaseMovementMethod implements View.OnTouchListener {

  public static SpanClickMovementMethod instance;

  @Override
  public final void initialize(TextView widget, Spannable text) {
    // Starts with no selection, so no link appears highlighted when text is attached.
    Selection.removeSelection(text);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    TextView widget = ((TextView) view);
    CharSequence text = widget.getText();
    // Text without spans cannot hold links, so the touch is left to the view.
    if (text instanceof Spanned) {
      Spanned buffer = (Spanned) text;
      int action = event.getAction();
      if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Example: a touch at x=120 with 20 px left padding and a 30 px horizontal scroll maps to
        // x=130 in layout coordinates.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        // Steps one character right when the offset's drawn position lies left of the touch,
        // otherwise one left; offset 10 drawn at x=125 for a touch at x=130 becomes 11.
        offset = (layout.getPrimaryHorizontal(offset) < x ? offset + 1 : offset - 1);
        ClickableSpan[] link = buffer.getSpans(offset, offset, ClickableSpan.class);

        if (link.length != 0) {
          if(action == MotionEvent.ACTION_UP) {
            link[0].onClick(widget);
          }
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer,
                              MotionEvent event) {
    // getActionMasked strips pointer-index bits, unlike the raw getAction used in onTouch.
    int action = event.getActionMasked();

    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int offset = layout.getOffsetForHorizontal(line, x);

      offset = (layout.getPrimaryHorizontal(offset) < x ? offset + 1 : offset - 1);

      ClickableSpan[] link = buffer.getSpans(offset, offset, ClickableSpan.class);

      if (link.length > 0) {
        if (action == MotionEvent.ACTION_UP) {
          link[0].onClick(widget);
        } else {
          Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
        }
        return true;
      } else {
        // A touch off any span clears the selection left by an earlier ACTION_DOWN.
        Selection.removeSelection(buffer);
      }
    }

    return false;
  }
}
