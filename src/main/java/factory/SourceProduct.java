package factory;

/** A product made from a source. */
public final class SourceProduct implements Product {
    public final ProductSource source;
    public final int kind;

    public SourceProduct(ProductSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }
}
