package na;

/** A length offset from another by a. */
public final class OffsetValue implements Value {
    public final float a;
    public final Value b;

    public OffsetValue(float offset, Value base) {
        this.a = offset;
        this.b = base;
    }
}
