/*
 * Symbol description whose data capacity and error count come from fixed overrides rather than the
 * constructor values.
 */
package app.datamatrix;

public final class SymbolInfoSquare extends SymbolInfo {
  public SymbolInfoSquare(int dataCapacity,
                   int errorCodewords,
                   int matrixWidth,
                   int matrixHeight,
                   int dataRegions,
                   int rsBlockData,
                   int rsBlockError,
                   boolean rectangular) {

    super(dataCapacity, errorCodewords, matrixWidth, matrixHeight, dataRegions, rsBlockData, rsBlockError, rectangular);
  }

  @Override
  public final int getDataCapacity(int index) {
    int capacity;
    // Indices up to 8, negatives included, give 156; 9 and above give 155.
    if (index <= 8) {
      capacity = 156;
    } else {
      capacity = 155;
    }

    return capacity;
  }

  @Override
  public final int getErrorCount() {
    return 10;
  }
}
