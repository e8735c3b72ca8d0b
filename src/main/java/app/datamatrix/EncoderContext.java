/*
 * Holds the mutable state of one Data Matrix encoding run: the input as ISO-8859-1 byte values, a
 * cursor position, the codewords written so far and the chosen symbol size. Encoding steps read
 * input through currentChar and hasMore, advance position themselves, append output with writeChar
 * and call updateSymbolInfo as codewords accumulate.
 */
package app.datamatrix;

import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.Charset;

public final class EncoderContext {

  public final StringBuilder codewords;
  public final String message;
  public SymbolShapeHint shapeHint;
  public SymbolInfo symbolInfo;
  public int position;
  public int lookahead;
  /**
   * Number of trailing message characters that hasMore treats as already consumed.
   */
  public int skipAtEnd;

  public EncoderContext(String text) {
    byte[] bytes = text.getBytes(Charset.forName("ISO-8859-1"));
    StringBuilder builder = new StringBuilder(bytes.length);
    int index = 0;

    for(int length = bytes.length; index < length; ++index) {
      // Masking turns the signed byte into 0..255, e.g. byte -23 becomes 233.
      int value = bytes[index] & 255;
      // A '?' that was not in the input marks an unmappable character
      if (value == 63 && text.charAt(index) != '?') {
        throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
      }

      builder.append((char)value);
    }

    this.message = builder.toString();
    this.shapeHint = SymbolShapeHint.FORCE_NONE;
    this.codewords = new StringBuilder(text.length());
    // -1 means no lookahead mode has been chosen yet.
    this.lookahead = -1;
  }

  public final char currentChar() {
    return this.message.charAt(this.position);
  }

  public final boolean hasMore() {
    boolean more;
    if (this.position < this.message.length() - this.skipAtEnd) {
      more = true;
    } else {
      more = false;
    }

    return more;
  }

  public final void updateSymbolInfo(int codewordsCount) {
    // A new symbol is looked up only when none exists or the count outgrows the current capacity.
    if (this.symbolInfo == null || codewordsCount > this.symbolInfo.getDataCapacity()) {
      this.symbolInfo = SymbolInfo.lookup(codewordsCount, this.shapeHint);
    }
  }

  public final void writeChar(char c) {
    this.codewords.append(c);
  }
}
