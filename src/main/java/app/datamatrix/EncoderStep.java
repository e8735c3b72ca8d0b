/*
 * One encoding step that reads from and writes to a shared context.
 */
package app.datamatrix;

public interface EncoderStep {
  void encode(EncoderContext context);
}
