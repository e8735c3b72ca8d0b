package na;

/** A length, either fixed or relative to another. */
public interface Value {
}
