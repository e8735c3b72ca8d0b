/*
 * An Android input filter that limits the edited text to 500 code points, so a surrogate pair
 * counts once and an insertion that is cut short never ends mid-pair.
 */
package feedback.ui;

import android.text.InputFilter;
import android.text.Spanned;

// Keeps the text within 500 code points.
public final class CommentLengthFilter implements InputFilter {
    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Counts the code points kept before and after the replaced range; the range dstart..dend
        // is being replaced, so it does not count against the limit.
        int destLen = Character.codePointCount(dest, 0, dstart);
        int leftLen = Character.codePointCount(dest, dend, dest.length());
        int maxLeftLen = destLen + leftLen;

        // No room left means the whole insertion is rejected by returning an empty string.
        int maxLen = 500 - maxLeftLen;
        if (maxLen <= 0) {
            return "";
        }
        int len = Character.codePointCount(source, start, end);
        if (len <= maxLen) {
            // acceptable
            return null;
        }
        // Walks maxLen code points forward from start so the kept prefix ends on a boundary; e.g.
        // 498 kept and 5 typed returns only the first 2.
        int keepEnd = start;
        for (int i = 0; i < maxLen; i++) {
            keepEnd += Character.charCount(Character.codePointAt(source, keepEnd));
        }
        return source.subSequence(start, keepEnd);
    }
}
