package na;

/** A length that does not depend on any other. */
public final class FixedValue implements Value {
    public final float a;

    public FixedValue(float value) {
        this.a = value;
    }
}
