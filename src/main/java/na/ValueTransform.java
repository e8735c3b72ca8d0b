package na;

/** Turns one length into another. */
public interface ValueTransform {
    Value negate(Value value);
}
